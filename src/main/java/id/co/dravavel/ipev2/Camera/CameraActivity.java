/*
 * Runs an OpenCV camera preview with a guide rectangle and lets the user capture a reading from a
 * totalizer display. On a capture press, the next frame's guide area is cropped and sent as PNG to
 * Google Cloud Vision text detection in the background. The recognized text is then checked on the
 * UI thread against an expected four-line layout, including the nozzle named by the "key" extra.
 * The flags and counters written along that path (take_image, errCount, validate, isConnect,
 * ErrorCode) decide what the skip button does. The result Intent carries the value, the OCR flag
 * and two JPEG images.
 */
package id.co.dravavel.ipev2.Camera;

import static android.Manifest.permission.CAMERA;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.TextAnnotation;

import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvException;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Acts as its own OpenCV frame listener, so onCameraFrame gets each preview frame and can change
 * it before it is drawn.
 */
public class CameraActivity extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {

    ImageView btnCapt,imgPreview,txtRetry,txtSkip;
    TextView TotalizerRead,TotalizerReadError;
    ProgressBar spinner;
    BaseLoaderCallback baseLoaderCallback;
    CameraBridgeViewBase cameraBridgeViewBase;
    private boolean showPreviews;
    private Mat mat;
    /**
     * Capture request flag shared by the button handler and the frame callback: 1 means grab the
     * next frame, 0 means idle. The frame callback resets it to 0 after one attempt.
     */
    private int take_image=0;
    private Vision vision;
    android.content.Context ctx;
    /**
     * totalizerValue holds the cleaned second OCR line that is returned on skip. ErrorCode is sent
     * back as "ocrFlag": "0" for no server, "1" when four lines were read, "-1" when a check
     * failed. cameraOpt picks which nozzle number must appear.
     */
    String totalizerValue,pValue,ErrorCode,cameraOpt;
    /**
     * validate is true only while the latest OCR passed every check. isConnect turns true once a
     * Vision response reaches the UI. Together they choose between returning the value and showing
     * one of the two confirm dialogs.
     */
    boolean validate=false,isConnect=false;
    /**
     * Counts failed attempts, with several per photo possible. It is never reset, so once it
     * passes 5 the skip button stays available after each later failure.
     */
    int errCount=0;
    /**
     * bmp1 is the cropped guide area and bmp2 is the whole frame, both scaled to 1024x768 at
     * capture time. setResult sends them back.
     */
    Bitmap bmp1, bmp2;

