/*
 * Records the receipt of a transfer order's spare-part lines at the user's site. Typing or
 * scanning the order number loads its lines from the local database into a list, and a driver
 * photo from the camera activity enables the confirm button. Confirming posts a JSON draft of each
 * line's received quantity on a background task and opens a six-digit OTP dialog with a two-minute
 * countdown and a resend option. A second background task verifies the OTP; an unexpired success
 * opens a shift-password dialog, whose correct answer saves goods-receipt header and lines
 * locally, starts an upload and opens printing. The dialogs, tasks and timer share the fragment's
 * fields, so each step relies on earlier steps having set them.
 */
package id.co.dravavel.ipev2.Pages.Penerimaan;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import id.co.dravavel.ipev2.Adapter.ListAdapter;
import id.co.dravavel.ipev2.Camera.CameraActivityCustom;
import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Helper.DrawableClickListener;
import id.co.dravavel.ipev2.Helper.Printer.PenerimaanPrintOut;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.FieldValidation;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.GoodsReceipt1Model;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.Model.TransferOrder0Model;
import id.co.dravavel.ipev2.Model.TransferOrder1Model;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results from the scanner and the camera activity both arrive in onActivityResult and are told
 * apart by LAUNCH__ACTIVITY. The two AsyncTask subclasses touch UI fields only in onPostExecute,
 * which runs on the main thread. Their background halves block on network calls.
 */
public class PenerimaanSparePartFragment extends Fragment {
    View v;
    Context context;
    /**
     * The text of noTO is the order number used as the key by every database query, the JSON draft
     * and the OTP request, so changing it mid-flow changes which order later steps act on.
     */
    EditText noTO, txtDriver, txtTnkb, txtTanggal;
    ListAdapter sparepartAdapter;
    List<TransferOrder0Model> transferOrder0Models;
    List<TransferOrder1Model> transferOrder1Models;
    ListView listItem;

    /**
     * These start bound to a prompt layout inflated in onCreateView and are rebound by showOTP to
     * the dialog it shows; clearText, setEnabled, setDisabled and the watchers act on whichever
     * views were bound last.
     */
    EditText et1, et2, et3, et4, et5, et6;
    ProgressBar loading;
    ImageView imgDriver;
    Button btnKonfirmasi;
    TransferOrderDBHelper dbCon;
    /**
     * Holds the rows shown in the list; ShowData and the confirm handler both reassign it from
     * selectTOSparepart.
     */
    List<TransferOrderDBHelper.TOModel> results;
    List<String> resultss;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * 120000 ms is the full OTP countdown, shown as (02:00) when it starts.
     */
    private static final long START_TIME_IN_MILLIS = 120000;
    /**
     * Static, so the remaining time is shared by every instance of this fragment and survives
     * leaving the screen; onCreateView and a confirmed resend reset it to START_TIME_IN_MILLIS.
     */
    private static long timeLeftMiliSeconds; //Countdown digit
    /**
     * Static map keyed by 1, filled once in onCreateView while it is empty and read by openCamera
     * as the capture output location.
     */
    public static HashMap<Integer, Uri> imgUri = new HashMap<>();
    Uri imageUri;
    private CountDownTimer countDownTimer;
    public boolean timeRunning;
    /**
     * 0 at start, 1 after the QR scanner is launched and 2 after the camera activity is launched;
     * onActivityResult treats only 1 as a scan result and every other value as a camera result.
     */
    int LAUNCH__ACTIVITY = 0;
    UserSessionManager session;
    /**
     * Stamped on the draft lines and on the saved records; GrpoDraft.onPreExecute replaces it, so
     * the records saved after verification carry that later time.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());

    /**
     * Both are read from the session preferences in onCreateView and stay empty strings if the
     * keys are absent.
     */
    String empNo = "", siteCode = "";

    /**
     * These stay 0.0 unless the last-known-location request succeeds with a location, and are
     * saved as text on each goods-receipt header.
     */
    double latitude, longitude;
    FieldValidation field;

    TextView title, timer, notif, resendOTP;

