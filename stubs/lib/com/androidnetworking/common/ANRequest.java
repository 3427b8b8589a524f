/*
 * Stand-in for com.androidnetworking.common.ANRequest and its PostRequestBuilder (Fast Android
 * Networking). The library is not served by any registry here. A request built by
 * AndroidNetworking.post(url).addJSONObjectBody(..).setPriority(..).build() is sent by
 * getAsJSONObject(listener) as a Volley JSON POST; Volley delivers the reply (or the failure, as
 * an ANError) on the main thread.
 */
package com.androidnetworking.common;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

public class ANRequest {

    // Uploads carry photos, so a request gets more time than Volley's default, and a POST is sent
    // once only: a retry could store the same upload twice on the server.
    private static final int TIMEOUT_MS = 30 * 1000;

    private final String url;
    private final JSONObject body;
    private final Priority priority;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        body = builder.body;
        priority = builder.priority;
    }

    /**
     * Only getAsJSONObject exists in this stub; the library also offers getAsString,
     * getAsJSONArray and other response forms.
     */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new ANError(error));
                    }
                }) {
            @Override
            public Request.Priority getPriority() {
                return priority.volleyPriority;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        AndroidNetworking.getRequestQueue().add(request);
    }

    /**
     * This builder has only addJSONObjectBody and setPriority; the library's builder also takes
     * headers, body parameters, tags and more.
     */
    public static class PostRequestBuilder {

        private final String url;
        private JSONObject body;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            body = jsonObject;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
