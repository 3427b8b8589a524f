/*
 * Robolectric tests for CameraActivityCustom. Starting the activity launches an image-capture
 * request, and the test answers it with a shadow result. A taken photo must come back as
 * compressed "bmp" bytes, together with the "camera" extra the caller passed in. A cancelled
 * capture must end the activity with RESULT_CANCELED.
 */
package id.co.dravavel.ipev2.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The photo screen asks the device camera for a picture and hands it back as "bmp". */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityCustomTest {

    /**
     * setup() takes the activity through resume, so the capture intent has already been started
     * when the tests read it. The "camera" extra "2" is what the result must echo back.
     */
    private static CameraActivityCustom start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CameraActivityCustom.class);
        i.putExtra("key", "0");
        i.putExtra("camera", "2");
        return Robolectric.buildActivity(CameraActivityCustom.class, i).setup().get();
    }

    @Test
    public void thePhotoComesBackAsBmpWithTheCameraExtra() {
        CameraActivityCustom act = start();
        // The first activity started for a result must be the device camera's image capture.
        ShadowActivity.IntentForResult capture = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // A solid red 4×3 bitmap stands in as the camera's thumbnail in the "data" extra.
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(act).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals("2", result.getStringExtra("camera"));
        // The bytes are decoded again to prove the picture survived the trip: width 4, and red at
        // pixel (1,1).
        byte[] bmp = result.getByteArrayExtra("bmp");
        Bitmap back = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
        assertEquals(4, back.getWidth());
        assertEquals(Color.RED, back.getPixel(1, 1));
    }

    @Test
    public void aCancelledCaptureReturnsCancelled() {
        CameraActivityCustom act = start();
        ShadowActivity.IntentForResult capture = shadowOf(act).getNextStartedActivityForResult();
        // The cancelled result carries no data intent, which the activity must handle without the
        // bitmap.
        shadowOf(act).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
}
