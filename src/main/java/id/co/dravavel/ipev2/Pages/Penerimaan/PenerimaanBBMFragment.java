/*
 * Records a fuel (BBM) goods receipt against a transfer order. The user scans the TO number and
 * trip code by QR, photographs the pump receipt and the driver through CameraActivityCustom, and
 * types the received quantity. Both the scan and the camera report back through onActivityResult,
 * which tells them apart by the LAUNCH__ACTIVITY flag and picks the target field by QR_OPEN. On
 * confirm, the checks run in order (TO item code, form fields, document number). Then the active
 * shift password is asked for before one header and one line are written locally, stock is
 * updated, an upload sync starts and the main screen opens.
 */
package id.co.dravavel.ipev2.Pages.Penerimaan;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import id.co.dravavel.ipev2.Adapter.PenerimaanBBMAdapter;
import id.co.dravavel.ipev2.Camera.CameraActivityCustom;
import id.co.dravavel.ipev2.DBHelper.GoodsReceiptDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.DrawableClickListener;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.FieldValidation;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.GoodsReceipt0Model;
import id.co.dravavel.ipev2.Model.GoodsReceipt1Model;
import id.co.dravavel.ipev2.Model.TransferOrder0Model;
import id.co.dravavel.ipev2.Model.TransferOrder1Model;
import id.co.dravavel.ipev2.R;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

public class PenerimaanBBMFragment extends Fragment {
    Context context;
    ListView listItem;

    List<String> results;
    List<TransferOrderDBHelper.TOModel> resultsTO;

    List<TransferOrder0Model> transferOrder0Models;
    List<TransferOrder1Model> transferOrder1Models;

    TransferOrderDBHelper dbCon;
    private SQLiteDatabase sqLiteDatabase;

    EditText noTO, txtTerima, KodeTrip;
    EditText txtTanggal;
    TextView txtDriver, txtTNKB;

    Button btnKonfirmasi;
    ImageView imgStruckPompa, imgDriver;

    PenerimaanBBMAdapter bbmAdapter;

    /**
     * Not read anywhere in this class; only QR_OPEN and LAUNCH__ACTIVITY steer result handling.
     */
    int CAMERA_OPEN=0;
    /**
     * Which field the next scan result fills: 1 writes the TO number, any other value writes the
     * trip code.
     */
    int QR_OPEN=0;
    Uri imageUri;
    /**
     * Static, so these maps outlive this fragment and are shared by every instance in the process.
     * loadImageArr reads keys 1 (pump receipt) and 2 (driver).
     */
    public static HashMap<Integer, Bitmap> imageBBM = new HashMap<>();
    public static HashMap<Integer, Uri> imgUri = new HashMap<>();
    /**
     * Set to 1 while a QR scan is pending, so onActivityResult parses the next result as a scan
     * rather than a camera photo. It is reset to 0 as soon as that result arrives.
     */
    int LAUNCH__ACTIVITY = 0;

    /**
     * Refreshed in the password OK handler, so the stored GR date and creation time are the moment
     * of confirmation, not of fragment creation.
     */
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    UserSessionManager session;
    String empNo = "";
    String siteCode = "";
    private Bitmap BitmapFlowMeter=null, BitmapDriver=null;

    /**
     * Filled asynchronously by getCurrentLocation. They stay 0.0 if no last location is known or
     * the callback has not fired before saving.
     */
    double longitude, latitude;
    FieldValidation field;

    /**
     * Set to true when a TO number arrives from a scan; nothing in this class reads it back.
     */
    private boolean FOUND = false;


    @Override
    public View onCreateView( LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_penerimaan_bbm, container, false);

        context = getActivity();
        // Started early so the location request has time to complete before the user confirms.
        getCurrentLocation();

        ((AppCompatActivity)context).getSupportActionBar().setTitle("Penerimaan BBM");
        field = new FieldValidation(container, context);

        session = new UserSessionManager(context);
        // empNo becomes the creation and change user of the receipt. siteCode picks the document
        // number and fills the site codes.
        SharedPreferences myPrefs = this.getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        empNo = myPrefs.getString("empNo","");
        siteCode = myPrefs.getString("siteCode","");

