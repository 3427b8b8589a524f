/*
 * Robolectric tests of the Home screen (MainActivity) after a login, run against a local
 * BackendServer that starts once for the class and whose base URL is put in the "ipe.api" system
 * property before any activity is built. Each test first writes a logged-in session through
 * TestData.loggedIn, may add rows to the shift table with shift(), then builds a fresh Home and
 * checks the header, the QR popup, tile taps or receiver registration. tap() is the core helper:
 * it clears earlier started activities, clicks one tile and waits until either a screen has been
 * started or the snackbar shows the expected refusal.
 */
package id.co.dravavel.ipev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.NetworkChangeReceiver;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Pages.BiayaOperasional.OperasionalActivity;
import id.co.dravavel.ipev2.Pages.Clockin.ClockinActivity;
import id.co.dravavel.ipev2.Pages.Penarikan.PenarikanActivity;
import id.co.dravavel.ipev2.Pages.Penerimaan.PenerimaanActivity;
import id.co.dravavel.ipev2.Pages.Redeem.RedeemActivity;
import id.co.dravavel.ipev2.Pages.Saldomu.SaldomuActivity;
import id.co.dravavel.ipev2.Pages.Sales.SalesActivity;
import id.co.dravavel.ipev2.Pages.SalesRetur.SalesReturActivity;
import id.co.dravavel.ipev2.Pages.Shift.ShiftActivity;

