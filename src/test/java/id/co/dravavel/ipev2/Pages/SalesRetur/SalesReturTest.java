package id.co.dravavel.ipev2.Pages.SalesRetur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static id.co.dravavel.ipev2.Pages.SalesRetur.TodaysSales.shownDialog;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.FutureTask;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.SrcDoc0Model;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** A sale of today cancelled from Home: search, pick, reason, password, the rows, the change, the upload; then its refusals. */
@RunWith(RobolectricTestRunner.class)
public class SalesReturTest {
    private BackendServer server;
    private Application app;

    /** A logged-in operator (transaction types downloaded, as at first login), the SR numbering, shift SH/1, sales SPIV/2 and SPIV/3. */
    @Before
    public void twoSalesToday() throws Exception {
        server = BackendServer.shared();
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        FutureTask<Object> download = new FutureTask<>(() -> new SynchronousDownload().SyncTransType(app));
        new Thread(download).start();
        StartTest.idleUntil(download::isDone);
        SrcDoc0Model sr = new SrcDoc0Model();
        sr.setCOMPANY_CODE("0");
        sr.setSOURCE_CODE("SR");
        sr.setSRC_DOC_TEXT("SR");
        sr.setDOC_FORMAT("@SD/@Y2@M2/@N5");
        new SrcDocDBHelper(app).InsertSrcDoc0(sr);
        TodaysSales.shiftPartsAndTwoSales(app);
    }

    private String rows(String sql) {
        return TodaysSales.rows(app, sql);
    }

