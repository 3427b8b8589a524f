/*
 * Holds a single Volley RequestQueue for the whole process; callers get it through getInstance and
 * add requests to it.
 */
package id.co.dravavel.ipev2.Helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made on first use from the application context so it outlives the
 * screen that queued a request.
 */
public class IPEAsyncController {
    private static IPEAsyncController mInstance;
    private final RequestQueue mRequestQueue;

    private IPEAsyncController(Context context) {
        // The application context is kept instead of the caller's, so the queue does not hold a
        // closed Activity in memory.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads calling at once cannot create two queues.
     */
    public static synchronized IPEAsyncController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IPEAsyncController(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Volley runs the request off the main thread and delivers its callbacks on the main
        // thread.
        mRequestQueue.add(req);
    }
}
