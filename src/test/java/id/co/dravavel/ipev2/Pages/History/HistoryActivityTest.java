package id.co.dravavel.ipev2.Pages.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Pages.Penerimaan.PenerimaanActivity;
import id.co.dravavel.ipev2.R;

/** The history drawer: a type and a date range, the table of that type's documents, each row's detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private Application app;
    private HistoryActivity history;

    /** Every kind of document once on 5 March 2024 (in the range picked below) and once on 20 March. */
    @Before
    public void documentsOnTwoDays() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HistoryData.station(app);
        String[] days = {"2024-03-05", "2024-03-20"};
        for (int i = 1; i <= 2; i++) {
            String day = days[i - 1];
            HistoryData.sale(app, "SPIV/" + i, day + " 10:15:00");
            HistoryData.sale(app, "SPIV/R" + i, day + " 11:00:00");
            HistoryData.salesReturn(app, "SR/" + i, "SPIV/R" + i, day + " 12:00:00");
            HistoryData.expense(app, "OP/" + i, day + " 09:00:00");
            HistoryData.receipt(app, "GR/" + i, "TO/" + i, day + " 08:00:00", "OLI01", "4", "4");
            HistoryData.withdrawal(app, "TO/RP/" + i, day + " 13:00:00", "BUSI", "2", "2");
            HistoryData.redemption(app, "S001T" + i, "NT-" + i, day + " 14:00:00");
            HistoryData.clocking(app, day + " 06:55:00", day + " 15:05:00");
            HistoryData.shift(app, "SH/" + i, day + " 07:00:00", day + " 15:00:00");
        }
    }

    private void pickDate(int field, int year, int month, int day) {
        history.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TableLayout show(int type) {
        history.findViewById(type).performClick();
        history.findViewById(R.id.btnSubmitFilter).performClick();
        return history.findViewById(R.id.tblSyncHistory);
    }

    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private Intent open(TableLayout table, int row) {
        table.getChildAt(row).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeListsItsDocumentsBetweenThePickedDatesAndOpensThem() throws Exception {
        PenerimaanActivity receipts = Robolectric.buildActivity(PenerimaanActivity.class).setup().get();
        shadowOf(receipts).clickMenuItem(R.id.action_item_one);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), start.getComponent().getClassName());
        history = Robolectric.buildActivity(HistoryActivity.class, start).setup().get();
        DrawerLayout drawer = history.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        pickDate(R.id.dtPicker, 2024, 2, 4);
        pickDate(R.id.dtPickerTo, 2024, 2, 6);
        assertEquals("04/03/2024", ((TextView) history.findViewById(R.id.dtPicker)).getText().toString());
        assertEquals("06/03/2024", ((TextView) history.findViewById(R.id.dtPickerTo)).getText().toString());

        TableLayout table = show(R.id.RdSales);
        assertEquals("Penjualan", ((TextView) history.findViewById(R.id.txtTtl)).getText().toString());
        assertEquals(1, table.getChildCount());
        assertEquals("05 Mar 2024 10:15|SPIV/1|E001|Rp 90,000", cell(table, 0, 0) + "|" + cell(table, 0, 1)
                + "|" + cell(table, 0, 2) + "|" + cell(table, 0, 3));
        Intent detail = open(table, 0);
        assertEquals(HistorySalesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SPIV/1", detail.getStringExtra("SO_DOC_NO"));

        table = show(R.id.RdBiayaOpx);
        assertEquals(1, table.getChildCount());
        assertEquals("OP/1|Rp 150,000", cell(table, 0, 1) + "|" + cell(table, 0, 3));
        detail = open(table, 0);
        assertEquals(PrintActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("text").contains("Nomor \t: OP/1\n"));

        table = show(R.id.RdSparepart);
        assertEquals(1, table.getChildCount());
        assertEquals("GR/1|E001|Rp 0", cell(table, 0, 1) + "|" + cell(table, 0, 2) + "|" + cell(table, 0, 3));
        detail = open(table, 0);
        assertEquals(HistoryPenerimaanActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GR/1", detail.getStringExtra("GR_DOC_NO"));

        table = show(R.id.RdBiayaSalesReturn);
        assertEquals(1, table.getChildCount());
        assertEquals("SR/1|SPIV/R1|Rp 90,000", cell(table, 0, 1) + "|" + cell(table, 0, 2) + "|" + cell(table, 0, 3));
        assertNull(open(table, 0));

        table = show(R.id.RdRedeemedVoucher);
        assertEquals("one row a voucher", 2, table.getChildCount());
        assertEquals("S001T1|S001T1-V1|Rp 50,000|NT-1", cell(table, 0, 1) + "|" + cell(table, 0, 2)
                + "|" + cell(table, 0, 3) + "|" + cell(table, 0, 4));
        detail = open(table, 0);
        assertEquals(HistoryRedeemActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S001T1", detail.getStringExtra("voucherTrxId"));

        table = show(R.id.rdShift);
        assertEquals(2, table.getChildCount());
        assertEquals("05 Mar 2024 15:00|SH/1|Budi|TUTUP SHIFT", cell(table, 0, 0) + "|" + cell(table, 0, 1)
                + "|" + cell(table, 0, 2) + "|" + cell(table, 0, 3));
        assertEquals("BUKA SHIFT", cell(table, 1, 3));
        detail = open(table, 0);
        assertEquals(HistoryShiftActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SH/1|SHIFT_OUT|2024-03-05 15:00:00.0", detail.getStringExtra("shiftNo") + "|"
                + detail.getStringExtra("transType") + "|" + detail.getStringExtra("timestmp"));

        table = show(R.id.RdClockin);
        assertEquals("ClockIn/ClockOut", ((TextView) history.findViewById(R.id.txtTtl)).getText().toString());
        assertEquals(1, table.getChildCount());
        assertEquals("Budi|05 Mar 2024 06:55|05 Mar 2024 15:05", cell(table, 0, 0) + "|" + cell(table, 0, 1)
                + "|" + cell(table, 0, 2));

        table = show(R.id.RdPenarikanPart);
        assertEquals(1, table.getChildCount());
        assertEquals("TO/RP/1", cell(table, 0, 1));
        detail = open(table, 0);
        assertEquals(HistoryPenarikanActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TO/RP/1", detail.getStringExtra("REF_DOC_NO"));
    }
}
