/*
 * Lets a user sign in on this device: the screen shows the device's Android ID, the app version
 * and the site registered for the device, and asks for the runtime permissions it needs. Login
 * runs SyncMasterCompAndEmp, which prepares the local database on the UI thread and, if the server
 * can be reached, downloads site and employee data in the background. When the task finishes, the
 * typed credentials are checked against the local employee table, a user session is created, the
 * site's last sync time is saved and MainActivity opens. The activity fields site, sm,
 * currentTime, isExist, ipeDownloadData and siteCode carry state between the task's stages, so
 * those stages must run in order.
 */
package id.co.dravavel.ipev2.Pages;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;

import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.Helper.Download.IPEDownloadData;
import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.SiteModel;
import id.co.dravavel.ipev2.R;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file whose "res_site" entry onPostExecute reads to decide
     * whether the device is registered on the server.
     */
    public static final String RES_DOWNLOAD = "DOWNLOAD_RESPONSE";
    RequestQueue queue;
    UserSessionManager session;
    TelephonyManager telephonyManager;
    Context context;
    boolean isFailedSyncLogin;
    boolean isFinishedSyncLogin;
    TextView txtPassword;
    TextView txtUsername;
    TextView devID;
    TextView VersionID;
    List<String> results;
    private String deviceId ="";
    private Timestamp currentTime;
    private Timestamp LasSyncDT = null;
    /**
     * Set to true in onPreExecute when the site table already holds data. It is never set back to
     * false here. While it stays false, a successful login starts the full master-data download,
     * and a failed login deletes the stored site code.
     */
    public boolean isExist = false;
    private SiteModel sm;
    String EmpNumber;
    private SiteDBHelper site;
    private EmployeeDBHelper emp;
    private IPEDownloadData ipeDownloadData;
    public static final int REQUEST_CODE = 100;
    /**
     * Counts back presses. The first press only warns; any later press sends the user to the home
     * screen.
     */
    int backButtonCount=0;
    String siteCode ="";
    /**
     * Taps on the device ID label, reset to 0 when it reaches 5.
     */
    int clickcount = 0;

    /**
     * Checked one by one in checkPermission; only the ones not yet granted are requested.
     */
    private String[] neededPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = getApplicationContext();
        session = new UserSessionManager(context);

        devID = findViewById(R.id.deviceID);
        // Shows the Settings.Secure ANDROID_ID. The same value is the key for the site and
        // employee lookups during login.
        devID.setText(getDeviceId(context));
        devID.setAllCaps(true);
        txtUsername = (TextView) findViewById(R.id.txtUsername);
        txtPassword = (TextView) findViewById(R.id.txtPassword);
        VersionID = findViewById(R.id.version);

        checkPermission();
        Log.d("TAG", "onCreate: "+getDeviceId(context));
        // Builds the label "v2.0.77/77" from a fixed version name and code.
        StringBuilder sb = new StringBuilder();
        sb.append("v")
                .append("2.0.77")
                .append("/")
                .append(77);
        VersionID.setText(sb.toString());
        // Tapping the device ID five times opens backup/restore
        devID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickcount++;
                if(clickcount==5){
                    Log.d("TAG", "onClick: "+clickcount);
                    Intent intent = new Intent(context, BackupRestoreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    clickcount=0;
                }
            }
        });
        // Runs right after the permission request is sent, so the site label reflects whatever is
        // already in the local database.
        showSiteLogin(context);
    }

    /**
     * Shows "CODE - description" for the site linked to this device. If the lookup throws, or the
     * stored code is the literal text "null", the label keeps the "DB POS Kosong" text.
     */
    public void showSiteLogin(Context context){
        String hasil = "DB POS Kosong";
        SiteModel s = new SiteModel();
        TextView txtSiteCode = findViewById(R.id.siteCode);
        try {
            site = new SiteDBHelper(context);
            s = site.getAllSite(getDeviceId(context));
            if(!s.SITE_CODE.equals("null")){
                String desc = s.SITE_DESCRIPTION;
                hasil = s.SITE_CODE + " - " + desc;
            }
        } catch (Exception e) {

        }
        txtSiteCode.setText(hasil);
    }

    /**
     * Returns true when every permission is already granted, or on API levels below 23 where
     * permissions are granted at install. Otherwise it starts a request and returns false, and the
     * answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsRequired = new ArrayList<>();

            for (String permission : neededPermissions) {
                int extStorePermission = ContextCompat.checkSelfPermission(this, permission);
                if (extStorePermission != PackageManager.PERMISSION_GRANTED) {
                    permissionsRequired.add(permission);
                    // Creates this fixed media folder while a permission is still missing; mkdirs
                    // also creates any parent folders that don't exist.
                    File mfolder = new File("/storage/emulated/0/Android/media/id.co.dravavel.ipev2/db");
                    if (!mfolder.exists())
                        mfolder.mkdirs();
                }
            }

            if (permissionsRequired.size() > 0) {
                boolean somePermish = false;
                // Each pass overwrites somePermish, so the choice between showing the explanation
                // dialog and asking directly follows the last missing permission in the list.
                for (String per : permissionsRequired) {
                    somePermish = ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, per);
                }
                if (somePermish) {
                    showPermissionAlert(permissionsRequired.toArray(new String[permissionsRequired.size()]));
                } else {
                    requestPermissions(permissionsRequired.toArray(new String[permissionsRequired.size()]));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog asks the user to allow every permission. Only its positive button sends the
     * request; cancelling the dialog sends nothing.
     */
    private void showPermissionAlert(final String[] permissions) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("PERMISSION !");
        alertBuilder.setMessage("Pastikan semua permission di ijinkan untuk melanjutkan aplikasi ini");
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(permissions);
            }
        });

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    private void requestPermissions(String[] permissions) {
        // REQUEST_CODE ties the answer to this request, so onRequestPermissionsResult can tell it
        // apart from other requests.
        ActivityCompat.requestPermissions(LoginActivity.this, permissions, REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A single denied permission closes the activity and ends the process. The return skips
        // the super call, so nothing else handles that result.
        if (requestCode == REQUEST_CODE) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    finish();
                    System.exit(0);
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static String getDeviceId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Looks the username field up again and returns its trimmed text. Here it is only used for the
     * log line in doInBackground.
     */
    public String getUserID() {

        txtUsername = (TextView) findViewById(R.id.txtUsername);
        String userID = txtUsername.getText().toString().trim();

        // Username Label value
        return userID;
    }

    /**
     * Takes a View so it can serve as a button's click handler. Each call starts a new sync task.
     */
    public void Login(View arg0) {
        SyncMasterCompAndEmpData();
    }

    public boolean SyncMasterCompAndEmpData() {

        SyncMasterCompAndEmp syncMasterCompAndEmp = new SyncMasterCompAndEmp();
        syncMasterCompAndEmp.execute();
        return true;

    }


    /**
     * Runs the whole login: onPreExecute on the UI thread, then doInBackground on a worker thread,
     * then onPostExecute back on the UI thread.
     */
    public class SyncMasterCompAndEmp extends AsyncTask<Boolean, String, Boolean>
    {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        ProgressDialog progress;


        @Override
        protected void onPreExecute ()
        {
            super.onPreExecute();
            // Opening a writable database lets the helper create or upgrade its tables before the
            // employee and site helpers use them.
            GeneralDBHelper dbHelper = new GeneralDBHelper(LoginActivity.this.context);
            dbHelper.getWritableDatabase();
            try {
                EmployeeDBHelper emp = new EmployeeDBHelper(LoginActivity.this.context);
                // Adds the position column to the employee table. Any failure is only logged, so
                // login goes on.
                emp.addColumnPosition();
            } catch (Exception e) {
                Log.d("TAG", "onPreExecute: "+e);
            }
            // Recorded before the download starts. onPostExecute saves this as the site's last
            // sync time.
            currentTime = new Timestamp(System.currentTimeMillis());
            sm = new SiteModel();

            site = new SiteDBHelper(LoginActivity.this.context);
            if (site.cekExistAllData()){
                isExist = true;
            }

            Toast.makeText(LoginActivity.this.context, "Mengautentikasi. Mohon sabar menunggu..", Toast.LENGTH_SHORT).show();
            // The spinner can't be cancelled, so the user waits until onPostExecute dismisses it.
            progress = new ProgressDialog(LoginActivity.this);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setTitle("Mengautentikasi");
            progress.setMessage("Mohon Tunggu...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Boolean doInBackground (Boolean ... params)
        {
            Boolean result = false;
            try
            {
                Log.d("empNumber", "doInBackground: "+getUserID());
                // Online, the site record for this device is fetched first, because the employee
                // download needs the site code read back from the local site table.
                if (ServerCheck.isServerReachable(LoginActivity.this.context)) {
                    ipeDownloadData = new IPEDownloadData(LoginActivity.this.context);
                    ipeDownloadData.fetchModulesSite(getDeviceId(LoginActivity.this.context));
                    siteCode = site.getSiteCode(getDeviceId(LoginActivity.this.context));
                    ipeDownloadData.fetchModulesEmployee(siteCode);
                } else {
                    // Offline, "res_site" is cleared to an empty string. That passes the
                    // "NotFound" check in onPostExecute, so login falls back to the local employee
                    // data.
                    SharedPreferences preferences = LoginActivity.this.context.getSharedPreferences(RES_DOWNLOAD, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("res_site", "");
                    editor.commit();
                }
                // True means no exception was thrown, whether or not the server was reached.
                // onPostExecute does not use this value.
                result = true;

            }
            catch (Exception e) {
                Log.e("SyncMasterCompAndEmp", String.valueOf(e.getMessage()), e);
            }

            return result;
        }



        @Override
        protected void onProgressUpdate (String... progress_m)
        {
            super.onProgressUpdate(progress_m);
            // Replaces the dialog message only when a non-null, non-empty text is given.
            if(progress_m[0] != null && progress_m[0]!= "")
                progress.setMessage(progress_m[0]);
        }

        @Override
        protected void onPostExecute (Boolean result)
        {
            super.onPostExecute(result);
            emp = new EmployeeDBHelper(LoginActivity.this.context);

            // The "res_site" entry in the RES_DOWNLOAD preferences decides the outcome. If it is
            // exactly "NotFound", the device is reported as not registered and no credentials are
            // checked.
            SharedPreferences preferences = LoginActivity.this.context.getSharedPreferences(RES_DOWNLOAD, LoginActivity.this.context.MODE_PRIVATE);
            String res_site = preferences.getString("res_site", "");
            if(!res_site.matches("NotFound")){
                // The password is passed without trimming, while the username is trimmed.
                boolean logins = emp.cekLoginUser(txtUsername.getText().toString().trim(),txtPassword.getText().toString());
                if (logins){
                    // Read again because the download may have just stored a site for this device.
                    siteCode = site.getSiteCode(getDeviceId(LoginActivity.this.context));
                    Log.d("ccc", "onPostExecute: "+siteCode);
                   // Offline there was no download, so there is nothing to continue.
                   if (!isExist && ipeDownloadData != null){
                        ipeDownloadData.asynchDownloadMasterData(siteCode, txtUsername.getText().toString().trim());
                    }
                    try {
                        // Looks up the employee by username and device ID. Indexes 0 to 6 are read
                        // in the fixed order below, so a non-empty list needs at least seven
                        // entries. A shorter list throws, and the catch below shows the
                        // not-registered message.
                        results = emp.selectEmployeSession(txtUsername.getText().toString().trim(), getDeviceId(LoginActivity.this.context));
                        if (results.size()>0){
                            String EMP_NO = results.get(0);
                            String FULL_NAME = results.get(1);
                            String NICK_NAME = results.get(2);
                            String RIGHT_HASH = results.get(3);
                            String SITE_CODE = results.get(4);
                            String DIVISI = results.get(5);
                            String POSITION = results.get(6);
                            session = new UserSessionManager(LoginActivity.this.context);
                            session.createUserLoginSession(EMP_NO,FULL_NAME,NICK_NAME,POSITION,RIGHT_HASH,SITE_CODE,DIVISI);
                            // Saves this device's last sync time on the site record, using the
                            // timestamp taken in onPreExecute.
                            sm.setLAST_SYNC(currentTime);
                            sm.setDEVICE_ID(getDeviceId(LoginActivity.this.context));
                            site.updateLastSyncSite(sm);
                            Intent intent = new Intent(context, MainActivity.class);
                            // NEW_TASK is needed because this activity starts MainActivity through
                            // the application context, not through itself.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this.context, "Employee No Atau Device Tidak Terdaftar", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Toast.makeText(LoginActivity.this.context, "Employee No Atau Devices Tidak Terdaftar", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this.context, "User ID / Password Salah", Toast.LENGTH_SHORT).show();
                    // If the site table was empty before this attempt, the site code just
                    // downloaded for this device is deleted after a failed login.
                    if (!isExist)
                        site.deleteSiteCode();
                }
            } else {
                Toast.makeText(LoginActivity.this.context, "Device ID Tidak Terdaftar di Server", Toast.LENGTH_SHORT).show();
            }
            // Runs on every path through onPostExecute, including the error toasts, so the spinner
            // never stays on screen.
            progress.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        if(backButtonCount >= 1)
        {
            // Sends the user to the home screen instead of closing this activity, so the login
            // screen stays in the back stack.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            Toast.makeText(this, "Tekan sekali lagi untuk keluar.",
                    Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }
}
