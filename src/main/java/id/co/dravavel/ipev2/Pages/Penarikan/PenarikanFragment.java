/*
 * Looks up a transfer order by a typed or QR-scanned document number and lists its items with
 * editable quantities. It also captures a driver photo and, after a password check, writes a goods
 * return header and lines to the local database before syncing, returning to MainActivity and
 * printing. Editing noTO reruns the lookup and date display, and a successful photo result is what
 * enables the confirm button. Confirm runs stock and field validation, then opens the password
 * dialog whose OK path does all inserts. LAUNCH__ACTIVITY is shared state that tells
 * onActivityResult whether a returning result is a scan or a photo, and the static imgUri map is
 * shared by every instance in the process.
 */
package id.co.dravavel.ipev2.Pages.Penarikan;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import id.co.dravavel.ipev2.Adapter.ListAdapter;
import id.co.dravavel.ipev2.Camera.CameraActivityCustom;
import id.co.dravavel.ipev2.DBHelper.GoodsReturnDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.DrawableClickListener;
import id.co.dravavel.ipev2.Helper.Printer.PenarikanPrintOut;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.FieldValidation;
import id.co.dravavel.ipev2.Helper.Validation.StockValidation;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.GoodsReturn0Model;
import id.co.dravavel.ipev2.Model.GoodsReturn1Model;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.Model.TransferOrder0Model;
import id.co.dravavel.ipev2.Model.TransferOrder1Model;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fields hold the views, the last GPS fix, the captured photo and the latest lookup results, which
 * the listeners, onActivityResult and the dialog read later.
 */
public class PenarikanFragment extends Fragment {

    StockValidation stckVal;
    FieldValidation field;
    Context context;
    ImageView imgDriver;
    /**
     * Set to 1 when a QR scan is started and 2 when the photo activity is started;
     * onActivityResult treats every value other than 1, including the initial 0, as a photo
     * result.
     */
    int LAUNCH__ACTIVITY = 0;
    EditText noTO, txtDriver, txtTnkb, txtTanggal;
    /**
     * Replaced with a fresh time when the password is accepted, so all records from one
     * confirmation share a single timestamp.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    TransferOrderDBHelper dbCon;
    ListAdapter sparepartAdapter;
    ListView listItem;
    List<TransferOrder0Model> transferOrder0Models;
    List<TransferOrder1Model> transferOrder1Models;
    List<TransferOrderDBHelper.TOModel> results;
    List<String> resultss;
    UserSessionManager session;
    Button btnKonfirmasi;
    String empNo = ""; String siteCode ="";
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Both stay 0.0 until a last-known location arrives, so records saved before that, or with no
     * known location, store "0.0".
     */
    double latitude, longitude;
    Uri imageUri;

    /**
     * Static, so it survives fragment re-creation; key 1 holds the MediaStore URI that openCamera
     * asks the camera app to write to.
     */
    public static HashMap<Integer, Uri> imgUri = new HashMap<>();

