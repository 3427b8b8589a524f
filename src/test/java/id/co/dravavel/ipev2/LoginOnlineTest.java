/*
 * Tests online login against a local BackendServer. loginOn drives a fresh install from
 * MainActivity to LoginActivity, types the test credentials and waits for either a started screen
 * or the refusal toast. rows and counts read the app database back as text for the assertions. The
 * tests check the session preferences and the mSite row, the master-data table counts, that a
 * repeat login skips the download, that an unknown device is refused, and the retry policy of the
 * item request.
 */
package id.co.dravavel.ipev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;
import android.widget.EditText;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.Helper.Download.IPEDownloadData;
import id.co.dravavel.ipev2.Pages.LoginActivity;

/** A tablet the server knows logs in online: its site and staff come down, the first login also the master data. */
@RunWith(RobolectricTestRunner.class)
public class LoginOnlineTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("ipe.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A fresh install on this device: MainActivity sends it to login, where the operator types in. */
    static LoginActivity loginOn(Application app, String deviceId) throws Exception {
        // Creates the database before MainActivity runs, so the screens find their tables.
        new GeneralDBHelper(app).getWritableDatabase();
        // The device id is faked here. The tests pass TestData.DEVICE_ID to be accepted and
        // "dev-9999" to be refused.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The intent MainActivity started is replayed to build the login screen it asked for.
        Intent next = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.txtUsername)).setText(TestData.EMP_NO);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(TestData.PASSWORD);
        // Old toasts and started intents are cleared, so the wait below only reacts to this login.
        ShadowToast.reset();
        shadowOf(app).clearNextStartedActivities();
        login.Login(null);
        // Waiting ends on either outcome, success or refusal, so the refused-device test does not
        // wait the full time.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                || "Device ID Tidak Terdaftar di Server".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    /** Idles the main looper (which delivers Volley's answers) until done, at most 30 s. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The loop stops as soon as done holds. After five rounds it returns without failing, and
        // the caller's assertions report what is missing.
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) StartTest.idleUntil(done);
    }

    static String rows(Context ctx, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = new GeneralDBHelper(ctx).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Columns are joined with "|" and each row ends with "\n", for example "S001|SPBU
                // Test|dev-0001|1\n".
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i > 0 ? "|" : "").append(c.getString(i));
                out.append("\n");
            }
        }
        return out.toString();
    }

    private static String counts(Context ctx, String... tables) {
        StringBuilder out = new StringBuilder();
        // Produces text such as "mSite=1 tShift=2". trim removes the newline after the single
        // COUNT row.
        for (String t : tables) out.append(t).append("=").append(rows(ctx, "SELECT COUNT(*) FROM " + t).trim()).append(" ");
        return out.toString().trim();
    }

    @Test
    public void firstLoginDownloadsTheSiteItsStaffAndTheMasterData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = loginOn(app, TestData.DEVICE_ID);

        assertTrue(ShadowToast.showedToast("Downloading Master Data"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences s = app.getSharedPreferences("UserSessionPref", Context.MODE_PRIVATE);
        assertEquals("E001|Budi|OPERATOR|S001|SPBU Test|Jl. Test 1", s.getString("empNo", "") + "|" + s.getString("empName", "")
                + "|" + s.getString("Position", "") + "|" + s.getString("siteCode", "") + "|" + s.getString("siteName", "")
                + "|" + s.getString("siteAddress", ""));
        // LAST_SYNC IS NOT NULL reads as 1, which shows the login recorded a sync time.
        assertEquals("S001|SPBU Test|dev-0001|1\n",
                rows(app, "SELECT SITE_CODE, SITE_DESCRIPTION, DEVICE_ID, LAST_SYNC IS NOT NULL FROM mSite"));

        // the master data of the site (seed.json) comes in the background
        String expected = "mTransType=4 mGeneralVariable=22 mSrcDoc0=4 mSrcDoc1=2 tPriceList=5 tStockCurrent=4 tTransferOrder0=3"
                + " mToolsPackage=2 mToolsLocationGroup=2 mRackCategory0=2 mCampaign=1 mTarif=1 mItem0=7 tShift=2";
        // The counts are stripped to get the table names, so "mTransType=4 mGeneralVariable=22"
        // becomes the names mTransType and mGeneralVariable.
        String[] tables = expected.replaceAll("=\\d+", "").split(" ");
        // getEmployeeMaster's row is the one with the server's date text
        String byMaster = "SELECT 1 FROM mEmployee0 WHERE EMP_NO = 'E001' AND CHANGE_DATETIME = '2024-01-02T08:00:00'";
        // The wait covers both the table counts and the employee row from the master download,
        // because they arrive independently.
        waitFor(() -> counts(app, tables).equals(expected) && !rows(app, byMaster).isEmpty());
        assertEquals(expected, counts(app, tables));
        assertEquals("1\n", rows(app, byMaster));
        assertEquals("E001|Budi|OPERATOR|S001\nE002|Sari Wulandari|SUPERVISOR|S001\n", rows(app, "SELECT a.EMP_NO, EMP_NAME, POSITION, SITE_CODE"
                + " FROM mEmployee0 a JOIN mEmployee1 b ON a.EMP_NO = b.EMP_NO ORDER BY a.EMP_NO"));

        // a later login finds the site on the tablet: no master data download again
        ShadowToast.reset();
        // The same login screen logs in again, now with the site already on the tablet.
        login.Login(null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowToast.showedToast("Downloading Master Data"));
    }

    @Test
    public void aDeviceTheServerDoesNotKnowIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginOn(app, "dev-9999");

        assertEquals("Device ID Tidak Terdaftar di Server", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A refused device leaves mSite empty.
        assertEquals("", rows(app, "SELECT * FROM mSite"));
    }

    @Test
    public void aMasterDataRequestThatTimesOutIsNotSentAgain() {
        TimeoutError timeout = new TimeoutError();
        try {
            // Volley's RetryPolicy.retry throws the error once no attempt is left and returns
            // normally when it will resend. Reaching fail therefore means the timed-out request
            // would be sent again.
            new IPEDownloadData(RuntimeEnvironment.getApplication()).getItem().getRetryPolicy().retry(timeout);
            fail("the timed-out request would be sent again");
        } catch (VolleyError e) {
            assertSame(timeout, e);
        }
    }
}
