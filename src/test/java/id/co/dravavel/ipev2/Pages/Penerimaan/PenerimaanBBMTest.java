/*
 * Tests the fuel receipt in PenerimaanActivity's BBM fragment against the BackendServer shared by
 * the class and reset before each test. Setup opens a shift, downloads the transaction types and
 * seeds order TO/FU/2412/0001 for 8000 of item 110357, with 1500 already in stock. The receipt
 * test scans the order, fills trip, driver, plate and quantity, takes both photos and confirms
 * with the password. It then checks the local tables and, once the background upload has run, what
 * the server received. The refusal test shows that each blocking check leaves the tables
 * untouched.
 */
package id.co.dravavel.ipev2.Pages.Penerimaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import backend.BackendServer;

import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;

/** A fuel delivery received from Home: the receipt, its sync row, the closed TO and the tank stock. */
@RunWith(RobolectricTestRunner.class)
public class PenerimaanBBMTest {
    /**
     * Static because one shared server serves the whole class. fuelOrder calls reset before each
     * test.
     */
    private static BackendServer server;
    private Application app;
    private PenerimaanActivity screen;

    @BeforeClass
    public static void backend() throws IOException {
        server = BackendServer.shared();
    }

    /** The stand-in's fuel order TO/FU/2412/0001 (8000 l from DEPOT01), downloaded; 1500 l in the tank. */
    @Before
    public void fuelOrder() throws Exception {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        Station.openShift(app);
        // The upload at the end of the receipt test only sends types it knows, so these must be
        // downloaded before the receipt is made.
        Station.transTypes(app);
        Station.item(app, "110357", "PERTALITE");
        Station.transferOrder(app, "TO/FU/2412/0001", "DEPOT01", "S001", "110357", "8000");
        Station.stock(app, "110357", "1500");
    }

