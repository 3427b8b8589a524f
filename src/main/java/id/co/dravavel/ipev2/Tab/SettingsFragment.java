/*
 * Shows the device's sync log as a table and offers two actions: downloading master data and
 * uploading transactions that have not been synced. onCreateView reads the employee number and
 * site code from the "UserSessionPref" preferences into fields that the download, upload and
 * last-sync steps use later. It then fills the table from LogSyncDBHelper rows and wires the two
 * buttons. The sync button opens a confirmation dialog, then SyncMasterCompAndEmpData checks the
 * network and starts SyncMasterData. That task runs the SynchronousDownload steps in a fixed order
 * and, on success, stores the last-sync time and sends the device ID. The upload button hands off
 * to UploadValidation only when unsynced log rows exist.
 */
package id.co.dravavel.ipev2.Tab;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import id.co.dravavel.ipev2.DBHelper.AdjustmentDBHelper;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.Upload.FANUploadSite;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.LogSyncModel;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment {
    /**
     * Set in onPreExecute before any download step runs and stored as LAST_SYNC on success, so the
     * recorded time is when the download started, not when it finished.
     */
    private Timestamp currentTime;
    UserSessionManager session;

    private TextView tglTrans;
    private TextView Name;
    private TextView Title;
    private TextView refDoc;
    private ImageView status1;
    private ImageView status2;
    private SynchronousDownload syncDownloadData;
    private TableLayout tableLayout;
    private View tableRow;

    //notification progress sync
    static int NOTIFICATION_ID_SYNC = 111;
    public static final String RES_LOG = "LOG_RESPONSE";
    NotificationManager notificationManager;


    /**
     * Both fields default to an empty string when the preference key is absent, and are passed on
     * unchanged to the download, upload and last-sync calls.
     */
    String siteCode = "";
    String userId = "";

    Context context;

    String value;

    Button btnSycn, btnUpload;

    /**
     * Must be assigned before loadDataToTable runs, because that method uses it to resolve
     * document numbers for adjustment rows.
     */
    AdjustmentDBHelper dbAdj = null;

    LogSyncDBHelper dbLog = null;

    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        session = new UserSessionManager(context);
          // Reads the same preference file by name, using the session's mode constant.
          SharedPreferences getShared = getActivity().getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);

          userId = getShared.getString("empNo","");
          siteCode = getShared.getString("siteCode","");

        // Created before the table is loaded, because loadDataToTable depends on it.
        dbAdj = new AdjustmentDBHelper(context);

        tableLayout = (TableLayout) view.findViewById(R.id.tblSyncHistory);
        btnSycn = view.findViewById(R.id.btnSync);
        btnUpload = view.findViewById(R.id.btnUpload);

        // Any exception while building rows is printed and skipped. Rows added before the failure
        // stay, and the view is still returned with both buttons wired.
        try{
            loadDataToTable();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        btnSycn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm();
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If countNotSync throws, the count stays 0, so the user sees the all-synced toast
                // instead of an upload.
                LogSyncDBHelper db = new LogSyncDBHelper(context);
                int transNotSync = 0;
                try
                {
                    transNotSync = db.countNotSync();
                }catch (Exception ex){}

                if(transNotSync > 0) {
                    UploadDataSync(v);
                }else{
                    Toast.makeText(context, "Semua Transaksi Sudah Sync", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Static helper that cancels the notification with the given id through the system
     * NotificationManager; it uses no fragment state.
     */
    public static void cancelNotification(Context ctx, int notifyId) {

        String ns = Context.NOTIFICATION_SERVICE;

        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);

        nMgr.cancel(notifyId);

    }

    /**
     * Returns true as soon as the task is started, not when the download finishes; the download
     * result only appears in onPostExecute. With no network it shows a non-cancelable dialog and
     * returns false.
     */
    public boolean SyncMasterCompAndEmpData() {
        if (this.isConnected()) {
            SyncMasterData download = new SyncMasterData();
            download.execute();
            return true;
        } else {
            AlertDialog msgBox = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("Gagal Download")
                    .setMessage("Proses download Gagal\nMohon Periksa koneksi internet..")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }

                    }).create();
            msgBox.setCanceledOnTouchOutside(false);
            msgBox.show();

            return false;
        }
    }

    public boolean UploadDataSync(View v) {
        // Passes the mode tag "manualsync", the session site code and the clicked view, and
        // returns UploadValidation's result unchanged.
        return new UploadValidation().UploadDataSync(context, "manualsync", siteCode, v);
    }

    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // networkInfo is null when there is no active network. A connecting network also counts as
        // connected, so a download can start before the link is fully up.
        boolean connected = networkInfo != null
                    && networkInfo.isConnectedOrConnecting();

        return connected;
    }

    public static String getDeviceId(Context context) {

        // ANDROID_ID serves as the device identifier for the server sync-log download and for
        // sendDeviceID.
        String deviceId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    public void showConfirm() {
        // The dialog can be closed only through its buttons. "Setuju" starts the download; "Tidak
        // Setuju" only closes the dialog.
        AlertDialog msgBox = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("Konfirmasi")
                .setMessage("Proses download master data akan dimulai\nMohon untuk tidak menutup aplikasi.")
                .setPositiveButton("Setuju", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SyncMasterCompAndEmpData();

                    }
                }).setNegativeButton("Tidak Setuju", //Listener untuk tombol Tidak Setuju
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        msgBox.setCanceledOnTouchOutside(false);
        msgBox.show();

    }

    /**
     * Inner class, so it reads the fragment's context and siteCode and writes currentTime,
     * syncDownloadData and value. The default preferences and their editor are fetched when the
     * task is constructed.
     */
    public class SyncMasterData extends AsyncTask<Boolean, String, Boolean> {

        ProgressDialog progress;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            currentTime = new Timestamp(System.currentTimeMillis());

            Toast.makeText(context, "Download master data sedang berlangsung. Mohon tunggu....", Toast.LENGTH_SHORT).show();
            // Create a progressdialog
            progress = new ProgressDialog(context);
            // Set progressdialog title
            progress.setTitle("Download Master Data");
            // Set progressdialog message
            progress.setMessage("Mohon Tunggu...");
            // Not cancelable, so the user cannot dismiss it while the download runs. It closes
            // only on failure or through OK in the completion dialog.
            progress.setCancelable(false);
            // Set progressdialog style horizontal
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setProgress(0);
            // Set progressdialog maximum value
            progress.setMax(100);
            // Display the progressdialog
            progress.show();


        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // Stays true unless a step throws; the first exception skips every later step, and the
            // download result becomes false.
            boolean res = true;
            int publish_count = 0;

            try {
                    value = publish_count+"";
                    syncDownloadData =  new SynchronousDownload();
                    // There are eleven stages. Item and price list come first, then source
                    // documents, tool location groups, tool packages, transaction types, TO,
                    // variables, rack categories, campaigns, VAT and finally the server sync log.
                    // Site-dependent steps receive siteCode.
                    syncDownloadData.SyncItem(context);
                    syncDownloadData.SyncPriceList(context,siteCode);

                    // Progress goes up 9 points after each stage: 9, 18, 27 and so on up to 90.
                    // The final stage moves it from 90 to 100.
                    progress.setProgress(9);
                    value = 9+"";
                    syncDownloadData.SyncSrcDoc(context, siteCode);

                    progress.setProgress(18);
                    value = 18+"";
                    syncDownloadData.SyncToolsLocationGroup(context);

                    progress.setProgress(27);
                    value = 27+"";
                    syncDownloadData.SyncToolsPackage(context);

                    progress.setProgress(36);
                    value = 36+"";
                    syncDownloadData.SyncTransType(context);


                    progress.setProgress(45);
                    value = 45+"";
                    syncDownloadData.SyncTO(context,siteCode);

                    progress.setProgress(54);
                    value = 54+"";

                    syncDownloadData.syncVar(context);


                    progress.setProgress(63);
                    value = 63+"";
                    syncDownloadData.getRackCategory(context);

                    progress.setProgress(72);
                    value = 72+"";
                    syncDownloadData.getCampaignSync(context,siteCode);

                    progress.setProgress(81);
                    value = 81+"";
                    syncDownloadData.getVatSync(context);

                    progress.setProgress(90);
                    value = 90+"";
                    // The device ID is passed so the server sync log is fetched for this device
                    // and site.
                    syncDownloadData.getSyncLogServer(context,siteCode,getDeviceId(context));

                    progress.setProgress(100);
                    value = 100+"";


                progress.setProgress(100);

            } catch (Exception ex) {
                // String.valueOf keeps the log call working when the exception has a null message;
                // the stack trace is logged as well.
                Log.e("SyncMasterCompAndEmp", String.valueOf(ex.getMessage()), ex);
                res = false;
            }

            return res;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // When a progress string is published, the first value replaces the dialog text. The
            // bar value is set separately inside doInBackground.
            if(progress[0] != null && progress[0] != "") {
                this.progress.setMessage(progress[0]);
            }

        }

        /**
         * LAST_SYNC is updated, the device ID is sent and the completion dialog is shown only
         * when every step succeeded.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                // The progress dialog is not cancelable, so it has to be dismissed here or it
                // would stay on screen.
                progress.dismiss();
                Toast.makeText(context, "Proses download Gagal", Toast.LENGTH_SHORT).show();
                return;
            }
            SiteModel Mt_site = new SiteModel();
            SiteDBHelper dbSite = new SiteDBHelper(context);

            // Uses the timestamp taken in onPreExecute; updateLastSync is called with a model that
            // carries only this time and the site code.
            Mt_site.setLAST_SYNC(currentTime);
            Mt_site.setSITE_CODE(siteCode);
            dbSite.updateLastSync(Mt_site);

            AlertDialog.Builder msgBuilder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage("Download master data selesai, silahkan klik OK untuk lanjut menggunakan aplikasi");

            FANUploadSite device = new FANUploadSite();
            // Sends the ID before the dialog is shown, with the fixed version strings "2.0.77" and
            // "77". Its return value is not checked, so the success dialog appears regardless.
            device.sendDeviceID(context, siteCode, getDeviceId(context), "2.0.77",String.valueOf(77));

            AlertDialog msgBox = msgBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The progress dialog stays behind the completion message until OK is pressed.
                    progress.dismiss();

                }
            }).create();

            msgBox.setCanceledOnTouchOutside(false);
            msgBox.show();


        }
    }

    /**
     * Reads every log row whose SYNC_STATUS is not '-1' and adds one TableRow per record. Each row
     * has five cells: transaction type, reference, creation time, sync time and status icon. The
     * table is not cleared first, so a second call would add duplicate rows.
     */
    public void loadDataToTable()
    {
        LogSyncDBHelper dbLogSync = new LogSyncDBHelper(context);
        dbLogSync.getReadableDatabase();
        List<LogSyncModel> dataFrom = dbLogSync.SelectAllLog(" SYNC_STATUS <> '-1'");

        int rowCount = dataFrom.size();

        // Runs i from 0 to rowCount - 1; an empty list adds no rows.
        for (int i = 0; i<=rowCount - 1;i++)
        {
            TableRow tr = new TableRow(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(16, 16, 16, 16);
            tr.setLayoutParams(lp);
            tr.setPadding(16, 5, 16, 5);

            // These fields are overwritten for each row, so after the loop they refer to the last
            // row's views.
            Name = new TextView(context);
            Title = new TextView(context);
            refDoc  = new TextView(context);
            tglTrans  = new TextView(context);
            status1 = new ImageView(context);
            // setWidth takes pixels, so the column widths do not scale with screen density.
            Name.setWidth(210);
            Name.setGravity(Gravity.CENTER);
            refDoc.setWidth(300);
            refDoc.setGravity(Gravity.CENTER);
            tglTrans.setWidth(230);
            tglTrans.setGravity(Gravity.CENTER);
            Title.setWidth(275);
            Title.setGravity(Gravity.CENTER);
            status1.setMinimumWidth(235);
            Name.setTextSize(11);
            Title.setTextSize(11);
            refDoc.setTextSize(11);
            tglTrans.setTextSize(11);

            //convert tanggal format
            DateFormat dfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // If parsing fails, dateTr stays null and the format call below throws. The remaining
            // rows are then abandoned and the exception is caught in onCreateView.
            Date dateTr = null;
            try {
                dateTr = dfInput.parse(dataFrom.get(i).CREATION_DATETIME);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A stored "yyyy-MM-dd HH:mm:ss.SSS" value is shown down to the minute, with an
            // English month abbreviation because of Locale.US.
            SimpleDateFormat dfOutput = new SimpleDateFormat("dd MMM yyyy HH:mm",
                    Locale.US);
            String DateToUpdate = dfOutput.format(dateTr);


            // Status "0" shows the close icon with "-" as the sync time, and "1" shows the done
            // icon with the formatted SYNC_DATETIME. Any other value leaves both the icon and the
            // sync-time cell empty.
            switch (dataFrom.get(i).SYNC_STATUS) {
                case "0":
                    status1.setImageResource(R.drawable.ic_close);
                    Title.setText("-");
                    break;
                case "1":
                    Date UploadTime = null;
                    try {
                        UploadTime = dfInput.parse(dataFrom.get(i).SYNC_DATETIME);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String UploadTimeToUpdate = dfOutput.format(UploadTime);
                    status1.setImageResource(R.drawable.ic_done);
                    Title.setText(UploadTimeToUpdate);
                    break;
            }

            //adjustment
            String keyDoc = dataFrom.get(i).KEY_1;
            // matches on a plain literal is true only when TRANS_TYPE equals "ADJUSTMENT" exactly,
            // with no partial matches.
            if (dataFrom.get(i).TRANS_TYPE.matches("ADJUSTMENT")) {
                //jika trans type adj refdoc bukan trans id tapi docno
                keyDoc = dbAdj.GetAdjDocNo(dataFrom.get(i).KEY_1);
            }

            // The reference cell reads KEY_1 (or the adjustment document number), then " | ", then
            // KEY_2.
            refDoc.setText(keyDoc +" | "+dataFrom.get(i).KEY_2);
            tglTrans.setText(DateToUpdate);
            Name.setText(dataFrom.get(i).TRANS_TYPE);

            tr.addView(Name);
            tr.addView(refDoc);
            tr.addView(tglTrans);
            tr.addView(Title);
            tr.addView(status1);
            int idtr = i;

            // Inserting at index i keeps the rows in the order SelectAllLog returned them.
            tableLayout.addView(tr, idtr);
        }
    }
}
