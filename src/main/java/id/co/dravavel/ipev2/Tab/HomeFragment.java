/*
 * Builds the home tab. When the view is created it reads the logged-in employee and site from the
 * "UserSessionPref" preferences and loads the STO_AUTHORIZATION general variable from the local
 * database. It then wires each menu tile to start its activity with FLAG_ACTIVITY_NEW_TASK, after
 * the check that tile requires. Most transaction tiles need both ValidateShift checks to pass,
 * clock-in needs TimeValidation.AbsentIn, and the shift and balance tiles open directly. The
 * stock-taking tile instead runs CheckSTOstatus, which asks the server for pending STO records and
 * then matches the user's position against the authorized list.
 */
package id.co.dravavel.ipev2.Tab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.Helper.Download.IPEDownloadDataBySyncDate;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.TimeValidation;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.countJobSession;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Pages.BiayaOperasional.OperasionalActivity;
import id.co.dravavel.ipev2.Pages.Clockin.ClockinActivity;
import id.co.dravavel.ipev2.Pages.Penarikan.PenarikanActivity;
import id.co.dravavel.ipev2.Pages.Penerimaan.PenerimaanActivity;
import id.co.dravavel.ipev2.Pages.Redeem.RedeemActivity;
import id.co.dravavel.ipev2.Pages.Saldomu.SaldomuActivity;
import id.co.dravavel.ipev2.Pages.Sales.SalesActivity;
import id.co.dravavel.ipev2.Pages.SalesRetur.SalesReturActivity;
import id.co.dravavel.ipev2.Pages.Shift.ShiftActivity;
import id.co.dravavel.ipev2.Pages.StockTaking.StockTakingActivity;
import id.co.dravavel.ipev2.R;

