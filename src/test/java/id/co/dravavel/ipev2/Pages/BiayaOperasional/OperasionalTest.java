/*
 * Robolectric tests of the operating-expense screen during an open shift. Before each test a shift
 * is opened and two OPEX_CATEGORY variables are stored. fill() attaches a photo, picks a category,
 * types an amount and a description and taps confirm. confirmWithPassword accepts the confirmation
 * dialog, types a password into the prompt and confirms it. The tests then check the tOpex and
 * tSyncLog rows, the summary fragment, the printed slip, Indonesian number grouping, and that an
 * empty amount or a wrong password writes nothing.
 */
package id.co.dravavel.ipev2.Pages.BiayaOperasional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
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

import id.co.dravavel.ipev2.DBHelper.GeneralVariableDBHelper;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.Model.GeneralVariableModel;
import id.co.dravavel.ipev2.Pages.Penerimaan.Station;
import id.co.dravavel.ipev2.R;

/** An operating expense paid during the shift: its row, the summary and the slip. */
@RunWith(RobolectricTestRunner.class)
public class OperasionalTest {
    private Application app;
    private OperasionalActivity screen;

    @Before
    public void categories() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Station.openShift(app);
        // Stored in this order; the tests' selection of position 1 comes out as OPX02
        // "Kebersihan".
        String[][] categories = {{"OPX01", "Listrik"}, {"OPX02", "Kebersihan"}};
        for (String[] category : categories) {
            GeneralVariableModel var = new GeneralVariableModel();
            var.setCOMPANY_CODE("0");
            var.setSITE_CODE("S001");
            var.setVARIABLE("OPEX_CATEGORY");
            var.setVALUE(category[0]);
            var.setDESCRIPTION(category[1]);
            new GeneralVariableDBHelper(app).insertGenVariable(var);
        }
    }

    private void fill(String amount) {
        // A photo is attached first; the saved row's IMAGE1 is checked to be non-null.
        Station.photo(screen, R.id.rlPict);
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(1);
        // Lets the spinner's selection take effect before the fields are filled in.
        Station.idle();
        ((EditText) screen.findViewById(R.id.txtJml)).setText(amount);
        ((EditText) screen.findViewById(R.id.txtDeskripsi)).setText("Sapu dan pel");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
    }

    private void confirmWithPassword(String typed) {
        // The latest dialog is the confirmation that fill()'s confirm tap opened; btnBenar accepts
        // it and opens the password prompt.
        Dialog check = ShadowDialog.getLatestDialog();
        check.findViewById(R.id.btnBenar).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(typed);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save, or the refusal, finish before the test reads the database.
        Station.idle();
    }

    private String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anExpenseFromHomeIsSavedSummedUpAndPrinted() throws Exception {
        // The expense screen is reached through the Home tile, so the tile must lead here.
        Intent open = Station.fromHome(app, R.id.actionOperasional);
        assertEquals(OperasionalActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(OperasionalActivity.class, open).setup().get();
        // 150000 is shown as "Rp. 150,000" in the default locale and as "Rp 150.000" on the slip.
        fill("150000");
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("Kebersihan", ((TextView) check.findViewById(R.id.txtKategori)).getText().toString());
        assertEquals("Rp. 150,000", ((TextView) check.findViewById(R.id.txtAmntOpx)).getText().toString());
        confirmWithPassword("rahasia");

        // The first expense gets OP/00001 and is tied to the open shift SH/1; IMAGE1 IS NOT NULL
        // gives 1 because a photo was attached.
        assertEquals("S001|OP/00001|SH/1|OPX02|150000|Sapu dan pel|1|E001\n", Station.rows(app,
                "SELECT SITE_CODE, OPEX_DOC_NO, SHIFT_NO, OPEX_CATEGORY, OPEX_AMOUNT, REMARKS, IMAGE1 IS NOT NULL,"
                        + " CREATION_USER_ID FROM tOpex"));
        // Each saved expense also writes one sync-log row keyed by document number and site, with
        // SYNC_STATUS 0.
        assertEquals("OPX|OP/00001|S001|0\n",
                Station.rows(app, "SELECT TRANS_TYPE, KEY_1, KEY_2, SYNC_STATUS FROM tSyncLog"));
        // After saving, the screen's container shows the expense summary.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.operasional_container)
                instanceof OpxSummaryFragment);
        assertEquals("OP/00001", shown(R.id.txtOpxDocNo));
        assertEquals("Kebersihan", shown(R.id.txtCategory));
        assertEquals("150,000", shown(R.id.txtAmntOpx));

        screen.findViewById(R.id.btnCetak).performClick();
        // btnCetak starts PrintActivity with the slip text in the "text" extra.
        Intent print = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        String slip = print.getStringExtra("text");
        // The whole slip is the failure message, so a mismatch shows what was printed.
        assertTrue(slip, slip.contains("Nomor \t: OP/00001\n"));
        assertTrue(slip, slip.contains("Kategori Biaya: OPX02 - Kebersihan\n"));
        assertTrue(slip, slip.contains("Operator \t: Budi\n"));
        assertTrue(slip, slip.contains("Nominal \t: Rp 150.000"));
    }

    /** Reopened on a device set to Indonesian (no Home before it), the amount is grouped with dots. */
    @Test
    @Config(qualifiers = "in-rID")
    public void anAmountGroupedTheIndonesianWayIsSavedAsTyped() throws Exception {
        // Built with no intent, so no Home opens it.
        screen = Robolectric.buildActivity(OperasionalActivity.class).setup().get();
        fill("1500000");
        // With the in-rID locale 1500000 is grouped with dots as "1.500.000", yet the row below
        // stores the plain digits.
        assertEquals("Rp. 1.500.000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtAmntOpx)).getText().toString());
        confirmWithPassword("rahasia");
        assertEquals("1500000\n", Station.rows(app, "SELECT OPEX_AMOUNT FROM tOpex"));
    }

    /** No amount, then a wrong password: no expense is written. */
    @Test
    public void anEmptyAmountAndAWrongPasswordAreRefused() throws Exception {
        screen = Robolectric.buildActivity(OperasionalActivity.class).setup().get();
        // An empty amount stops at the snackbar; no dialog opens.
        fill("");
        assertEquals("Silahkan isi kolom Jumlah", Station.snackbar(screen));

        ((EditText) screen.findViewById(R.id.txtJml)).setText("25000");
        // With an amount typed, confirm now opens the dialog that confirmWithPassword accepts.
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        confirmWithPassword("salah");
        // A wrong password ends in a dialog titled with the refusal.
        assertEquals("Password Salah", Station.dialogTitle());
        // Neither the expense nor its sync-log row is written.
        assertEquals("", Station.rows(app, "SELECT * FROM tOpex"));
        assertEquals("", Station.rows(app, "SELECT * FROM tSyncLog"));
    }
}
