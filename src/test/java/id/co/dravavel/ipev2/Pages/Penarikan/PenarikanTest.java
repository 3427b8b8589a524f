/*
 * Drives the withdrawal screen, PenarikanActivity, under Robolectric against the app database that
 * Station seeds. Before each test a shift is opened, OLI01 and BUSI are stocked at 10 and 2, and
 * transfer order TO/RP/1 asks for 4 OLI01 and 2 BUSI. The first test opens the screen from Home,
 * scans the order, lowers BUSI by one and confirms with the password. It then checks every table
 * the confirm wrote, the print slip and the return to Home. The second test triggers each refusal
 * in turn and shows nothing was written. The helpers row, fill, fillDriver and password all use
 * the screen field, so each test must build the screen before calling them.
 */
package id.co.dravavel.ipev2.Pages.Penarikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Pages.Penerimaan.Station;
import id.co.dravavel.ipev2.R;

/** Spare parts sent back from the station: the return rows, the lower stock and the slip. */
@RunWith(RobolectricTestRunner.class)
public class PenarikanTest {
    private Application app;
    /**
     * Built inside each test, not in setup: one test starts it with the intent from the Home tile
     * and the other starts it directly.
     */
    private PenarikanActivity screen;

    /**
     * Every test starts from the same seed, so the numbers in the assertions follow from it:
     * taking one BUSI less than ordered leaves BUSI at 2-1=1 and OLI01 at 10-4=6.
     */
    @Before
    public void partsToSendBack() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Station.openShift(app);
        Station.item(app, "OLI01", "Oli Mesin");
        Station.item(app, "BUSI", "Busi");
        Station.stock(app, "OLI01", "10");
        Station.stock(app, "BUSI", "2");
        Station.transferOrder(app, "TO/RP/1", "S001", "WH01", "OLI01", "4", "BUSI", "2");
    }

    /**
     * populateItems makes the shadow ListView create views for its adapter rows, so getChildAt has
     * children to return. Position is zero-based, so row(1) is the second order line, BUSI.
     */
    private View row(int position) {
        ListView list = screen.findViewById(R.id.lsSparepart);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /**
     * Only the refusal test calls this. It first types the real order number and then overwrites
     * txtTO with a mistyped one.
     */
    private void fill(String toNo) {
        ((EditText) screen.findViewById(R.id.txtTO)).setText(toNo);
        fillDriver();
    }

    /**
     * Fills the driver name and plate and takes the driver photo. Station.photo answers the camera
     * intent so the screen holds a picture.
     */
    private void fillDriver() {
        ((EditText) screen.findViewById(R.id.txtDrvr)).setText("Joko");
        ((EditText) screen.findViewById(R.id.txtTNKB)).setText("B 9001 XX");
        Station.photo(screen, R.id.imgDriver);
    }

    /**
     * Takes the latest dialog as the password prompt, so it must run right after the confirm
     * button opens that prompt. Idling the main looper afterwards lets the save or the refusal run
     * before the test asserts on it.
     */
    private void password(String typed) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(typed);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Station.idle();
    }

    @Test
    public void partsWithdrawnFromHomeLeaveTheStockAndArePrinted() throws Exception {
        // Going through Home proves the tile starts PenarikanActivity. The same intent is then
        // handed to buildActivity, so the screen gets whatever extras Home put in it.
        Intent open = Station.fromHome(app, R.id.actionPenarikan);
        assertEquals(PenarikanActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(PenarikanActivity.class, open).setup().get();
        // The tap starts the scanner for a result, and scanned answers it with TO/RP/1, which
        // loads the order's lines into the list.
        Station.tapQr(screen, R.id.txtTO);
        Intent scan = Station.scanned(screen, "TO/RP/1");
        // The scan must ask for QR codes only, with this prompt and the beep off. getBooleanExtra
        // defaults to true, so a missing beep extra makes the assertion fail.
        assertEquals("QR_CODE|Scan QrCode|false", scan.getStringExtra("SCAN_FORMATS") + "|"
                + scan.getStringExtra("PROMPT_MESSAGE") + "|" + scan.getBooleanExtra("BEEP_ENABLED", true));
        fillDriver();
        // One tap on the second row's down button takes BUSI from the ordered 2 to 1. This makes
        // the withdrawal differ from the order, which brings the difference footer checked on the
        // slip below.
        row(1).findViewById(R.id.btnDown).performClick();

        screen.findViewById(R.id.btnKonfirmasi).performClick();
        password("rahasia");

        // The trip code is TRIP- plus the order number, as Station.transferOrder seeds it. The
        // last column is 1 because the driver photo was stored.
        assertEquals("S001|TO/RP/1|20|SH/1|E001|TRIP-TO/RP/1|Joko|B 9001 XX|1\n",
                Station.rows(app, "SELECT SITE_CODE, REF_DOC_NO, GR_STATUS, SHIFT_NO, OPERATOR_ID, TRIP_CODE,"
                        + " DRIVER_NAME, TRUCK_TNKB, PHOTO_DRIVER IS NOT NULL FROM tGoodsReturn0"));
        // REF_QUANTITY keeps the ordered 2 for BUSI, while RECEIVED_QUANTITY holds the 1 left
        // after the tap.
        assertEquals("1|OLI01|4|4\n2|BUSI|2|1\n", Station.rows(app,
                "SELECT SEQUENCE, ITEM_CODE, REF_QUANTITY, RECEIVED_QUANTITY FROM tGoodsReturn1 ORDER BY SEQUENCE"));
        // One sync row keyed by order number and operator; its SYNC_STATUS is still 0 at this
        // point.
        assertEquals("GOODS_RETURN|TO/RP/1|E001|0\n",
                Station.rows(app, "SELECT TRANS_TYPE, KEY_1, KEY_2, SYNC_STATUS FROM tSyncLog"));
        // The seeded order status 10 is now 20.
        assertEquals("20\n", Station.rows(app, "SELECT HO_TO_STATUS FROM tTransferOrder0"));
        // The RP movements carry the quantities withdrawn, and current stock falls by exactly
        // those: OLI01 10-4=6 and BUSI 2-1=1.
        assertEquals("RP|BUSI|1\nRP|OLI01|4\n", Station.rows(app,
                "SELECT REF_MOVEMENT_TYPE, ITEM_CODE, QUANTITY FROM tStockMovement ORDER BY ITEM_CODE"));
        assertEquals("BUSI|1\nOLI01|6\n",
                Station.rows(app, "SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent ORDER BY ITEM_CODE"));

        // The confirm starts two activities, the printer first and then Home, so these two reads
        // must stay in this order.
        Intent print = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        String slip = print.getStringExtra("text");
        assertTrue(slip, slip.contains("PENARIKAN SPAREPART"));
        assertTrue(slip, slip.contains("Nomor.\t: TO/RP/1\n"));
        // The BUSI line shows its code, two tabs and 1, with the item name on the next line.
        assertTrue(slip, slip.contains("BUSI\t\t1\nBusi"));
        assertTrue(slip, slip.contains("--- Ditarik dengan selisih di atas ---"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A mistyped order, more than the stock, no driver or a wrong password: nothing leaves the stock. */
    @Test
    public void aMistypedOrderMoreThanTheStockAnEmptyFieldAndAWrongPasswordAreRefused() throws Exception {
        // Dropping BUSI to 1, below its ordered 2, sets up the stock refusal. The message names
        // the item and the 1 available.
        new GeneralDBHelper(app).getWritableDatabase().execSQL("UPDATE tStockCurrent SET CURRENT_STOCK = 1 WHERE ITEM_CODE = 'BUSI'");
        screen = Robolectric.buildActivity(PenarikanActivity.class).setup().get();
        // Typing the real number and then one with an extra digit checks that confirm looks up the
        // final text.
        fill("TO/RP/1");
        ((EditText) screen.findViewById(R.id.txtTO)).setText("TO/RP/11");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        assertEquals("Transfer Order Tidak ditemukan", Station.snackbar(screen));

        ((EditText) screen.findViewById(R.id.txtTO)).setText("TO/RP/1");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        assertEquals("Stock tidak mencukupi, Item Busi hanya tersedia 1", Station.snackbar(screen));

        // Lowering BUSI to 1 clears the stock check, so the blank driver name is the only fault
        // left.
        row(1).findViewById(R.id.btnDown).performClick();
        ((EditText) screen.findViewById(R.id.txtDrvr)).setText("");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        assertEquals("Silahkan isi Kolom Driver", Station.snackbar(screen));

        ((EditText) screen.findViewById(R.id.txtDrvr)).setText("Joko");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        // A wrong password brings a refusal dialog. The checks after it show that no return header
        // and no stock change were made before the password was checked.
        password("salah");
        assertEquals("Password Salah", Station.dialogTitle());
        assertEquals("", Station.rows(app, "SELECT * FROM tGoodsReturn0"));
        assertEquals("BUSI|1\nOLI01|10\n",
                Station.rows(app, "SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent ORDER BY ITEM_CODE"));
    }
}