    /** Home's tile, then the search text typed: the list of today's sales that hold it. */
    private SalesReturActivity openAndSearch(String text) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.idleUntil(() -> main.findViewById(R.id.actionSalesRetur) != null);
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.actionSalesRetur).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SalesReturActivity.class.getName(), open.getComponent().getClassName());
        SalesReturActivity retur = Robolectric.buildActivity(SalesReturActivity.class, open).setup().get();
        ((SearchView) retur.findViewById(R.id.srcDocNo)).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
        return retur;
    }

    /** The search list once its filter (run on its own thread) has answered with count sales. */
    private static ListView found(Activity a, int count) throws Exception {
        ListView found = a.findViewById(R.id.listview);
        StartTest.idleUntil(() -> found.getAdapter().getCount() == count);
        shadowOf(found).populateItems();
        return found;
    }

    private static void pick(Activity a, String docNo) throws Exception {
        ListView found = found(a, 1);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(docNo, text(found.getChildAt(0), R.id.listSoDocNo));
        found.performItemClick(found.getChildAt(0), 0, 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Types into the latest dialog's input and presses one of its buttons. */
    private static void answer(String input, int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(input);
        press(button);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String firstReturnNumber() {
        Calendar now = Calendar.getInstance();
        return String.format("SR/%02d%02d/00001", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1);
    }

    @Test
    public void aSaleOfTodayIsCancelledItsStockComesBackAndTheReturnIsUploaded() throws Exception {
        SalesReturActivity retur = openAndSearch("3");
        assertEquals(View.VISIBLE, retur.findViewById(R.id.listview).getVisibility());
        assertFalse(retur.findViewById(R.id.lblCloseStruck).isShown());
        pick(retur, "SPIV/3");
        assertFalse(retur.findViewById(R.id.listview).isShown());

        String sr = firstReturnNumber();
        assertEquals(sr, text(retur, R.id.txtsoDocNoRetur));
        assertEquals("SPIV/3", text(retur, R.id.lblCodeStruck));
        assertEquals("90,000", text(retur, R.id.txtTotalBayar));
        assertEquals("90,000", text(retur, R.id.txtCash));
        assertEquals("Sari", text(retur, R.id.edtNamaPelanggan));
        assertFalse(retur.findViewById(R.id.edtNamaPelanggan).isEnabled());
        ListView lines = retur.findViewById(R.id.listCart);
        shadowOf(lines).populateItems();
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("2X", text(lines.getChildAt(0), R.id.txtCartQty));
        assertEquals("90,000", text(lines.getChildAt(0), R.id.txtSubTotal));

        View submit = retur.findViewById(R.id.btnSubmitBayar);
        submit.performClick();
        answer("salah input", DialogInterface.BUTTON_POSITIVE);
        answer(TestData.PASSWORD, DialogInterface.BUTTON_POSITIVE);

        assertEquals("[Total Kembalian][][Rp. 90,000][][][OK]", shownDialog());
        assertEquals(View.GONE, submit.getVisibility());
        assertEquals("S001|" + sr + "|20|SPIV/3|SH/1|E001|90000|salah input|Sari\n", rows("SELECT SITE_CODE,"
                + " SALES_RETURN_DOC_NO, SALES_RETURN_STATUS, SALES_DOC_NO, SHIFT_NO, OPERATOR_ID, TOTAL_AFTER_VAT,"
                + " REMARKS, CUSTOMER_NAME FROM tsalesReturn0"));
        assertEquals("1|OLI01|45000|2|90000\n", rows("SELECT SEQUENCE, ITEM_CODE, UNIT_PRICE, QUANTITY, TOTAL_AFTER_DISC"
                + " FROM tsalesReturn1"));
        assertEquals("SPIV/2|20\nSPIV/3|30\n", rows("SELECT SALES_DOC_NO, SALES_STATUS FROM tsales0 ORDER BY 1"));
        assertEquals("BAN02|4\nOLI01|10\n", rows("SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent ORDER BY 1"));
        assertEquals("SR|" + sr + "|2\n", rows("SELECT REF_MOVEMENT_TYPE, REF_DOC_NO, QUANTITY FROM tStockMovement"
                + " WHERE REF_MOVEMENT_TYPE = 'SR'"));

        StartTest.idleUntil(() -> rows("SELECT 1 FROM tSyncLog WHERE SYNC_STATUS = '0'").isEmpty());
        assertEquals(sr + "|E001|SPIV/3|1\n", rows("SELECT KEY_1, KEY_2, KEY_3, SYNC_STATUS FROM tSyncLog"
                + " WHERE TRANS_TYPE = 'SALES_RETURN'"));
        boolean sent = false;
        for (Map<String, Object> r : server.received("salesReturn0")) sent |= sr.equals(r.get("SALES_RETURN_DOC_NO"));
        assertTrue(sent);
    }

    /** Only today's sales not paid with a voucher are offered; the search hides the list when emptied. */
    @Test
    public void yesterdaysSalesAndVoucherPaidSalesAreNotOffered() throws Exception {
        TodaysSales.sell(app, "Budi", "BAN02");
        TodaysSales.sell(app, "Dodi", "BAN02");
        SQLiteDatabase db = new GeneralDBHelper(app).getWritableDatabase();
        db.execSQL("UPDATE tsales0 SET SALES_DATE = datetime(SALES_DATE, '-1 day') WHERE SALES_DOC_NO = 'SPIV/4'");
        db.execSQL(
                "INSERT INTO tSalesPayment (SITE_CODE, SALES_DOC_NO, SEQUENCE, PAYMENT_TYPE, PAYMENT_REF_NO, AMOUNT)"
                        + " VALUES ('S001', 'SPIV/5', 2, 'VOUCHER', 'V001', 10000)");

        SalesReturActivity retur = openAndSearch("SPIV");
        ListView found = found(retur, 2);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("SPIV/2", text(found.getChildAt(0), R.id.listSoDocNo));
        assertEquals("SPIV/3", text(found.getChildAt(1), R.id.listSoDocNo));

        ((SearchView) retur.findViewById(R.id.srcDocNo)).setQuery("", false);
        assertEquals(View.GONE, found.getVisibility());
    }

    /** An empty reason and a wrong password are refused, each with a retry; nothing is written. */
    @Test
    public void emptyReasonAndWrongPasswordChangeNothing() throws Exception {
        SalesReturActivity retur = openAndSearch("2");
        pick(retur, "SPIV/2");
        retur.findViewById(R.id.btnSubmitBayar).performClick();

        answer("", DialogInterface.BUTTON_POSITIVE);
        assertTrue(shownDialog().startsWith("[Kolom Alasan Kosong][Silahkan isi kolom alasan !]"));
        press(DialogInterface.BUTTON_NEGATIVE);
        answer("ban bocor", DialogInterface.BUTTON_POSITIVE);
        answer("salah", DialogInterface.BUTTON_POSITIVE);
        assertTrue(shownDialog().startsWith("[Password Salah]"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.editTextDialogUserInput) != null);

        assertEquals("", rows("SELECT * FROM tsalesReturn0"));
        assertEquals("SPIV/2|20\nSPIV/3|20\n", rows("SELECT SALES_DOC_NO, SALES_STATUS FROM tsales0 ORDER BY 1"));
        assertEquals("BAN02|4\nOLI01|8\n", rows("SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent ORDER BY 1"));
        assertEquals(View.VISIBLE, retur.findViewById(R.id.btnSubmitBayar).getVisibility());
    }
}