    /**
     * Fills the latest dialog's input, which must be the password prompt, presses OK and idles so
     * the save or the refusal runs.
     */
    private void password(String typed) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(typed);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Station.idle();
    }

    @Test
    public void aScannedFuelOrderIsReceivedIntoTheTank() throws Exception {
        Intent open = Station.fromHome(app, R.id.actionPenerimaan);
        assertEquals(PenerimaanActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(PenerimaanActivity.class, open).setup().get();
        // The fuel fragment's fields only exist once its transaction commits, hence the idle
        // before any findViewById.
        screen.findViewById(R.id.btnPenerimaanBBM).performClick();
        Station.idle();

        // The scanned number fills txtTo; the other fields are typed by the test.
        Station.tapQr(screen, R.id.txtTo);
        Station.scanned(screen, "TO/FU/2412/0001");
        ((EditText) screen.findViewById(R.id.txttrip)).setText("SPM-77");
        ((TextView) screen.findViewById(R.id.txtDrvr)).setText("Joko");
        ((TextView) screen.findViewById(R.id.txtTNKB)).setText("B 9001 XX");
        ((EditText) screen.findViewById(R.id.receiveQty)).setText("8000");
        // Each photo view starts the camera with its own camera extra, 1 for the pump receipt and
        // 2 for the driver. Station.photo copies it back into the result so the screen can tell
        // which picture arrived.
        assertEquals("1", Station.photo(screen, R.id.imgStruckPompa).getStringExtra("camera"));
        assertEquals("2", Station.photo(screen, R.id.imgDriver).getStringExtra("camera"));

        screen.findViewById(R.id.btnKonfirmasi).performClick();
        password("rahasia");

        // GR/00001 is the first number from the GRPO format seeded by openShift with text GR. Both
        // photo columns read 1 because both pictures were stored.
        assertEquals("S001|GR/00001|20|SH/1|E001|TO/FU/2412/0001|SPM-77|Joko|B 9001 XX|1|1\n",
                Station.rows(app, "SELECT SITE_CODE, GR_DOC_NO, GR_STATUS, SHIFT_NO, OPERATOR_ID,"
                        + " REF_DOC_NO, TRIP_CODE, DRIVER_NAME, TRUCK_TNKB, PHOTO_DOCUMENT IS NOT NULL,"
                        + " PHOTO_DRIVER IS NOT NULL FROM tGoodsReceipt0"));
        // A fuel receipt has a single line holding the typed quantity.
        assertEquals("GR/00001|1|110357|8000\n",
                Station.rows(app, "SELECT GR_DOC_NO, SEQUENCE, ITEM_CODE, RECEIVED_QUANTITY FROM tGoodsReceipt1"));
        assertEquals("GOODS_RECEIVE|GR/00001|E001\n",
                Station.rows(app, "SELECT TRANS_TYPE, KEY_1, KEY_2 FROM tSyncLog"));
        // The order's status goes from the seeded 10 to 20.
        assertEquals("20\n", Station.rows(app, "SELECT HO_TO_STATUS FROM tTransferOrder0"));
        assertEquals("GR|GR/00001|110357|8000\n",
                Station.rows(app, "SELECT REF_MOVEMENT_TYPE, REF_DOC_NO, ITEM_CODE, QUANTITY FROM tStockMovement"));
        // 1500 already in the tank plus 8000 received gives 9500.
        assertEquals("110357|9500\n", Station.rows(app, "SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The upload runs in the background after the screen goes Home. The test waits for
        // SYNC_STATUS 1 before asking the server what it received.
        StartTest.idleUntil(() -> Station.rows(app, "SELECT SYNC_STATUS FROM tSyncLog").equals("1\n"));
        assertTrue(Station.sent(server, "grpo0", "GR_DOC_NO", "GR/00001"));
        assertTrue(Station.sent(server, "log", "KEY_1", "GR/00001"));
    }

    /** A missing driver, a spare-part order and a wrong password stop the receipt; nothing is written. */
    @Test
    public void anEmptyFieldAPartsOrderAndAWrongPasswordAreRefused() throws Exception {
        // A spare-part order to the same site gives a number that exists locally but must still be
        // refused by the fuel receipt.
        Station.item(app, "P0001", "OLI MESIN 1L");
        Station.transferOrder(app, "TO/SP/1", "WH01", "S001", "P0001", "12");
        // Opened directly, not from Home, and the order number is typed rather than scanned.
        screen = Robolectric.buildActivity(PenerimaanActivity.class).setup().get();
        screen.findViewById(R.id.btnPenerimaanBBM).performClick();
        Station.idle();
        ((EditText) screen.findViewById(R.id.txtTo)).setText("TO/FU/2412/0001");
        ((EditText) screen.findViewById(R.id.txttrip)).setText("SPM-77");
        ((TextView) screen.findViewById(R.id.txtTNKB)).setText("B 9001 XX");
        ((EditText) screen.findViewById(R.id.receiveQty)).setText("8000");
        Station.photo(screen, R.id.imgStruckPompa);
        Station.photo(screen, R.id.imgDriver);
        // Every field but the driver is filled, so only the driver check can refuse.
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        assertEquals("Silahkan isi Kolom Driver", Station.snackbar(screen));

        ((TextView) screen.findViewById(R.id.txtDrvr)).setText("Joko");
        ((EditText) screen.findViewById(R.id.txtTo)).setText("TO/SP/1");
        // The driver is now filled and the spare-part order number replaces the fuel one, so the
        // refusal can only come from the order check.
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        assertEquals("Nomor TO tidak valid ", Station.snackbar(screen));

        ((EditText) screen.findViewById(R.id.txtTo)).setText("TO/FU/2412/0001");
        // The fuel order and all fields are now valid, so only the password stands between the
        // confirm and the save.
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        password("salah");
        assertEquals("Password Salah", Station.dialogTitle());
        assertEquals("", Station.rows(app, "SELECT * FROM tGoodsReceipt0"));
        // Both seeded orders are still at status 10, and the tank still holds 1500.
        assertEquals("10\n10\n", Station.rows(app, "SELECT HO_TO_STATUS FROM tTransferOrder0"));
        assertEquals("110357|1500\n", Station.rows(app, "SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent"));
    }
}
