package id.co.dravavel.ipev2.Pages.Clockin;

import static id.co.dravavel.ipev2.Pages.Clockin.ClockinTest.photo;
import static id.co.dravavel.ipev2.Pages.Clockin.ClockinTest.rows;
import static id.co.dravavel.ipev2.Pages.Clockin.ClockinTest.submit;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;

import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.TestData;

/** What a clocking needs, and how a clock-out is dated for History. */
@RunWith(RobolectricTestRunner.class)
public class ClockinRulesTest {

    private ClockinActivity act;

    @Before
    public void screen() throws Exception {
        ClockinTest.app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(ClockinTest.app);
        act = Robolectric.buildActivity(ClockinActivity.class).setup().get();
    }

    private String snackbar() {
        return ((TextView) act.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void noPhotoAWrongPasswordAndAnEmptyEmployeeNumberAreRefused() {
        submit(act, TestData.EMP_NO, TestData.PASSWORD);
        assertEquals("Silahkan melengkapi Foto Selfie", snackbar());

        photo(act);
        submit(act, TestData.EMP_NO, "salah");
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertEquals("Password Salah", ((TextView) wrong.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        submit(act, "", TestData.PASSWORD);
        assertEquals("ID Tidak ditemukan", snackbar());
        assertEquals("", rows("SELECT * FROM tClocking"));
    }

    @Test
    public void aClockOutIsLoggedOnItsOwnDaySoHistoryFindsItsUpload() {
        Timestamp yesterday = new Timestamp(System.currentTimeMillis() - 24L * 3600 * 1000);
        ClockinModel in = new ClockinModel();
        in.setSITE_CODE(TestData.SITE);
        in.setEMP_NO(TestData.EMP_NO);
        in.setCLOCKING_STATUS("20");
        in.setCLOCK_IN_TIMESTAMP(yesterday);
        in.setCREATION_DATETIME(yesterday);
        new ClockinDBHelper(ClockinTest.app).InsertClockIn(in);

        photo(act);
        submit(act, TestData.EMP_NO, TestData.PASSWORD);
        assertEquals("40|1\n", rows("SELECT a.CLOCKING_STATUS, date(b.LOG_DATETIME) = date(a.CLOCK_OUT_TIMESTAMP) FROM tClocking a, tSyncLog b"));

        new GeneralDBHelper(ClockinTest.app).getWritableDatabase().execSQL("UPDATE tSyncLog SET SYNC_STATUS = 1");
        assertEquals("1", new ClockinDBHelper(ClockinTest.app).SelectAllDataHistory("").get(0).CLOCKING_STATUS);
    }
}
