/*
 * Opens the system camera with an image-capture intent, turns the returned thumbnail bitmap into
 * PNG bytes and finishes with them as its result. It shows no screen of its own: onCreate starts
 * the capture, and onActivityResult builds the reply and closes.
 */
package id.co.dravavel.ipev2.Camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

/**
 * Takes one photo with the device's camera app and returns it to the caller as byte[] "bmp", with
 * the caller's "camera" extra echoed back (the BBM receipt tells its two photos apart by it).
 * The photo is the small bitmap the camera app returns under "data".
 */
public class CameraActivityCustom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated while the camera app is open, the camera is already on
        // its way back here.
        if (savedInstanceState == null) {
            // Only this one request is ever made, so onActivityResult does not check the request
            // code.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a reply with no extras, reaches the caller as RESULT_CANCELED
        // with no data.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            Intent intent = new Intent();
            intent.putExtra("bmp", stream.toByteArray());
            intent.putExtra("camera", getIntent().getStringExtra("camera"));
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // Runs on both paths, so the caller always gets exactly one result.
        finish();
    }
}
