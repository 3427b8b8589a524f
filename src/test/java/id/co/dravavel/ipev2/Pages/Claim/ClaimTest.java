package id.co.dravavel.ipev2.Pages.Claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static id.co.dravavel.ipev2.Pages.SalesRetur.TodaysSales.shownDialog;

import android.app.Application;
import android.content.DialogInterface;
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

import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.Pages.SalesRetur.TodaysSales;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** The claim screen (declared, started by nothing): a posted sale found and shown read-only, then its password prompt. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest {
    private Application app;
    private ClaimActivity claim;

    /** Sales SPIV/2 and SPIV/3 posted; SPIV/2 then cancelled (status 30). */
    @Before
    public void postedSales() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        TodaysSales.shiftPartsAndTwoSales(app);
        new GeneralDBHelper(app).getWritableDatabase().execSQL("UPDATE tsales0 SET SALES_STATUS = '30' WHERE SALES_DOC_NO = 'SPIV/2'");
        claim = Robolectric.buildActivity(ClaimActivity.class).setup().get();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void showSale(String search) throws Exception {
        ((SearchView) claim.findViewById(R.id.srcDocNo)).setQuery(search, false);
        ListView found = claim.findViewById(R.id.listview);
        StartTest.idleUntil(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).populateItems();
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getChildAt(0), 0, 0);
    }

    private static void answer(String input, int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(input);
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPostedSaleIsFoundAndShownReadOnly() throws Exception {
        assertEquals("Klaim", claim.getSupportActionBar().getTitle().toString());
        assertFalse(claim.findViewById(R.id.lblCloseStruck).isShown());
        showSale("SPIV");
        assertFalse(claim.findViewById(R.id.listview).isShown());

        View screen = claim.getWindow().getDecorView();
        assertEquals("SPIV/3", text(screen, R.id.lblCodeStruck));
        assertEquals(View.GONE, claim.findViewById(R.id.srcSales).getVisibility());
        assertEquals(View.VISIBLE, claim.findViewById(R.id.rlPelanggan).getVisibility());
        assertEquals("Sari", text(screen, R.id.edtNamaPelanggan));
        assertEquals("B1234XY", text(screen, R.id.edtNopol));
        assertFalse(claim.findViewById(R.id.edtNoHP).isEnabled());
        ListView lines = claim.findViewById(R.id.listCart);
        shadowOf(lines).populateItems();
        assertEquals(1, lines.getAdapter().getCount());
        View line = lines.getChildAt(0);
        assertEquals("OLI01|Oli Mesin|2X|Rp 45,000|Stock PCS", text(line, R.id.txtCartProductCode) + "|"
                + text(line, R.id.txtNameItemCart) + "|" + text(line, R.id.txtCartQty) + "|"
                + text(line, R.id.txtPrice) + "|" + text(line, R.id.txtStock));

        claim.findViewById(R.id.lblCloseStruck).performClick();
        assertEquals(View.VISIBLE, claim.findViewById(R.id.srcSales).getVisibility());
        assertEquals(View.GONE, claim.findViewById(R.id.Showstruck).getVisibility());
    }

    /** The prompt takes "admin" and closes, writing nothing; another word gets "Password Salah" and a retry. */
    @Test
    public void theClaimPasswordPromptAsWritten() throws Exception {
        showSale("3");
        String before = TodaysSales.rows(app, "SELECT * FROM tsales0") + TodaysSales.rows(app, "SELECT * FROM tSyncLog");

        claim.findViewById(R.id.btnBayar).performClick();
        answer("rahasia", DialogInterface.BUTTON_POSITIVE);
        assertTrue(shownDialog().startsWith("[Password Salah]"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editTextDialogUserInput));

        answer("admin", DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, TodaysSales.rows(app, "SELECT * FROM tsales0") + TodaysSales.rows(app, "SELECT * FROM tSyncLog"));
    }
}
