/*
 * Robolectric tests of the location check that Home's fabDarurat button opens. Before each test
 * the server's record is reset, an employee is logged in with fine location granted and an open
 * SHIFT_IN SH/1 stamped now. openCheck builds LokasiActivity from the intent Home started, and
 * checkAt then feeds it a simulated GPS fix and waits until the latitude is shown. A tap on
 * btnCheckLokasi then ends in a success dialog with a "location" post to the server, or in a
 * snackbar refusal with nothing posted, depending on the fix and on whether a RADIUS_TOLERANCE
 * general variable exists.
 */
package id.co.dravavel.ipev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;
import java.util.Map;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Pages.Lokasi.LokasiActivity;

/** The location check opened from Main's button: the tablet's fix against its sites (seed.json: S001 at -6.175392, 106.827153). */
@RunWith(RobolectricTestRunner.class)
public class LokasiCheckTest {
    /**
     * Shared by both tests; reset() in onShift keeps each test's received requests apart.
     */
    private static BackendServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("ipe.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** E001 logged in with shift SH/1 open, location allowed. */
    @Before
    public void onShift() throws Exception {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        // Granted up front so the check can listen for location updates without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shift is stamped with the current time, so it is the open shift whose number the
        // location post carries.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftModel shift = new ShiftModel();
        shift.setSITE_CODE(TestData.SITE);
        shift.setSHIFT_NO("SH/1");
        shift.setSHIFT_TRANS_TYPE("SHIFT_IN");
        shift.setSHIFT_STATUS("20");
        shift.setEMP_NO(TestData.EMP_NO);
        shift.setTIMESTAMP(now);
        shift.setCREATION_USER_ID(TestData.EMP_NO);
        shift.setCREATION_DATETIME(now);
        new ShiftDBHelper(app).insertShift(shift);
    }

    /**
     * The tolerance is stored as text in metres for every site ("ALL"); without this row the check
     * refuses with the master-data message.
     */
    private void radiusTolerance(String metres) {
        GeneralVariableModel gv = new GeneralVariableModel();
        gv.setCOMPANY_CODE("0");
        gv.setSITE_CODE("ALL");
        gv.setVARIABLE("RADIUS_TOLERANCE");
        gv.setVALUE(metres);
        gv.setORDER_NO("1");
        new GeneralVariableDBHelper(app).insertGenVariable(gv);
    }

    /** Main's location button opens the check, before any GPS fix. */
    private LokasiActivity openCheck() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // The intent the button started is used to build LokasiActivity, so any extras it carries
        // reach the check.
        main.findViewById(R.id.fabDarurat).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LokasiActivity.class, open).setup().get();
    }

    /** The check, with the GPS then reporting the tablet at lat, lng. */
    private LokasiActivity checkAt(double lat, double lng) throws InterruptedException {
        LokasiActivity check = openCheck();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        // The shadow LocationManager passes this fix to the listeners the check has registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The latitude field stays empty until the fix arrives, so a shown latitude means the
        // check has it.
        StartTest.idleUntil(() -> !text(check, R.id.latitude).isEmpty());
        return check;
    }

    private static String text(LokasiActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String snack(LokasiActivity a) {
        TextView text = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    private static String dialogMessage() {
        // The latest dialog may be of another kind, or missing; both give "".
        AlertDialog alert = ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        return alert == null ? "" : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void insideTheSiteRadiusTheLocationIsSentWithTheOpenShift() throws Exception {
        radiusTolerance("200");
        // 0.000508° of latitude is about 56 m (about 111 km per degree), inside the 200 m
        // tolerance.
        LokasiActivity check = checkAt(-6.175900, 106.827153);   // about 56 m south of S001
        // -6.175900 is shown as -6.1759, as Double.toString drops trailing zeros.
        assertEquals("-6.1759|106.827153", text(check, R.id.latitude) + "|" + text(check, R.id.longitude));

        check.findViewById(R.id.btnCheckLokasi).performClick();
        LoginOnlineTest.waitFor(() -> dialogMessage().equals("Konfirmasi Lokasi Berhasil"));

        assertEquals("Konfirmasi Lokasi Berhasil", dialogMessage());
        // The first "location" post carries the site, the open shift SH/1, the employee, activity
        // "CL" and the coordinates.
        Map<String, Object> sent = server.received("location").get(0);
        assertEquals("S001|SH/1|E001|CL|-6.1759|106.827153", sent.get("siteCode") + "|" + sent.get("shiftNo") + "|" + sent.get("empNo")
                + "|" + sent.get("activity") + "|" + sent.get("latitude") + "|" + sent.get("longitude"));
        // a check opened by hand (PendingId 999) just closes
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until OK has closed the check.
        StartTest.idleUntil(check::isFinishing);
        assertTrue(check.isFinishing());
    }

    @Test
    public void beforeAFixOutsideTheRadiusOrWithoutTheToleranceNothingIsSent() throws Exception {
        // No fix has been simulated, so the latitude is still empty.
        LokasiActivity noFix = openCheck();
        noFix.findViewById(R.id.btnCheckLokasi).performClick();
        // The condition never holds, so this idles for the whole wait, long enough for the refusal
        // snackbar to appear.
        StartTest.idleUntil(() -> false);
        assertEquals("Latitude tidak ditemukan , pastikan GPS anda sudah aktif", snack(noFix));

        // A fix is there but no RADIUS_TOLERANCE has been stored yet.
        LokasiActivity check = checkAt(-6.175900, 106.827153);
        check.findViewById(R.id.btnCheckLokasi).performClick();
        LoginOnlineTest.waitFor(() -> snack(check).startsWith("Variabel toleransi radius tidak ada"));
        assertEquals("Variabel toleransi radius tidak ada, harap lakukan download master data", snack(check));

        radiusTolerance("200");
        // 0.009508° south is about 1 km, well past the 200 m tolerance.
        LokasiActivity far = checkAt(-6.184900, 106.827153);   // about 1 km south
        far.findViewById(R.id.btnCheckLokasi).performClick();
        LoginOnlineTest.waitFor(() -> snack(far).startsWith("Anda berada di luar area Site"));
        assertEquals("Anda berada di luar area Site, Harap kembali ke dalam area Site", snack(far));
        // None of the three refusals posted a location.
        assertTrue(server.received("location").isEmpty());
        // After a refusal the button stays enabled for another try.
        assertTrue(far.findViewById(R.id.btnCheckLokasi).isEnabled());
    }
}