    /**
     * Request code that ties the camera permission request to its result in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        Intent mIntent = getIntent();

        // Expected to be "camera1" or "camera2" for the nozzle check. Any other value skips that
        // check.
        cameraOpt = mIntent.getStringExtra("key");

        // The permission request is asynchronous, so setup below goes on either way. The outcome
        // arrives in onRequestPermissionsResult.
        if(!checkPermission()){
            requestPermission();
        }

        // The preview surface. Frames only start flowing once onResume enables it through the
        // loader callback.
        cameraBridgeViewBase=(JavaCameraView)findViewById(R.id.camera_surface_view);
        cameraBridgeViewBase.setVisibility(SurfaceView.VISIBLE);
        cameraBridgeViewBase.setCvCameraViewListener(this);
        ctx = getApplicationContext();
        btnCapt=findViewById(R.id.capture);
        TotalizerRead=findViewById(R.id.TotalizerRead);
        TotalizerReadError=findViewById(R.id.TotalizerReadError);
        spinner=findViewById(R.id.spinner);
        imgPreview=findViewById(R.id.imgPreview);
        txtRetry=findViewById(R.id.txtRetry);
        txtSkip=findViewById(R.id.txtSkip);
        spinner.setVisibility(View.GONE);

        // Skip button: decides how the activity finishes, based on the state left by the last
        // capture.
        txtSkip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // No Vision response has reached the UI yet, so offer to finish with an empty
                // value.
                if(!isConnect){
                    showConfirmConnection();
                }else{
                    // The server answered but the text failed validation, so ask before finishing
                    // with an empty value.
                    if(!validate){
                        showConfirmCannotRead();
                    }else{
                        // Every check passed, so the cleaned value goes back along with both
                        // images.
                        Toast.makeText(ctx, totalizerValue, Toast.LENGTH_SHORT).show();
                        setResult(totalizerValue,bmp1, bmp2);
                    }
                }
            }
        });

        // Builds the Vision client once per activity over the plain java.net HTTP transport. The
        // null third argument means no extra request initializer is set here.
        Vision.Builder visionBuilder = new Vision.Builder(
                new NetHttpTransport(),
                new AndroidJsonFactory(),
                null);

        // Every request from this client carries the given string as its API key.
        visionBuilder.setVisionRequestInitializer(
                new VisionRequestInitializer("YOUR_VISION_API_KEY"));

        vision = visionBuilder.build();


        // Gets called directly from onResume with SUCCESS, which starts the camera and attaches
        // this activity as the frame listener again.
        baseLoaderCallback=new BaseLoaderCallback(this) {
            @Override
            public void onManagerConnected(int status) {
                super.onManagerConnected(status);
                switch (status){
                    case BaseLoaderCallback.SUCCESS:
                        cameraBridgeViewBase.enableView();
                        cameraBridgeViewBase.setCvCameraViewListener(CameraActivity.this);
                        break;
                    default:
                        super.onManagerConnected(status);
                        break;
                }
            }
        };

        // Capture button: arms a one-frame capture. Nothing happens when the connectivity check
        // fails, which may open a settings screen.
        btnCapt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkSettingConnetion()){
                    // Setting 1 makes the next onCameraFrame crop and send that frame. The spinner
                    // replaces the button until the outcome comes in.
                    if(take_image==0){
                        take_image=1;
                        spinner.setVisibility(View.VISIBLE);
                        btnCapt.setVisibility(View.GONE);
                    }else{
                        take_image=0;
                    }
                }

            }
        });

        // Retry resets the views to the capture state. errCount, validate, ErrorCode and the error
        // background are left as they are.
        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgPreview.setVisibility(View.GONE);
                btnCapt.setVisibility(View.VISIBLE);
                txtRetry.setVisibility(View.GONE);
                txtSkip.setVisibility(View.GONE);
                TotalizerRead.setVisibility(View.GONE);
                TotalizerReadError.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Confirm dialog for the no-connection case. Only "Ya" finishes, returning an empty value with
     * the current ErrorCode and the last captured images.
     */
    public void showConfirmConnection(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Pengambilan teks dari foto (OCR) gagal karena koneksi internet tidak tersedia. " +
                " \nProses OCR akan dilewati, mohon isi totalizer secara manual, apakah anda yakin ?");
        builder.setPositiveButton("Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty string as totalizerNom tells the caller the OCR was bypassed.
                        setResult("", bmp1, bmp2);
                    }
                });

        builder.setNegativeButton("Tidak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same flow as showConfirmConnection, used when the server answered but validation failed.
     */
    public void showConfirmCannotRead(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Validasi teks dari hasil baca teks foto totalizer (OCR) telah gagal lebih dari 5x.\n" +
                "Proses validasi akan dilewati, mohon isi totalizer secara manual, apakah anda yakin  ?");
        builder.setPositiveButton("Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult("", bmp1, bmp2);
                    }
                });

        builder.setNegativeButton("Tidak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onCameraViewStarted(int width, int height) {

    }

    @Override
    public void onCameraViewStopped() {

    }

    /**
     * Called for every preview frame, off the UI thread. It draws the guide box into the frame
     * and, if a capture is armed, takes the crop from this same frame.
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {

        Mat rgba = inputFrame.rgba();
        int width = rgba.width(), height = rgba.height();
        int x_rectfirst, y_rectfirst, x_rectlast, y_rectlast;

        // Default guide corner is one sixth of the width and one sixteenth of the height. The
        // opposite corner is fixed in both branches below.
        x_rectfirst=width/6;
        y_rectfirst=height/16;
        x_rectlast=width/2;

        // A 960-pixel-wide frame uses a fully fixed box, 135,83 to 513,310, which is 378x227
        // pixels.
        if(width==960){
            x_rectfirst=135;
            y_rectfirst=83;
            x_rectlast=513;
            y_rectlast=310;
        }else{
            // Other widths keep the fractional top-left. For a 1280x720 frame that gives 213,45 to
            // 678,283, a 465x238 crop. A frame narrower than 678 pixels puts the box past the
            // edge, and submat then throws CvException, handled in the capture method.
            x_rectlast=678;
            y_rectlast=283;
        }

        Point topLeft = new Point(x_rectfirst,y_rectfirst);
        Point bottomRight = new Point(x_rectlast,y_rectlast);
        Scalar scalar = new Scalar(255.0,255.0,0.0);
        // The box is drawn in place into the frame, so both the preview and the full-frame bitmap
        // show it.
        Imgproc.rectangle(rgba, topLeft, bottomRight, scalar, 2);
        // The returned flag is 0 after any attempt, which limits each press to a single frame.
        this.take_image = take_picture_function_rgb(x_rectfirst, y_rectfirst, x_rectlast, y_rectlast, this.take_image, rgba);

        return rgba;
    }
    /**
     * Does the actual capture when take_picture is 1 and returns the new flag value. All view
     * changes go through runOnUiThread because this runs on the camera frame thread.
     */
    private int take_picture_function_rgb(int x_rectfirst, int y_rectfirst, int x_rectlast, int y_rectlast, int take_picture, Mat rgb)
    {
        if (take_picture == 1) {
            try
            {
                // Rect takes x, y, width, height, so the width and height are the differences
                // between the corner coordinates.
                Mat submat = rgb.submat(new Rect(x_rectfirst, y_rectfirst, x_rectlast - x_rectfirst, y_rectlast - y_rectfirst));
                Bitmap finalBmpCrop = Bitmap.createBitmap(submat.cols(), submat.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(submat, finalBmpCrop);

                // Full frame including the drawn box. It is kept only for the result image, not
                // for OCR.
                Bitmap bmpFull = Bitmap.createBitmap(rgb.cols(), rgb.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(rgb, bmpFull);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Lossless PNG of the unscaled crop is what gets sent to Vision. The 100 quality
                // value has no effect for PNG.
                finalBmpCrop.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] imageInByte = byteArrayOutputStream.toByteArray();

                // Both images are stretched to 1024x768 whatever the crop's aspect ratio. They are
                // kept in fields for setResult.
                bmp1 = Bitmap.createScaledBitmap(finalBmpCrop, 1024, 768, true);
                bmp2 = Bitmap.createScaledBitmap(bmpFull, 1024, 768, true);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgPreview.setImageBitmap(finalBmpCrop);
                        imgPreview.setVisibility(View.VISIBLE);
                    }
                });

                // OCR only starts when ServerCheck reports the server reachable. TextDetection
                // then returns at once and does its work in the background.
                if (ServerCheck.isServerReachable(this)) {
                    TextDetection(imageInByte);
                }else{
                    // Unreachable server path: shows the error, counts a failure and sets
                    // ErrorCode "0" with isConnect false. Pressing skip later then leads to the
                    // no-connection dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TotalizerReadError.setVisibility(View.VISIBLE);
                            TotalizerRead.setVisibility(View.GONE);
                            TotalizerReadError.setText("Koneksi internet tidak tersedia, \nharap periksa kondisi internet tablet anda.");
                            errCount ++;
                            spinner.setVisibility(View.GONE);
                            btnCapt.setVisibility(View.GONE);
                            // The sixth failure (errCount 6) is the first one to reveal skip.
                            if(errCount > 5){
                                txtSkip.setVisibility(View.VISIBLE);
                            }
                            txtRetry.setVisibility(View.VISIBLE);
                            ErrorCode ="0";
                            isConnect=false;
                        }
                    });

                }

            }catch (CvException e){
                // A failed crop or conversion brings back the capture button without counting as
                // an error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.GONE);
                        btnCapt.setVisibility(View.VISIBLE);
                    }
                });
                Log.d("Exception",
                    e.getMessage());}
            // Reset here, after the try and catch, so a failed attempt also clears the flag.
            take_picture = 0;
        }
        return  take_picture;

    }


    private void cancelDetection() {
        TotalizerRead.setText("X");
    }

    /**
     * JPEG at quality 40 keeps the Intent extras smaller than the PNG used for OCR.
     */
    private byte[] ImageViewtobeByte(Bitmap b1) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b1.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        byte[] byteArray = stream.toByteArray();

        return byteArray;
    }

    /**
     * Overload of Activity.setResult that packs the value, the current ErrorCode and both images,
     * then closes the activity. bmp1 and bmp2 must already be set by a capture.
     */
    public void setResult(String text, Bitmap bmp1, Bitmap bmp2){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("totalizerNom", text);
        // Whatever code the last attempt left behind, "0", "1" or "-1", is what the caller
        // receives.
        resultIntent.putExtra("ocrFlag", ErrorCode);
        resultIntent.putExtra("bmp1",ImageViewtobeByte(bmp1));
        resultIntent.putExtra("bmp2",ImageViewtobeByte(bmp2));
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Sends one TEXT_DETECTION request for the image bytes and hands the full-text annotation to
     * the UI thread for display and checking.
     */
    private void TextDetection(final byte[] img){
        // AsyncTask.execute runs the blocking network call on a background executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Image inputImage = new Image();
                    // encodeContent stores the raw PNG bytes base64-encoded in the request body.
                    inputImage.encodeContent(img);
                    Feature desiredFeature = new Feature();
                    desiredFeature.setType("TEXT_DETECTION");
                    AnnotateImageRequest request = new AnnotateImageRequest();
                    request.setImage(inputImage);
                    request.setFeatures(Arrays.asList(desiredFeature));
                    BatchAnnotateImagesRequest batchRequest = new BatchAnnotateImagesRequest();
                    batchRequest.setRequests(Arrays.asList(request));
                    BatchAnnotateImagesResponse batchResponse = vision.images().annotate(batchRequest).execute();
                    // Only one request is sent, so only the first response is read. When no text
                    // is found the full-text annotation is null, and getText below throws into the
                    // catch.
                    final TextAnnotation annotation = batchResponse.getResponses().get(0).getFullTextAnnotation();


                    // Display and validation must run on the UI thread because they touch views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Set before any check, so skip never shows the no-connection
                                // dialog after a response arrived, even one that fails validation.
                                isConnect=true;
                                TotalizerRead.setVisibility(View.VISIBLE);
                                TotalizerRead.setText(annotation.getText());
                                // Line count and layout exist only after the TextView has been
                                // laid out with the new text, so the checks are posted to run
                                // after layout. That posted block runs later, outside the
                                // surrounding try.
                                TotalizerRead.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // These are display lines of the TextView, so an OCR line
                                        // wider than the view becomes two lines and moves the
                                        // later indexes.
                                        int lineCount = TotalizerRead.getLineCount();
                                        final List<CharSequence> lines = new ArrayList<>();
                                        // At least four lines are needed because indexes 0 to 3
                                        // are read below. Fewer than four goes straight to the
                                        // error branch.
                                        if(lineCount >= 4)
                                        {
                                            // Marks success first. Every failed check below
                                            // overwrites ErrorCode with "-1" and validate with
                                            // false, so the final state reflects whether any check
                                            // failed.
                                            ErrorCode ="1";
                                             if(ErrorCode.equals("1")){
                                                 validate=true;
                                                 txtSkip.setVisibility(View.VISIBLE);
                                             }

                                            // Cuts the displayed text at each layout line
                                            // boundary. The subsequences may keep their trailing
                                            // newline, which is stripped below.
                                            for(int i=0; i < lineCount; i++){
                                                int lineStart = TotalizerRead.getLayout().getLineStart(i);
                                                int lineEnd = TotalizerRead.getLayout().getLineEnd(i);
                                                lines.add(TotalizerRead.getText().subSequence(lineStart, lineEnd));
                                            }

                                            String t1 = lines.get(0).toString().replace("\n","");
                                            totalizerValue = lines.get(1).toString().replace("\n","");
                                            totalizerValue=totalizerValue.toLowerCase();

                                            // The empty branch means a line containing "l:"
                                            // passes. Otherwise the error is shown and the
                                            // remaining checks still run.
                                            if (totalizerValue.contains("l:")) {

                                            }else{
                                                showErrorLayout();
                                                TotalizerReadError.setVisibility(View.VISIBLE);
                                                TotalizerReadError.setText("Foto tidak sesuai, silahkan foto ulang");
                                                ErrorCode ="-1";
                                                validate=false;
                                                txtSkip.setVisibility(View.GONE);
                                                errCount ++;
                                                if(errCount > 5){
                                                    txtSkip.setVisibility(View.VISIBLE);
                                                }
                                            }



                                            // For example "L: 12345.67" becomes "l: 12345.67" and
                                            // then " 12345.67", which the trim below turns into
                                            // "12345.67".
                                            totalizerValue = totalizerValue.replace("l:","");
                                            // pValue is cleaned the same way, with "p:" removed
                                            // and whitespace stripped, but it is not validated.
                                            pValue = lines.get(2).toString().replace("\n","");
                                            pValue=pValue.toLowerCase();
                                            pValue = pValue.replace("p:","");

                                            // Accepts digits with an optional dot and one or two
                                            // decimals. "12345.67" and "12345" pass, while
                                            // "12,345.67" or "12345.678" fail.
                                            if(!totalizerValue.trim().matches("^\\d+(\\.\\d{1,2})?$"))
                                            {
                                                showErrorLayout();
                                                TotalizerReadError.setVisibility(View.VISIBLE);
                                                TotalizerReadError.setText("Terdapat huruf atau tanda baca yang tidak sesuai pada angka totalizer. Bersihkan layar totalizer dan kamera, kemudian coba kembali");
                                                ErrorCode ="-1";
                                                validate=false;
                                                txtSkip.setVisibility(View.GONE);
                                                errCount ++;
                                                if(errCount > 5){
                                                    txtSkip.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            String t3 = lines.get(3).toString().replace("\n","");
                                            t3=t3.replaceAll("\\s+", "");

                                            // Whitespace is removed everywhere only after the
                                            // regex check, so "123 45" fails there even though it
                                            // would be stored as "12345".
                                            totalizerValue=totalizerValue.replaceAll("\\s+", "");
                                            pValue=pValue.replaceAll("\\s+", "");
                                            String topText1 = t1.replaceAll("\\s+", "");
                                            topText1=topText1.toLowerCase();
                                            t3=t3.toLowerCase();
                                            // The header with spaces removed and in lower case
                                            // must be one of three accepted forms. "Total Sum"
                                            // becomes "totalsum" and passes.
                                            if(!topText1.equals("totalizer") && !topText1.equals("totalsum") && !topText1.equals("totalsun")){
                                                showErrorLayout();
                                                TotalizerReadError.setVisibility(View.VISIBLE);
                                                TotalizerReadError.setText("Foto tidak sesuai, silahkan foto ulang");
                                                ErrorCode ="-1";
                                                validate=false;
                                                txtSkip.setVisibility(View.GONE);
                                                errCount ++;
                                                if(errCount > 5){
                                                    txtSkip.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // "shiftsum" also fails the header check above, so
                                            // this photo counts two failures (errCount +2) and its
                                            // own message replaces the generic one.
                                            if(topText1.equals("shiftsum")){
                                                showErrorLayout();
                                                TotalizerReadError.setVisibility(View.VISIBLE);
                                                TotalizerReadError.setText("Jangan gunakan layar SHIFT SUM,\n" +
                                                        "pilih layar TOTALIZER di mesin.");
                                                ErrorCode ="-1";
                                                validate=false;
                                                txtSkip.setVisibility(View.GONE);
                                                errCount ++;
                                                if(errCount > 5){
                                                    txtSkip.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            if(cameraOpt.equals("camera1") && !t3.toLowerCase().contains("no.1".toLowerCase())){
                                                showErrorLayout();
                                                TotalizerReadError.setVisibility(View.VISIBLE);
                                                TotalizerReadError.setText("Nomor Nozzle tidak sesuai. silahkan foto ulang.");
                                                validate=false;
                                                ErrorCode ="-1";
                                                txtSkip.setVisibility(View.GONE);
                                                errCount ++;
                                                if(errCount > 5){
                                                    txtSkip.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // Same check for camera 2. t3 was already lower-cased
                                            // above.
                                            if(cameraOpt.equals("camera2") && !t3.contains("no.2")){
                                                showErrorLayout();
                                                TotalizerReadError.setVisibility(View.VISIBLE);
                                                TotalizerReadError.setText("Nomor Nozzle tidak sesuai. silahkan foto ulang.");
                                                validate=false;
                                                ErrorCode ="-1";
                                                txtSkip.setVisibility(View.GONE);
                                                errCount ++;
                                                if(errCount > 5){
                                                    txtSkip.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            Log.d("TAG", "lineCount : " + lines);
                                        }else{
                                            // Fewer than four lines, for example a blurred or
                                            // partial display, counts as one failure.
                                            showErrorLayout();

                                            TotalizerReadError.setVisibility(View.VISIBLE);
                                            TotalizerReadError.setText("Foto tidak sesuai, silahkan foto ulang");
                                            ErrorCode ="-1";
                                            validate=false;
                                            txtSkip.setVisibility(View.GONE);
                                            errCount ++;
                                            if(errCount > 5){
                                                txtSkip.setVisibility(View.VISIBLE);
                                            }
                                        }


                                    }
                                });
                                // Runs right after posting, before the checks execute, so retry
                                // shows whatever the checks decide.
                                spinner.setVisibility(View.GONE);
                                txtRetry.setVisibility(View.VISIBLE);
                            }catch (Exception e){
                                imgPreview.setVisibility(View.GONE);
                                btnCapt.setVisibility(View.VISIBLE);
                                txtRetry.setVisibility(View.GONE);
                                txtSkip.setVisibility(View.GONE);
                                spinner.setVisibility(View.GONE);
                                TotalizerRead.setVisibility(View.GONE);
                                TotalizerReadError.setVisibility(View.GONE);
                                // Reached when the response carried no text annotation or setting
                                // the text failed. The preview is reset to the capture state and
                                // the attempt is counted.
                                Toast.makeText(ctx, "Foto tidak ada huruf/angka, silahkan foto ulang", Toast.LENGTH_SHORT).show();
                                errCount ++;
                                ErrorCode ="-1";
                                validate=false;
                                if(errCount > 5){
                                    txtSkip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    // Network or API failure: the capture button comes back and the preview is
                    // hidden, but no failure is counted and ErrorCode is unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgPreview.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            btnCapt.setVisibility(View.VISIBLE);
                        }
                    });
                    Log.d("ERROR", e.getMessage());
                }
            }
        });
    }

    /**
     * Returns true when Wi-Fi is connected or connecting, or when mobile data is usable. Otherwise
     * it opens a settings screen and returns false.
     */
    public boolean checkSettingConnetion(){
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        int simState = telephonyManager.getSimState();
        // getNetworkInfo for mobile can be null on devices without that network type, hence the
        // null check before isConnected.
        boolean mobileConnected = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        boolean mWifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        // when false and Wi-Fi is off, the Wi-Fi settings are opened once more below
        boolean skipWifiPrompt;
        boolean isOnline;
        if(!mWifi){
            // No SIM means only Wi-Fi can help, so just the Wi-Fi settings are opened.
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                Toast.makeText(this, "Harap aktifkan koneksi internet untuk menggunakan OCR", Toast.LENGTH_LONG).show();
                skipWifiPrompt = true;
                isOnline = false;
            } else if (simState == TelephonyManager.SIM_STATE_READY && !mobileConnected) {
                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                Toast.makeText(this, "Harap aktifkan koneksi internet untuk menggunakan OCR", Toast.LENGTH_LONG).show();
                skipWifiPrompt = false;
                isOnline = false;
            } else {
                skipWifiPrompt = true;
                isOnline = true;
            }
        } else {
            skipWifiPrompt = false;
            isOnline = true;
        }
        if (!skipWifiPrompt && !mWifi){
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            Toast.makeText(this, "Harap aktifkan koneksi internet untuk menggunakan OCR", Toast.LENGTH_LONG).show();
            isOnline=false;
        }

        return isOnline;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // initDebug loads the OpenCV native libraries packaged with the app. Success is passed to
        // the loader callback directly, which enables the camera view.
        if(!OpenCVLoader.initDebug()){
            Toast.makeText(this, "Theres some problem", Toast.LENGTH_SHORT).show();
        }else{
            baseLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }

    }

    @Override
    protected void onPause() {
        // Stops the camera while the activity is not visible. onResume enables it again.
        super.onPause();
        if(cameraBridgeViewBase!=null)
            cameraBridgeViewBase.disableView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cameraBridgeViewBase!=null)
            cameraBridgeViewBase.disableView();
    }

    /**
     * Marks the result view as an error by giving it the accent background and padding. Nothing
     * here resets it, so the style stays for later attempts.
     */
    public void showErrorLayout(){
        TotalizerRead.setVisibility(View.VISIBLE);
        TotalizerRead.setBackgroundResource(R.color.colorAccent);
        TotalizerRead.setPadding(5,5,5,5);
    }

    /**
     * Checks only the camera permission, the one this screen needs.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Handles only this screen's camera request code. A grant takes effect once the view is
     * enabled again, for example in the next onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Any empty results array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    // When still denied on Android 6.0 or later, the dialog's OK button asks for
                    // the permission again. Cancel leaves the camera without access.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showMessageOKCancel("You need to allow access permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermission();
                                        }
                                    }
                                });
                    }
                }


                break;
        }
    }

    /**
     * Generic two-button dialog. Only OK gets a listener, and Cancel just dismisses it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(CameraActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

}
