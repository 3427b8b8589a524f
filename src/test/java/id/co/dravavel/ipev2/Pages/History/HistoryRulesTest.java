/*
 * Tests the rules behind the history screen's date filter and its shift view. A sales helper picks
 * either end of the range through the real DatePickerDialogs, or leaves it unpicked. It then
 * submits the "Penjualan" filter and reads the document numbers from the table, which lists newest
 * first. The other tests cover the weekday shown for a past shift, the copy counter that every
 * shift reprint increases, and how a voucher row tied to a parts sale opens that sale and lists
 * the vouchers on the sale's slip.
 */
package id.co.dravavel.ipev2.Pages.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Timestamp;

import id.co.dravavel.ipev2.DBHelper.SalesDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SiteDBHelper;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Pages.Penerimaan.Station;
import id.co.dravavel.ipev2.R;

/** The rules the history's filter and its shift view rest on. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {
    private Application app;

    @Before
    public void station() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HistoryData.station(app);
    }

    /** The sales listed after picking "Penjualan" and only the given dates (null: left unpicked). */
    private String sales(int[] from, int[] to) {
        // A fresh activity per call, so a date picked in one call never carries over to the next.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        for (int[] date : new int[][]{from, to}) {
            if (date != null) {
                // Comparing references decides which picker to open; when the start is null, a
                // non-null date can only be the end.
                history.findViewById(date == from ? R.id.dtPicker : R.id.dtPickerTo).performClick();
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // DatePicker months start at zero, so month index 2 means the third month.
                picker.updateDate(date[0], date[1], date[2]);
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs pending main-looper work so the picked date is stored before the filter is
                // submitted.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        history.findViewById(R.id.RdSales).performClick();
        history.findViewById(R.id.btnSubmitFilter).performClick();
        TableLayout table = history.findViewById(R.id.tblSyncHistory);
        StringBuilder docs = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Column 1 of each row holds the document number.
            docs.append(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(1)).getText()).append(' ');
        }
        return docs.toString().trim();
    }

    @Test
    public void anUnpickedEndIsTodayForTheEndAndTheEndForTheStart() {
        HistoryData.sale(app, "SPIV/1", "2024-03-05 10:15:00");
        HistoryData.sale(app, "SPIV/2", "2024-03-20 10:15:00");
        // Timestamp's text ends with a fractional part; keeping the first 19 characters leaves
        // "yyyy-MM-dd HH:mm:ss", which dates this sale today.
        HistoryData.sale(app, "SPIV/3", String.valueOf(new Timestamp(System.currentTimeMillis())).substring(0, 19));

        // With only a start picked, the end becomes today, so all three sales are listed, newest
        // first.
        assertEquals("SPIV/3 SPIV/2 SPIV/1", sales(new int[]{2024, 2, 4}, null));
        // With only an end picked, the start takes the end's value, so only the sale on that
        // single day is listed.
        assertEquals("SPIV/1", sales(null, new int[]{2024, 2, 5}));
        // With neither picked, both ends are today, so only the sale stamped now is listed.
        assertEquals("SPIV/3", sales(null, null));
    }

    @Test
    public void aPastShiftShowsItsOwnWeekday() {
        HistoryData.shift(app, "SH/1", "2024-03-05 07:00:00", "2024-03-05 15:00:00");
        HistoryData.shift(app, "SH/2", "2024-03-06 07:00:00", "2024-03-06 15:00:00");
        // The weekday shown comes from each shift's own date, so shifts on two consecutive days
        // show two different weekday names.
        assertEquals("Selasa ,05 Mar 2024", ((TextView) HistoryShiftTest.closing(app, "2024-03-05")
                .findViewById(R.id.txtClockOTime)).getText().toString());
        assertEquals("Rabu ,06 Mar 2024", ((TextView) HistoryShiftTest.closing(app, "2024-03-06")
                .findViewById(R.id.txtClockOTime)).getText().toString());
    }

    @Test
    public void eachReprintOfAShiftCountsOneMoreCopy() {
        HistoryData.shift(app, "SH/1", "2024-03-05 07:00:00", "2024-03-05 15:00:00");
        HistoryShiftActivity shift = HistoryShiftTest.closing(app, "2024-03-05");
        ShiftModel closing = new ShiftDBHelper(app).selectAllShift(" SHIFT_TRANS_TYPE = 'SHIFT_OUT' AND SHIFT_NO = 'SH/1'");
        for (int copy = 1; copy <= 2; copy++) {
            // Each call that builds the slip increases the stored counter, so the first slip reads
            // COPY 1 and the second reads COPY 2.
            String slip = shift.getAsyncEscPosPrinter(null, true, closing, new SiteDBHelper(app).SelectSite(), true).getTextToPrint();
            assertTrue(slip, slip.contains("[C]-------------COPY " + copy + " -----------\n"));
        }
        // Two builds leave the closing row's counter at 2, while the opening row of the same shift
        // is never counted and stays null.
        assertEquals("2\n", Station.rows(app, "SELECT PRINT_COUNTER FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT'"));
        assertEquals("null\n", Station.rows(app, "SELECT PRINT_COUNTER FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_IN'"));
    }

    @Test
    public void aVoucherRowOfAPartsSaleOpensTheSaleAndItsReprintListsTheVouchers() {
        HistoryData.sale(app, "SPIV/1", "2024-03-05 10:15:00");
        HistoryData.redemption(app, "S001T1", "SPIV/1", "2024-03-05 10:20:00");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The same day is used for both ends, so the table holds only that day's redemption.
        history.loadVoucher("2024-03-05 00:00:00.0", "2024-03-05 00:00:00.0");
        ((TableLayout) history.findViewById(R.id.tblSyncHistory)).getChildAt(0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        // The redemption here points at a sale's document number, so the row opens that sale
        // rather than the redemption view.
        assertEquals(HistorySalesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("SPIV/1", open.getStringExtra("SO_DOC_NO"));

        HistorySalesActivity sale = Robolectric.buildActivity(HistorySalesActivity.class, open).setup().get();
        SalesDBHelper db = new SalesDBHelper(app);
        String slip = sale.getAsyncEscPosPrinter(null, true, new SiteDBHelper(app).SelectSite(),
                db.SelectAllDataSales0Model(" SALES_DOC_NO = 'SPIV/1'"), db.SelectAllDataSales1(" c.SALES_DOC_NO = 'SPIV/1'"),
                null, true).getTextToPrint();
        // "[L]" and "[R]" are the alignment tags of the printed text. Each voucher is listed as a
        // minus amount of Rp 50.000, and the list sits directly above "Total Bayar".
        assertTrue(slip, slip.contains("[L]Voucher[L]\n S001T1-V1[R]-Rp 50.000[L]\n S001T1-V2[R]-Rp 50.000\n[L]Total Bayar"));
    }
}
