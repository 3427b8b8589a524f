/*
 * Puts an upload of pending data behind three checks. A local network check runs on the calling
 * thread. A background task then tests server reachability and asks the server about the device's
 * last shift, and back on the main thread reachability is checked once more. Only then does it
 * post the ongoing upload notification, start IPEUploadData and report the device ID and app
 * version through FANUploadSite. UploadDataSync stores context, type, siteCode and v in fields
 * that the task and Upload read later, so it must be called first on an instance. Each failure
 * ends in a dialog or a snackbar, with nothing sent.
 */
package id.co.dravavel.ipev2.Helper.Upload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.Tab.SettingsFragment;

/**
 * The upload of pending transactions, started from Settings (btnUpload, type "manualsync") and
 * right after a transaction is saved (sales return, expense, receipts, withdrawal, type ""):
 * the server first confirms the device's last shift, then IPEUploadData sends the data. Messages
 * go to a snackbar on v or to a dialog on context.
 */
public class UploadValidation {
    /**
     * Same 111 as IPEUploadData.NOTIFICATION_ID_SYNC; the two must stay equal so the cancel there
     * removes the notification posted here.
     */
    static int NOTIFICATION_ID_SYNC = 111;
    /**
     * Assigned in showNotif and null before its first call.
     */
    NotificationManager notificationManager;
    Context context;
    /**
     * Passed unchanged to asynchUploadData, where a non-empty value replaces CREATION_USER_ID in
     * the log entries.
     */
    String type;
    /**
     * Sent both to the shift check and to sendDeviceID.
     */
    String siteCode;
    View v;

    /**
     * true means only that the check was started. type is passed on to
     * IPEUploadData.asynchUploadData.
     */
    public boolean UploadDataSync(Context context, String type, String siteCode, View v) {
        // Fields are overwritten on every call, so a second call on the same instance while a task
        // is still running changes what that task's onPostExecute and Upload use.
        this.context = context;
        this.type = type;
        this.siteCode = siteCode;
        // Kept so that onPostExecute can anchor its snackbar and dialogs to the clicked view.
        this.v = v;
        if (this.isConnected()) {
            // A new task each time, since an AsyncTask instance can execute only once.
            uploadDataProcess download = new uploadDataProcess();
            download.execute();

            // Returns before the shift check has run; its outcome arrives later in onPostExecute.
            return true;
        } else {
            // Offline branch: nothing is started and the user must tap OK.
            AlertDialog msgBox = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("Gagal Upload")
                    .setMessage("Proses upload Gagal\nMohon Periksa koneksi internet..")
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

    public boolean isConnected() {
        // Reads the field context, so it only works after UploadDataSync has set it.
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check below turns
        // into false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as connected. Server reachability is checked
        // separately in the background task.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Server reachability is checked again here. The notification is posted before the upload
     * starts so it is visible while data is sent.
     */
    public void Upload(View v) {
        snackBarMessage snack = new snackBarMessage();
        if (ServerCheck.isServerReachable(context)) {

            showNotif();

            // Returns at once; the outcome is reported later by IPEUploadData itself, not here.
            new IPEUploadData(context).asynchUploadData("", type);
            // The device report is sent as soon as the upload is started, whether or not the
            // upload later succeeds.
            FANUploadSite device = new FANUploadSite();
            // The same version values are sent after a master download in
            // SettingsFragment.SyncMasterData, so change both together.
            device.sendDeviceID(context, siteCode, SettingsFragment.getDeviceId(context), "2.0.77", String.valueOf(77));

        } else {
            // When called from onPostExecute, v is the same view stored by UploadDataSync.
            snack.msgAlert("Mohon Periksa Kembalik koneksi anda", v);
        }
    }

    /**
     * Posts an ongoing notification with an indeterminate progress bar, so the 100 and 0 values
     * are not shown and the user cannot swipe it away; the code removes it only through a cancel
     * with NOTIFICATION_ID_SYNC.
     */
    public void showNotif() {

        // inisialisasi Notification manager
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // Channels exist only from Android O (API 26); older versions ignore the channel id and
        // use the priority set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so calling this on
            // every upload is allowed.
            NotificationChannel channel = new NotificationChannel("Channel_01", "Background Sync", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            // The "notification" id given here is replaced by setChannelId below, so on Android O
            // and later the notification is posted to the Channel_01 channel created just above.
            builder = new NotificationCompat.Builder(context, "notification")
                    .setSmallIcon(R.drawable.ic_baseline_cloud_upload_24)
                    .setContentTitle("Uploading Data..")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(true)
                    .setWhen(System.currentTimeMillis())
                    .setProgress(100, 0, true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Uploading.."))
                    .setChannelId("Channel_01");
        } else {
            builder = new NotificationCompat.Builder(context, "notification")
                    .setSmallIcon(R.drawable.ic_baseline_cloud_upload_24)
                    .setContentTitle("Uploading Data..")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(true)
                    .setWhen(System.currentTimeMillis())
                    .setProgress(100, 0, true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Uploading.."));
        }

        // The fixed ID lets cancelNotification(ctx, NOTIFICATION_ID_SYNC) remove this
        // notification, and a repeat upload replaces it rather than stacking a new one.
        notificationManager.notify(NOTIFICATION_ID_SYNC, builder.build());
    }

    /**
     * Non-cancelable dialog that closes only through Ok; message is shown exactly as the server
     * gave it.
     */
    public void showAlert(View v, String message) {

        AlertDialog msgBox = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("Gagal Upload")
                .setMessage(message)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).create();
        msgBox.setCanceledOnTouchOutside(false);
        msgBox.show();

    }

    /**
     * Confirms the last shift with the server in the background, then runs Upload on the main
     * thread or shows the server's message.
     */
    public class uploadDataProcess extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread before doInBackground, so this toast appears
            // before any network work starts.
            Toast.makeText(context, "Upload Data sedang berlangsung. Mohon tunggu....", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject res = null;
            ShiftDBHelper shiftDBHelper = null;

            // res stays null when the server is unreachable, and onPostExecute turns that into the
            // connection message.
            if (ServerCheck.isServerReachable(context)) {

                shiftDBHelper = new ShiftDBHelper(context);
                SynchronousDownload syncDownloadData = new SynchronousDownload();

                String IDShift = "";

                // Whatever the local shift table gives as the last shift is sent unchanged to the
                // server.
                IDShift = shiftDBHelper.getLastShiftInCode("");

                // This asks the server whether the device's last shift for this site exists before
                // any data is uploaded.
                res = syncDownloadData.checkExistsShift(context, siteCode, IDShift);

            }

            return res;
        }

        @Override
        protected void onPostExecute(JSONObject res) {
            // Runs on the main thread, so Upload, which posts the notification and queues the
            // Volley request, runs there too.
            snackBarMessage snack = new snackBarMessage();
            // no response when the server could not be reached
            if (res == null) {
                snack.msgAlert("Mohon Periksa Kembalik koneksi anda", v);
                return;
            }
            try {
                Log.d("TAG", "onPostExecute: " + res.getString("error_message"));
                // An empty error_message means the server accepted the last shift, so the upload
                // goes ahead. Any other text is shown as the reason. A response without that key
                // throws JSONException, which is only logged, so the user sees nothing.
                if (res.getString("error_message").equals("")) {
                    Upload(v);
                } else {
                    showAlert(v, res.getString("error_message"));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
