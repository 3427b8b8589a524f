package id.co.dravavel.ipev2.Pages.Shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.ShiftCheckToolsDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.R;

/** The readings and records a shift is checked and kept by. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ShiftRulesTest {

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

    @Before
    public void masterData() throws Exception {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        ShiftSteps.firstLogin(app);
    }

    private static String snackbar(ShiftActivity shift) {
        return ((TextView) shift.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static boolean onPhotos(ShiftActivity shift) {
        return shift.findViewById(R.id.panelFoto).getVisibility() == View.VISIBLE;
    }

    /** Opens a shift at the last closing's totalizers, with one tool broken, and waits for its summary. */
    private static void openShift() throws InterruptedException {
        ShiftActivity open = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        ShiftSteps.photos(open, "120150", "98040");
        ShiftSteps.next(open);
        ShiftSteps.tool(open, 0, R.id.chckRusak);
        ShiftSteps.next(open);
        ShiftSteps.next(open);
        ShiftSteps.save(open);
        ShiftSteps.waitFor(() -> open.getSupportFragmentManager().findFragmentById(R.id.shift_container) instanceof ShiftSummaryFragment);
    }

    @Test
    public void anOpeningTotalizerMustMatchTheLastClosing() {
        // the downloaded last closing SH/1 ended at 120150 and 98040
        ShiftActivity shift = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        ShiftSteps.photos(shift, "120149.5", "98040");
        ShiftSteps.next(shift);
        assertTrue(onPhotos(shift));
        assertEquals("Input Angka Totalizer Buka Shift tidak boleh berbeda dengan Tutup Shift sebelumnya", snackbar(shift));

        ((TextView) shift.findViewById(R.id.edtNozzle1)).setText("120150.5");
        ShiftSteps.next(shift);
        assertFalse(onPhotos(shift));
    }

    @Test
    public void aClosingTotalizerBelowTheOpeningIsRefusedAndTheOpeningsRecordsStay() throws Exception {
        openShift();

        ShiftActivity close = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        ShiftSteps.photos(close, "120100", "98100");
        ShiftSteps.next(close);
        assertTrue(onPhotos(close));
        assertEquals("Angka nozzle  tidak boleh lebih kecil daripada Buka Shift", snackbar(close));
        assertTrue(new ShiftPhotoDBHelper(app).selectShiftPhoto(" SHIFT_NO = 'SH/3' AND SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SEQUENCE = 5").isEmpty());

        ((TextView) close.findViewById(R.id.edtNozzle1)).setText("120300");
        ShiftSteps.next(close);
        assertFalse(onPhotos(close));

        // ticking and unticking a tool on closing leaves the opening's record
        ShiftSteps.tool(close, 0, R.id.chckRusak);
        ShiftSteps.tool(close, 0, R.id.chckRusak);
        ShiftCheckToolsDBHelper tools = new ShiftCheckToolsDBHelper(app);
        assertEquals(1, tools.selectShiftCheckTools(" a.SHIFT_NO = 'SH/3' AND a.SHIFT_TRANS_TYPE = 'SHIFT_IN'").size());
        assertEquals(0, tools.selectShiftCheckTools(" a.SHIFT_NO = 'SH/3' AND a.SHIFT_TRANS_TYPE = 'SHIFT_OUT'").size());
    }

    @Test
    public void aShiftPastTheNinthIsClosedUnderItsOwnNumber() throws Exception {
        // seven more closings on record make the next opening SH/10
        SQLiteDatabase db = new ShiftDBHelper(app).getWritableDatabase();
        db.execSQL("CREATE TEMP TABLE closing AS SELECT * FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT'");
        for (int n = 2; n <= 8; n++) {
            db.execSQL("UPDATE closing SET SHIFT_NO = ?", new Object[]{"SH/" + n});
            db.execSQL("INSERT INTO tShift SELECT * FROM closing");
        }
        db.execSQL("DROP TABLE closing");
        openShift();

        ShiftActivity close = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        ShiftSteps.photos(close, "120300", "98100");
        ShiftSteps.next(close);
        assertFalse(onPhotos(close));
        assertEquals(1, new ShiftPhotoDBHelper(app).selectShiftPhoto(" SHIFT_NO = 'SH/10' AND SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SEQUENCE = 5").size());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aCashCountStaysWithItsDenominationWhenTheGridScrolls() {
        ShiftActivity shift = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        shift.showCash();
        ShiftSteps.count(shift, 0, 2);
        GridView grid = shift.findViewById(R.id.gridCash);
        for (int i = 0; i < 10; i++) {
            grid.setSelection(i);
            ShiftSteps.idle();
        }
        assertEquals("KEMBALI|100000|2", ShiftSteps.rows(app, "SELECT CASH_TYPE || '|' || PECAHAN_UANG || '|' || JUMLAH_LEMBAR FROM tShift_CashDetail"));
    }
}