        noTO = (EditText) view.findViewById(R.id.txtTo);
        KodeTrip = (EditText) view.findViewById(R.id.txttrip);
        imgStruckPompa = (ImageView)view.findViewById(R.id.imgStruckPompa);
        txtDriver = (TextView)view.findViewById(R.id.txtDrvr);
        txtTNKB = (TextView)view.findViewById(R.id.txtTNKB);
        txtTanggal = (EditText)view.findViewById(R.id.dtPicker);
        listItem = (ListView)view.findViewById(R.id.lsSparepart);
        txtTerima = (EditText) view.findViewById(R.id.receiveQty);
        imgDriver = (ImageView)view.findViewById(R.id.imgDriver);
        btnKonfirmasi = (Button)view.findViewById(R.id.btnKonfirmasi);
        // Stays disabled until a driver photo comes back from the camera or loadImageArr finds a
        // stored driver image.
        btnKonfirmasi.setEnabled(false);

        dbCon = new TransferOrderDBHelper(context);



        // Tapping the right-hand icon of the TO field starts a scan. LAUNCH__ACTIVITY can be set
        // after initiateScan because the result only arrives later, through onActivityResult.
        noTO.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(noTO) {
            @Override
            public boolean onDrawableClick() {
                QR_OPEN = 1;
                openQrCode();
                LAUNCH__ACTIVITY=1;
                return true;
            }
        });

        // Same as the TO field, but QR_OPEN 2 sends the scanned text to the trip code.
        KodeTrip.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(KodeTrip) {
            @Override
            public boolean onDrawableClick() {
                QR_OPEN = 2;
                openQrCode();
                LAUNCH__ACTIVITY=1;
                return true;
            }
        });


        // The "camera" extra tells the two photos apart. It is read back from the result intent,
        // so both photos can share request code 0.
        imgStruckPompa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, CameraActivityCustom.class);
                intent.putExtra("key","0");
                intent.putExtra("camera","1");

                startActivityForResult(intent, 0);
            }
        });

        imgDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, CameraActivityCustom.class);
                intent.putExtra("key","0");
                intent.putExtra("camera","2");

                startActivityForResult(intent, 0);
            }
        });

        // The checks short-circuit. An invalid TO stops everything. PenerimaanBBM runs only if
        // driver, plate and both photos pass. The password dialog opens only if a GRPO document
        // number exists for this site.
        btnKonfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (checkNoTO()){
                    if (
                            field.PenarikanPenerimaan(
                                    txtDriver.getText().toString(),
                                    txtTNKB.getText().toString(),
                                    BitmapFlowMeter,
                                    BitmapDriver,
                                    true
                            ) &&
                            field.PenerimaanBBM(
                                    noTO.getText().toString(),
                                    KodeTrip.getText().toString(),
                                    txtTerima.getText().toString()
                            )
                    ){
                        ValidateShift validate = new ValidateShift(v,context);
                        if (validate.checkSrcDocNo("GRPO", siteCode)){
                            showDialog(v);
                        } else {
                            new snackBarMessage().msgAlert("No Dokumen Tidak Lengkap, Silahkan melakukan sinkronisasi ulang ", v);
                        }
                    }
               }
               else {
                   // Unlike the other alerts, this one is anchored on the fragment's container
                   // rather than the clicked button.
                   new snackBarMessage().msgAlert("Nomor TO tidak valid ",container);
               }


            }
        });

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "MyPicture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
        // Because imgUri is static, the MediaStore entry is inserted only once per process. Later
        // instances skip this, and their imageUri field stays null.
        if(imgUri.size()<=0){
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imgUri.put(1, imageUri);
        }


        return view;
    }

    @SuppressWarnings("MissingPermission")
    public void getCurrentLocation(){
        FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        locationProviderClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if(location!=null){
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();
                        }
                    }
                });
    }

    public void openQrCode()
    {
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        // forSupportFragment routes the scan result to this fragment's onActivityResult rather
        // than the activity's.
        IntentIntegrator.forSupportFragment(this)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setBeepEnabled(false)
                .setPrompt("Scan Qr Code")
                .initiateScan();
    }


    /**
     * Scan results go to the first branch only while LAUNCH__ACTIVITY is 1; every other result is
     * handled as a camera photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(LAUNCH__ACTIVITY ==1){
            // the scan has returned, later results come from the camera again
            LAUNCH__ACTIVITY = 0;
            // Returns null when the request code is not the scanner's. That result is passed on to
            // super, and the flag has already been cleared.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if(result!=null) {
                // Null contents means the user backed out of the scanner, so no field changes.
                if (result.getContents() == null) {
                    Toast.makeText(context, "Cancel Scan", Toast.LENGTH_SHORT).show();
                } else {
                    if(QR_OPEN ==1){
                        noTO.setText(result.getContents());
                        FOUND=true;

                    }
                    else {
                        KodeTrip.setText(result.getContents());
                    }

                }
            }
            else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else{
            try {
               Activity activity = getActivity();
                // A cancelled camera returns another result code and is ignored silently, keeping
                // the previous photo.
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        // The camera activity returns the picture as encoded bytes under "bmp". A
                        // missing extra throws here, which the inner catch only prints.
                        byte[] byteArray = data.getByteArrayExtra("bmp");
                        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                        super.onActivityResult(requestCode, resultCode, data);

                        ImageView imageView;
                        // Camera "1" is the pump receipt. Any other value is treated as the driver
                        // photo, and only that photo enables and restyles the confirm button.
                        if(data.getStringExtra("camera").equals("1")){
                            imageView = (ImageView) getActivity().findViewById(R.id.imgStruckPompa);
                            BitmapFlowMeter = bitmap;
                        }
                        else{
                            imageView = (ImageView) getActivity().findViewById(R.id.imgDriver);
                            btnKonfirmasi.setBackgroundResource(R.drawable.bg_radius_green);
                            btnKonfirmasi.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                            btnKonfirmasi.setEnabled(true);
                            BitmapDriver = bitmap;
                        }

                        imageView.setImageBitmap(bitmap);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
            catch (Exception e){
                Toast.makeText(context, "Image Gagal di Capture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 40 of 100; these bytes are stored as the header's document and
     * driver photos.
     */
    private byte[] ImageViewtobeByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return baos.toByteArray();

    }

    /**
     * Accepts the typed TO only if its item code matches the single item written on the receipt
     * line, or if the lookup returns an empty string. For example, a TO whose item code is
     * anything else returns false, and the confirm handler shows "Nomor TO tidak valid".
     */
    public boolean checkNoTO(){
        String noto = noTO.getText().toString();
        String itemCode = dbCon.checkItemCode(noto);

        // Cek No TO
        return itemCode.equals("110357") || itemCode.equals("");
    }

    /**
     * Guards the save with the active shift's password. The typed text must equal the decrypted
     * PASSWORD of the first active shift. If there is no active shift, get(0) throws inside the
     * try, pass stays null and the wrong-password dialog appears.
     */
    public void showDialog(final View v){
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View promptView = layoutInflaterAndroid.inflate(R.layout.password_prompt, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(promptView);

        // setCancelable(false) means only Batal or OK can close the prompt.
        final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.dismiss();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        String x = userInput.getText().toString();

                        ShiftDBHelper shift = new ShiftDBHelper(context);
                        List<ShiftDBHelper.listShiftActiveModel> listShift = shift.activeShift();

                        String pass = null;
                        try {
                            pass=AESEncryption.decrypt(listShift.get(0).PASSWORD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(pass != null && x.equals(pass)){
                            dbCon.getReadableDatabase();
                            // Takes the bitmaps from the image views rather than the fields, so
                            // whatever onActivityResult or loadImageArr last displayed is what
                            // gets saved.
                            Bitmap bitmap = ((BitmapDrawable)imgStruckPompa.getDrawable()).getBitmap();
                            Bitmap bitmapDriver = ((BitmapDrawable)imgDriver.getDrawable()).getBitmap();

                            currentTime = new Timestamp(System.currentTimeMillis());
                            GoodsReceiptDBHelper gsDBHelper = new GoodsReceiptDBHelper(context);
                            // checkSrcDocNo has already confirmed a GRPO number exists for this
                            // site before this dialog could open.
                            String docNo = new SrcDocDBHelper(context).GetDocNo("0", "GRPO", siteCode);
                            GoodsReceipt0Model gr0 = new GoodsReceipt0Model();
                            gr0.setSITE_CODE(siteCode);
                            gr0.setGR_DOC_NO(docNo);
                            gr0.setGR_STATUS("20");
                            // The Timestamp string form, e.g. 2000-01-31 08:15:30.123, is stored
                            // as both GR date and creation time.
                            gr0.setGR_DATE(String.valueOf(currentTime));
                            gr0.setSHIFT_NO(listShift.get(0).SHIFT_NO);
                            gr0.setOPERATOR_ID(listShift.get(0).EMP_NO);
                            gr0.setREF_COMPANY_CODE("");
                            gr0.setREF_SITE_CODE(siteCode);
                            gr0.setREF_DOC_NO(noTO.getText().toString());
                            gr0.setTRIP_CODE(KodeTrip.getText().toString());
                            gr0.setSUPPLIER_CODE(noTO.getText().toString());
                            gr0.setDRIVER_NAME(String.valueOf(txtDriver.getText()));
                            gr0.setTRUCK_TNKB(String.valueOf(txtTNKB.getText()));
                            gr0.setPHOTO_DOCUMENT(ImageViewtobeByte(bitmap));
                            gr0.setPHOTO_DRIVER(ImageViewtobeByte(bitmapDriver));
                            gr0.setLONGITUDE(String.valueOf(longitude));
                            gr0.setLATITUDE(String.valueOf(latitude));
                            gr0.setTOTAL_DISCOUNT_AMOUNT("0");
                            gr0.setTOTAL_BEFORE_DISC("0");
                            gr0.setTOTAL_AFTER_DISC("0");
                            gr0.setTOTAL_VAT("0");
                            gr0.setTOTAL_AFTER_VAT("0");
                            gr0.setROUNDING("0");
                            gr0.setCREATION_USER_ID(empNo);
                            gr0.setCREATION_DATETIME(String.valueOf(currentTime));
                            // Only a successful header insert leads to the line, the stock update,
                            // the upload and the navigation. A false result closes the dialog with
                            // no message.
                            boolean rs = gsDBHelper.insertGoodReceive0(gr0, "GOODS_RECEIVE");
                            if(rs){
                                Toast.makeText(context, "Berhasil di Simpan", Toast.LENGTH_SHORT).show();
                                // A single receipt line, sequence 1. It carries the fixed item
                                // code that checkNoTO compares against, and the received quantity
                                // exactly as typed. Price and all totals are zero.
                                GoodsReceipt1Model gr1 = new GoodsReceipt1Model();
                                gr1.setSITE_CODE(gr0.getSITE_CODE());
                                gr1.setGR_DOC_NO(gr0.getGR_DOC_NO());
                                gr1.setSEQUENCE(String.valueOf(1));
                                gr1.setITEM_CODE("110357");
                                gr1.setUNIT_PRICE("0");
                                gr1.setREF_QUANTITY("0");
                                gr1.setRECEIVED_QUANTITY(txtTerima.getText().toString());
                                gr1.setDISCOUNT_PERCENT(String.valueOf(0));
                                gr1.setDISCOUNT_AMOUNT_UNIT(String.valueOf(0));
                                gr1.setTOTAL_DISCOUNT_AMOUNT(String.valueOf(0));
                                gr1.setTOTAL_BEFORE_DISC(String.valueOf(0));
                                gr1.setDISCOUNT_PERCENT(String.valueOf(0));
                                gr1.setCREATION_USER_ID(empNo);
                                gr1.setCREATION_DATETIME(String.valueOf(currentTime));
                                gsDBHelper.insertGoodReceive1(gr1);

                                // Change user and time are set on the saved header just before the
                                // stock movement update uses it.
                                gr0.setGR_DOC_NO(gr0.getGR_DOC_NO());
                                gr0.setCHANGE_USER_ID(empNo);
                                gr0.setCHANGE_DATETIME(currentTime);
                                gsDBHelper.updateStockMovementCurrent(gr0, "GOODS_RECEIVE");

                                // Starts uploading pending data for this site, then opens the main
                                // screen as a new task.
                                new UploadValidation().UploadDataSync(context, "", siteCode, v);

                                Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                        else{
                            // "Batalkan" has no listener and just closes. "Coba Lagi" reopens the
                            // password prompt with the same button view, so retries can repeat
                            // indefinitely.
                            AlertDialog.Builder wrongPass = new AlertDialog.Builder(context);
                            wrongPass.setTitle("Password Salah");
                            wrongPass.setMessage("Password yang anda masukan salah. \n \nSilahkan dicoba kembali!");
                            wrongPass.setPositiveButton("Batalkan",null);

                            wrongPass.setNegativeButton("Coba Lagi", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showDialog(v);
                                }
                            });
                            wrongPass.create().show();
                        }

                    }
                });

        AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();
    }

    /**
     * Restores photos kept in the static imageBBM map: key 1 fills the pump receipt, key 2 the
     * driver. Only key 2 enables confirm, matching onActivityResult. Alpha 255 shows the image
     * fully opaque.
     */
    public void loadImageArr(){
        if(PenerimaanBBMFragment.imageBBM.get(1)!=null){
            imgStruckPompa.setImageBitmap(PenerimaanBBMFragment.imageBBM.get(1));
            imgStruckPompa.setAlpha(255);
            BitmapFlowMeter = PenerimaanBBMFragment.imageBBM.get(1);
        }
        if(PenerimaanBBMFragment.imageBBM.get(2)!=null){
            imgDriver.setImageBitmap(PenerimaanBBMFragment.imageBBM.get(2));
            imgDriver.setAlpha(255);
            BitmapDriver = PenerimaanBBMFragment.imageBBM.get(2);
            btnKonfirmasi.setEnabled(true);
        }
    }
}