import java.util.Arrays;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    TimeValidation tm;
    countJobSession sess;
    ValidateShift validate;
    private SiteDBHelper site;
    UserSessionManager session;
    private GeneralVariableDBHelper dbHelper =null;
    GeneralVariableModel genModels;
    String position="";
    /**
     * Comma-separated list of positions allowed to open Stock Taking, taken from the
     * STO_AUTHORIZATION variable's VALUE.
     */
    String stoAuthPos ="";
    String[] stoAuth = new String[]{};
    /**
     * Set once in onCreateView when the authorization variable cannot be read or holds a "null"
     * token. onPostExecute reads it to block Stock Taking with a download-master-data message.
     */
    boolean isErrorSyncVar =false;

    /* UI */
    TextView txtEmpName, txtSiteName, txtDeviceID, txtVersion, txtCountTimer;
    private LinearLayout btnClockin, btnShift, btnSaldomu, btnStock;
    private LinearLayout btnSales, btnSalesRetur, btnPenerimaanMogas, btnPenarikan;
    private LinearLayout btnOperasional, btnClaim;
    private LinearLayout ShowQr;
    private ImageView btnSync;
    Context context;

    String siteCode = "";
    String empNo = "";
    String countTimer = "";
    /**
     * vContainter and ctx are filled by checkStatusSTO so that CheckSTOstatus.onPostExecute can
     * show its snackbars on the same view the check was started from.
     */
    View vContainter=null;
    Context ctx=null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        /* Tambahkan View dan binding ke style nya */
        final View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Every helper and click listener below uses this activity context, captured once when the
        // view is created.
        context = getActivity();
        site = new SiteDBHelper(context);
        dbHelper = new GeneralVariableDBHelper(context);
        tm = new TimeValidation(root, context);
        session = new UserSessionManager(context);

        txtEmpName = (TextView) root.findViewById(R.id.txtEmpName);
        txtSiteName = (TextView) root.findViewById(R.id.txtSiteName);
        txtDeviceID = (TextView) root.findViewById(R.id.txtDeviceID);
        txtVersion = (TextView) root.findViewById(R.id.txtVersion);
        txtCountTimer = (TextView) root.findViewById(R.id.countDown);

        ShowQr =  root.findViewById(R.id.showQr);

        new snackBarMessage();

        final SharedPreferences sp2;
        sp2 = getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        final String empName = sp2.getString("empName", "");
        final String siteName = sp2.getString("siteName", "");
        // Missing keys default to "", so a user without a saved session shows " - " labels, and
        // shift and STO checks run with empty codes.
        empNo = sp2.getString("empNo", "");
        siteCode = sp2.getString("siteCode", "");
        position = sp2.getString("Position","");
        //cek auth pos dan variable
        try{
            // Any exception in this block marks the variable as unsynced instead of failing view
            // creation. For example, a null VALUE makes split throw, which is caught here.
            genModels = dbHelper.selectGenVar(" VARIABLE = 'STO_AUTHORIZATION'");
            stoAuthPos = genModels.VALUE;
            String[] authList = stoAuthPos.split(",");

            // A literal "null" token also counts as unsynced. For example, "SPV,null" splits to
            // ["SPV","null"], which sets isErrorSyncVar.
            boolean isFoundVar = Arrays.asList(authList).contains("null");
            if(isFoundVar){
                isErrorSyncVar=true;
            }
        }catch (Exception e) {
            isErrorSyncVar = true;
        }
        txtEmpName.setText(empNo+" - "+empName);
        txtSiteName.setText(siteCode+" - " +siteName);

        // ValidateShift receives the parent container rather than root, unlike TimeValidation
        // above.
        validate = new ValidateShift(container, context);

        ShowQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // encodeAsQr returns null when ZXing rejects the input, and setImageBitmap(null)
                // then leaves the popup with only the caption text. A WriterException is printed
                // and no popup is shown.
                try {
                    /* Membuat popup */
                    Bitmap qr = encodeAsQr(siteCode);
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                    View mView = layoutInflaterAndroid.inflate(R.layout.qr_popup_v1, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
                    alertDialogBuilderUserInput.setView(mView);
                    final ImageView imgPopup = mView.findViewById(R.id.imgPopup);
                    final TextView keterangan = mView.findViewById(R.id.keterangan);
                    keterangan.setText(siteCode+ " - "+siteName);
                    imgPopup.setImageBitmap(qr);

                    final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    alertDialogAndroid.show();
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
        btnClockin = (LinearLayout) root.findViewById(R.id.actionClockin);
        btnClockin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clock-in opens only when AbsentIn returns true. Otherwise the tap does nothing
                // here.
                if (tm.AbsentIn()) {
                    Intent intent = new Intent(context, ClockinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        btnShift = (LinearLayout) root.findViewById(R.id.actionShift);
        btnShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShiftActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        btnSaldomu = (LinearLayout) root.findViewById(R.id.actionSaldomu);
        btnSaldomu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SaldomuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        btnSales = (LinearLayout) root.findViewById(R.id.actionSales);
        btnSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && means checkShiftDate is evaluated only after checkShiftCheck passes. Both
                // must return true to open Sales. The same pair of checks guards Sales Retur,
                // Penerimaan, Penarikan, Operasional and Claim.
                if (validate.checkShiftCheck(siteCode, empNo) && validate.checkShiftDate(siteCode, empNo)) {
                    Intent intent = new Intent(context, SalesActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });

        btnSalesRetur = (LinearLayout) root.findViewById(R.id.actionSalesRetur);
        btnSalesRetur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate.checkShiftCheck(siteCode, empNo) && validate.checkShiftDate(siteCode, empNo)) {
                    Intent intent = new Intent(context, SalesReturActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        btnPenerimaanMogas = (LinearLayout) root.findViewById(R.id.actionPenerimaan);
        btnPenerimaanMogas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate.checkShiftCheck(siteCode, empNo) && validate.checkShiftDate(siteCode, empNo)) {
                    Intent intent = new Intent(context, PenerimaanActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        btnPenarikan = (LinearLayout) root.findViewById(R.id.actionPenarikan);
        btnPenarikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate.checkShiftCheck(siteCode, empNo) && validate.checkShiftDate(siteCode, empNo)) {
                    Intent intent = new Intent(context, PenarikanActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        btnStock = (LinearLayout) root.findViewById(R.id.actionStock);
        btnStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Click listeners already run on the UI thread, so runOnUiThread executes the
                // runnable immediately.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // root is passed so that any snackbar from the STO check attaches to this
                        // fragment's view.
                        checkStatusSTO(context, root);
                    }
                });

            }
        });

        btnOperasional = (LinearLayout) root.findViewById(R.id.actionOperasional);
        btnOperasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validate.checkShiftCheck(siteCode, empNo) && validate.checkShiftDate(siteCode, empNo)) {
                    Intent intent = new Intent(context, OperasionalActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        btnClaim = (LinearLayout) root.findViewById(R.id.actionClaim);
        btnClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate.checkShiftCheck(siteCode, empNo) && validate.checkShiftDate(siteCode, empNo)) {
                    Intent intent = new Intent(context, RedeemActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        return root;
    }

    /**
     * Returns true as soon as the background check starts, not when access is granted. The outcome
     * is decided later in onPostExecute. Reachability is tested here on the calling thread and
     * again in doInBackground.
     */
    public boolean checkStatusSTO(Context context, View v){

        snackBarMessage snackBarMessage = new snackBarMessage();
        ctx = context;
        vContainter = v;

        if (ServerCheck.isServerReachable(context)) {
            new CheckSTOstatus().execute();
            return true;
        } else {
            snackBarMessage.msgAlert("Tidak ada koneksi internet untuk cek status STO, harap periksa koneksi internet anda.", v);
            return false;
        }
    }
    /**
     * Runs on the outer fragment's fields (context, siteCode, position, stoAuthPos,
     * isErrorSyncVar, vContainter), so it must be created after onCreateView and checkStatusSTO
     * have set them.
     */
    public class CheckSTOstatus extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog progress;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /* Call method disini ketika dibutuhkan */
            GeneralDBHelper generalDBHelper = new GeneralDBHelper(context);
            generalDBHelper.getWritableDatabase();
            try{
                EmployeeDBHelper emp = new EmployeeDBHelper(context);
                emp.addColumnPosition();
            }catch (Exception e){
                Log.d("TAG", "onPreExecute: "+e);
            }

            Toast.makeText(context, "Melakukan Pemeriksaan STO , Mohon Menunggu..", Toast.LENGTH_SHORT).show();
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setTitle("Melakukan Pemeriksaan");
            progress.setMessage("Mohon Tunggu...");
            // The dialog cannot be dismissed by the user. It stays until onPostExecute dismisses
            // it, which happens on both the null-result path and the normal path.
            progress.setCancelable(false);
            progress.show(); // menampilkan progress dialog
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // A null return covers both an unreachable server and a null from checkSTO.
            // onPostExecute reports both as no connection.
            if (ServerCheck.isServerReachable(context)){
                SynchronousDownload sync = new SynchronousDownload();
                JSONObject res = sync.checkSTO(context, siteCode);
                return res;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject res) {

            /* setelah onPreExecute selesai, akan dilanjutkan ke sini, dan menerima return dari doInBackground */
            /* Apapun yang akan anda lakukan diluar proses asynchronus bisa dulakukan disini */

            snackBarMessage snackbar = new snackBarMessage();
            if (res == null) {
                snackbar.msgAlert("Tidak ada koneksi internet untuk cek status STO, harap periksa koneksi internet anda.", vContainter);
                progress.dismiss();
                return;
            }
            Log.d("TAG", "onPostExecute: "+res.toString());
            // stoAuthPos is null when STO_AUTHORIZATION was never downloaded (isErrorSyncVar).
            String[] ss = isErrorSyncVar ? new String[0] : stoAuthPos.split(",");
            // The raw JSON text is compared exactly. Only {"results":[]} counts as no pending STO,
            // so any other content, even an extra field, shows the pending-STO message.
            if (!res.toString().equals("{\"results\":[]}")) {
                snackbar.msgAlert("Mohon selesaikan STO yang masih pending di Server, hubungi Region Head anda.", vContainter);
            }else{

                // Matching is exact and case-sensitive against the split tokens. For example,
                // "SPV, MGR" splits to ["SPV"," MGR"], so a position of "MGR" is not found.
                boolean isFound = Arrays.asList(ss).contains(position);
                // The sync error is checked first, so it takes priority over the access-denied
                // message. With isErrorSyncVar set, ss is empty and isFound is always false.
                if(isErrorSyncVar){
                    snackbar.msgAlert("Mohon lakukan Download Master Data terlebih dahulu", vContainter);
                }else if(!isFound){
                    snackbar.msgAlert("User anda tidak berhak akses menu Stock Taking", vContainter);
                }else {
                        Intent intent = new Intent(context, StockTakingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                }
            }

            progress.dismiss();
        }
    }


    /**
     * Requests a 500x500 QR matrix with no encoding hints. An IllegalArgumentException yields
     * null, while a WriterException propagates to the caller.
     */
    public Bitmap encodeAsQr(String qrData) throws WriterException {
        Bitmap bit = null;
        int qrCodeDimension = 500;
        BitMatrix bitMatrix;
        try {
            /* disini kita nyiapin qrnya */
            bitMatrix = new MultiFormatWriter().encode(qrData, BarcodeFormat.QR_CODE, qrCodeDimension, qrCodeDimension, null);
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }

        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        // Pixels are stored row-major at index y*width+x. For example, at width 500 the module
        // (x=3, y=2) lands at 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set modules become opaque black (0xff000000) and unset modules opaque white
                // (0xffffffff) in ARGB_8888.
                pixels[offset + x] = (bitMatrix.get(x, y)) ?
                        0xff000000 : 0xffffffff;
            }
        }

        bit = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        // Copies the pixel array with a row stride of 500, the requested dimension, starting at
        // the bitmap's top-left corner.
        bit.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bit;
    }

    /**
     * Shows the saved "timeTxt" from "CountJobPref" in the countDown view found under v, or "" if
     * nothing is saved. If v has no countDown view, setText throws on null, and that is caught and
     * printed.
     */
    public void loadTimer(Context context, final View v) {
        sess = new countJobSession(context);
        SharedPreferences sp;
        sp = context.getSharedPreferences("CountJobPref", sess.PRIVATE_MODE);
        countTimer = sp.getString("timeTxt", "");

        txtCountTimer = v.findViewById(R.id.countDown);
        try {
            txtCountTimer.setText(countTimer);
        } catch (Exception e) {
            System.out.println(e);
        }
    }



    /**
     * Starts the master-data download by sync date for the current site code, identified by this
     * device's ANDROID_ID.
     */
    public void showData() {
        IPEDownloadDataBySyncDate downloadDataBySyncDate = new IPEDownloadDataBySyncDate(context);
        downloadDataBySyncDate.asynchDownloadMasterDataBySyncDate(siteCode, getDeviceId(context));
    }

    public static String getDeviceId(Context context)
    {
        // ANDROID_ID from Settings.Secure is returned as-is, with no fallback when it is null.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }
}