    /**
     * JPEG quality 40 keeps the driver photo small before it is stored as a byte array on the
     * header; the bitmap must not be null.
     */
    private byte[] ImageViewtobeByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return baos.toByteArray();
    }

    /*Getting GPS on runtime*/
    public void getCurrentLocation() {
        // Asks the fused provider for the cached last location only, without a fresh fix, so the
        // coordinates may be old or absent.
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A null location leaves the previous coordinates in place, which are 0.0 on first
                // use.
                if(location != null){
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                }
            }
        });
    }

    /*Send direct to main*/
    public void direct(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called on a plain Context that may not be
        // an activity.
        Intent newInt = new Intent(context, MainActivity.class);
        newInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newInt);
    }

    /*Showing message when the qty data does not have it in the master data.*/
    public void showConfirm() {
        // Shown instead of loading the list when the entered order has items without master data;
        // its only button leaves for the main activity.
        AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Konfirmasi");
        alertDialogBuilder.setMessage("Terdapat item yang tidak ada master data, harap Download Master data dahulu");
        alertDialogBuilder.setPositiveButton("Keluar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                direct(context);
            }
        });
        AlertDialog a = alertDialogBuilder.create();
        a.show();
    }
    /*Show data for the item*/
    public void ShowData(){
        try{
            // Loads the order lines for the entered number and this site into the list. FOUND
            // tells whether the number now typed has lines, and field validation requires it
            // before confirming. Errors are only logged.
            listItem = (ListView) getActivity().findViewById(R.id.lsSparepart);
            // The cast to ArrayList holds only if selectTOSparepart returns an ArrayList; a
            // different list type throws ClassCastException, which the catch below logs, leaving
            // FOUND unchanged.
            results = new ArrayList<>();
            sqLiteDatabase = dbCon.getReadableDatabase();
            results = dbCon.selectTOSparepart(String.valueOf(noTO.getText()), siteCode);
            sparepartAdapter = new ListAdapter(context, (ArrayList<TransferOrderDBHelper.TOModel>) results, true);
            listItem.setAdapter(sparepartAdapter);
            // An order number with no lines sets FOUND to false, so a number edited to something
            // unknown blocks confirmation again.
            FOUND = results.size() > 0;
        }catch (Exception e) {
            Log.d("error", "onCreateView: ERR"+ e);
        }
    }
    /**
     * Read by the confirm handler through FieldValidation; set only in ShowData.
     */
    private boolean FOUND = false;

    /*Calling the QrCode Scanner*/
    public void openQrCode() {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult
        // rather than only to the activity.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Scan QrCode");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }

    /*Calling the camera*/
    public void openCamera() {
        // Launches the system capture intent writing to imgUri's entry 1; the result arrives in
        // onActivityResult under whatever LAUNCH__ACTIVITY holds.
        Intent cam_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no app resolves the capture intent, it is pinned to one fixed camera app package
        // instead.
        if (cam_intent.resolveActivity(context.getPackageManager()) == null) {
            cam_intent.setPackage("net.sourceforge.opencamera");
        }
        cam_intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri.get(1));
        startActivityForResult(cam_intent, 0);
    }

    //Obtain the image capture results and other data from the previous camera.
    @Override
    public void onActivityResult(int RequestCode, int ResultCode, Intent data){
        // LAUNCH__ACTIVITY is set just after each launch, which works because the result is
        // delivered later on the main thread.
        if (LAUNCH__ACTIVITY == 1) {
            IntentResult result = IntentIntegrator.parseActivityResult(RequestCode, ResultCode, data);
            if (result != null) {
                // Null contents means the scan was backed out of; only a toast is shown and the
                // order number stays as it was.
                if (result.getContents() == null) {
                    Toast.makeText(context, "Cancel Scan", Toast.LENGTH_SHORT).show();
                } else {
                    EditText editText = (EditText) getActivity().findViewById(R.id.txtTO);
                    // Writing the scanned text into the order field fires its text watcher, which
                    // checks master data and loads the list.
                    editText.setText(result.getContents());
                }
            }else{
                super.onActivityResult(RequestCode, ResultCode, data);
            }
        }else{
            ImageView driverPict = (ImageView) getActivity().findViewById(R.id.imgDriver);
            // Only RESULT_OK reads the photo; the camera activity must return the JPEG or bitmap
            // bytes in the "bmp" extra.
            if (ResultCode == getActivity().RESULT_OK) {
                try {
                    super.onActivityResult(RequestCode, ResultCode, data);
                    // A missing "bmp" extra gives a null array, whose length access throws; the
                    // catch only prints it, so the photo and button stay unchanged.
                    byte[] byteArray = data.getByteArrayExtra("bmp");
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    driverPict.setImageBitmap(bmp);
                    // BitmapDriver is what field validation checks, and the ImageView's drawable
                    // is what the save step compresses, so both are set from the same bitmap.
                    BitmapDriver = bmp;
                    // The confirm button is disabled in onCreateView and is enabled here only,
                    // after a photo arrives.
                    btnKonfirmasi.setEnabled(true);
                    btnKonfirmasi.setBackgroundResource(R.drawable.bg_radius_green);
                    btnKonfirmasi.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A cancelled capture leaves any earlier photo and the button state untouched.
            if (ResultCode == getActivity().RESULT_CANCELED) {
                Toast.makeText(context, "Capture Canceled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * BitmapDriver stays null until a photo is returned; BitmapFlowMeter is never assigned in this
     * class.
     */
    private Bitmap BitmapFlowMeter = null,
            BitmapDriver = null;
    /**
     * grpodraft1 is the body GrpoDraft posts; the confirm handler replaces its "grpodraft1" key
     * with a fresh draft1 array each time.
     */
    JSONObject grpodraft1 = new JSONObject();
    JSONArray draft1 = new JSONArray();
    /**
     * The six OTP digits joined in order, for example 1,2,3,4,5,6 gives "123456"; set on confirm
     * in showOTP and read by verifyOTP.
     */
    String otp = "";
    /**
     * Opened by verifyOTP after a valid OTP. The OK button compares the typed text with the
     * decrypted password of the first active shift and, on a match, saves the receipt, uploads,
     * returns to the main activity and prints; a mismatch offers a retry.
     */
    public void showDialog(View v) {
        //send password AlertDialog
        LayoutInflater li = LayoutInflater.from(context);
        final View promptsView = li.inflate(R.layout.password_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("Batal",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // userInput belongs to this dialog's own inflated layout, so each call of
                        // showDialog starts with an empty field.
                        String result = userInput.getText().toString();
                        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(context);
                        // results.get(0) below requires at least one active shift; the first entry
                        // also supplies SHIFT_NO and OPERATOR_ID for the header.
                        List<ShiftDBHelper.listShiftActiveModel> results = shiftDBHelper.activeShift();
                        String Pass = null;
                        try {
                            // If decryption throws, Pass stays null and result.equals(null) is
                            // false, so the wrong-password dialog is shown.
                            Pass = AESEncryption.decrypt(results.get(0).PASSWORD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(result.equals(Pass)){
                            /*Save on save database GRPO*/
                            transferOrder0Models = dbCon.selectTO0("DESTINATION_SITE_CODE = " + DatabaseUtils.sqlEscapeString(siteCode) + " AND HO_TO_DOC_NO = " + DatabaseUtils.sqlEscapeString(noTO.getText().toString()));
                            Drawable Drw = imgDriver.getDrawable();
                            // The cast holds when the ImageView shows a bitmap set by
                            // setImageBitmap in onActivityResult; the same bitmap is compressed
                            // for every header below.
                            Bitmap Pict = ((BitmapDrawable) Drw).getBitmap();
                            transferOrder1Models = dbCon.selectTO1(" HO_TO_DOC_NO = " + DatabaseUtils.sqlEscapeString(noTO.getText().toString()) + " ");
                            GoodsReceiptDBHelper goodsReceiptDBHelper = new GoodsReceiptDBHelper(context);
                            SrcDocDBHelper srcDocDBHelper = new SrcDocDBHelper(context);
                            // One document number is taken before the loop and shared by every
                            // header written and by the print lookup afterward.
                            String GR_DOC_NO = srcDocDBHelper.GetDocNo("0","GRPO",siteCode);

                            /*grPOModel insert 0*/
                            boolean saved = false;
                            // One goods-receipt header per matching transfer-order header; the
                            // totals are written as "0" and status "20" is fixed.
                            for (TransferOrder0Model transferOrder0Model : transferOrder0Models) {
                                GoodsReceipt0Model goodsReceipt0Model = new GoodsReceipt0Model();
                                goodsReceipt0Model.setSITE_CODE(siteCode);
                                goodsReceipt0Model.setGR_DOC_NO(GR_DOC_NO);
                                goodsReceipt0Model.setGR_STATUS("20");
                                goodsReceipt0Model.setGR_DATE(String.valueOf(currentTime));
                                goodsReceipt0Model.setSHIFT_NO(results.get(0).SHIFT_NO);
                                goodsReceipt0Model.setOPERATOR_ID(results.get(0).EMP_NO);
                                goodsReceipt0Model.setREF_COMPANY_CODE("");
                                goodsReceipt0Model.setREF_SITE_CODE(transferOrder0Model.DESTINATION_SITE_CODE);
                                goodsReceipt0Model.setREF_DOC_NO(transferOrder0Model.HO_TO_DOC_NO);
                                goodsReceipt0Model.setTRIP_CODE(transferOrder0Model.HO_TO_TRIP_CODE);
                                goodsReceipt0Model.setSUPPLIER_CODE(transferOrder0Model.HO_COMPANY_CODE);
                                goodsReceipt0Model.setDRIVER_NAME(String.valueOf(txtDriver.getText()));
                                goodsReceipt0Model.setTRUCK_TNKB(String.valueOf(txtTnkb.getText()));
                                goodsReceipt0Model.setPHOTO_DRIVER(ImageViewtobeByte(Pict));
                                goodsReceipt0Model.setLONGITUDE(String.valueOf(longitude));
                                goodsReceipt0Model.setLATITUDE(String.valueOf(latitude));
                                goodsReceipt0Model.setTOTAL_DISCOUNT_AMOUNT("0");
                                goodsReceipt0Model.setTOTAL_BEFORE_DISC("0");
                                goodsReceipt0Model.setTOTAL_AFTER_DISC("0");
                                goodsReceipt0Model.setTOTAL_VAT("0");
                                goodsReceipt0Model.setTOTAL_AFTER_VAT("0");
                                goodsReceipt0Model.setROUNDING("0");
                                goodsReceipt0Model.setCREATION_USER_ID(empNo);
                                goodsReceipt0Model.setCREATION_DATETIME(String.valueOf(currentTime));
                                // Lines, stock update, upload and navigation all run only when
                                // this header insert reports success.
                                boolean insert0 = goodsReceiptDBHelper.insertGoodReceive0(goodsReceipt0Model, "GOODS_RECEIVE");
                                if (insert0) {
                                    saved = true;
                                    Toast.makeText(context, "Berhasil di Simpan", Toast.LENGTH_SHORT).show();
                                    // row counts down once per line, so it reaches 0 once every
                                    // line has been processed, which gates the stock update below.
                                    int row = transferOrder1Models.size();
                                    int count = 0;
                                    for (TransferOrder1Model transferOrder1Model: transferOrder1Models) {
                                        // count pairs the i-th transfer-order line with the i-th
                                        // adapter row, so selectTO1 and selectTOSparepart must
                                        // return lines in the same order; position count must
                                        // exist in the adapter.
                                        EditText qty = (EditText)listItem.getAdapter().getView(count,null,null).findViewById(R.id.txtStock);

                                        GoodsReceipt1Model goodsReceipt1Model = new GoodsReceipt1Model();
                                        goodsReceipt1Model.setSITE_CODE(goodsReceipt0Model.getSITE_CODE());
                                        goodsReceipt1Model.setGR_DOC_NO(goodsReceipt0Model.getGR_DOC_NO());
                                        goodsReceipt1Model.setSEQUENCE(transferOrder1Model.getSEQUENCE());
                                        goodsReceipt1Model.setITEM_CODE(transferOrder1Model.getITEM_CODE());
                                        goodsReceipt1Model.setUNIT_PRICE(transferOrder1Model.getUNIT_PRICE());
                                        // REF_QUANTITY keeps the ordered quantity and
                                        // RECEIVED_QUANTITY the value from the row's txtStock
                                        // field, both as text.
                                        goodsReceipt1Model.setREF_QUANTITY(transferOrder1Model.TO_QUANTITY);
                                        goodsReceipt1Model.setRECEIVED_QUANTITY(qty.getText().toString());
                                        goodsReceipt1Model.setDISCOUNT_PERCENT(String.valueOf(0));
                                        goodsReceipt1Model.setDISCOUNT_AMOUNT_UNIT(String.valueOf(0));
                                        goodsReceipt1Model.setTOTAL_DISCOUNT_AMOUNT(String.valueOf(0));
                                        goodsReceipt1Model.setTOTAL_BEFORE_DISC(String.valueOf(0));
                                        goodsReceipt1Model.setDISCOUNT_PERCENT(String.valueOf(0));
                                        goodsReceipt1Model.setCREATION_USER_ID(empNo);
                                        goodsReceipt1Model.setCREATION_DATETIME(String.valueOf(currentTime));
                                        // The return value of each line insert is ignored, so a
                                        // failed line does not stop the loop.
                                        goodsReceiptDBHelper.insertGoodReceive1(goodsReceipt1Model);
                                        count ++;
                                        row--;
                                    }
                                    if (row == 0) {
                                        // This sets GR_DOC_NO to its own value; the change user
                                        // and time are added to the model passed to the stock
                                        // update.
                                        goodsReceipt0Model.setGR_DOC_NO(goodsReceipt0Model.getGR_DOC_NO());
                                        goodsReceipt0Model.setCHANGE_USER_ID(empNo);
                                        goodsReceipt0Model.setCHANGE_DATETIME(currentTime);
                                        goodsReceiptDBHelper.updateStockMovementCurrent(goodsReceipt0Model, "GOODS_RECEIVE");
                                    }

                                    /*UPLOAD*/
                                    UploadValidation uploadValidation = new UploadValidation();
                                    // The upload is started with the fragment's root view, passed
                                    // as the view argument.
                                    uploadValidation.UploadDataSync(context, "", siteCode, v);
                                    /*Direct to main*/
                                    Intent newInt = new Intent(context, MainActivity.class);
                                    newInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(newInt);
                                }
                            }

                            /*End Save*/
                            // nothing saved, nothing to print
                            if (!saved) return;
                            /*PRINT*/
                            GoodsReceipt0Model PRNTgoodsReceipt0Model = new GoodsReceipt0Model();
                            // Print data is read back from the database by GR_DOC_NO.
                            PRNTgoodsReceipt0Model = goodsReceiptDBHelper.selectGRPO0Mdl("GR_DOC_NO ="+DatabaseUtils.sqlEscapeString(GR_DOC_NO));
                            // The print job is rebuilt from the rows just written, read back by
                            // document number, plus the site record.
                            SiteModel siteModel = new SiteDBHelper(context).SelectSite();
                            List<GoodsReceiptDBHelper.goodReceiptPrintModel> poLinePrint = new ArrayList<>();
                            poLinePrint = goodsReceiptDBHelper.selectGRPO1(" a.GR_DOC_NO = " + DatabaseUtils.sqlEscapeString(GR_DOC_NO));
                            Boolean r2o = false;
                            // r2o is passed as false to the print-out builder.
                            PenerimaanPrintOut printOutFormat = new PenerimaanPrintOut(context, siteModel, PRNTgoodsReceipt0Model, poLinePrint, r2o );
                            Intent a = new Intent(context, PrintActivity.class);
                            // PrintActivity receives the printer command set as the "text" extra
                            // and "SIRP" as its source marker.
                            a.putExtra("text", printOutFormat.PrintOutFormat.finalCommandSet());
                            a.putExtra("srcFragment","SIRP");
                            startActivity(a);
                        } else {
                            // Cancelling just closes; retrying calls showDialog again, opening a
                            // fresh password dialog.
                            AlertDialog.Builder errorPass = new AlertDialog.Builder(context);
                            errorPass.setTitle("Password Salah");
                            errorPass.setMessage("Password yang anda masukan salah. \n \nSilahkan dicoba kembali!");
                            errorPass.setPositiveButton("Batalkan", null);
                            errorPass.setNegativeButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showDialog(v);
                                }
                            });
                            AlertDialog a = errorPass.create();
                            a.show();
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds the OTP dialog, binds the shared OTP views to it, starts the countdown and wires the
     * back and confirm buttons. Verification happens in verifyOTP, started from the confirm
     * button.
     */
    public void showOTP(View v) {
        // get otp_prompt.xml view
        LayoutInflater li = LayoutInflater.from(context);
        @SuppressLint("InflateParams") final View promptsView = li.inflate(R.layout.otp_prompt, null, false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        title = (TextView) promptsView.findViewById(R.id.title);
        timer = (TextView) promptsView.findViewById(R.id.timer);
        notif = (TextView) promptsView.findViewById(R.id.notif);
        loading = (ProgressBar) promptsView.findViewById(R.id.spinner);
        resendOTP = (TextView) promptsView.findViewById(R.id.resendOTP);
        TextView btnKambali = (TextView) promptsView.findViewById(R.id.btnKembali);
        TextView btnKonfirmasi = (TextView) promptsView.findViewById(R.id.btnKonfirmasi);
        et1 = (EditText) promptsView.findViewById(R.id.et_otp);
        et2 = (EditText) promptsView.findViewById(R.id.et_otp2);
        et3 = (EditText) promptsView.findViewById(R.id.et_otp3);
        et4 = (EditText) promptsView.findViewById(R.id.et_otp4);
        et5 = (EditText) promptsView.findViewById(R.id.et_otp5);
        et6 = (EditText) promptsView.findViewById(R.id.et_otp6);

        // The error line is hidden until verifyOTP shows a server message or an expiry notice.
        notif.setVisibility(View.GONE);

        // Resend stays disabled and grey while the countdown runs; the timer's onFinish enables
        // it.
        resendOTP.setClickable(false);
        title.setText(""+"Draft Penerimaan Barang sudah dikirim ke Aplikasi Driver \nMohon periksa kode OTP pada Aplikasi Driver \nJika Item & Qty sudah sesuai, masukkan 6 angka OTP di sini");
        resendOTP.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
        timer.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));

        //set timer during 120second
        startTimer(promptsView);

        // The countdown begins from the static remaining time, so reopening the dialog without a
        // reset resumes from where the last countdown stopped.
        try {
            et1.requestFocus();
            // Each field gets a watcher that moves focus forward after one character and back when
            // emptied.
            et1.addTextChangedListener(new GenericTextWatcher(et1));
            et2.addTextChangedListener(new GenericTextWatcher(et2));
            et3.addTextChangedListener(new GenericTextWatcher(et3));
            et4.addTextChangedListener(new GenericTextWatcher(et4));
            et5.addTextChangedListener(new GenericTextWatcher(et5));
            et6.addTextChangedListener(new GenericTextWatcher(et6));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // create alert dialog
        alertDialogBuilder.setCancelable(false);
        // Not cancelable by back or outside touch, so only the back button inside the layout
        // closes it.
        AlertDialog alertDialog = alertDialogBuilder.create();
        btnKambali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing digits join as empty text, so a partial entry gives a shorter string;
                // the check below rejects it before any request.
                otp = String.valueOf("" + et1.getText() + et2.getText() + et3.getText() + et4.getText() + et5.getText() + et6.getText());
                loading.setVisibility(View.VISIBLE);
                notif.setVisibility(View.GONE);
                // matches("") is true only for empty text, so all six fields must hold a
                // character.
                if(!et1.getText().toString().matches("") && !et2.getText().toString().matches("") && !et3.getText().toString().matches("") && !et4.getText().toString().matches("") && !et5.getText().toString().matches("") && !et6.getText().toString().matches("")){
                    if(ServerCheck.isServerReachable(context)){
                        // Fields are disabled while the request runs; verifyOTP's onPostExecute
                        // enables them again on every non-success path.
                        setDisabled();
                        verifyOTP verifyOTP = new verifyOTP();
                        verifyOTP.execute();
                    }else{
                        //show error message if internet is not available
                        Toast.makeText(context, "Internet tidak tersedia",Toast.LENGTH_SHORT).show();
                        loading.setVisibility(View.GONE);
                    }
                }else{
                    //show error message if the OTP is not complete
                    Toast.makeText(context, "OTP tidak lengkap", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }
            }
        });
        // show it
        alertDialog.show();
    }

    private static long sisaWaktu = 0;
    /**
     * Starts a one-second CountDownTimer from timeLeftMiliSeconds. onTick stores the remaining
     * time and shows it as (mm:ss); onFinish greys the timer, enables resend and routes its clicks
     * to showConfirmResendOTP with the given prompt view.
     */
    public void startTimer(final View promptV) {
        try {
            // A new CountDownTimer is created on every call and stored in countDownTimer, which
            // verifyOTP later finishes and cancels.
            countDownTimer = new CountDownTimer(timeLeftMiliSeconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeRunning = true;
                    timeLeftMiliSeconds = millisUntilFinished;
                    // The cast binds to timeLeftMiliSeconds before the division; for 95000 ms,
                    // 95000 / 60000 = 1 and 95000 % 60000 / 1000 = 35, giving (01:35).
                    int menit = (int) timeLeftMiliSeconds / 60000;
                    int detik = (int) timeLeftMiliSeconds % 60000 / 1000;
                    String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", menit, detik);
                    timer.setText("(" + timeLeftFormatted + ")");
                }
                @Override
                public void onFinish() {
                    timeRunning = false;
                    // Resend becomes usable only here, or when verifyOTP calls onFinish directly
                    // for an expired OTP.
                    resendOTP.setClickable(true);
                    resendOTP.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    timer.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
                    resendOTP.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmResendOTP(promptV);
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before resending. Confirming clears and enables the fields, resets the countdown to the
     * full two minutes, restarts it and posts grpodraft1 again through a new GrpoDraft; the same
     * draft body is sent as before.
     */
    public void showConfirmResendOTP(final View promptV) {
        AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Konfirmasi");
        alertDialogBuilder.setMessage(""+"Konfirmasi mengirimkan ulang kode OTP ?");
        alertDialogBuilder.setPositiveButton("Konfirmasi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearText();
                setEnabled();
                notif.setVisibility(View.GONE);
                timer.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                resendOTP.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
                resendOTP.setClickable(false);
                // Resetting before startTimer is required because startTimer counts down from the
                // static remaining time, which is near zero after a finished countdown.
                timeLeftMiliSeconds = START_TIME_IN_MILLIS;
                startTimer(promptV);
                Toast.makeText(context, "Mengirimkan ulang kode OTP", Toast.LENGTH_SHORT).show();
                loading.setVisibility(View.VISIBLE);
                GrpoDraft grpoDraft = new GrpoDraft();
                grpoDraft.execute();
            }
        });
        // Declining closes the dialog and leaves the finished countdown and enabled resend as they
        // were.
        alertDialogBuilder.setNegativeButton("Tidak Setuju", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** uploadGrpoDraft and requestOTP run in doInBackground, where no Toast can be made: it is shown on the main thread. */
    private void toast(final Context context, final String text) {
        // Posting to the main looper runs the Toast on the UI thread whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // generate request GRPO Draft
    @SuppressLint("WrongConstant")
    public JSONObject uploadGrpoDraft(Context context, JSONObject grpoDraft) {
        // Posts grpoDraft to the draft endpoint and blocks for up to 30 seconds on a
        // RequestFuture, so it must not run on the main thread; it is called from
        // GrpoDraft.doInBackground. Returns the server's JSON, or null after a timeout,
        // interruption or request error, each reported by toast.
        RequestQueue requestQueue;
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject response=null;
        JsonObjectRequest request = null;

        if(!grpoDraft.toString().matches("")){
            requestQueue = Volley.newRequestQueue(context);
            try {
                // The body is reparsed from its string form into a new JSONObject, so later edits
                // to grpoDraft do not reach this request.
                request = new JsonObjectRequest(Request.Method.POST, ActionUrl.grpoDraft1, new JSONObject(grpoDraft.toString()), future, future);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestQueue.add(request);
            try {
                // The future serves as both success and error listener, so a Volley error surfaces
                // here as an ExecutionException.
                response = future.get(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                toast(context, "Error :"+ e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                toast(context, "Error :"+ e);
            } catch (TimeoutException e) {
                e.printStackTrace();
                toast(context, "Error :"+ e);
            }
        }else{
            toast(context, "Error when generate JSONObject");
        }
        return response;
    }

    // Validasi OTP
    @SuppressLint("WrongConstant")
    public JSONObject requestOTP(Context context, String OTP) {
        // Blocking call from verifyOTP's background thread: posts siteCode, the current order
        // number and the joined OTP to the verify endpoint and waits up to 30 seconds. Returns
        // null for an empty OTP, an unreachable server or any request failure.
        JSONObject otpData;
        RequestQueue requestQueue;
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = null;
        // The order number is read from the field at request time, so the OTP is checked against
        // whatever order is currently entered.
        String refDocNo = noTO.getText().toString();
        JSONArray result = new JSONArray();
        JSONObject response=null;
        if(!OTP.matches("")){
            // Check server validation
            if(ServerCheck.isServerReachable(context)){
                otpData = new JSONObject();
                requestQueue = Volley.newRequestQueue(context);
                try {
                    otpData.put("siteCode", siteCode);
                    otpData.put("refDocNo", refDocNo);
                    otpData.put("otp", OTP);

                    request = new JsonObjectRequest(Request.Method.POST, ActionUrl.verifyOTP, new JSONObject(otpData.toString()), future, future);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestQueue.add(request);
                try {
                    // Like uploadGrpoDraft, any failure leaves response null, which onPostExecute
                    // treats as no reply.
                    response = future.get(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    toast(context, "Error :"+ e);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    toast(context, "Error :"+ e);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    toast(context, "Error :"+ e);
                }

            }else{
                //Toast Internet tidak ada
                toast(context, "Internet Tidak Tersedia");
            }
        }else{
            //Toast error otp
            toast(context, "Error OTP kosong");
        }
        return response;
    }

    /**
     * Used before a resend; focus returns to the first field so typing starts again from the left.
     */
    public void clearText() {
        et1.setText("");
        et2.setText("");
        et3.setText("");
        et4.setText("");
        et5.setText("");
        et6.setText("");
        et1.requestFocus();
    }

    /**
     * Counterpart of setDisabled; called on every verifyOTP result except a valid unexpired OTP.
     */
    public void setEnabled() {
        et1.setEnabled(true);
        et2.setEnabled(true);
        et3.setEnabled(true);
        et4.setEnabled(true);
        et5.setEnabled(true);
        et6.setEnabled(true);
    }

    public void setDisabled() {
        et1.setEnabled(false);
        et2.setEnabled(false);
        et3.setEnabled(false);
        et4.setEnabled(false);
        et5.setEnabled(false);
        et6.setEnabled(false);
    }

    /**
     * Watches one OTP field, identified by the view id passed in, and moves focus between the six
     * fields as digits are typed or deleted.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit hides the error line, so a shown server message disappears as soon as the
            // user types.
            notif.setVisibility(View.GONE);
            // The backspace key listeners are set again on every text change; setting replaces the
            // previous listener, so each field keeps one.
            et2.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Backspace in a field moves focus to the previous one; returning false
                        // still lets the key delete text in the field that has it.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && keyCode == KeyEvent.KEYCODE_DEL) {
                            et1.requestFocus();
                        }
                    }
                    return false;
                }
            });

            et3.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && keyCode == KeyEvent.KEYCODE_DEL) {
                            et2.requestFocus();
                        }
                    }
                    return false;
                }
            });

            et4.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && keyCode == KeyEvent.KEYCODE_DEL) {
                            et3.requestFocus();
                        }
                    }
                    return false;
                }
            });

            et5.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && keyCode == KeyEvent.KEYCODE_DEL) {
                            et4.requestFocus();
                        }
                    }
                    return false;
                }
            });

            et6.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && keyCode == KeyEvent.KEYCODE_DEL) {
                            et5.requestFocus();
                        }
                    }
                    return false;
                }
            });

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // One character moves focus forward and an emptied field moves it back; for example
            // typing in et3 focuses et4 and clearing et3 focuses et2. et_otp has no backward step
            // and et_otp6 no forward step.
            switch (view.getId()) {
                case R.id.et_otp:
                    if (text.length() == 1)
                        et2.requestFocus();
                    break;
                case R.id.et_otp2:
                    if (text.length() == 1)
                        et3.requestFocus();
                    else if (text.length() == 0)
                        et1.requestFocus();
                    break;
                case R.id.et_otp3:
                    if (text.length() == 1)
                        et4.requestFocus();
                    else if (text.length() == 0)
                        et2.requestFocus();
                    break;
                case R.id.et_otp4:
                    if (text.length() == 1)
                        et5.requestFocus();
                    else if (text.length() == 0)
                        et3.requestFocus();
                    break;
                case R.id.et_otp5:
                    if (text.length() == 1)
                        et6.requestFocus();
                    else if (text.length() == 0)
                        et4.requestFocus();
                    break;
                case R.id.et_otp6:
                    if (text.length() == 0)
                        et5.requestFocus();
                    break;
            }
        }
    }

    /**
     * Verifies the OTP on a background thread through requestOTP and, on the main thread, shows
     * the result. A valid unexpired OTP stops the countdown and opens the password dialog; every
     * other outcome shows a message and enables the fields again.
     */
    public class verifyOTP extends AsyncTask<String, Void, JSONObject> {
        final LayoutInflater li = LayoutInflater.from(context);
        final View otpPrompt = li.inflate(R.layout.otp_prompt, null);
        TextView resendOTP = (TextView) otpPrompt.findViewById(R.id.resendOTP);
        TextView timer = (TextView) otpPrompt.findViewById(R.id.timer);

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            // Reachability is checked here as well as in the button handler, since the state can
            // change before the task starts.
            if (ServerCheck.isServerReachable(context)) {
                response = requestOTP(context, otp);
            } else {
                toast(context, "Internet tidak tersedia");
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject res) {
            // no response from the server
            if (res == null) {
                // A null reply, from timeout, request error or no connection, only enables the
                // fields and hides the spinner; the toast was already posted by requestOTP.
                setEnabled();
                loading.setVisibility(View.GONE);
                return;
            }
            // Parsing the json data
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            try {
                // A reply without error_message, data or DataCount, or with a DataCount that is
                // not a number, falls to a catch that toasts the exception.
                String message = res.getString("error_message");
                JSONArray dataArray = res.getJSONArray("data");
                loading.setVisibility(View.GONE);
                // The server time is parsed first with milliseconds and, if that fails, without
                // them; the second parse throwing falls to the inner catch and its error toast.
                DateFormat sdfINPUT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                DateFormat sdfINPUT2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                // A DataCount of zero is treated as a wrong OTP regardless of the message.
                if (Integer.parseInt(res.getString("DataCount")) > 0) {
                    // matches("Success") requires the whole message to equal Success exactly, so
                    // any other text is shown to the user as is.
                    if (message.matches("Success")) {
                        JSONObject dataObj = dataArray.getJSONObject(0);
                        try {
                            loading.setVisibility(View.GONE);
                            String expiredDate = dataObj.getString("EXPIRED_DATE");
                            String rsDateTime = dataObj.getString("RS_DATETIME");
                            try {
                                expiredDate = sdf.format(sdfINPUT.parse(expiredDate));
                            } catch (ParseException e) {
                                expiredDate = sdf.format(sdfINPUT2.parse(expiredDate));
                                e.printStackTrace();
                            }
                            try {
                                rsDateTime = sdf.format(sdfINPUT.parse(rsDateTime));
                            } catch (ParseException e) {
                                rsDateTime = sdf.format(sdfINPUT2.parse(rsDateTime));
                                e.printStackTrace();
                            }
                            // Both strings have the same zero-padded layout, so their
                            // lexicographic order matches time order; a positive result means the
                            // server time is after the expiry time.
                            int valueComparison = rsDateTime.compareTo(expiredDate);
                            if (valueComparison > 0) {
                                notif.setText("OTP sudah tidak berlaku, silahkan kirim ulang OTP");
                                notif.setVisibility(View.VISIBLE);
                                timer.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
                                resendOTP.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                resendOTP.setClickable(true);
                                // onFinish is called directly to apply its end-of-countdown state
                                // (resend enabled, timer grey), and cancel stops further ticks.
                                countDownTimer.onFinish();
                                countDownTimer.cancel();
                                setEnabled();
                            } else {
                                timer.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
                                resendOTP.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
                                resendOTP.setClickable(false);
                                // A valid OTP opens the password dialog over the OTP dialog, which
                                // stays open.
                                showDialog(v);
                                // The countdown is reset here so the next showOTP starts from the
                                // full two minutes.
                                timeLeftMiliSeconds = START_TIME_IN_MILLIS;
                                countDownTimer.onFinish();
                                countDownTimer.cancel();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            setEnabled();
                            Toast.makeText(context, "error: " + e, Toast.LENGTH_SHORT).show();
                            loading.setVisibility(View.GONE);
                        }
                    }else {
                        // A non-success message from the server is shown as is in the dialog's
                        // error line.
                        notif.setText(message);
                        loading.setVisibility(View.GONE);
                        notif.setVisibility(View.VISIBLE);
                        setEnabled();
                    }
                } else {
                    loading.setVisibility(View.GONE);
                    notif.setText("Otp yang anda masukkan salah, silahkan periksa kembali");
                    notif.setVisibility(View.VISIBLE);
                    setEnabled();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                setEnabled();
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the current grpodraft1 on a background thread via uploadGrpoDraft. Started by the
     * confirm button and by a confirmed resend; its result only hides the spinner.
     */
    public class GrpoDraft extends AsyncTask<String, Void, JSONObject> {
        /**
         * The preferences and editor are created when the task object is built, on the creating
         * thread.
         */
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the calling thread before doInBackground, so currentTime is
            // refreshed before the request goes out; the draft itself was already built with the
            // previous value.
            currentTime = new Timestamp(System.currentTimeMillis());
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // grpodraft1 is read as a shared field, so the body sent is whatever the confirm
            // handler last put there.
            JSONObject response = uploadGrpoDraft(context, grpodraft1);
            return response;
        }
        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                // The spinner is hidden first, so it stops even when the reply is null or
                // malformed.
                loading.setVisibility(View.GONE);
                // no response from the server
                if (response == null) {
                    return;
                }
                // A reply lacking message or grpo1 throws JSONException, which is only printed.
                String msg = response.getString("message");
                JSONArray jsonArray = response.getJSONArray("grpo1");
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject items = jsonArray.getJSONObject(a);
                    String qty = items.getString("SITE_CODE");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated here but ShowData and onActivityResult look their views up
        // through the activity, so those work only while this view is attached.
        v = inflater.inflate(R.layout.fragment_penerimaan_sparepart, container, false);
        context = getActivity();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Penerimaan Sparepart"); //MAIN TITLE
        LayoutInflater li = LayoutInflater.from(context);
        // A separate OTP layout is inflated so the shared OTP fields are non-null before any
        // dialog is shown; showOTP later rebinds them to its own dialog.
        final View promtView = li.inflate(R.layout.otp_prompt, null);

        //session
        session = new UserSessionManager(context);
        // empNo and siteCode come from the session preferences; siteCode restricts the spare-part
        // query, the transfer-order lookups and the draft.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserSessionPref",session.PRIVATE_MODE);
        empNo = sharedPreferences.getString("empNo","");
        siteCode = sharedPreferences.getString("siteCode","");

        // Field validation is given the container view passed to onCreateView and the context.
        field = new FieldValidation(container, context);

        /*Declare*/
        timeLeftMiliSeconds = START_TIME_IN_MILLIS;
        noTO = (EditText) v.findViewById(R.id.txtTO);
        // imgDriver both shows the captured photo and is the source of the bitmap saved with the
        // header.
        imgDriver = (ImageView) v.findViewById(R.id.imgDriver);
        btnKonfirmasi = (Button) v.findViewById(R.id.btnKonfirmasi);
        txtDriver = (EditText) v.findViewById(R.id.txtDrvr);
        txtTanggal = (EditText) v.findViewById(R.id.txtTanggal);
        txtTnkb = (EditText) v.findViewById(R.id.txtTNKB);

        /*Validation*/
        btnKonfirmasi.setEnabled(false); //disable the button on start

        // One helper instance serves every transfer-order query in this fragment.
        dbCon = new TransferOrderDBHelper(context);
        /*Event active*/
        getCurrentLocation();

        /*otp*/
        et1 = promtView.findViewById(R.id.et_otp);
        // et1 to et6 get watchers at the end of onCreateView, after resendOTP below is bound.
        et2 = promtView.findViewById(R.id.et_otp2);
        et3 = promtView.findViewById(R.id.et_otp3);
        et4 = promtView.findViewById(R.id.et_otp4);
        et5 = promtView.findViewById(R.id.et_otp5);
        et6 = promtView.findViewById(R.id.et_otp6);
        resendOTP = promtView.findViewById(R.id.resendOTP);

        // Only a tap on the field's right drawable opens the scanner; normal typing is unaffected.
        noTO.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(noTO) {
            @Override
            public boolean onDrawableClick() {
                openQrCode();
                // Set after launching the scan so the result is handled as a QR result.
                LAUNCH__ACTIVITY = 1;
                return true;
            }
        });

        noTO.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change to the order number, so every keystroke re-runs the
                // queries for the partial number.
                sqLiteDatabase = dbCon.getReadableDatabase();
                // A missing-master-data result stops here: the list and date are not refreshed and
                // the user is sent to the main activity from the dialog.
                boolean chkCount = dbCon.checkCountMissingItem(String.valueOf(noTO.getText()), siteCode);
                if (chkCount) {
                    showConfirm();
                }else{
                    // Reloads the list and FOUND for the current number before the date is read.
                    ShowData();
                    DateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    // Index 2 of this result is read as the order date in yyyy-MM-dd'T'HH:mm form;
                    // for example 10:30 on a given day is shown as dd MMM yyyy with US month
                    // names.
                    resultss = dbCon.selectTOBBM(String.valueOf(noTO.getText()));
                    // set the default date format that is displayed
                    try {
                        // Fewer than three results or an unparsable value throws; the log records
                        // it and the date field keeps its previous text.
                        Date d = sdfa.parse(resultss.get(2));
                        SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        txtTanggal.setText(formatter1.format(d));
                    } catch (Exception e) {
                        Log.i("x", "afterTextChanged: "+e);
                    }
                }
            }
        });

        // A tap on the photo opens the in-app camera with key "0" and marks the launch as a camera
        // launch, so the result is read as a photo.
        imgDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cam_intent = new Intent(context, CameraActivityCustom.class);
                cam_intent.putExtra("key", "0");
                startActivityForResult(cam_intent, 0);
                LAUNCH__ACTIVITY=2;
            }
        });

        // This listener is set on the resendOTP bound to the prompt inflated in onCreateView.
        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // call method show confirm dialog resend otp
                showConfirmResendOTP(v);
            }
        });

        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
            // These fields belong to the listener and are overwritten for every row while the
            // draft is built.
            View v;
            EditText qty;
            TextView itmCode;
            @Override
            public void onClick(View view) {
                v = view;

                /*Send if the system fond the data */
                boolean fieldValidation = field.PenarikanPenerimaan(txtDriver.getText().toString(), txtTnkb.getText().toString(), BitmapDriver, BitmapDriver, FOUND);
                if(fieldValidation){
                    /*Check*/
                    ValidateShift vldShift = new ValidateShift(view, context);
                    // The document-number setup for GRPO at this site must exist, otherwise the
                    // user is asked to sync again and nothing is sent.
                    boolean checkSrcDocNo = vldShift.checkSrcDocNo("GRPO", siteCode);
                    if (checkSrcDocNo) {
                        try {
                            results = new ArrayList<>();
                            // The lines are queried again on each confirm, so edits to the order
                            // number since loading are picked up.
                            transferOrder1Models = dbCon.selectTO1(" HO_TO_DOC_NO = " + DatabaseUtils.sqlEscapeString(noTO.getText().toString()) + " ");
                            results = dbCon.selectTOSparepart(String.valueOf(noTO.getText()), siteCode);
                            draft1 = new JSONArray();
                            for (int a = 0; a < transferOrder1Models.size(); a++) {
                                JSONObject grpoD1 = new JSONObject();
                                // Row views are built from the adapter by position, so row a must
                                // correspond to transfer-order line a.
                                v = listItem.getAdapter().getView(a, null, null);
                                qty = (EditText)v.findViewById(R.id.txtStock);
                                itmCode = (TextView)v.findViewById(R.id.lblItemCode);
                                try {
                                    grpoD1.put("SITE_CODE", siteCode);
                                    grpoD1.put("REF_DOC_NO", noTO.getText().toString());
                                    grpoD1.put("SEQUENCE", transferOrder1Models.get(a).getSEQUENCE());
                                    // The item code comes from the row's label, while SEQUENCE
                                    // comes from the transfer-order line at the same index.
                                    grpoD1.put("ITEM_CODE", itmCode.getText().toString());
                                    grpoD1.put("RECEIVED_QUANTITY", qty.getText().toString());
                                    grpoD1.put("CREATION_USER_ID", empNo);
                                    grpoD1.put("CREATION_DATETIME", currentTime.toString());
                                    // draft1 is new on every confirm, so it holds only this
                                    // order's lines.
                                    draft1.put(a, grpoD1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // put replaces any earlier "grpodraft1" array, so the body carries
                            // only this confirm's lines.
                            grpodraft1.put("grpodraft1", draft1);
                            Log.d("grpoDraft1", "grpoDraft1:"+grpodraft1.toString());

                            // Check the server validation
                            if (ServerCheck.isServerReachable(context)) {
                                // execute or open method
                                GrpoDraft grpoDraft = new GrpoDraft();
                                // The draft is posted in the background while the OTP dialog opens
                                // at once, without waiting for the reply.
                                grpoDraft.execute();
                                showOTP(view);
                            } else {
                                // When the server is unreachable no draft is sent and no OTP
                                // dialog opens; the draft built above stays in grpodraft1.
                                new snackBarMessage().msgAlert("Internet tidak tersedia", view);
                            }
                        }catch (Exception e){
                            new snackBarMessage().msgAlert("error selectTO: "+e.getMessage(), view);
                        }
                    } else {
                        new snackBarMessage().msgAlert("No Dokumen Tidak Lengkap, Silahkan melakukan sinkronisasi ulang ", view);
                    }
                }
            }
        });

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "MyPicture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
        // The content URI for camera output is created only while the static map is empty, so one
        // entry serves every later instance in the process.
        if (imgUri.size() <= 0) {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imgUri.put(1, imageUri);
        }
        try {
            // add listener to fields
            et1.requestFocus();
            // These watchers go on the fields of the prompt inflated in this method; showOTP adds
            // its own to the fields it binds.
            et1.addTextChangedListener(new GenericTextWatcher(et1));
            et2.addTextChangedListener(new GenericTextWatcher(et2));
            et3.addTextChangedListener(new GenericTextWatcher(et3));
            et4.addTextChangedListener(new GenericTextWatcher(et4));
            et5.addTextChangedListener(new GenericTextWatcher(et5));
            et6.addTextChangedListener(new GenericTextWatcher(et6));
        }catch (Exception  e){
            e.printStackTrace();
        }
        return v;
    }
}
