/*
 * Runs the stock-taking flow from Home under Robolectric on an 800x1280 dp screen. Setup stores a
 * logged-in session, downloads master data from the shared backend, sets the site's tools package
 * and inserts a shift. Tests click Home's Stock tile and then drive StockTakingActivity: row finds
 * list rows by item code, counts are changed with buttons or by typing, and confirming writes the
 * local tables and a sync log entry whose upload is awaited until nothing is left unsent. Results
 * are read back with rows, which joins SQL output with "|", and with sent, which searches what the
 * backend received.
 */
package id.co.dravavel.ipev2.Pages.StockTaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.AESEncryption;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** A supervisor counts the site's rack items from Home, searches one, confirms; the stock taking is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class StockTakingTest {

    /**
     * Filled from BackendServer.shared() before each test, and never reset in this class.
     */
    private BackendServer server;
    private Application app;

    /** Master data (items, racks, variables, transaction types) from the server, the site's package PKG01 as the server gives it, a last shift SH/2. */
    @Before
    public void supervisorWithMasterData() throws Exception {
        server = BackendServer.shared();
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        session("SUPERVISOR");
        SynchronousDownload download = new SynchronousDownload();
        // Each download runs on its own thread while the main looper keeps idling; the next one
        // starts only after the previous call has returned.
        onWorker(() -> download.SyncItem(app));
        onWorker(() -> download.getRackCategory(app));
        onWorker(() -> download.syncVar(app));
        onWorker(() -> download.SyncTransType(app));
        new GeneralDBHelper(app).getWritableDatabase().execSQL("UPDATE mSite SET TOOLS_PACKAGE_ID = 'PKG01'");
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

    private static <T> T onWorker(Callable<T> work) throws Exception {
        // call.get rethrows a download's failure wrapped in ExecutionException, so a failed
        // download fails setup.
        FutureTask<T> call = new FutureTask<>(work);
        new Thread(call).start();
        // Idling the main looper while waiting lets any work the worker posts to the main thread
        // run, so it cannot block on it.
        StartTest.idleUntil(call::isDone);
        return call.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks Home's Stock tile and waits for the server's answer; Home is returned for its messages. */
    private MainActivity stockTile() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drains whatever Home started while being created, so the test's next
        // getNextStartedActivity sees only what the tile started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what Home started on its own
        }
        main.findViewById(R.id.actionStock).performClick();
        // Waits for the dialog shown during the server call to close; if no dialog had been shown,
        // getLatestDialog would be null and this would throw.
        StartTest.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    private static boolean says(MainActivity main, String message) {
        ArrayList<View> shown = new ArrayList<>();
        // Searches the whole Home window, so a message shown in any view of the window is found.
        main.getWindow().getDecorView().findViewsWithText(shown, message, View.FIND_VIEWS_WITH_TEXT);
        return !shown.isEmpty();
    }

    private void session(String position) throws Exception {
        // The password is stored encrypted, as AESEncryption.encrypt returns it.
        new UserSessionManager(app).createUserLoginSession(TestData.EMP_NO, "Budi", AESEncryption.encrypt(TestData.PASSWORD),
                position, TestData.SITE, "SPBU Test", "Jl. Test 1");
    }

    /** Counts one of the item and confirms; the upload is waited for. */
    private void countAndConfirm(Intent started, String itemCode) throws InterruptedException {
        StockTakingActivity act = Robolectric.buildActivity(StockTakingActivity.class, started).setup().get();
        View row = row(act, itemCode);
        row.findViewById(R.id.btnCheckList).performClick();
        row.findViewById(R.id.btnUp).performClick();
        act.findViewById(R.id.btnKonfirmasi).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The upload has finished once the sync log holds no unsent entries.
        StartTest.idleUntil(() -> new LogSyncDBHelper(app).countNotSync() == 0);
    }

    /** The list row showing itemCode. */
    private static View row(StockTakingActivity act, String itemCode) {
        ListView list = act.findViewById(R.id.lsStockTaking);
        idle();
        // Only rows the list has laid out are searched, and null is returned when the item is
        // filtered out, which the search check relies on.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (itemCode.equals(((TextView) row.findViewById(R.id.txtCartProductCode)).getText().toString())) return row;
        }
        return null;
    }

    private String rows(String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = new GeneralDBHelper(app).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // getString returns null for a SQL NULL and StringBuilder appends it as "null",
                // which is why an untouched damaged count reads "null".
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i > 0 ? "|" : "").append(c.getString(i));
                out.append("\n");
            }
        }
        return out.toString();
    }

    private boolean sent(String key, String field, String value) {
        for (Map<String, Object> r : server.received(key)) {
            // String.valueOf lets numeric values in the received maps match their text form, such
            // as "20".
            if (value.equals(String.valueOf(r.get(field)))) return true;
        }
        return false;
    }

    @Test
    public void countsOfTwoItemsOneFoundBySearchAreConfirmedAndUploaded() throws Exception {
        stockTile();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StockTakingActivity.class.getName(), started.getComponent().getClassName());
        StockTakingActivity act = Robolectric.buildActivity(StockTakingActivity.class, started).setup().get();
        // Opening the screen creates the stock-taking header with status 10.
        assertEquals("S001|STN/S001/1|10\n", rows("SELECT SITE_CODE, STOCKTAKING_DOC_NO, STOCKTAKING_STATUS FROM mStockTaking0"));

        View first = row(act, "P0002");
        // Checked, raised twice and raised once as damaged, so P0002 is saved with normal 2 and
        // damaged 1.
        first.findViewById(R.id.btnCheckList).performClick();
        first.findViewById(R.id.btnUp).performClick();
        first.findViewById(R.id.btnUp).performClick();
        first.findViewById(R.id.btnUpRusak).performClick();

        ((EditText) act.findViewById(R.id.srcStock)).setText("p0003");
        assertNull(row(act, "P0002"));
        View found = row(act, "P0003");
        found.findViewById(R.id.btnCheckList).performClick();
        EditText count = found.findViewById(R.id.txtStock);
        count.requestFocus();
        count.setText("5");
        // Moving focus away from the typed field and idling lets the typed 5 be saved, giving
        // P0003 sequence 2, normal 5 and damaged never set.
        act.findViewById(R.id.srcStock).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("P0002|1|2|1\nP0003|2|5|null\n",
                rows("SELECT ITEM_CODE, SEQUENCE, FOUND_NORMAL_QTY, FOUND_DAMAGE_QTY FROM mStockTaking1 ORDER BY ITEM_CODE"));
        ((EditText) act.findViewById(R.id.srcStock)).setText("");
        assertEquals("2", ((TextView) row(act, "P0002").findViewById(R.id.txtStock)).getText().toString());

        act.findViewById(R.id.btnKonfirmasi).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming moves the header from status 10 to 20 and logs one STOCK_TAKING entry for the
        // upload.
        assertEquals("20\n", rows("SELECT STOCKTAKING_STATUS FROM mStockTaking0"));
        assertEquals("STOCK_TAKING|STN/S001/1|S001\n", rows("SELECT TRANS_TYPE, KEY_1, KEY_2 FROM tSyncLog"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());

        StartTest.idleUntil(() -> new LogSyncDBHelper(app).countNotSync() == 0);
        assertEquals(0, new LogSyncDBHelper(app).countNotSync());
        // Both the header and the searched item's line reach the backend.
        assertTrue(sent("stockTaking", "STOCKTAKING_STATUS", "20"));
        assertTrue(sent("stockTaking1", "ITEM_CODE", "P0003"));
    }

    @Test
    public void anUnauthorisedPositionAndAStockTakingOpenAtTheServerKeepTheScreenClosed() throws Exception {
        // The same flow with an OPERATOR position only shows a message and starts no activity.
        session("OPERATOR");
        assertTrue(says(stockTile(), "User anda tidak berhak akses menu Stock Taking"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // a confirmed stock taking whose differences HO has booked, not yet received back by the tablet
        session("SUPERVISOR");
        // Started with a plain intent rather than from the tile, so a stock taking is confirmed
        // and uploaded before the tile is tried again.
        countAndConfirm(new Intent(app, StockTakingActivity.class), "P0002");
        assertTrue(says(stockTile(), "Mohon selesaikan STO yang masih pending di Server, hubungi Region Head anda."));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
