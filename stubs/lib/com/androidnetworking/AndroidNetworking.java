/*
 * Stand-in for com.androidnetworking.AndroidNetworking (Fast Android Networking). The library is
 * not served by any registry here, so this replacement carries the members FANUploadSite calls:
 * initialize(Context) and post(String). Requests go out through Volley, which is in the build.
 */
package com.androidnetworking;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private static Context appContext;
    private static RequestQueue requestQueue;

    /**
     * Binds the networking to the application. Callers run this before every post, so the queue is
     * made once per application and kept; a new application (as in a fresh test) gets a new queue.
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        if (requestQueue == null || appContext != app) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            appContext = app;
            requestQueue = Volley.newRequestQueue(app);
        }
    }

    /** Starts a POST to url; the builder sets its body and priority. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** The queue set up by initialize; ANRequest sends through it. */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
