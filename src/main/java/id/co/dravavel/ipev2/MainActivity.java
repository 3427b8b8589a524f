/*
 * Runs the app's main screen. On creation it relaxes StrictMode, clears old records through
 * DeleteData, asks for missing permissions, runs schema additions through the DB helpers and sets
 * up bottom navigation with a badge counting unsynced logs. When checkLogin returns false, it
 * schedules daily alarms and location reminders read from general variables as repeating
 * AlarmManager broadcasts, each keyed by a request code built from the hour and minute. While
 * resumed it starts ServiceJobSendApi and keeps a NetworkChangeReceiver registered, removing it in
 * onPause. runAfterResponseFinished resets the badge and sync notification once the stored
 * response reads Done.
 */
package id.co.dravavel.ipev2;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignTCDBHelper;
import id.co.dravavel.ipev2.DBHelper.EmployeeDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.DBHelper.TarifDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.DeleteData;
import id.co.dravavel.ipev2.Helper.NetworkChangeReceiver;
import id.co.dravavel.ipev2.Helper.ServiceJobSendApi;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Model.AlarmModel;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.LokasiModel;
import id.co.dravavel.ipev2.Pages.Alarm.AlarmBroadCastReceiver2;
import id.co.dravavel.ipev2.Pages.Lokasi.LokasiActivity;
import id.co.dravavel.ipev2.Pages.Lokasi.LokasiBroadCastReceiver;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class MainActivity extends AppCompatActivity {
    Context context;
    UserSessionManager session;
    FloatingActionButton fab;
    /**
     * Created in onCreate, registered for connectivity changes in onResume through broadcastIntent
     * and unregistered in onPause, so registration and removal must stay paired.
     */
    private BroadcastReceiver MyReceiver = null;
    /**
     * Name of the SharedPreferences file that runAfterResponseFinished reads the upload response
     * from.
     */
    public static final String RES_LOG = "LOG_RESPONSE";
    /**
     * Counts back presses: the first press only shows a warning, and a press after that sends the
     * user to the home screen.
     */
    int backButtonCount = 0;
    /**
     * Id of the sync notification that runAfterResponseFinished cancels once no logs are left
     * unsynced.
     */
    static int NOTIFICATION_ID_SYNC = 111;
    private LinearLayout layoutFabClose, layoutFabFire, layoutFabReport;
    private boolean fabExpanded = false;
    LogSyncDBHelper dbLog = null;
    GeneralVariableDBHelper dbVariable = null;
    AlarmModel Alarms;


    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    List<AlarmModel> AlarmsList = new ArrayList<>();
    List<LokasiModel> lokasiList = new ArrayList<>();
    List<GeneralVariableModel> variableModels = new ArrayList<>();

    LokasiModel loc;

    /**
     * Permissions checked from Android M onward; on Android S and later, checkPermission first
     * checks a longer list that adds the Bluetooth connect and scan permissions.
     */
    private String[] neededPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only checks grants for
     * results carrying this code.
     */
    public static final int REQUEST_CODE = 100;

    private boolean mTimerRunning;
    private long mEndTime;
    private long mTimeLeftInMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Permits every operation on the main thread, so disk and network work done on this thread
        // by the helpers below is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        context = getApplicationContext();

        // getWritableDatabase is called once up front, before any of the table and column
        // additions further down.
        GeneralDBHelper dbHelper = new GeneralDBHelper(context);
        dbHelper.getWritableDatabase();
        MyReceiver = new NetworkChangeReceiver();
        session = new UserSessionManager(context);
        dbLog = new LogSyncDBHelper(context);
        // Stays 0 when counting unsynced logs throws, so the badge then shows the no-pending
        // state.
        int countNotSync = 0;
        try {
            countNotSync = dbLog.countNotSync();
        } catch (Exception e) {

        }

        dbVariable = new GeneralVariableDBHelper(context);

        // Site code saved for the session; an empty value, which is the default when none is
        // stored, skips the duplicate-site cleanup.
        SharedPreferences myPref = getSharedPreferences("UserSessionPref", session.PRIVATE_MODE);
        String siteCode = myPref.getString("siteCode", "");

        View view = getWindow().getDecorView().getRootView();
        // Runs every DeleteData cleanup with the window's root view before the rest of the screen
        // is set up.
        MainActivity.this.DeleteRecord(context, view);


        fab = findViewById(R.id.fabDarurat);
        layoutFabFire = (LinearLayout) findViewById(R.id.layoutFabFire);
        layoutFabReport = (LinearLayout) findViewById(R.id.layoutFabReport);


        // Its boolean result is not used here; the permission dialog and the denial handling in
        // onRequestPermissionsResult decide whether the activity stays open.
        checkPermission();
        try {

            if (!siteCode.equals("")) {
                //Delete Dublicate Site
                SiteDBHelper dbSite = new SiteDBHelper(context);
                dbSite.removeSiteEmpDouble(siteCode);
            }
        } catch (Exception e) {
            Log.d("TAG", "removeDoubleErr : " + e);
        }

        // Each schema addition below sits in its own try block, so an exception from one is logged
        // (or, for the employee column, dropped) and the following additions still run.
        try {
            ShiftDBHelper db2 = new ShiftDBHelper(context);
            db2.addColumnAlasan();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }

        try {
            ShiftDBHelper db2 = new ShiftDBHelper(context);
            db2.addColumnCounter();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }


        try {
            ShiftDBHelper db2 = new ShiftDBHelper(context);
            db2.addColumnCounter();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }

        try {
            ShiftDBHelper db2 = new ShiftDBHelper(context);
            db2.addFuelPriceVolume();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }
        try {
            ShiftDBHelper db2 = new ShiftDBHelper(context);
            db2.addReceiverEmpNo();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }

        try {
            CampaignTCDBHelper dbCampTC = new CampaignTCDBHelper(context);
            dbCampTC.addValidDays();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }

        try {
            CampaignTCDBHelper dbCampaignTC = new CampaignTCDBHelper(context);
            dbCampaignTC.addFieldCampaignID();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }

        try {
            CampaignDBHelper db2 = new CampaignDBHelper(context);
            db2.addTableCampaign();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }


        try {
            CampaignTCDBHelper db2 = new CampaignTCDBHelper(context);
            db2.addTableCampaignTC();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }


        try {
            VoucherDBHelper db2 = new VoucherDBHelper(context);
            db2.addTableVoucher();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }


        try {
            VoucherDBHelper db2 = new VoucherDBHelper(context);
            db2.addVoucherRandom();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }


        try {
            TarifDBHelper db2 = new TarifDBHelper(context);
            db2.addTableTarif();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }

        try{
            EmployeeDBHelper db2 = new EmployeeDBHelper(context);
            db2.addColumnPosition();
        }catch(Exception e){

        }


        try {
            ShiftPhotoDBHelper dbPhoto = new ShiftPhotoDBHelper(context);
            dbPhoto.addColumnOcr();
        } catch (Exception e) {
            Log.d("TAG", "onCreate: " + e.getMessage());
        }


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                String today = simpleDateFormat.format(timestamp);

                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from this activity. The extras mark a manual
                // check with the fixed PendingId 999 and the current time as HH:mm.
                Intent lokasiIntentx = new Intent(context, LokasiActivity.class);
                lokasiIntentx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lokasiIntentx.putExtra("Periksa", true);
                lokasiIntentx.putExtra("PendingId", 999);
                lokasiIntentx.putExtra("lokasiTime", new SimpleDateFormat("HH:mm").format(timestamp));
                lokasiIntentx.putExtra("lokasiDesc", "Waktu Absen lokasi secara manual");
                context.startActivity(lokasiIntentx);

            }
        });


        // Sets the collapsed icon and clears fabExpanded; the submenu layouts keep whatever
        // visibility the layout file gives them.
        closeSubMenusFab();

        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_guide,R.id.navigation_darurat, R.id.navigation_settings, R.id.navigation_profile)
                .build();

        // The badge goes on the fourth menu item. It starts green with 0; when unsynced logs
        // exist, the same item id returns the same badge, which turns red and shows the count, so
        // 3 pending logs show 3 on a red badge.
        BadgeDrawable badgeHome = navView.getOrCreateBadge(navView.getMenu().getItem(3).getItemId());
        badgeHome.setBackgroundColor(0xFF27AE60);
        badgeHome.setNumber(0);
        if (countNotSync > 0) {
            int nomorBadge = navView.getMenu().getItem(3).getItemId();
            badgeHome.setBackgroundColor(0xFFC0392B);
            BadgeDrawable Qbadge = navView.getOrCreateBadge(nomorBadge);
            Qbadge.setNumber(countNotSync);
        }

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);

        // Asks Google Play services to update the security provider, then creates a TLSv1.2
        // context with the default key and trust managers. Any of the four exceptions is printed
        // and onCreate carries on.
        try {
            // Update the security provider through Google Play services
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;

            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            SSLEngine engine = sslContext.createSSLEngine();

        } catch (GooglePlayServicesRepairableException e) {

            e.printStackTrace();

        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // When checkLogin returns true, onCreate stops here and no alarms or location reminders
        // are scheduled.
        if (session.checkLogin()) {
            return;
        }


        runAlarm();
        runReminderLokasi();


    }

    /**
     * Builds an AlarmModel for each matching general variable and schedules it. VALUE must be an
     * hour and minute split by a colon, so "07:30" gives hour 7 and minute 30. A value without a
     * colon, or with non-numeric parts, makes the array access or Integer.parseInt throw, and
     * nothing here catches it. AlarmsList keeps every model built, across calls.
     */
    public void runAlarm() {


        // In SQL LIKE the underscore matches any single character, so this selects names
        // containing ALARM followed by at least one more character. ORDER BY VALUE sorts the times
        // as stored text.
        variableModels = dbVariable.selectGenVariable(" VARIABLE LIKE '%ALARM_%' ORDER BY VALUE");
        for (GeneralVariableModel gen : variableModels) {


            String valuex = gen.VALUE;

            String[] sp = valuex.split(":");

            Alarms = new AlarmModel(gen(), gen.VARIABLE, Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), gen.VALUE, gen.DESCRIPTION);
            AlarmsList.add(Alarms);

            setAlarm(Alarms, 1);
            Log.d("TAG", "runAlarm: " + sp[0]);
        }


    }

    /**
     * Same flow as runAlarm for variables named like REMINDER_LOKASI: each hour:minute value
     * becomes a LokasiModel, is kept in lokasiList and is scheduled through setReminder.
     */
    public void runReminderLokasi() {


        variableModels = dbVariable.selectGenVariable(" VARIABLE LIKE '%REMINDER_LOKASI%' ORDER BY VALUE");
        for (GeneralVariableModel gen : variableModels) {


            String valuex = gen.VALUE;

            String[] sp = valuex.split(":");

            loc = new LokasiModel(gen2(), gen.VARIABLE, Integer.parseInt(sp[0]), Integer.parseInt(sp[1]), gen.VALUE, gen.DESCRIPTION);
            lokasiList.add(loc);

            setReminder(loc, 1);
            Log.d("TAG", "runReminderLoc: " + sp[0]);
        }


    }

    /**
     * Seeds a new Random with the current time, so two calls in the same millisecond return the
     * same number. nextInt(9999) gives 0 to 9998, so the result runs from 3000 to 12998.
     */
    public int gen2() {
        Random r = new Random(System.currentTimeMillis());
        return r.nextInt(9999) + 3000;
    }

    /**
     * Works like gen2 but adds 1000, giving 1000 to 10998, so ids from the two methods can
     * overlap.
     */
    public int gen() {
        Random r = new Random(System.currentTimeMillis());
        return r.nextInt(9999) + 1000;
    }

    /**
     * Schedules a daily broadcast to LokasiBroadCastReceiver at the model's hour and minute. The
     * first trigger is today at that time with seconds zeroed, or tomorrow if that moment is not
     * after now. At 14:00, a 07:30 reminder first fires tomorrow at 07:30, while an 18:00 reminder
     * fires today.
     */
    private void setReminder(LokasiModel kalarms, int FLAG) {
        Calendar calendar = Calendar.getInstance();
        Calendar setCalendar = (Calendar) calendar.clone();
        setCalendar.set(Calendar.HOUR_OF_DAY, kalarms.getHOUR_x());
        setCalendar.set(Calendar.MINUTE, kalarms.getMINUTE_x());
        setCalendar.set(Calendar.SECOND, 0);
        if (setCalendar.compareTo(calendar) <= 0) {
            setCalendar.add(Calendar.DATE, 1);
        }
        // The request code is the decimal digits of hour, then minute padded to two digits, then a
        // trailing 9. For 7:05 that gives "7059", so 7059; for 17:30 it gives "17309". Scheduling
        // the same time again reuses this code, so the cancel below clears the earlier schedule.
        String pid = "" + kalarms.getHOUR_x() + (kalarms.getMINUTE_x() < 10 ? "0" : "") + kalarms.getMINUTE_x() + 9;
        // The latest possible time, 23:59, gives 23599, well within int range.
        int PendingId = Integer.parseInt(pid);

        Intent intent = new Intent(MainActivity.this, LokasiBroadCastReceiver.class);
        intent.putExtra("intentType", "id.co.dravavel.ipev2.Pages.Alarm.Constant.ADD_INTENT");
        intent.putExtra("PendingId", PendingId);
        intent.putExtra("lokasiTime", kalarms.getVALUE());
        intent.putExtra("lokasiDesc", kalarms.getDESCRIPTIOM());

        PendingIntent p1 = null;
        // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // alongside FLAG_UPDATE_CURRENT, which also refreshes the extras of an existing intent
        // with this request code. Older versions use the FLAG argument, which callers pass as 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            p1 = PendingIntent.getBroadcast(this, PendingId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        } else {

            p1 = PendingIntent.getBroadcast(this, PendingId, intent, FLAG);

        }

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);


        // Cancelling first removes any schedule held by an equal PendingIntent, so calling this
        // again for the same time replaces that schedule instead of adding a second one.
        // setInexactRepeating lets the system shift each daily trigger to batch wakeups.
        try {
            alarmManager.cancel(p1);
        } catch (Exception e) {
            Log.e("TAG", "AlarmManager update was not canceled. " + e.toString());
        }
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, setCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, p1);

    }

    /**
     * Schedules the same way as setReminder, but the broadcast goes to AlarmBroadCastReceiver2
     * with alarmTime and alarmDesc extras. The first trigger is today at the set time, or tomorrow
     * if that time is not later than now.
     */
    private void setAlarm(AlarmModel kalarms, int FLAG) {

        Calendar calendar = Calendar.getInstance();
        Calendar setCalendar = (Calendar) calendar.clone();
        setCalendar.set(Calendar.HOUR_OF_DAY, kalarms.getHOUR_x());
        setCalendar.set(Calendar.MINUTE, kalarms.getMINUTE_x());
        setCalendar.set(Calendar.SECOND, 0);
        if (setCalendar.compareTo(calendar) <= 0) {
            setCalendar.add(Calendar.DATE, 1);
        }

        // The request code is built the same way as in setReminder: hour digits, minute padded to
        // two digits, then 9 (7:05 gives 7059). The receiver class differs, so an alarm and a
        // reminder at the same minute stay separate PendingIntents.
        String pid = "" + kalarms.getHOUR_x() + (kalarms.getMINUTE_x() < 10 ? "0" : "") + kalarms.getMINUTE_x() + 9;
        int PendingId = Integer.parseInt(pid);

        Intent intent = new Intent(MainActivity.this, AlarmBroadCastReceiver2.class);
        intent.putExtra("intentType", "id.co.dravavel.ipev2.Pages.Alarm.Constant.ADD_INTENT");
        intent.putExtra("PendingId", PendingId);
        intent.putExtra("alarmTime", kalarms.getVALUE());
        intent.putExtra("alarmDesc", kalarms.getDESCRIPTIOM());

        PendingIntent p1 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            p1 = PendingIntent.getBroadcast(this, PendingId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {

            p1 = PendingIntent.getBroadcast(this, PendingId, intent, FLAG);

        }

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);


        // Cancelling before scheduling keeps a single repeating alarm when the same time is run
        // again; a failure to cancel is only logged.
        try {
            alarmManager.cancel(p1);
        } catch (Exception e) {
            Log.e("TAG", "AlarmManager update was not canceled. " + e.toString());
        }
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, setCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, p1);

    }

    /**
     * Reads the stored upload response. matches() with a pattern that has no special characters
     * succeeds only when the whole string is exactly Done. The context is cast to Activity and
     * searched for the bottom navigation, so it must be an activity whose layout contains that
     * view. The badge turns green with 0, the sync notification is cleared and a toast is shown
     * only when no logs remain unsynced; otherwise the badge is left as it was.
     */
    public void runAfterResponseFinished(Context context) {
        String logResponse = "";
        SharedPreferences shared = context.getSharedPreferences(RES_LOG, MODE_PRIVATE);
        // Falls back to an empty string when no response was stored, which never matches Done.
        logResponse = (shared.getString("reponse", ""));

        if (logResponse.matches("Done")) {
            dbLog = new LogSyncDBHelper(context);
            int countNotSync = 0;
            try {
                countNotSync = dbLog.countNotSync();
            } catch (Exception e) {

            }
            BottomNavigationView navView = ((Activity) context).findViewById(R.id.bottom_navigation);
            if (countNotSync <= 0) {
                BadgeDrawable Qbadge = navView.getOrCreateBadge(navView.getMenu().getItem(3).getItemId());
                Qbadge.setBackgroundColor(0xFF27AE60);
                Qbadge.setNumber(0);
                cancelNotification(context, NOTIFICATION_ID_SYNC);
                Toast.makeText(context, "Successfull Upload", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Removes the notification with this id; it is static, so it needs only a Context.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    private void closeSubMenusFab() {
        fab.setImageResource(R.drawable.ic_baseline_pin_drop_24);
        fabExpanded = false;
    }

    //Opens FAB submenus
    private void openSubMenusFab() {
        layoutFabFire.setVisibility(View.VISIBLE);
        layoutFabReport.setVisibility(View.VISIBLE);
        fab.setImageResource(R.drawable.ic_clear_black_24dp);
        fabExpanded = true;
    }

    /**
     * Calls each DeleteData cleanup in a fixed order, passing the same view to each; onCreate runs
     * this on every start.
     */
    public void DeleteRecord(Context _context, View view) {
        DeleteData dl = new DeleteData(_context);
        dl.DeleteDataClockIn(view);
        dl.DeleteDataShift(view);
        dl.DeleteDataPartReceive(view);
        dl.DeleteDataBBMReceive(view);
        dl.DeleteDataPartReturn(view);
        dl.DeleteDataOpex(view);
        dl.DeleteDataVoucher(view);
    }

    // This method is used to check all the required permissions are granted or not
    private boolean checkPermission() {
        //Check the SDK version and whether the permission is already granted or not
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // On Android S and later this list is checked first. If all six permissions are
            // granted, the method falls through to the M block, which checks the base four again.
            String[] needed = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            };


            ArrayList<String> permissionList = new ArrayList<>();

            for (int i = 0; i < needed.length; i++) {
                String permission = needed[i];
                if ((ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED)) {
                    permissionList.add(permission);
                    // For each permission not yet granted, the db folder under the app's media
                    // directory is created if it does not exist.
                    File folder = new File("/storage/emulated/0/Android/media/id.co.dravavel.ipev2/db");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                }
            }
            if (permissionList.size() > 0) {

                // showAlert ends up holding only the rationale result of the last missing
                // permission, and that value alone chooses between the explanation dialog and the
                // direct system request.
                boolean showAlert = false;
                for (String perm : permissionList) {
                    showAlert = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, perm);
                }

                if (showAlert) {
                    showPermissionAlert(permissionList.toArray(new String[permissionList.size()])); // Show an alert dialog
                } else {
                    requestPermissions(permissionList.toArray(new String[permissionList.size()])); // Request Permission to all needed permission
                }

                // Returning here skips the M block below, so on these versions only the S list is
                // requested.
                return false;
            }
        }
        // Runtime permissions exist from Android M; below M the method returns true without
        // checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ArrayList<String> permissionList = new ArrayList<>();

            for (int i = 0; i < neededPermissions.length; i++) {
                String permission = neededPermissions[i];
                if ((ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED)) {
                    permissionList.add(permission);
                    File folder = new File("/storage/emulated/0/Android/media/id.co.dravavel.ipev2/db");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                }
            }
            if (permissionList.size() > 0) {

                boolean showAlert = false;
                for (String perm : permissionList) {
                    showAlert = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, perm);
                }

                if (showAlert) {
                    showPermissionAlert(permissionList.toArray(new String[permissionList.size()])); // Show an alert dialog
                } else {
                    requestPermissions(permissionList.toArray(new String[permissionList.size()])); // Request Permission to all needed permission
                }

                return false;
            }
        }
        return true;
    }


    // A method to show an alert for requesting permission
    private void showPermissionAlert(final String[] permissions) {

        // The dialog is cancelable: its positive button triggers the system request, while
        // dismissing it requests nothing.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("PERMISSION !");
        alertBuilder.setMessage("Pastikan semua permission di ijinkan untuk melanjutkan aplikasi ini");
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(permissions);
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /*
     * A method to request for permission if it is not granted, it will show the system request
     * permission dialog.
     */
    private void requestPermissions(String[] permission) {
        ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
    }

    /*
     * Called by the system with the result of the permission request. If any requested
     * permission was denied, the activity is finished.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any single denial among the results closes the activity and returns before super is
        // called; results for other request codes go straight to super.
        if (requestCode == REQUEST_CODE) {
            for (int grantResult : grantResults) {  //If permission denied finish the activity
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    finish();
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onBackPressed() {

        // Nothing in this class resets backButtonCount, so after the first warning every later
        // press goes straight home. The activity is not finished; the home screen is simply
        // brought to the front.
        if (backButtonCount >= 1) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {

            Toast.makeText(this, "Tekan sekali lagi untuk keluar.", Toast.LENGTH_SHORT).show();
            backButtonCount++;

        }
    }

    public void broadcastIntent() {
        // While registered, NetworkChangeReceiver gets CONNECTIVITY_ACTION broadcasts on network
        // changes; onResume calls this each time the activity resumes.
        registerReceiver(MyReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having called broadcastIntent first.
        unregisterReceiver(MyReceiver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts ServiceJobSendApi on every resume; calling startService on a running service
        // delivers another start request rather than creating a second instance.
        Intent intentService = new Intent(MainActivity.this, ServiceJobSendApi.class);
        startService(intentService);
        broadcastIntent();
    }
}
