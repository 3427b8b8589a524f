package id.co.dravavel.ipev2.Pages.Shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.sql.Timestamp;

import id.co.dravavel.ipev2.DBHelper.ShiftCheckToolsDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftPhotoDBHelper;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.ShiftPhotoModel;
import id.co.dravavel.ipev2.R;

/** The readings and records a shift is checked and kept by. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ShiftRulesTest {

    private Application app;

    @Before
    public void masterData() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShiftSteps.masterData(app);
    }

    private static String snackbar(ShiftActivity shift) {
        return ((TextView) shift.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static boolean onPhotos(ShiftActivity shift) {
        return shift.findViewById(R.id.panelFoto).getVisibility() == View.VISIBLE;
    }

    /** A closed shift SH/1 whose pumps ended at 1000 and 2000 litres, photos of the site included. */
    private void lastClosing() {
        Timestamp yesterday = new Timestamp(System.currentTimeMillis() - 86400000L);
        for (String type : new String[]{"SHIFT_IN", "SHIFT_OUT"}) {
            ShiftModel sm = new ShiftModel();
            sm.setSITE_CODE("S001");
            sm.setSHIFT_NO("SH/1");
            sm.setSHIFT_TRANS_TYPE(type);
            sm.setSHIFT_STATUS("20");
            sm.setEMP_NO("E001");
            sm.setTIMESTAMP(yesterday);
            sm.setSUM_CASHFUEL(BigDecimal.ZERO);
            sm.setCREATION_DATETIME(yesterday);
            new ShiftDBHelper(app).insertShift(sm);
        }
        for (int seq = 1; seq <= 6; seq++) {
            ShiftPhotoModel photo = new ShiftPhotoModel();
            photo.setSITE_CODE("S001");
            photo.setSHIFT_NO("SH/1");
            photo.setSHIFT_TRANS_TYPE("SHIFT_OUT");
            photo.setPHOTO_TYPE(seq <= 4 ? "SHIFT_SITE" : "SHIFT_TOTALIZER");
            photo.setSEQUENCE(seq);
            photo.setSITE_PHOTO(ShiftSteps.jpeg());
            photo.setNOZZLE(seq == 5 ? "1000" : seq == 6 ? "2000" : "");
            photo.setOCR_FLAG(seq <= 4 ? "" : "0");
            photo.setOCR_VAL("");
            photo.setCREATION_DATETIME(yesterday);
            new ShiftPhotoDBHelper(app).insertPhotoShift(photo);
        }
    }

    @Test
    public void anOpeningTotalizerMustMatchTheLastClosing() {
        lastClosing();
        ShiftActivity shift = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        assertEquals("SH/3", ((TextView) shift.findViewById(R.id.txtShiftNo)).getText().toString());

        ShiftSteps.photos(shift, "999.5", "2000");
        ShiftSteps.next(shift);
        assertTrue(onPhotos(shift));
        assertEquals("Input Angka Totalizer Buka Shift tidak boleh berbeda dengan Tutup Shift sebelumnya", snackbar(shift));

        ((TextView) shift.findViewById(R.id.edtNozzle1)).setText("1000.5");
        ShiftSteps.next(shift);
        assertFalse(onPhotos(shift));
    }

    @Test
    public void aClosingTotalizerBelowTheOpeningIsRefusedAndTheOpeningsRecordsStay() throws Exception {
        ShiftActivity open = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        ShiftSteps.photos(open, "1000", "2000");
        ShiftSteps.next(open);
        ShiftSteps.tool(open, 0, R.id.chckRusak);
        ShiftSteps.next(open);
        ShiftSteps.next(open);
        ShiftSteps.save(open);
        ShiftSteps.waitFor(() -> open.getSupportFragmentManager().findFragmentById(R.id.shift_container) instanceof ShiftSummaryFragment);

        ShiftActivity close = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        ShiftSteps.photos(close, "999", "2050");
        ShiftSteps.next(close);
        assertTrue(onPhotos(close));
        assertEquals("Angka nozzle  tidak boleh lebih kecil daripada Buka Shift", snackbar(close));
        assertTrue(new ShiftPhotoDBHelper(app).selectShiftPhoto(" SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SEQUENCE = 5").isEmpty());

        ((TextView) close.findViewById(R.id.edtNozzle1)).setText("1100");
        ShiftSteps.next(close);
        assertFalse(onPhotos(close));

        // ticking and unticking a tool on closing leaves the opening's record
        ShiftSteps.tool(close, 0, R.id.chckRusak);
        ShiftSteps.tool(close, 0, R.id.chckRusak);
        ShiftCheckToolsDBHelper tools = new ShiftCheckToolsDBHelper(app);
        assertEquals(1, tools.selectShiftCheckTools(" a.SHIFT_NO = 'SH/1' AND a.SHIFT_TRANS_TYPE = 'SHIFT_IN'").size());
        assertEquals(0, tools.selectShiftCheckTools(" a.SHIFT_NO = 'SH/1' AND a.SHIFT_TRANS_TYPE = 'SHIFT_OUT'").size());
    }
}