    private Bitmap BitmapFlowMeter = null;
    private Bitmap BitmapDriver = null;
    /**
     * True only when the most recent ShowData lookup returned at least one row; passed to field
     * validation on confirm.
     */
    private boolean FOUND = false;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_penarikan, container, false);
        context = getActivity();

            ((AppCompatActivity) context).getSupportActionBar().setTitle("Penarikan Sparepart");

        session = new UserSessionManager(context);
        // Missing preference keys give empty strings, which then flow into lookups and the saved
        // records.
        SharedPreferences prefs = getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = prefs.getString("empNo", "");
        siteCode = prefs.getString("siteCode", "");

        // init val
        field = new FieldValidation(container, context);

        // get control from xml
        listItem = root.findViewById(R.id.lsSparepart);
        noTO = root.findViewById(R.id.txtTO);
        imgDriver = root.findViewById(R.id.imgDriver);
        btnKonfirmasi = root.findViewById(R.id.btnKonfirmasi);
        txtDriver = root.findViewById(R.id.txtDrvr);
        txtTanggal = root.findViewById(R.id.txtTanggal);
        txtTnkb = root.findViewById(R.id.txtTNKB);
        stckVal = new StockValidation(container, context, listItem);

        /* disable button confirm */
        btnKonfirmasi.setEnabled(false);

        // transfer order database helper
        dbCon = new TransferOrderDBHelper(context);

        // to get current gps location
        getCurrentLocation();

        // Tapping the field's right-hand drawable starts the scanner; the flag is set afterwards,
        // which still works because the result arrives later through onActivityResult.
        noTO.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(noTO) {
            @Override
            public boolean onDrawableClick() {
                openQrCode();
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
                // Runs on every edit, including each typed character and text set by a scan, so
                // the list and date always follow the current field value.
                ShowData();
                sqLiteDatabase = dbCon.getReadableDatabase();
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                // The third element of the returned list is parsed as the order date in the
                // yyyy-MM-dd'T'HH:mm form and shown as day, short month and year.
                resultss = dbCon.selectTOBBM("" + noTO.getText());
                // If the list has fewer than three elements or the text does not parse, the
                // exception is only logged and txtTanggal keeps its previous text.
                try {
                    Date date = inputFormat.parse(resultss.get(2));

                    DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                    txtTanggal.setText(outputFormat.format(date));
                }catch (Exception e){
                    Log.i("x", "afterTextChanged: " + e);
                }
            }
        });

        imgDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra "0" goes to the custom camera activity, and LAUNCH__ACTIVITY 2 makes
                // onActivityResult read the returned "bmp" byte array.
                Intent in = new Intent(context, CameraActivityCustom.class);
                in.putExtra("key", "0");
                startActivityForResult(in, 0);
                // define which activity  is launched
                LAUNCH__ACTIVITY = 2;
            }
        });

        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Stock validation runs first and field validation only if it passes; an
                    // IndexOutOfBoundsException from either is shown as a snackbar, while other
                    // exceptions are not caught here.
                    if(stckVal.checkStockPenarikan(noTO.getText().toString())){
                        if (field.PenarikanPenerimaan(txtDriver.getText().toString(), txtTnkb.getText().toString(), BitmapDriver, BitmapDriver, FOUND)){
                            showDialog(v);
                        }
                    }
                }catch (IndexOutOfBoundsException e){
                    new snackBarMessage().msgAlert("Data Penarikan Tidak Ada", v);
                }
            }
        });

        // Metadata for a MediaStore image entry whose URI becomes the output target for
        // openCamera.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "MyPicture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());

        // Because the map is static, the entry is inserted only once per process rather than each
        // time the view is created.
        if(imgUri.size() <= 0) {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imgUri.put(1, imageUri);
        }
        return root;
    }

    /**
     * getLastLocation is asynchronous and may deliver null; in that case, or if confirm is pressed
     * before the callback runs, the coordinates keep their earlier values.
     */
    public void getCurrentLocation(){
        // initialize fusedlocation provider client
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
            // get last location
            Task<Location> task = fusedLocationProviderClient.getLastLocation();
            task.addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // when location is succes
                    if (location != null ){
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                    }
                }
            });
    }

    /**
     * Looks the list view up again from the activity, replaces the adapter with one built from the
     * rows matching the current document number and site, and recomputes FOUND; if anything
     * throws, the error is logged and FOUND keeps its previous value.
     */
    public void ShowData(){
        try {
            listItem = getActivity().findViewById(R.id.lsSparepart);

            results = new ArrayList<>();
            sqLiteDatabase = dbCon.getReadableDatabase();
            results = dbCon.selectPenarikanTOSparepart(String.valueOf(noTO.getText()), siteCode);

            sparepartAdapter = new ListAdapter(context, (ArrayList) results, true);
            listItem.setAdapter(sparepartAdapter);
            FOUND = results.size() > 0;
        }catch (Exception e){
            Log.d("error", "onCreateView: ERR" + e);
        }
    }

    /**
     * Configures the scanner for QR codes only, with camera 0, no beep and no saved barcode image;
     * forSupportFragment routes the result back to this fragment's onActivityResult.
     */
    public void openQrCode(){
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Scan QrCode");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }

    /**
     * If no app handles image capture, the intent is pointed at a fixed camera package; the photo
     * is written to the URI stored under key 1.
     */
    public void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(intent.resolveActivity(context.getPackageManager()) == null){
            intent.setPackage("net.sourceforge.opencamera");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri.get(1));
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null when the result is not a scanner result, which is
        // passed on to super; null contents means the scan was cancelled. Setting txtTO fires the
        // text watcher, which runs the lookup.
        if(LAUNCH__ACTIVITY == 1){
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if(result != null){
                if(result.getContents() == null){
                    Toast.makeText(context, "Cancel Scan", Toast.LENGTH_SHORT).show();
                }else{
                    ((EditText) getActivity().findViewById(R.id.txtTO)).setText(result.getContents());
                }
            }else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else{
            // Photo path: the returned bytes are decoded, shown and kept in BitmapDriver. The
            // confirm button is enabled and turned green only here, so a photo is needed before
            // confirming.
            ImageView driverView = (ImageView) getActivity().findViewById(R.id.imgDriver);
            if(resultCode == getActivity().RESULT_OK){
                try{
                    super.onActivityResult(requestCode, resultCode, data);
                    byte[] byteArray = data.getByteArrayExtra("bmp");
                    Bitmap cameraImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    driverView.setImageBitmap(cameraImage);

                    BitmapDriver = cameraImage;

                    // /Confirmation Button gets Green
                    btnKonfirmasi.setEnabled(true);
                    btnKonfirmasi.setBackgroundResource(R.drawable.bg_radius_green);
                    btnKonfirmasi.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                }catch(Exception e){
                    // A missing "bmp" extra or an undecodable image ends up here, leaving the
                    // button in its previous state.
                    e.printStackTrace();
                }
            }
            // Checked separately from RESULT_OK, so a cancelled capture only shows a toast and
            // changes no state.
            if(resultCode == getActivity().RESULT_CANCELED){
                Toast.makeText(context, "Capture Canceled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a non-cancelable password prompt; the records are saved only when the entry matches
     * the decrypted password of the first active shift.
     */
    public void showDialog(View v){

        View view = LayoutInflater.from(context).inflate(R.layout.password_prompt, null);
        AlertDialog.Builder editDialog = new AlertDialog.Builder(context);
        editDialog.setView(view);

        final EditText userInput = (EditText) view.findViewById(R.id.editTextDialogUserInput);

        editDialog
                .setCancelable(false)
                .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String userPass = userInput.getText().toString();
                        ShiftDBHelper shiftDBHelper = new ShiftDBHelper(context);

                        String passDecrypted = null;

                        // If there is no active shift or decryption fails, the exception is caught
                        // and passDecrypted stays null, so equals returns false and the
                        // wrong-password dialog appears.
                        List<ShiftDBHelper.listShiftActiveModel> listShiftActiveModels = shiftDBHelper.activeShift();
                        try {
                            passDecrypted = AESEncryption.decrypt(listShiftActiveModels.get(0).PASSWORD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if( userPass.equals(passDecrypted) ) {
                            // quotes doubled so the values stay inside the SQL string literals
                            String docNoFilter = noTO.getText().toString().replace("'", "''");
                            String siteCodeFilter = siteCode.replace("'", "''");

                            currentTime = new Timestamp(System.currentTimeMillis());
                            // INSERT ALL DATA
                            // CONNECT DATABASE
                            transferOrder0Models = dbCon.selectTO0("ORIGIN_SITE_CODE = '" + siteCodeFilter +"' AND HO_TO_DOC_NO = '"+ docNoFilter+"'");
                            // The photo is read back from the ImageView, so the cast needs its
                            // drawable to be a BitmapDrawable such as the one setImageBitmap
                            // installs.
                            Bitmap bmp_driver = ((BitmapDrawable)imgDriver.getDrawable()).getBitmap();
                            transferOrder1Models = dbCon.selectTO1( " HO_TO_DOC_NO = '"+ docNoFilter +"' " );

                            /* create good receipt data model for 0 */
                            GoodsReturnDBHelper goodReturn = new GoodsReturnDBHelper(context);
                            String refDocNo = noTO.getText().toString();

                            // One header is written for each transfer order header row matching
                            // site and document number, and each successful header insert writes
                            // every transfer order line again.
                            for(TransferOrder0Model to0dbHelp : transferOrder0Models ){
                                GoodsReturn0Model gr0mdl = new GoodsReturn0Model();

                                gr0mdl.setSITE_CODE(siteCode);
                                gr0mdl.setREF_DOC_NO(refDocNo);
                                gr0mdl.setGR_STATUS("20");
                                gr0mdl.setGR_DATE(String.valueOf(currentTime));
                                gr0mdl.setSHIFT_NO(listShiftActiveModels.get(0).SHIFT_NO);
                                gr0mdl.setOPERATOR_ID(listShiftActiveModels.get(0).EMP_NO);
                                gr0mdl.setREF_COMPANY_CODE("");
                                gr0mdl.setREF_SITE_CODE(to0dbHelp.DESTINATION_SITE_CODE);
                                gr0mdl.setTRIP_CODE(to0dbHelp.HO_TO_TRIP_CODE);
                                gr0mdl.setSUPPLIER_CODE(to0dbHelp.HO_TO_TRIP_CODE);
                                gr0mdl.setDRIVER_NAME(String.valueOf(txtDriver.getText()));
                                gr0mdl.setTRUCK_TNKB(String.valueOf(txtTnkb.getText()));
                                gr0mdl.setPHOTO_DRIVER(ImageViewtobeByte(bmp_driver));
                                gr0mdl.setLONGITUDE(String.valueOf(longitude));
                                gr0mdl.setLATITUDE(String.valueOf(latitude));
                                gr0mdl.setTOTAL_DISCOUNT_AMOUNT("0");
                                gr0mdl.setTOTAL_BEFORE_DISC("0");
                                gr0mdl.setTOTAL_AFTER_DISC("0");
                                gr0mdl.setTOTAL_VAT("0");
                                gr0mdl.setTOTAL_AFTER_VAT("0");
                                gr0mdl.setROUNDING("0");
                                gr0mdl.setCREATION_USER_ID(empNo);
                                gr0mdl.setCREATION_DATETIME(String.valueOf(currentTime));

                                /* insert the data into good return 0 */
                                if (goodReturn.insertGoodReturn0(gr0mdl)) {
                                    Toast.makeText(context, "Berhasil di Simpan", Toast.LENGTH_SHORT).show();

                                    /* take the entered quantities from the list into goods return 1 */

                                    int stckAdjustSize = transferOrder1Models.size();
                                    int iLoop = 0;
                                    for (TransferOrder1Model adjustDBModel : transferOrder1Models) {

                                        // Builds a fresh row view for position iLoop from the
                                        // adapter and reads the entered quantity from it, so list
                                        // row i must correspond to transferOrder1Models element i;
                                        // an adapter with fewer rows than models would fail here.
                                        View item  = listItem.getAdapter().getView(iLoop, null, null);

                                        EditText stckField = item.findViewById(R.id.txtStock);

                                        GoodsReturn1Model gr1mdl = new GoodsReturn1Model();

                                        gr1mdl.setSITE_CODE(gr0mdl.getSITE_CODE());
                                        gr1mdl.setREF_DOC_NO(gr0mdl.getREF_DOC_NO());
                                        gr1mdl.setSEQUENCE(adjustDBModel.getSEQUENCE());
                                        gr1mdl.setITEM_CODE(adjustDBModel.getITEM_CODE());
                                        gr1mdl.setUNIT_PRICE(adjustDBModel.getUNIT_PRICE());
                                        gr1mdl.setREF_QUANTITY(adjustDBModel.TO_QUANTITY);
                                        gr1mdl.setRECEIVED_QUANTITY(stckField.getText().toString());
                                        gr1mdl.setDISCOUNT_PERCENT(String.valueOf(0));
                                        gr1mdl.setDISCOUNT_AMOUNT_UNIT(String.valueOf(0));
                                        gr1mdl.setTOTAL_DISCOUNT_AMOUNT(String.valueOf(0));
                                        gr1mdl.setTOTAL_BEFORE_DISC(String.valueOf(0));
                                        gr1mdl.setDISCOUNT_PERCENT(String.valueOf(0));
                                        gr1mdl.setCREATION_USER_ID(empNo);
                                        gr1mdl.setCREATION_DATETIME(String.valueOf(currentTime));

                                        goodReturn.insertGoodReturn1(gr1mdl);

                                        // Counts down once per line, so with 3 lines it goes 3, 2,
                                        // 1, 0 and the stock update below runs after the loop has
                                        // processed them all.
                                        stckAdjustSize--;
                                        iLoop++;
                                    }

                                    if (stckAdjustSize == 0) {

                                        // UPDATE STOCK ANYTIME
                                        gr0mdl.setREF_DOC_NO(gr0mdl.getREF_DOC_NO());
                                        // The change user and time are copied from the creation
                                        // values so the stock update carries the same user and
                                        // timestamp as the insert.
                                        gr0mdl.setCHANGE_USER_ID(gr0mdl.getCREATION_USER_ID());
                                        gr0mdl.setCHANGE_DATETIME(gr0mdl.getCREATION_DATETIME());

                                        goodReturn.updateStockMovementCurrent(gr0mdl);

                                    }

                                    // Starts a data sync for the site, then opens MainActivity in
                                    // a new task; the print activity below is still started after
                                    // this.
                                    UploadValidation imageProp = new UploadValidation();
                                    imageProp.UploadDataSync(context, "",  siteCode, v);

                                    Intent i = new Intent(context, MainActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }
                            }

                            /* PRINT OUT */
                            GoodsReturn0Model gr0mdlPrint = new GoodsReturn0Model();

                            // The printout reads the saved header back by document number and the
                            // lines through a query whose table alias is a; this runs whether or
                            // not an insert succeeded above.
                            gr0mdlPrint = goodReturn.selectGR0Mdl("REF_DOC_NO = '" + docNoFilter + "'" );

                            SiteDBHelper siteDBHelper = new SiteDBHelper(context);
                            SiteModel siteModel = siteDBHelper.SelectSite();
                            List<GoodsReturnDBHelper.goodReturnPrintModel> gr1printList = goodReturn.selectGR1("a.REF_DOC_NO = '" + docNoFilter + "'" );

                            // The formatted command set is passed as text to PrintActivity
                            // together with the source tag "SIRP".
                            PenarikanPrintOut penarikanPrintOut = new PenarikanPrintOut(context, siteModel,  gr0mdlPrint, gr1printList, false);

                            Intent i = new Intent(context, PrintActivity.class);
                            i.putExtra("text", penarikanPrintOut.PrintOutFormat.finalCommandSet());
                            i.putExtra("srcFragment", "SIRP");
                            startActivity(i);
                        }else{

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Password Salah");
                            builder.setMessage("Password yang anda masukan salah. \n \nSilahkan dicoba kembali!");
                            builder.setPositiveButton("Batalkan", null);

                            // "Coba Lagi" reopens the same password prompt by calling showDialog
                            // again with the same view; "Batalkan" only closes the alert.
                            builder.setNegativeButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showDialog(v);
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
        AlertDialog alertDialogAndroid = editDialog.create();
        alertDialogAndroid.show();
    }

    // convert image bitmap to byte array
    private byte[] ImageViewtobeByte(final Bitmap captured_image){

        // compress bitmap to JPEG bytes
        Bitmap bitmap = captured_image;
        // The whole bitmap is compressed to JPEG at quality 40 of 100, trading image quality for a
        // smaller byte array stored in the header's driver photo field.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] byteArray = baos.toByteArray();

        return byteArray;
    }

}