/** Home after login: its header, the site's QR, and when each tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
    /**
     * Shared by every test in the class; it lives from startServer to stopServer.
     */
    private static BackendServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL must come from baseUrl() and not
        // from a fixed number.
        server = BackendServer.start(0);
        // Set before any test builds an activity, so every request in this class goes to this
        // local server.
        System.setProperty("ipe.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from the same logged-in employee and site; the expected texts below
        // ("E001 - Budi", "S001 - SPBU Test") come from this data.
        TestData.loggedIn(app);
    }

    /** A shift of E001 (SHIFT_IN or SHIFT_OUT, status 20) stamped at the given time. */
    private void shift(String no, String type, long at) {
        // Only TIMESTAMP and CREATION_DATETIME vary between calls; the tests place a shift before,
        // at or after the current time through `at`, in milliseconds.
        ShiftModel shift = new ShiftModel();
        shift.setSITE_CODE(TestData.SITE);
        shift.setSHIFT_NO(no);
        shift.setSHIFT_TRANS_TYPE(type);
        shift.setSHIFT_STATUS("20");
        shift.setEMP_NO(TestData.EMP_NO);
        shift.setTIMESTAMP(new Timestamp(at));
        shift.setCREATION_USER_ID(TestData.EMP_NO);
        shift.setCREATION_DATETIME(new Timestamp(at));
        new ShiftDBHelper(app).insertShift(shift);
    }

    private static MainActivity home() throws InterruptedException {
        // setup() takes the activity through create, start and resume before the wait below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping only once the Sales tile exists keeps the taps in tap() from hitting a screen
        // that has not been laid out yet.
        StartTest.idleUntil(() -> main.findViewById(R.id.actionSales) != null);
        return main;
    }

    /** Taps a tile on a fresh Home; returns the screen it opened, or null once the snackbar says refusal. */
    private String tap(int tile, String refusal) throws InterruptedException {
        MainActivity main = home();
        // Home may start activities of its own while it comes up; clearing them means the next
        // started activity below can only be the one the tile opened.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(tile).performClick();
        // With refusal null, snack(main).equals(null) is never true, so only a started screen ends
        // the wait early.
        LoginOnlineTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || snack(main).equals(refusal));
        Intent started = shadowOf(app).getNextStartedActivity();
        // A tap that opens nothing must have shown exactly the refusal; when refusal is null this
        // compares null with the snackbar text and fails, so an expected screen that never opens
        // fails the test.
        if (started == null) assertEquals(refusal, snack(main));
        return started == null ? null : started.getComponent().getClassName();
    }

    /** The text of the snackbar Home shows, "" if none. */
    private static String snack(MainActivity main) {
        // Looks up the Material snackbar's text view in the whole window; it is null while no
        // snackbar has been shown.
        TextView text = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void headerShowsTheSessionAndTheQrHoldsTheSiteCode() throws Exception {
        MainActivity main = home();
        assertEquals("E001 - Budi", ((TextView) main.findViewById(R.id.txtEmpName)).getText().toString());
        assertEquals("S001 - SPBU Test", ((TextView) main.findViewById(R.id.txtSiteName)).getText().toString());

        main.findViewById(R.id.showQr).performClick();
        // The QR button's popup is the most recent dialog at this point.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("S001 - SPBU Test", ((TextView) popup.findViewById(R.id.keterangan)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.imgPopup)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are read row by row (stride = width) into one array for ZXing.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // RGBLuminanceSource turns the pixels into brightness, HybridBinarizer into black and
        // white, and QRCodeReader decodes the result, so the check proves the image really encodes
        // the site code rather than only that an image is shown.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(TestData.SITE, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void aShiftOpenedTodayOpensTheShiftTiles() throws Exception {
        // A SHIFT_IN stamped now is an open shift of today, which every tile in the list below
        // accepts.
        shift("SH/1", "SHIFT_IN", System.currentTimeMillis());
        int[] tiles = {R.id.actionSales, R.id.actionSalesRetur, R.id.actionPenerimaan, R.id.actionPenarikan,
                R.id.actionOperasional, R.id.actionClaim, R.id.actionShift, R.id.actionSaldomu, R.id.actionClockin};
        Class<?>[] screens = {SalesActivity.class, SalesReturActivity.class, PenerimaanActivity.class, PenarikanActivity.class,
                OperasionalActivity.class, RedeemActivity.class, ShiftActivity.class, SaldomuActivity.class, ClockinActivity.class};
        // tiles[i] must open screens[i]; both arrays have to keep the same length and order, and
        // the null refusal means each tap must open a screen.
        for (int i = 0; i < tiles.length; i++) assertEquals(screens[i].getName(), tap(tiles[i], null));
    }

    @Test
    public void withoutAnOpenShiftOfTodayTheShiftTilesStayClosed() throws Exception {
        // With no shift row at all, Sales is refused with the shift-in message.
        assertNull(tap(R.id.actionSales, "Mohon Lakukan Shift in terlebih dahulu "));

        // 86,400,000 ms is one day, so this SHIFT_IN belongs to an earlier day and Operasional
        // gets the new-day message instead.
        shift("SH/1", "SHIFT_IN", System.currentTimeMillis() - 86_400_000L);
        assertNull(tap(R.id.actionOperasional, "Mohon buka shift baru untuk hari ini"));

        // 86,000,000 ms back is 400 s after that SHIFT_IN, so the shift is now closed and the
        // refusal returns to the shift-in message.
        shift("SH/1", "SHIFT_OUT", System.currentTimeMillis() - 86_000_000L);
        assertNull(tap(R.id.actionClaim, "Mohon Lakukan Shift in terlebih dahulu "));
        // Shift and Saldomu have no shift rule
        assertEquals(ShiftActivity.class.getName(), tap(R.id.actionShift, null));
    }

    @Test
    public void clockInIsRefusedWhileTheTabletClockIsBeforeTheLastShift() throws Exception {
        // Stamping the shift one hour (3,600,000 ms) ahead puts the tablet clock before the last
        // shift, which is the condition Clockin refuses.
        shift("SH/1", "SHIFT_IN", System.currentTimeMillis() + 3_600_000L);
        assertNull(tap(R.id.actionClockin, "Tanggal & Jam tablet tidak konsisten sehingga tidak bisa absen, periksa setting tablet"));
    }

    @Test
    public void stockTakingNeedsTheServerAndTheDownloadedAuthorisation() throws Exception {
        // STO_AUTHORIZATION not downloaded yet
        assertNull(tap(R.id.actionStock, "Mohon lakukan Download Master Data terlebih dahulu"));

        // The variable is stored for all sites ("ALL") with the two positions allowed, so the
        // master-data refusal no longer applies.
        GeneralVariableModel auth = new GeneralVariableModel();
        auth.setCOMPANY_CODE("0");
        auth.setSITE_CODE("ALL");
        auth.setVARIABLE("STO_AUTHORIZATION");
        auth.setVALUE("SUPERVISOR,OPERATOR");
        auth.setORDER_NO("1");
        new GeneralVariableDBHelper(app).insertGenVariable(auth);
        // Removing the active network makes the next tap fail on the connectivity check instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(R.id.actionStock, "Tidak ada koneksi internet untuk cek status STO, harap periksa koneksi internet anda."));
    }

    @Test
    public void mainListensForNetworkChangesOnlyWhileShown() throws Exception {
        // setup() leaves the activity resumed, which is when the receiver should be registered.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, networkReceivers());
        main.pause();
        assertEquals(0, networkReceivers());
        main.resume();
        assertEquals(1, networkReceivers());
    }

    /**
     * Counts receivers that are NetworkChangeReceiver instances listening for CONNECTIVITY_ACTION;
     * exactly 1 after resume also shows that resume does not register a second copy.
     */
    private int networkReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof NetworkChangeReceiver && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) n++;
        }
        return n;
    }
}
