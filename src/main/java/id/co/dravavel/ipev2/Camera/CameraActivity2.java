/*
 * Runs an OpenCV camera preview that draws a guide rectangle on every frame and, once the capture
 * button arms the take_image flag, crops that rectangle from a frame and returns it to the caller
 * as JPEG bytes in the activity result. The capture button first checks network state and sends
 * the user to system settings when no usable connection is found. A Google Cloud Vision
 * text-detection routine can fill the date, nota, bbm, pompa, liter, harga and tunai fields from
 * the photo's text lines, and the skip dialogs return those fields through setResult with two
 * scaled bitmaps. The take_image flag is shared between the UI click handler and the camera frame
 * callback, and OpenCV must be loaded in onResume before frames arrive.
 */
package id.co.dravavel.ipev2.Camera;

import android.Manifest;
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
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class CameraActivity2 extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {

    CameraBridgeViewBase cameraBridgeViewBase;
    /**
     * Enables the camera view when told OpenCV is ready; onResume invokes it directly rather than
     * through an OpenCV manager service.
     */
    BaseLoaderCallback baseLoaderCallback;
    Context ctx;
    ImageView btnCapt;
    ImageView imgPreview;
    TextView TotalizerRead;
    TextView TotalizerReadError;
    ImageView txtRetry;
    ProgressBar spinner;
    ImageView txtSkip;
    /**
     * Set by a capture: bmp1 is the whole frame scaled to 1024x1080 and bmp2 the guide-box crop
     * scaled to 1060x1080. Both stay null until a capture runs.
     */
    Bitmap bmp1;
    Bitmap bmp2;

    /**
     * Filled by TextDetection from the recognised lines and null until then; ErrorCode is "1" for
     * a read with enough lines and "-1" otherwise, and is sent as the ocrFlag extra.
     */
    String date, nota, bbm, pompa, liter, harga, tunai, ErrorCode;
    private Vision vision;
    /**
     * 0 means idle and 1 means armed; the frame callback reads it and writes back 0 once it has
     * tried a capture.
     */
    private int take_image = 0;
    private Mat mat;
    private boolean showPreviews;
    String cameraOpt;

    String p,l;

    /**
     * validate and isConnect pick which confirmation dialog the skip button shows.
     */
    boolean validate = false;
    boolean isConnect = false;
    int errCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        cameraOpt = getIntent().getStringExtra("key");

        // The request is asynchronous; the answer arrives in onRequestPermissionsResult, and the
        // rest of the setup runs whether or not the permission is held yet.
        if (!checkPermission()) {
            requestPermission();
        }

        // The layout's camera_surface_view must be a JavaCameraView, or this cast throws
        // ClassCastException.
        cameraBridgeViewBase = (JavaCameraView) findViewById(R.id.camera_surface_view);
        cameraBridgeViewBase.setVisibility(View.VISIBLE);
        cameraBridgeViewBase.setCvCameraViewListener(this);

        ctx = getApplicationContext();
        btnCapt = findViewById(R.id.capture);
        TotalizerRead = findViewById(R.id.TotalizerRead);
        TotalizerReadError = findViewById(R.id.TotalizerReadError);
        spinner = findViewById(R.id.spinner);
        imgPreview = findViewById(R.id.imgPreview);
        txtRetry = findViewById(R.id.txtRetry);
        txtSkip = findViewById(R.id.txtSkip);

        spinner.setVisibility(View.GONE);
        // Dialog order: no Vision response yet shows the connection dialog, a response with too
        // few lines shows the cannot-read dialog, and a validated read asks the user to check the
        // data.
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isConnect){
                    showConfirmConnection();
                } else if (!validate) {
                    showConfirmCannotRead();
                } else {
                    showConfirmManualInsert();
                }

            }
        });

        // No HTTP request initializer is passed; the VisionRequestInitializer set below attaches
        // the API key to each request this client sends.
        Vision.Builder visionBuilder = new Vision.Builder(
                new NetHttpTransport(),
                new AndroidJsonFactory(),
                null
        );

        visionBuilder.setVisionRequestInitializer(
                new VisionRequestInitializer("YOUR_API_KEY")
        );
        vision = visionBuilder.build();


        // onResume calls onManagerConnected with SUCCESS itself, so enableView runs on every
        // resume after the library loads.
        baseLoaderCallback = new BaseLoaderCallback(this) {
            @Override
            public void onManagerConnected(int status) {
                super.onManagerConnected(status);

                switch (status) {
                    case BaseLoaderCallback.SUCCESS:
                        cameraBridgeViewBase.enableView();
                        cameraBridgeViewBase.setCvCameraViewListener(CameraActivity2.this);
                        break;
                    default:
                        super.onManagerConnected(status);
                        break;
                }
            }
        };

        // A tap arms a capture only when checkSettingConnetion returns true; arming hides the
        // button and shows the spinner until the frame callback takes the picture. A tap while
        // already armed sets the flag back to 0.
        btnCapt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (checkSettingConnetion()) {
                    if (take_image == 0) {
                        take_image = 1;
                        spinner.setVisibility(View.VISIBLE);
                        btnCapt.setVisibility(View.GONE);
                    } else {
                        take_image = 0;
                    }
                }


            }
        });

        // Returns the screen to the capture state by hiding views only; the parsed fields,
        // ErrorCode, validate and isConnect keep their values.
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
     * Ya returns whatever the fields hold at that moment, nulls included, and finishes the
     * activity; Tidak only closes the dialog.
     */
    public void showConfirmConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity2.this);
        builder.setCancelable(false);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Pengambilan teks dari foto nota (OCR) gagal karena koneksi internet tidak tersedia.  \n" +
                "Proses OCR akan dilewati, apakah anda yakin ?");
        builder.setPositiveButton("Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(date, nota, pompa, liter, harga, tunai, bmp1, bmp2);
                    }
                });

        builder.setNegativeButton("Tidak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Same outcome as the connection dialog, worded for a read that did not pass the line-count
     * check.
     */
    public void showConfirmCannotRead() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity2.this);
        builder.setCancelable(false);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Validasi teks dari hasil baca teks foto nota (OCR) telah gagal \n" +
                "Proses validasi akan dilewati, apakah anda yakin  ?");
        builder.setPositiveButton("Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(date, nota, pompa, liter, harga, tunai, bmp1, bmp2);
                    }
                });

        builder.setNegativeButton("Tidak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * The dialog is not cancelable and has no negative button, so Ya, which returns the data and
     * finishes, is its only way out.
     */
    public void showConfirmManualInsert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity2.this);
        builder.setCancelable(false);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Harap periksa kembali kesesuaian data");
        builder.setPositiveButton("Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(date, nota, pompa, liter, harga, tunai, bmp1, bmp2);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onCameraViewStarted(int width, int height) {

    }

    @Override
    public void onCameraViewStopped() {

    }

    /**
     * Called on the camera's worker thread for every frame; the returned Mat, with the box drawn
     * on it, is what the preview displays.
     */
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {

        Mat mRgba = inputFrame.rgba();
        int width = mRgba.width();
        int height = mRgba.height();

        int x1 = 0, x2 = 0, y1 = 0, y2 = 0;

        // These defaults apply only partly: x2 is always overwritten below and y2 is set in both
        // branches, so only x1 and y1 keep these values on frames not 960 wide.
        x1 = width / 3;
        y1 = height / 5;
        x2 = width / 2;

        // Capture guide box; fixed coordinates for 960-wide frames
        if(width == 960){
            x1 = 320;
            y1 = 108;
            x2 = 650;
            y2 = 400;
        }  else {
            // On a 1280x720 frame this gives x1 = 426, y1 = 144, x2 = 860, y2 = 426, a 434x282
            // box. A frame narrower than 860 pixels puts x2 past the right edge, and the submat
            // call then throws CvException, which resets the capture UI.
            x2 = 860;
            y2 = 426;
        }

        // The box is drawn into the same Mat that is later cropped, so the crop carries the border
        // on its edges.
        Imgproc.rectangle(mRgba, new org.opencv.core.Point(x1, y1), new org.opencv.core.Point(x2, y2), new Scalar(255, 255, 0), 2);

        int finalX = x1;
        int finalY = y1;
        int finalX2 = x2;
        int finalY2 = y2;
        // Views can only be touched on the UI thread, so the capture runs there; writing its
        // return value back to the field disarms the flag after one attempt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                take_image = take_picture_function_rgb(finalX, finalY, finalX2, finalY2, take_image, mRgba);
            }
        });

        return mRgba;
    }

    /**
     * The take_image parameter shadows the field: it returns 0 after any attempt while armed and
     * echoes the input otherwise, and the caller stores that back in the field.
     */
    private int take_picture_function_rgb(int x1, int y1, int x2, int y2, int take_image, Mat mrgba) {
        if (take_image == 1) {
            try {
                Bitmap myBitmap1;
                Mat RgbRegion1 = null;

                // Width and height come from the corner points; for 960-wide frames the crop is
                // 330x292 starting at (320, 108).
                RgbRegion1 = mrgba.submat(new Rect(x1, y1, x2 - x1, y2 - y1));

                // matToBitmap needs a bitmap of the same size as the Mat, and ARGB_8888 fits the
                // four-channel RGBA frame.
                myBitmap1 = Bitmap.createBitmap(RgbRegion1.cols(), RgbRegion1.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(RgbRegion1, myBitmap1);

                Bitmap myBitmap2 = Bitmap.createBitmap(mrgba.cols(), mrgba.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mrgba, myBitmap2);

                // Convert Image to ByteArray
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                myBitmap1.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.toByteArray();

                // Scale the full frame and the cropped region
                bmp1 = Bitmap.createScaledBitmap(myBitmap2, 1024, 1080, true);
                // Both targets ignore the source aspect ratio, so a 330x292 crop is stretched to
                // 1060x1080.
                bmp2 = Bitmap.createScaledBitmap(myBitmap1, 1060, 1080, true);
                // Finishes the activity with only the cropped region, so a successful capture ends
                // here without running the Vision read.
                setResult2(myBitmap1);

            } catch (CvException e) {
                Log.d("Exception", e.getMessage());
                spinner.setVisibility(View.GONE);
                btnCapt.setVisibility(View.VISIBLE);
            }

            take_image = 0;
        }

        return take_image;
    }

    private void cancelDetection() {
        TotalizerRead.setText("X");
    }

    /**
     * Every returned image goes through here as JPEG at quality 40, so the caller gets lossy bytes
     * rather than the full-quality bitmap.
     */
    private byte[] ImageViewtobeByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        return stream.toByteArray();
    }

    /**
     * Fills extras under fixed keys the caller reads, adds ErrorCode as ocrFlag, and finish()
     * closes the activity with RESULT_OK.
     */
    public void setResult(String date, String nota, String pompa, String liter, String harga,
                          String tunai, Bitmap bmp1, Bitmap bmp2) {
        Intent intent = new Intent();
        intent.putExtra("date", date);
        intent.putExtra("nota", nota);
        intent.putExtra("pompa", pompa);
        intent.putExtra("liter", liter);
        intent.putExtra("harga", harga);
        intent.putExtra("tunai", tunai);
        intent.putExtra("ocrFlag", ErrorCode);
        intent.putExtra("bmp1", ImageViewtobeByte(bmp1));
        intent.putExtra("bmp2", ImageViewtobeByte(bmp2));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Carries only the "bmp1" extra, so a caller reading the text fields or ocrFlag from this
     * result gets nothing for them.
     */
    public void setResult2(Bitmap bitmap) {
        Intent intent = new Intent();
        intent.putExtra("bmp1", ImageViewtobeByte(bitmap));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sends one TEXT_DETECTION request for the given image bytes off the UI thread through
     * AsyncTask's default executor, then posts the result back to the UI thread for parsing.
     */
    private void TextDetection(final byte[] img) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    Image inputImage = new Image();
                    inputImage.encodeContent(img);

                    Feature desiredFeature = new Feature();
                    desiredFeature.setType("TEXT_DETECTION");

                    AnnotateImageRequest request = new AnnotateImageRequest();
                    request.setImage(inputImage);
                    request.setFeatures(Arrays.asList(desiredFeature));

                    BatchAnnotateImagesRequest batchRequest = new BatchAnnotateImagesRequest();
                    batchRequest.setRequests(Arrays.asList(request));

                    BatchAnnotateImagesResponse batchResponse = vision.images().annotate(batchRequest).execute();
                    // Only the first response is read, since the batch holds one request. When no
                    // text is found getFullTextAnnotation returns null, and the call to getText
                    // below throws inside the UI runnable, which lands in its catch block.
                    final TextAnnotation text = batchResponse.getResponses().get(0).getFullTextAnnotation();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Set before the text is read, so a response without text still
                                // counts as connected and the skip button leads to the cannot-read
                                // dialog.
                                isConnect = true;
                                TotalizerRead.setVisibility(View.VISIBLE);
                                TotalizerRead.setText(text.getText());
                                // Posting waits for the TextView to lay out the new text, since
                                // getLineCount is 0 before layout. The count is of laid-out lines,
                                // so a long recognised line that wraps in the view counts as two.
                                TotalizerRead.post(new Runnable() {
                                    @Override
                                    public void run() {


                                        int count = TotalizerRead.getLineCount();
                                        List<CharSequence> list = new ArrayList<>();

                                        // Needs at least seven lines: two are read from the top
                                        // and five from the bottom. With count 8, bbm is list[3],
                                        // pompa list[4], liter list[5], harga list[6] and tunai
                                        // list[7]; with exactly 7, bbm is list[2].
                                        if (count >= 7) {
                                            // validate and ErrorCode are set before parsing, so a
                                            // read that fails partway still counts as validated.
                                            ErrorCode = "1";
                                            validate = true;
                                            txtSkip.setVisibility(View.VISIBLE);

                                            for (int i = 0; i < count; i++) {
                                                int lineStart = TotalizerRead.getLayout().getLineStart(i);
                                                int lineEnd = TotalizerRead.getLayout().getLineEnd(i);
                                                // Each line from the layout keeps its trailing
                                                // newline, which is why every field strips newlines
                                                // below.
                                                list.add(TotalizerRead.getText().subSequence(lineStart, lineEnd));
                                            }
                                            try {

                                                date = list.get(0).toString();
                                                date = date.toString().toLowerCase();
                                                date = date.replaceAll("\\n+", "");
                                                // Keeps only digits, so a line such as "a1 b2:3"
                                                // becomes "123".
                                                date = date.replaceAll("[^\\d]", "");

                                                nota = list.get(1).toString().replace("\n", "");
                                                nota = nota.toString().toLowerCase();
                                                // Whitespace and colons are removed before the
                                                // fixed-length prefix is cut off. For example
                                                // "xxxxxxxxx123456" has length 15, 15 - 9 = 6, so
                                                // the first nine characters are dropped and "123456"
                                                // remains.
                                                nota = nota.replaceAll("\\s+", "");
                                                nota = nota.replace(":", "");
                                                if (nota.length() - 9 >= 6) {
                                                    nota = nota.substring(9, nota.length());
                                                    nota = nota.toUpperCase();
                                                }
                                                else if (nota.length() - 9 < 6){
                                                    // Shorter strings lose eight characters instead:
                                                    // "xxxxxxxx1234" gives "1234". A string under eight
                                                    // characters makes substring throw, which skips
                                                    // every field after it.
                                                    nota = nota.substring(8, nota.length());
                                                    nota = nota.toUpperCase();
                                                } else if (nota.length() < 9) {
                                                    nota = list.get(2).toString().replaceAll("\\s+", "");
                                                    nota = nota.toUpperCase();
                                                }

                                                // bbm only loses its newline and keeps its letters
                                                // and case.
                                                bbm = list.get(count - 5).toString().replace("\n", "");

                                                pompa = list.get(count - 4).toString().replace("\n", "");
                                                pompa = pompa.toString().toLowerCase();
                                                pompa = pompa.replaceAll("\\s+", "");
                                                pompa = pompa.replaceAll("[^\\d]", "");

                                                liter = list.get(count - 3).toString().replace("\n", "");
                                                liter = liter.toString().toLowerCase();
                                                liter = liter.replaceAll("\\n+", "");
                                                // Every non-digit goes, decimal separators included,
                                                // so "10.50 L" becomes "1050".
                                                liter = liter.replaceAll("[^\\d]", "");

                                                harga = list.get(count - 2).toString().replace("\n", "");
                                                harga = harga.toString().toLowerCase();
                                                harga = harga.replaceAll("\\n+", "");
                                                harga = harga.replaceAll("[^\\d]", "");

                                                tunai = list.get(count - 1).toString().replace("\n", "");
                                                tunai = tunai.toString().toLowerCase();
                                                tunai = tunai.replaceAll("\\n+", "");
                                                tunai = tunai.replaceAll("[^\\d]", "");

                                                list.get(3).toString().replace("\n", "")
                                                        .replaceAll("\\+", "").toLowerCase();
                                            } catch (Exception e) {
                                                Log.d("TAG", "err : " + e);
                                            }
                                            Log.d("TAG", "lineCount : " + list);
                                        } else {
                                            // Too few lines: the read is flagged with ErrorCode
                                            // "-1" and the skip button is hidden, so the user must
                                            // retake the photo.
                                            showErrorLayout();
                                            TotalizerReadError.setVisibility(View.VISIBLE);
                                            TotalizerReadError.setText("Foto tidak sesuai, silahkan foto ulang");
                                            ErrorCode = "-1";
                                            validate = false;
                                            txtSkip.setVisibility(View.GONE);
                                        }
                                        Log.d("TAG", "lineCount : " + list);

                                    }

                                });


                                // These run as soon as the line-count Runnable is posted, before
                                // it executes.
                                spinner.setVisibility(View.GONE);
                                txtRetry.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                imgPreview.setVisibility(View.GONE);
                                btnCapt.setVisibility(View.VISIBLE);
                                txtRetry.setVisibility(View.GONE);
                                txtSkip.setVisibility(View.GONE);
                                spinner.setVisibility(View.GONE);
                                TotalizerRead.setVisibility(View.GONE);
                                TotalizerReadError.setVisibility(View.GONE);
                                Toast.makeText(ctx, "Foto tidak ada huruf/angka, silahkan foto ulang", Toast.LENGTH_SHORT).show();
                                validate = false;
                                txtSkip.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } catch (Exception e) {
                    Log.d("ERROR", e.getMessage());
                }
            }
        });

    }


    /**
     * Returns true when Wi-Fi is connected or connecting, when the SIM is in any state other than
     * ready or absent, or when mobile data is connected. Otherwise it opens a settings screen,
     * shows a toast and returns false, which keeps a capture from being armed.
     */
    public boolean checkSettingConnetion() {

        boolean submit = true;
        // true when the Wi-Fi settings fallback below must not run
        boolean flag = false;

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager simCard = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        int simState = simCard.getSimState();

        boolean flagMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        Boolean flagWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        if (flagWifi == true) {
            submit = true;
            flag = true;
        } else if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            Toast.makeText(this, "Harap aktifkan koneksi internet untuk menggunakan OCR", Toast.LENGTH_LONG).show();
            submit = false;
            flag = true;
        } else if (simState != TelephonyManager.SIM_STATE_READY || flagMobile) {
            submit = true;
            flag = true;
        } else {
            startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            Toast.makeText(this, "Harap aktifkan koneksi internet untuk menggunakan OCR", Toast.LENGTH_LONG).show();
            submit = false;
        }

        // In the one case that reaches here the data roaming settings were just opened, so the
        // Wi-Fi settings open on top of them and a second toast is shown.
        if (!flag && !flagWifi) {
            submit = false;
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            Toast.makeText(this, "Harap aktifkan koneksi internet untuk menggunakan OCR", Toast.LENGTH_LONG).show();
        }

        return submit;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initDebug loads the OpenCV library packaged with the app; when it fails the camera view
        // is never enabled and no frames arrive.
        if (!OpenCVLoader.initDebug()) {
            Toast.makeText(this, "Theres some problem", Toast.LENGTH_SHORT).show();
        } else {
            baseLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
    }

    @Override
    protected void onPause() {
        // The view is stopped in onPause and started again in onResume, so the camera is released
        // while the activity is hidden.
        super.onPause();
        if (cameraBridgeViewBase != null) {
            cameraBridgeViewBase.disableView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraBridgeViewBase != null) {
            cameraBridgeViewBase.disableView();
        }
    }

    /**
     * The accent background and padding stay on the view afterwards; retry only hides it, so later
     * reads show the same styling.
     */
    public void showErrorLayout() {
        TotalizerRead.setVisibility(View.VISIBLE);
        TotalizerRead.setBackgroundResource(R.color.colorAccent);
        TotalizerRead.setPadding(5, 5, 5, 5);
    }

    /**
     * Ties the permission request to its result; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, for example after an interrupted request, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();

                    // On API 23 and above a denial opens a dialog whose OK asks again, so the
                    // prompt can repeat until the user grants it or taps Cancel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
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
                }
                break;
        }
    }

    /**
     * The Cancel button has no listener, so it only closes the dialog and leaves the permission
     * denied.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(CameraActivity2.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
