package id.co.dravavel.ipev2.Pages.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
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

import java.util.regex.Pattern;

import id.co.dravavel.ipev2.Pages.Penerimaan.Station;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;

/** A past shift from the history: its summary, the five sections of its detail, and its reprint. */
@RunWith(RobolectricTestRunner.class)
public class HistoryShiftTest {
    private Application app;

    @Before
    public void aShiftOnTuesdayFifthOfMarch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HistoryData.station(app);
        HistoryData.shift(app, "SH/1", "2024-03-05 07:00:00", "2024-03-05 15:00:00");
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The closing of the shift of that day ("yyyy-MM-dd") as the history's shift table opens it. */
    static HistoryShiftActivity closing(Application app, String day) {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.loadSalesShift(day + " 00:00:00.0", day + " 00:00:00.0");
        ((TableLayout) history.findViewById(R.id.tblSyncHistory)).getChildAt(0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        return Robolectric.buildActivity(HistoryShiftActivity.class, open).setup().get();
    }

    private HistoryDetailActivity detail;

    private String[] section(HistoryShiftActivity shift, int link) {
        shift.findViewById(link).performClick();
        Intent open = shadowOf(shift).getNextStartedActivity();
        detail = Robolectric.buildActivity(HistoryDetailActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("SH/1|Shift 1 - 05 Mar 2024|E001 - Budi|Tutup Shift", text(screen, R.id.shiftNo) + "|"
                + text(screen, R.id.shiftDesc) + "|" + text(screen, R.id.OpName) + "|" + text(screen, R.id.transtype));
        TableLayout table = detail.findViewById(R.id.tblSyncHistory);
        String[] rows = new String[table.getChildCount()];
        for (int r = 0; r < rows.length; r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            StringBuilder cells = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.append(row.getChildAt(c) instanceof TextView ? ((TextView) row.getChildAt(c)).getText() : "[img]").append('|');
            }
            rows[r] = cells.toString();
        }
        return rows;
    }

    @Test
    public void theClosingShowsItsSectionsAndIsReprintedWithItsCounter() throws Exception {
        HistoryShiftActivity shift = closing(app, "2024-03-05");
        View screen = shift.getWindow().getDecorView();
        assertEquals("E001|Budi|Tutup Shift|S001|SH/1|Shift 1 - 05 Mar 2024|15:00|E002|Sari",
                text(screen, R.id.txtNIK) + "|" + text(screen, R.id.txtName) + "|" + text(screen, R.id.txShift) + "|"
                        + text(screen, R.id.txtSiteCodeName).substring(0, 4) + "|" + text(screen, R.id.shiftNo) + "|"
                        + text(screen, R.id.shiftDesc) + "|" + text(screen, R.id.txtClockOut) + "|"
                        + text(screen, R.id.txtNIKPenerima) + "|" + text(screen, R.id.txtNamePenerima));

        String[] photos = section(shift, R.id.txtFoto);
        assertEquals(4, photos.length);
        assertEquals("[img]|Tampak Depan Indostation|", photos[0]);
        assertEquals("[img]|Toilet|", photos[3]);
        assertEquals("Busi\nBUSI|Rusak|", section(shift, R.id.txtdftrPeralatan)[0]);
        assertEquals("Oli Mesin\nOLI01|5|", section(shift, R.id.txtStock)[0]);
        String[] cash = section(shift, R.id.txtUangTunai);
        assertEquals(6, cash.length);
        assertEquals("SALES BBM|Rp 1,250,000|", cash[0]);
        assertEquals("UANG TUNAI SPAREPART|Rp 90,000|", cash[4]);
        String[] totalizers = section(shift, R.id.txtTotalizer);
        assertEquals("Nozzle 1|[img]|1000.00|1000.00|", totalizers[0]);
        assertEquals("Nozzle 2|[img]|2000.00|N/A|", totalizers[1]);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.headerTitle).getVisibility());
        ((TableRow) ((TableLayout) detail.findViewById(R.id.tblSyncHistory)).getChildAt(0)).getChildAt(1).performClick();
        ImageView popup = ShadowDialog.getLatestDialog().findViewById(R.id.imgPopup);
        assertEquals(8, ((BitmapDrawable) popup.getDrawable()).getBitmap().getWidth());

        BondedPrinter printer = new BondedPrinter(app);
        assertEquals(View.VISIBLE, shift.findViewById(R.id.btnPrint).getVisibility());
        shift.findViewById(R.id.btnPrint).performClick();
        String slip = printer.received();
        StartTest.idleUntil(() -> false);
        assertTrue(slip, slip.contains("BBM"));
        assertTrue(slip, slip.contains("-------------COPY 1 -----------"));
        assertTrue(slip, slip.contains("Operator      : Budi\n"));
        assertTrue(slip, slip.contains("No. Shift     : SH/1\n"));
        assertTrue(slip, slip.contains("Penerima      : Sari\n"));
        assertTrue(slip, slip.contains("Total Tagihan :"));
        assertTrue(slip, slip.contains("S001.SH_1.F\n"));
        assertTrue(slip, slip.contains("SPAREPART"));
        assertTrue(slip, slip.contains("S001.SH_1.N\n"));
        assertEquals("a logo on each slip", 3, slip.split(Pattern.quote("\u001Dv0\u0000\u0006\u0000\u0030\u0000"), -1).length);
        assertEquals("a QR code on each slip", 3, slip.split(Pattern.quote("\u001Dv0\u0000\u0028\u0000\u0040\u0001"), -1).length);
        assertEquals("1\n", Station.rows(app, "SELECT PRINT_COUNTER FROM tShift WHERE SHIFT_TRANS_TYPE = 'SHIFT_OUT'"));
    }
}
