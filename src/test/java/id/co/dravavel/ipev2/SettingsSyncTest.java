/*
 * Tests the Settings tab of MainActivity against a BackendServer that this class starts once and
 * whose base URL it publishes as the ipe.api system property. Before each test the server's record
 * is reset and TestData writes the site, the employee and an OPERATOR session. Tests store
 * expenses through OpexDBHelper, open Settings through settings(), and then read the tab's views,
 * dialogs and toasts. They also check the local tables through LoginOnlineTest.rows and the
 * server's received requests. Waiting is done with StartTest.idleUntil and
 * LoginOnlineTest.waitFor, so posted main-thread work and network threads can finish.
 */
package id.co.dravavel.ipev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.util.Map;
import java.util.concurrent.FutureTask;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Model.LogSyncModel;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.Model.ShiftModel;

/** The Settings tab: the sync log, "download master data" and "upload", against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    /**
     * Static so that one server serves every test of the class; it is stopped only after the last
     * one.
     */
    private static BackendServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        // Set before any activity is built, so the app reads this server's address rather than
        // another one.
        System.setProperty("ipe.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedIn() throws Exception {
        // Clears what earlier tests sent, so received() lists only this test's requests.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
    }

    /** An expense of the shift, as the expense screen saves it (with its tSyncLog row). */
    private void expense(String docNo, String when) {
        // Every expense has the same fields except its document number and time; `when` is used
        // both as the expense date and as its creation time, and the sync log shows that time.
        OpeXModel opx = new OpeXModel();
        opx.setSITE_CODE(TestData.SITE);
        opx.setOPEX_DOC_NO(docNo);
        opx.setSHIFT_NO("SH/2");
        opx.setOPEX_DATE(Timestamp.valueOf(when));
        opx.setOPEX_CATEGORY("01");
        opx.setOPEX_AMOUNT("25000");
        opx.setREMARKS("token");
        opx.setIMAGE1(new byte[]{0});
        opx.setCREATION_USER_ID(TestData.EMP_NO);
        opx.setCREATION_DATETIME(Timestamp.valueOf(when));
        // Per the method's description, this insert also writes the expense's tSyncLog row, the
        // row that the sync log, the badge and the upload read.
        new OpexDBHelper(app).insertOpeX(opx);
    }

    /** Main, then the Settings item of the bottom navigation. */
    private MainActivity settings() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_settings).performClick();
        // Clicking the item only switches the tab, so the test waits until the Settings view with
        // btnSync is attached.
        StartTest.idleUntil(() -> main.findViewById(R.id.btnSync) != null);
        return main;
    }

    private static String text(TableRow row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }

    private static int icon(TableRow row) {
        // Column 4 of a log row is the status icon; the shadow gives the drawable resource it was
        // made from.
        return shadowOf(((ImageView) row.getChildAt(4)).getDrawable()).getCreatedFromResId();
    }

    private static String dialogMessage() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the message view of the latest dialog, which must be an AlertDialog.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private int pending() {
        // The number of tSyncLog rows not yet sent.
        return new LogSyncDBHelper(app).countNotSync();
    }

    @Test
    public void theSyncLogListsEachTransactionNewestFirstWithItsUploadTime() throws Exception {
        expense("OPX/S001/0001", "2024-12-20 08:15:00.0");
        expense("OPX/S001/0002", "2024-12-20 09:30:00.0");
        LogSyncModel sent = new LogSyncModel();
        sent.setLOG_SYS_NO(1);
        sent.setSYNC_DATETIME("2024-12-20 10:05:00.0");
        // Log row 1, written by the first expense, is marked as sent at 10:05; the second
        // expense's row stays unsent.
        new LogSyncDBHelper(app).UpdateLog(sent);

        TableLayout table = settings().findViewById(R.id.tblSyncHistory);

        // Two rows and no header row: one per transaction.
        assertEquals(2, table.getChildCount());
        TableRow newest = (TableRow) table.getChildAt(0), oldest = (TableRow) table.getChildAt(1);
        // Newest first by transaction time: 09:30 comes before 08:15. Column 0 is the type, 1 the
        // document and the site, 2 the transaction time, and 3 the upload time, or "-" if the row
        // is not yet sent.
        assertEquals("OPX|OPX/S001/0002 | S001|20 Dec 2024 09:30|-", text(newest, 0) + "|" + text(newest, 1) + "|" + text(newest, 2) + "|" + text(newest, 3));
        // An unsent row shows ic_close; the row sent at 10:05 shows ic_done.
        assertEquals(R.drawable.ic_close, icon(newest));
        assertEquals("OPX|OPX/S001/0001 | S001|20 Dec 2024 08:15|20 Dec 2024 10:05", text(oldest, 0) + "|" + text(oldest, 1) + "|" + text(oldest, 2) + "|" + text(oldest, 3));
        assertEquals(R.drawable.ic_done, icon(oldest));
    }

    @Test
    public void downloadMasterDataFillsTheTablesThenRecordsTheSyncAndTheDevice() throws Exception {
        MainActivity main = settings();
        // The download button only asks first; the download starts when the dialog's positive
        // button is pressed on the next line.
        main.findViewById(R.id.btnSync).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The instanceof check is false both for no dialog and for a dialog of another kind, so
        // polling never reads a message that is not there.
        LoginOnlineTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && dialogMessage().startsWith("Download master data selesai"));

        assertTrue(dialogMessage().startsWith("Download master data selesai"));
        String expected = "mItem0=7 tPriceList=5 mSrcDoc0=4 mToolsLocationGroup=2 mToolsPackage=2 mTransType=4 tTransferOrder0=3"
                + " mGeneralVariable=22 mRackCategory0=2 mCampaign=1 mTarif=1 tStockCurrent=4 tadJustment0=1";
        StringBuilder counts = new StringBuilder();
        // Strips the counts from expected to get the table names, then rebuilds the same text from
        // the real counts. For example, mItem0=7 becomes mItem0, then mItem0=<its COUNT(*)>
        // followed by a space; trim drops the last space and each count's "\n".
        for (String t : expected.replaceAll("=\\d+", "").split(" ")) {
            counts.append(t).append("=").append(LoginOnlineTest.rows(app, "SELECT COUNT(*) FROM " + t).trim()).append(" ");
        }
        assertEquals(expected, counts.toString().trim());
        assertEquals("1\n", LoginOnlineTest.rows(app, "SELECT LAST_SYNC IS NOT NULL FROM mSite WHERE SITE_CODE = 'S001'"));
        // The device record arrives after the download dialog, so the test waits until the server
        // has received it.
        StartTest.idleUntil(() -> !server.received("device").isEmpty());
        Map<String, Object> device = server.received("device").get(0);
        // deviceID is dev-0001, the ANDROID_ID that TestData stores for this device.
        assertEquals("S001|dev-0001|2.0.77|77", device.get("siteCode") + "|" + device.get("deviceID") + "|" + device.get("vName") + "|" + device.get("vCode"));
    }

    @Test
    public void uploadSendsWhatIsPendingThenClearsTheBadgeAndTheNotification() throws Exception {
        // the transaction types (downloaded at the first login) that the upload's queries come from
        FutureTask<Object> types = new FutureTask<>(() -> new SynchronousDownload().SyncTransType(app));
        new Thread(types).start();
        // Only waited for, not read, so any error from this download is not rethrown here.
        StartTest.idleUntil(types::isDone);
        expense("OPX/S001/0001", "2024-12-20 08:15:00.0");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftModel shift = new ShiftModel();
        shift.setSITE_CODE(TestData.SITE);
        shift.setSHIFT_NO("SH/2");
        shift.setSHIFT_TRANS_TYPE("SHIFT_IN");
        shift.setSHIFT_STATUS("20");
        shift.setEMP_NO(TestData.EMP_NO);
        shift.setTIMESTAMP(now);
        shift.setCREATION_USER_ID(TestData.EMP_NO);
        shift.setCREATION_DATETIME(now);
        new ShiftDBHelper(app).insertShift(shift);

        MainActivity main = settings();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // With the expense and this shift both stored, the Settings badge shows 1.
        assertEquals(1, nav.getBadge(R.id.navigation_settings).getNumber());
        main.findViewById(R.id.btnUpload).performClick();
        // Both the pending count and the badge must reach 0, since the badge is updated on the
        // main thread after the upload.
        LoginOnlineTest.waitFor(() -> pending() == 0 && nav.getBadge(R.id.navigation_settings).getNumber() == 0);

        assertEquals(0, pending());
        // The first log record the server received is keyed by the expense's document number.
        assertEquals("OPX/S001/0001", server.received("log").get(0).get("KEY_1"));
        assertEquals(0, nav.getBadge(R.id.navigation_settings).getNumber());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(111));

        // nothing left to send
        ShadowToast.reset();
        main.findViewById(R.id.btnUpload).performClick();
        // With nothing pending, the click gives this toast at once, without any wait.
        assertEquals("Semua Transaksi Sudah Sync", ShadowToast.getTextOfLatestToast());
    }
}
