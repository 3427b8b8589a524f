/*
 * Stand-in for org.opencv.android.BaseLoaderCallback, which the served OpenCV 4.9.0 AAR does not
 * have (nor any LoaderCallbackInterface to take SUCCESS from), so SUCCESS is kept here.
 * CameraActivity and CameraActivity2 load OpenCV themselves with OpenCVLoader.initDebug() and then
 * call onManagerConnected(SUCCESS) on their subclass, which enables the camera view; any other
 * status falls through to this base handler.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback {

    /** OpenCV is loaded and ready to use. */
    public static final int SUCCESS = 0;

    private static final String TAG = "OpenCV/BaseLoaderCallback";

    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * Nothing to do on SUCCESS. Any other status means OpenCV is not usable, so the screen that
     * needs it is closed.
     */
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e(TAG, "OpenCV could not be loaded, status " + status);
            // Finishes at once here; OpenCV's class first shows an error dialog and finishes the
            // activity from its button.
            if (mAppContext instanceof Activity) {
                ((Activity) mAppContext).finish();
            }
        }
    }
}
