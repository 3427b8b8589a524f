/*
 * Seeds one station's documents for the fifth of March through HistoryData, one of each kind the
 * history lists. For each kind, row loads that day's history table on a fresh HistoryActivity,
 * taps a row and returns the intent it started. The test opens that screen and checks its fields.
 * Documents that can be reprinted go through printed and a BondedPrinter, which captures the slip
 * text. The last test recreates the detail screens and checks they still show their document and
 * close on back.
 */
package id.co.dravavel.ipev2.Pages.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BiConsumer;

import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;

/** Each document the history lists, opened from its row, shown, and reprinted on a paired printer. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDocumentsTest {
    /**
     * Each load method is called with this value for both of its arguments.
     */
    private static final String DAY = "2024-03-05 00:00:00.0";
    private Application app;

    @Before
    public void documentsOfTheFifthOfMarch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HistoryData.station(app);
        HistoryData.shift(app, "SH/1", "2024-03-05 07:00:00", "2024-03-05 15:00:00");
        HistoryData.sale(app, "SPIV/1", "2024-03-05 10:15:00");
        HistoryData.expense(app, "OP/1", "2024-03-05 09:00:00");
        // This parts receipt has two lines, OLI01 and BUSI. The slip check below expects only the
        // OLI01 line with a difference.
        HistoryData.receipt(app, "GR/1", "TO/1", "2024-03-05 08:00:00", "OLI01", "4", "3", "BUSI", "2", "2");
        // Item 110357 makes this the receipt that opens in the fuel view.
        HistoryData.receipt(app, "GR/2", "TO/2", "2024-03-05 08:30:00", "110357", "8000", "8000");
        HistoryData.withdrawal(app, "TO/RP/1", "2024-03-05 13:00:00", "BUSI", "2", "1");
        HistoryData.redemption(app, "S001T1", "NT-1", "2024-03-05 14:00:00");
    }

    /** What a tap on a row of the given table of the fifth of March starts. */
    private Intent row(BiConsumer<HistoryActivity, String> table, int row) {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        table.accept(history, DAY);
        ((TableLayout) history.findViewById(R.id.tblSyncHistory)).getChildAt(row).performClick();
        // getNextStartedActivity also removes the intent from the queue, so each call sees one new
        // start.
        return shadowOf(history).getNextStartedActivity();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent printed(View screen) {
        // On these detail screens btnKonfirmasi is the print button, labelled "Cetak", and it must
        // start PrintActivity.
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        Intent print = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        return print;
    }

    @Test
    public void aSaleIsShownWithItsLinesAndReprinted() throws Exception {
        Intent open = row((h, d) -> h.loadSalesDynamic(d, d), 0);
        HistorySalesActivity sale = Robolectric.buildActivity(HistorySalesActivity.class, open).setup().get();
        View screen = sale.getWindow().getDecorView();
        // The screen groups thousands with a comma ("90,000"), while the slip below uses a dot
        // ("Rp 90.000").
        assertEquals("SPIV/1|90,000|90,000", text(screen, R.id.txtsoDocNo) + "|" + text(screen, R.id.txtTotalBayar)
                + "|" + text(screen, R.id.edtTotalBelanja));
        assertEquals(1, ((ListView) sale.findViewById(R.id.listCart)).getAdapter().getCount());

        // The printer is set up before the print click, so received returns what the sale sends to
        // it.
        BondedPrinter printer = new BondedPrinter(app);
        sale.findViewById(R.id.btnSubmitCetak).performClick();
        String slip = printer.received();
        // The progress dialog is replaced by the result alert, so the test waits for the latest
        // dialog to stop being a ProgressDialog.
        StartTest.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Struk berhasil dicetak.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(slip, slip.contains("PENJUALAN SPAREPART"));
        assertTrue(slip, slip.contains("--------------COPY--------------\n"));
        assertTrue(slip, slip.contains("Nomor         : SPIV/1\n"));
        assertTrue(slip, slip.contains("Tanggal       : 05-03-2024 10:15:00\n"));
        assertTrue(slip, slip.contains("Operator      : Budi\n"));
        assertTrue(slip, slip.contains("Oli Mesin\nOLI01\n"));
        assertTrue(slip, slip.contains("@Rp 45.000"));
        // "%-23s" pads the label to 23 characters. "Total Bayar" has 11, so 12 spaces follow and
        // the amount starts in column 24.
        assertTrue(slip, slip.contains(String.format("%-23s%s", "Total Bayar", "Rp 90.000")));
    }

    @Test
    public void anExpenseRowReprintsTheExpense() throws Exception {
        // An expense row opens no detail screen; tapping it starts the reprint at once.
        Intent print = row((h, d) -> h.loadDataOpx(d, d), 0);
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        String slip = new BondedPrinter(app).printVia(print);
        assertTrue(slip, slip.contains("Biaya Operasional\n--------------COPY--------------\n"));
        assertTrue(slip, slip.contains("Nomor \t: OP/1\n"));
        assertTrue(slip, slip.contains("Operator \t: Budi\n"));
        assertTrue(slip, slip.contains("Tanggal \t: 05-03-2024 09:00:00\n"));
        assertTrue(slip, slip.contains("Kategori Biaya: OPX01 - Listrik\n"));
        assertTrue(slip, slip.contains("Nominal \t: Rp 150.000\n"));
    }

    @Test
    public void aPartsReceiptIsShownWithItsLinesAndReprinted() throws Exception {
        Intent open = row((h, d) -> h.loadDataPenerimaanParts(d, d), 1);
        assertEquals("GR/1", open.getStringExtra("GR_DOC_NO"));
        HistoryPenerimaanActivity receipt = Robolectric.buildActivity(HistoryPenerimaanActivity.class, open).setup().get();
        // Both receipt kinds share bbm_container, and the fragment in it decides the view:
        // HistoryPartFragment for parts.
        assertTrue(receipt.getSupportFragmentManager().findFragmentById(R.id.bbm_container) instanceof HistoryPartFragment);
        View screen = receipt.getWindow().getDecorView();
        assertEquals("TO/1|Joko|B 9001 XX|Cetak", text(screen, R.id.txtTO) + "|" + text(screen, R.id.txtDrvr) + "|"
                + text(screen, R.id.txtTNKB) + "|" + text(screen, R.id.btnKonfirmasi));
        assertEquals(2, ((ListView) receipt.findViewById(R.id.lsSparepart)).getAdapter().getCount());

        String slip = new BondedPrinter(app).printVia(printed(screen));
        assertTrue(slip, slip.contains("PENERIMAAN SPAREPART\n--------------COPY--------------\n"));
        assertTrue(slip, slip.contains("Nomor.\t: GR/1\n"));
        assertTrue(slip, slip.contains("Transfer Order: TO/1\n"));
        // OLI01 must print with 1, and the BUSI line, whose two seeded figures are equal, must be
        // left off.
        assertTrue(slip, slip.contains("OLI01\t\t1\nOli Mesin"));
        assertTrue(slip, !slip.contains("BUSI\t\t"));
        assertTrue(slip, slip.contains("--- Diterima dengan selisih di atas ---"));
    }

    @Test
    public void aFuelReceiptIsShownInTheFuelView() {
        Intent open = row((h, d) -> h.loadDataPenerimaanParts(d, d), 0);
        assertEquals("GR/2", open.getStringExtra("GR_DOC_NO"));
        HistoryPenerimaanActivity receipt = Robolectric.buildActivity(HistoryPenerimaanActivity.class, open).setup().get();
        assertTrue(receipt.getSupportFragmentManager().findFragmentById(R.id.bbm_container) instanceof HistoryBbmFragment);
        View screen = receipt.getWindow().getDecorView();
        assertEquals("TO/2|TRIP-TO/2|Joko|8000", text(screen, R.id.txtTo) + "|" + text(screen, R.id.txttrip) + "|"
                + text(screen, R.id.txtDrvr) + "|" + text(screen, R.id.receiveQty));
        // The fuel view hides the print button, so a fuel receipt has no reprint.
        assertEquals(View.GONE, screen.findViewById(R.id.btnKonfirmasi).getVisibility());
    }

    @Test
    public void aWithdrawalIsShownWithItsLinesAndReprinted() throws Exception {
        Intent open = row((h, d) -> h.loadPenarikanPart(d, d), 0);
        HistoryPenarikanActivity withdrawal = Robolectric.buildActivity(HistoryPenarikanActivity.class, open).setup().get();
        View screen = withdrawal.getWindow().getDecorView();
        assertEquals("TO/RP/1|Joko|Cetak", text(screen, R.id.txtTO) + "|" + text(screen, R.id.txtDrvr) + "|"
                + text(screen, R.id.btnKonfirmasi));
        assertEquals(1, ((ListView) withdrawal.findViewById(R.id.lsSparepart)).getAdapter().getCount());

        String slip = new BondedPrinter(app).printVia(printed(screen));
        assertTrue(slip, slip.contains("PENARIKAN SPAREPART\n--------------COPY--------------\n"));
        assertTrue(slip, slip.contains("Nomor.\t: TO/RP/1\n"));
        assertTrue(slip, slip.contains("BUSI\t\t1\nBusi"));
        assertTrue(slip, slip.contains("--- Ditarik dengan selisih di atas ---"));
    }

    @Test
    public void aRedemptionListsItsVouchers() {
        Intent open = row((h, d) -> h.loadVoucher(d, d), 0);
        HistoryRedeemActivity redemption = Robolectric.buildActivity(HistoryRedeemActivity.class, open).setup().get();
        // The totals must agree: 120,000 cash minus 100,000 in vouchers gives a final 20,000.
        assertEquals("NT-1|120,000|100,000|20,000", text(redemption.getWindow().getDecorView(), R.id.txtNota) + "|"
                + text(redemption.getWindow().getDecorView(), R.id.txtTunai) + "|"
                + text(redemption.getWindow().getDecorView(), R.id.txtNominalVoucher) + "|"
                + text(redemption.getWindow().getDecorView(), R.id.txtFinal));
        // Tapping the voucher field opens a popup listing the two vouchers that make up the
        // 100,000.
        redemption.findViewById(R.id.field_voucher).performClick();
        androidx.appcompat.app.AlertDialog popup = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2 voucher dipakai", ((TextView) popup.findViewById(R.id.txtJmlVoucher)).getText().toString());
        assertEquals("Rp 100,000", ((TextView) popup.findViewById(R.id.txtTotalVoucher)).getText().toString());
        assertEquals(2, ((ListView) popup.findViewById(R.id.list_voucher)).getAdapter().getCount());
    }

    @Test
    public void receiptsAndAWithdrawalStayShownWhenTheScreenIsRecreated() {
        // Row 0 is the fuel receipt GR/2, which shows its transfer order in txtTo. Row 1 is the
        // parts receipt GR/1, which uses txtTO.
        for (int row = 0; row < 2; row++) {
            ActivityController<HistoryPenerimaanActivity> receipt = Robolectric.buildActivity(HistoryPenerimaanActivity.class,
                    row((h, d) -> h.loadDataPenerimaanParts(d, d), row)).setup().recreate();
            View screen = receipt.get().getWindow().getDecorView();
            assertEquals(row == 0 ? "TO/2" : "TO/1", text(screen, row == 0 ? R.id.txtTo : R.id.txtTO));
            // Back must finish the recreated screen.
            receipt.get().onBackPressed();
            assertTrue(receipt.get().isFinishing());
        }
        ActivityController<HistoryPenarikanActivity> withdrawal = Robolectric.buildActivity(HistoryPenarikanActivity.class,
                row((h, d) -> h.loadPenarikanPart(d, d), 0)).setup().recreate();
        assertEquals("TO/RP/1", text(withdrawal.get().getWindow().getDecorView(), R.id.txtTO));
        withdrawal.get().onBackPressed();
        assertTrue(withdrawal.get().isFinishing());
    }
}
