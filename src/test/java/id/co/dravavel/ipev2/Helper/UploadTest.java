package id.co.dravavel.ipev2.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.OpexDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Helper.Upload.IPEUploadData;
import id.co.dravavel.ipev2.Helper.Upload.UploadValidation;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.OpeXModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** Pending transactions reach the server stand-in and are then marked synced; offline they wait. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private BackendServer server;
    private Application app;

    /** A logged-in operator with the transaction types downloaded (as at first login) and one expense saved. */
    @Before
    public void expenseSaved() throws Exception {
        server = BackendServer.shared();
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        onWorker(() -> new SynchronousDownload().SyncTransType(app));
        Timestamp now = new Timestamp(System.currentTimeMillis());
        OpeXModel opx = new OpeXModel();
        opx.setSITE_CODE(TestData.SITE);
        opx.setOPEX_DOC_NO("OPX/S001/0001");
        opx.setSHIFT_NO("SH/2");
        opx.setOPEX_DATE(now);
        opx.setOPEX_CATEGORY("LISTRIK");
        opx.setOPEX_AMOUNT("25000");
        opx.setREMARKS("token");
        opx.setIMAGE1(new byte[]{0});
        opx.setCREATION_USER_ID(TestData.EMP_NO);
        opx.setCREATION_DATETIME(now);
        new OpexDBHelper(app).insertOpeX(opx);
        assertEquals(1, pending());
    }

    /** The tablet's last shift SH/2 is not older than the server's SH/1, so the server takes uploads. */
    private void lastShiftSH2() {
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
    }

    private static String shownMessage() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        return alert == null ? "" : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private int pending() {
        return new LogSyncDBHelper(app).countNotSync();
    }

    private boolean sent(String key, String field, String value) {
        for (Map<String, Object> row : server.received(key)) {
            if (value.equals(String.valueOf(row.get(field)))) return true;
        }
        return false;
    }

    /** What the five transaction screens (and Settings' upload button) do after saving. */
    @Test
    public void savedTransactionIsUploadedAndMarkedSynced() throws Exception {
        lastShiftSH2();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(1, nav.getBadge(nav.getMenu().getItem(3).getItemId()).getNumber());

        new UploadValidation().UploadDataSync(main, "", TestData.SITE, nav);
        StartTest.idleUntil(() -> pending() == 0);

        assertEquals(0, pending());
        assertTrue(sent("opx", "OPEX_DOC_NO", "OPX/S001/0001"));
        assertTrue(sent("log", "KEY_1", "OPX/S001/0001"));
        assertEquals("Done", app.getSharedPreferences("LOG_RESPONSE", Context.MODE_PRIVATE).getString("reponse", ""));
        StartTest.idleUntil(() -> nav.getBadge(nav.getMenu().getItem(3).getItemId()).getNumber() == 0);
        assertEquals(0, nav.getBadge(nav.getMenu().getItem(3).getItemId()).getNumber());
    }

    /** With no shift on the tablet the server (which has SH/1) refuses: nothing is sent, its reason is shown. */
    @Test
    public void refusedUploadShowsTheReasonAndKeepsTheTransactionPending() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        new UploadValidation().UploadDataSync(main, "", TestData.SITE, main.findViewById(R.id.bottom_navigation));
        StartTest.idleUntil(() -> shownMessage().contains("SH/1"));

        assertTrue(shownMessage().contains("SH/1"));
        assertEquals(1, pending());
        assertTrue(server.received("log").isEmpty());
    }

    /** Offline (no network, or the server silent) the check says so at once and the data waits. */
    @Test
    public void unreachableServerIsReportedQuicklyAndNothingIsSent() throws Exception {
        assertTrue(ServerCheck.isServerReachable(app));

        String api = ActionUrl.IPE_API;
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        ActionUrl.IPE_API = "http://127.0.0.1:" + deadPort;
        try {
            long start = System.currentTimeMillis();
            assertFalse(ServerCheck.isServerReachable(app));
            assertTrue(System.currentTimeMillis() - start < 4000);
        } finally {
            ActionUrl.IPE_API = api;
        }

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ServerCheck.isServerReachable(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View anchor = main.findViewById(R.id.bottom_navigation);
        assertFalse(new UploadValidation().UploadDataSync(main, "", TestData.SITE, anchor));
        assertEquals(1, pending());
    }

    /** MainActivity keeps the service running; within one round it sends what is pending. */
    @Test
    public void backgroundServiceUploadsPendingDataEachRound() throws Exception {
        lastShiftSH2();
        Robolectric.buildService(ServiceJobSendApi.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.getSharedPreferences("CountJobPref", Context.MODE_PRIVATE).getString("timeTxt", "").matches("0[0-4]:[0-5][0-9]"));
        assertEquals(1, pending());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        StartTest.idleUntil(() -> pending() == 0);
        assertEquals(0, pending());
        assertTrue(sent("log", "KEY_1", "OPX/S001/0001"));
    }

    /** LokasiActivity's check-in reads error_message: "" from the server, a reason when refused. */
    @Test
    public void sendLocationReturnsTheServersAnswer() throws Exception {
        assertEquals("", sendLocation(TestData.SITE).getString("error_message"));
        assertTrue(sent("location", "empNo", TestData.EMP_NO));
        assertFalse(sendLocation("XXXX").getString("error_message").isEmpty());
    }

    private JSONObject sendLocation(final String site) throws Exception {
        return onWorker(() -> new IPEUploadData(app).sendLocation(app, site, "SH/2",
                TestData.EMP_NO, "CL", "2024-12-20 08:00:00.0", "-6.175392", "106.827153"));
    }

    /** Blocking calls run as the app runs them: off the main thread, whose looper delivers Volley's answer. */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        FutureTask<T> call = new FutureTask<>(work);
        new Thread(call).start();
        StartTest.idleUntil(call::isDone);
        return call.get();
    }
}
