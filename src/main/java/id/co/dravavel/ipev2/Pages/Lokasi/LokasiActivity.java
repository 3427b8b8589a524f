/*
 * Runs a location-confirmation screen. GPS fixes stream into the latitude and longitude text
 * views. A tap on the check button starts a chain: validate the fix, probe the server, download
 * the sites registered to this device, pick the nearest, compare its distance with the
 * RADIUS_TOLERANCE variable and upload the position. Each step starts the next from an
 * onPostExecute on the UI thread: CheckConnectionTask, then Locations, then distance, then
 * sendLocationProcess. The field v carries the view used for messages, and the text views are the
 * shared source of coordinates. Confirming or closing stops LokasiService unless pendingId is 999,
 * while the 30-minute timer always stops it.
 */
package id.co.dravavel.ipev2.Pages.Lokasi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Helper.ServerCheck;
import id.co.dravavel.ipev2.Helper.Upload.IPEUploadData;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Helper.Validation.ValidateShift;
import id.co.dravavel.ipev2.Helper.snackBarMessage;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LokasiActivity extends AppCompatActivity {
    ImageView btnCheckLokasi;
    TextView txtLong,txtLat;
    TextView labelTime;
    TextView btnTutup;
    TextView txtDesc;
    TextView responseTime;
    /**
     * These are static, so a newer instance overwrites them. pendingId is copied from the
     * launching intent in onCreate. A value of 999 makes close and success simply finish this
     * activity instead of stopping LokasiService.
     */
    public static String lokasiTime;
    public static String lokasiDesc;
    public static int pendingId;
    Timestamp currentTime;
    private Vibrator vibrator;
    MediaPlayer mediaPlayer;
    Context context;
    snackBarMessage msg;
    /**
     * Holds the view last passed to checkConnection, geoFencingLoc or sendLocation. The async
     * tasks and distance show their snackbar messages on it, so it is set before each task starts.
     */
    View v;
    UserSessionManager session;

    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    GeneralVariableDBHelper dbGen = null;
    List<GeneralVariableModel> generalVariableModels;
    /**
     * Read from UserSessionPref in onCreate. sendLocationProcess may overwrite it with the
     * employee number parsed from the shift string, and that value is then uploaded.
     */
    String empNo = "";
    String siteCodes = "";
    SynchronousDownload syncVoucher;
    CountDownTimer countDownTimer;
    private FusedLocationProviderClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokasi);
        // The application context is used for services, toasts and system services. Dialogs are
        // built on LokasiActivity.this because they need an activity window.
        context = getApplicationContext();
        msg = new snackBarMessage();
        dbGen = new GeneralVariableDBHelper(context);

        labelTime = (TextView) findViewById(R.id.lokasiTime);
        btnTutup = (TextView) findViewById(R.id.btnClose);
        txtDesc = (TextView) findViewById(R.id.lokasiDesc);
        responseTime = (TextView) findViewById(R.id.responseTime);
        btnCheckLokasi =(ImageView) findViewById(R.id.btnCheckLokasi);
        txtLong = (TextView) findViewById(R.id.longitude);
        txtLat = (TextView) findViewById(R.id.latitude);

        session = new UserSessionManager(context);
        SharedPreferences userSessionPreferences = context.getSharedPreferences( "UserSessionPref", session.PRIVATE_MODE);

        empNo = userSessionPreferences.getString("empNo", "");
        siteCodes = userSessionPreferences.getString("siteCode", "");

        // Updates arrive asynchronously, so the coordinate views can still be empty on the first
        // tap. validateLongLat rejects that case.
        getCurrentLocation();

        Intent intent = getIntent();
        // getExtras() must not be null here. A missing PendingId reads as 0, which is treated like
        // any value other than 999.
        pendingId = intent.getExtras().getInt("PendingId");
        lokasiTime = intent.getExtras().getString("lokasiTime");
        labelTime.setText(lokasiTime);
        txtDesc.setText("Tekan tombol di bawah ini untuk melakukan\nkonfirmasi Lokasi anda");

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirm(view);
            }
        });
        btnCheckLokasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are the strings the location callback last wrote, not a fresh fix.
                String long_lastKnown_lokasi = txtLong.getText().toString().trim();
                String lati_lastKnown_lokasi = txtLat.getText().toString().trim();
                if (validateLongLat(long_lastKnown_lokasi,lati_lastKnown_lokasi,view)){
                    // The button stays disabled while a chain runs, so a second tap cannot start a
                    // parallel one. Each failure exit re-enables it, and so does
                    // Locations.onPostExecute.
                    btnCheckLokasi.setEnabled(false);
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is attached. This check
                    // only asks whether a network is connected; CheckConnectionTask then checks
                    // that the server answers.
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();

                    if (isConnected == true){
                        checkConnection(view);
                    } else {
                        msg.msgAlert("Internet Tidak Tersedia, periksa kembali jaringan internet anda", view);
                        btnCheckLokasi.setEnabled(true);
                    }
                }
            }
        });

        // Stops the location service when no confirmation is made within 30 minutes
        countDownTimer = new CountDownTimer(1800000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer ticks once a second. For example, 1,234,567 ms left shows as 1234
                // detik.
                responseTime.setText("Waktu Response : " + millisUntilFinished / 1000+" detik");
            }
            @Override
            public void onFinish() {
                Intent intent = new Intent(getApplicationContext(), LokasiService.class);
                // Both branches send the same stop action and differ only in how the service is
                // started. Android O and later need startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("ACTION.STOPFOREGROUND_ACTION");
                    context.startForegroundService(intent);
                } else {
                    intent.setAction("ACTION.STOPFOREGROUND_ACTION");
                    context.startService(intent);
                }
                finishAndRemoveTask();
            }
        }.start();
    }
    /**
     * Stores the view and starts the server probe. The returned true only means the task was
     * launched; the outcome arrives in CheckConnectionTask.onPostExecute.
     */
    public boolean checkConnection(View v){
        this.v = v;
        new CheckConnectionTask().execute();
        return true;
    }

    /**
     * Probes the API's /Routes endpoint off the UI thread. It returns true only on HTTP 200. Any
     * other code, a malformed URL or an I/O error gives null.
     */
    class CheckConnectionTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                URL url = new URL(ActionUrl.IPE_API + "/Routes");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                // Only the connect phase is bounded, at 10 seconds. No read timeout is set.
                urlc.setConnectTimeout(10000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return true;
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                return null;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.d("TAG", "result" + result);
            try {
                // A null result throws NullPointerException when unboxed. The catch below shows
                // the same no-connection dialog and re-enables the button, so every non-200
                // outcome ends the same way.
                if (result == true) {
                    geoFencingLoc(v);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LokasiActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Tidak ada koneksi");
                    builder.setMessage("Koneksi internet tidak tersedia, \nharap periksa kondisi internet tablet anda.");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    btnCheckLokasi.setEnabled(true);
                }
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LokasiActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Tidak ada koneksi");
                builder.setMessage("Koneksi internet tidak tersedia, \nharap periksa kondisi internet tablet anda.");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                btnCheckLokasi.setEnabled(true);
            }

        }
    }

    /**
     * Final geofence step. It reads RADIUS_TOLERANCE from the general-variable table, measures the
     * distance in metres between the two points with Location.distanceTo, and uploads only when
     * that distance is within the tolerance. Example: with a tolerance of 100, 85.3 m calls
     * sendLocation, while 140 m shows the out-of-site message and re-enables the button.
     */
    public void distance(double lat_a, double lng_a, double lat_b, double lng_b ) {

        double latA = lat_a;
        double latB = lat_b;
        double lngA = lng_a;
        double lngB = lng_b;

        boolean isTherVar = false;
        double radius_tolerance = 0.0;
        try {
            generalVariableModels = dbGen.selectGenVariable(" VARIABLE = 'RADIUS_TOLERANCE'");
            // Any of these throws and leaves isTherVar false, which leads to the missing-variable
            // message: an empty result (get(0)), a null VALUE, or text that is not a number.
            radius_tolerance = Double.parseDouble(generalVariableModels.get(0).VALUE);
            isTherVar = true;
        } catch (Exception e){
            Log.d("TAG", "distance: "+ e.getMessage());
        }

        if (isTherVar == true){
            // The provider name is empty because these Location objects only carry coordinates for
            // distanceTo.
            Location endPoint=new Location("");
            endPoint.setLatitude(latA);
            endPoint.setLongitude(lngA);

            Location startPoint=new Location("");
            startPoint.setLatitude(latB);
            startPoint.setLongitude(lngB);

            double distanceThis = endPoint.distanceTo(startPoint);

            if (distanceThis <= radius_tolerance){
                // v is the field stored by the earlier steps of the chain.
                sendLocation(v);
            } else {
                msg.msgAlert( "Anda berada di luar area Site, Harap kembali ke dalam area Site", v);
                btnCheckLokasi.setEnabled(true);
            }
        } else {
            btnCheckLokasi.setEnabled(true);
            msg.msgAlert( "Variabel toleransi radius tidak ada, harap lakukan download master data", v);
        }
    }

    public boolean sendLocation(View v){
        this.v = v;
        new sendLocationProcess().execute();
        return true;
    }

    public boolean geoFencingLoc(View v){
        this.v = v;
        new Locations().execute();
        return true;
    }

    /**
     * Uploads the confirmed position. onPreExecute stamps currentTime, and that moment, not the
     * time of the fix, is sent as the activity time.
     */
    public class sendLocationProcess extends AsyncTask<String, Void, JSONObject> {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            currentTime = new Timestamp(System.currentTimeMillis());
            Toast.makeText(context, "Proses sedang berlangsung. Mohon tunggu....", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected JSONObject doInBackground(String... param) {
            JSONObject jsonObject = null;
            // When the server is unreachable, jsonObject stays null. onPostExecute then hits a
            // NullPointerException, which is caught and printed, so no message is shown.
            boolean reachable = ServerCheck.isServerReachable(context);

            if (reachable == true){
                ShiftDBHelper dbShift = new ShiftDBHelper(context);
                ValidateShift validateShift = new ValidateShift(v, context);
                String SHIFT_NO = "";

                // With no shift string, the shift number becomes NOSHIFT and empNo keeps the value
                // read from the session in onCreate.
                if ((validateShift.getEmployeeShift().equals("")) || (validateShift.getEmployeeShift().isEmpty())){
                    SHIFT_NO ="NOSHIFT";
                } else {
                    try{
                        // The part before " - " is the employee number; the shift number is the
                        // open shift's. A string without the separator is used whole.
                        String[] separate = validateShift.getEmployeeShift().split(" - ");
                        SHIFT_NO = dbShift.getLastShiftInCode("");
                        empNo = separate[0];
                    } catch (Exception e){
                        // If the split or getLastShiftInCode throws, the whole shift string is
                        // used for both the shift number and the employee number.
                        SHIFT_NO = validateShift.getEmployeeShift();
                        empNo = validateShift.getEmployeeShift();
                    }
                }

                String ACTIVITY = "CL";

                IPEUploadData ipeUploadData = new IPEUploadData(context);
                // The coordinates are read again from the text views, so a fix that arrived after
                // the distance check is the one uploaded.
                jsonObject = ipeUploadData.sendLocation(context, siteCodes, SHIFT_NO , empNo, ACTIVITY, String.valueOf(currentTime), txtLat.getText().toString().trim(), txtLong.getText().toString().trim());

            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            String message = "";
            snackBarMessage msg = new snackBarMessage();
            try {
                Log.d("TAG", "onPostExecute: "+jsonObject.getString("error_message"));
                // An empty error_message counts as success. Any other text is shown to the user
                // unchanged.
                if(!jsonObject.getString("error_message").equals("")){
                    message =  jsonObject.getString("error_message");
                    msg.msgAlert(message, v);
                } else {
                    showSuccess();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads every site registered to this device's ANDROID_ID behind a spinner the user cannot
     * cancel. The result then goes to the nearest-site search.
     */
    public class Locations extends AsyncTask<String, Void, JSONObject> {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            Toast.makeText(context, "Mohon Tunggu..", Toast.LENGTH_SHORT).show();
            progress = new ProgressDialog(LokasiActivity.this);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setTitle("Cek lokasi tablet & site");
            progress.setMessage("Mohon Tunggu...");
            progress.setCancelable(false);
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... param) {
            syncVoucher = new SynchronousDownload();
            return syncVoucher.getSiteAll(context, getDeviceId(context));
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            int intdataCount;
            SimpleDateFormat newDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.ss");

            String status_message;
            // The button is re-enabled and the spinner dismissed before parsing, so every outcome,
            // including parse errors, leaves the button usable.
            btnCheckLokasi.setEnabled(true);
            progress.dismiss();

            JSONArray jsonArraySite;

            try {
                status_message = jsonObject.getString("error_message");
                jsonArraySite = jsonObject.getJSONArray("site");
                JSONObject jSite;
                // DataCount arrives as a string. A value of 0 or less means the device is not
                // registered.
                intdataCount = Integer.parseInt(jsonObject.getString("DataCount"));

                if(intdataCount > 0){

                    // matches needs the whole message to equal "success". Any other message with a
                    // positive count ends here without feedback.
                    if (status_message.matches("success")) {

                        try {
                            // Checks the device position against every site registered to this device
                            // and confirms against the nearest one
                            int nearest = -1;
                            // Starting from Float.MAX_VALUE means the first site always becomes
                            // the candidate. Example: sites at 320 m, 95 m and 1,400 m leave
                            // nearest at 1 (95 m), and only that site is passed to distance.
                            float nearestDistance = Float.MAX_VALUE;
                            double device_lat = Double.parseDouble(txtLat.getText().toString().trim());
                            double device_long = Double.parseDouble(txtLong.getText().toString().trim());
                            for (int i = 0; i < jsonArraySite.length(); i++) {
                                jSite = jsonArraySite.getJSONObject(i);

                                double site_lat = Double.parseDouble(jSite.getString("LATITUDE"));
                                double site_long = Double.parseDouble(jSite.getString("LONGITUDE"));

                                float[] results = new float[1];
                                Location.distanceBetween(device_lat, device_long, site_lat, site_long, results);
                                if (results[0] < nearestDistance) {
                                    nearestDistance = results[0];
                                    nearest = i;
                                }
                            }
                            // nearest stays -1 only when the site array is empty; in that case
                            // nothing further happens.
                            if (nearest >= 0) {
                                jSite = jsonArraySite.getJSONObject(nearest);
                                distance(device_lat, device_long, Double.parseDouble(jSite.getString("LATITUDE")), Double.parseDouble(jSite.getString("LONGITUDE")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    btnCheckLokasi.setEnabled(true);
                    msg.msgAlert("Device ID tidak terdaftar ", v);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Settings.Secure.ANDROID_ID string, which Locations sends to identify this device
     * to the server.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * All three checks run, not just the first that fails, so several alerts can be raised. The
     * result is false if any check fails. Length below 3 rejects "" or "12" but accepts "0.0".
     */
    public  boolean validateLongLat(String long_last_lokasi, String lati_last_lokasi, View view){
        boolean ret = true;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!isGPSEnabled) {
            msg.msgAlert("Gps anda tidak aktif , harap aktifkan terlebih dahulu", view);
            ret = false;
        }

        if (long_last_lokasi.equals("") || long_last_lokasi.length()<3){
            msg.msgAlert("Longitude tidak ditemukan , pastikan GPS anda sudah aktif", view);
            ret = false;
        }

        if (lati_last_lokasi.equals("") || lati_last_lokasi.length()<3){
            msg.msgAlert("Latitude tidak ditemukan , pastikan GPS anda sudah aktif", view);
            ret = false;
        }

        return ret;
    }

    /**
     * Builds a prompt whose Ya button opens the system location settings. setCancelable(false)
     * keeps the back key from dismissing it.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Mohon Aktifkan Lokasi Anda untuk melanjutkan aplikasi ini")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Back is blocked, so this dialog is the user's way out. Ya either just finishes, when
     * pendingId is 999, or stops LokasiService and removes the task; Tidak keeps the screen open.
     */
    public void showConfirm(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Dengan menutup layar ini berarti anda tidak melakukan konfirmasi lokasi\nApakah anda yakin menutup layar ini?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(pendingId == 999) {
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), LokasiService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction("ACTION.STOPFOREGROUND_ACTION");
                        context.startForegroundService(intent);
                    } else {
                        intent.setAction("ACTION.STOPFOREGROUND_ACTION");
                        context.startService(intent);
                    }

                    finishAndRemoveTask();
                }
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * Shown after a successful upload. Its Oke button follows the same pendingId rule as
     * showConfirm.
     */
    public void showSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Berhasil");
        builder.setMessage("Konfirmasi Lokasi Berhasil");
        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(pendingId == 999) {
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), LokasiService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction("ACTION.STOPFOREGROUND_ACTION");
                        context.startForegroundService(intent);
                    } else {
                        intent.setAction("ACTION.STOPFOREGROUND_ACTION");
                        context.startService(intent);
                    }

                    finishAndRemoveTask();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Requests high-accuracy fixes every 2 seconds, delivered on the main looper so the callback
     * can write to the text views directly. Updates run until onDestroy removes them.
     */
    public void getCurrentLocation() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(2 * 1000);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if (locationResult == null) {
                    return;
                }
                // When a batch holds several locations, the last non-null one is what stays in the
                // views.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        String lng = String.valueOf(location.getLongitude());
                        String lat = String.valueOf(location.getLatitude());
                        txtLong.setText(lng);
                        txtLat.setText(lat);
                    }
                }
            }
        };
        locationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from stopping the service after the screen is gone.
        // Removing updates stops the callback from writing to destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        View parentLayout = findViewById(android.R.id.content);
        snackBarMessage sb = new snackBarMessage();
        sb.msgAlert("Silahkan gunakan tombol Tutup Alarm", parentLayout);
    }

}
