/*
 * Runs the spare-part receipt screen end to end under Robolectric against one shared in-process
 * backend, which each test resets before seeding an open shift, two items and a transfer order.
 * draftSent walks from Home through scanning the order, editing a line, entering the driver and
 * photo, and confirming, then keeps the OTP dialog in otpDialog. otpNotice fills the six OTP boxes
 * and reports whether a password prompt opened or which notice the dialog showed, and password
 * answers that prompt. Helpers that read otpDialog or screen need draftSent to have run first.
 */
package id.co.dravavel.ipev2.Pages.Penerimaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Helper.Printer.PrintActivity;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;

/** Spare parts received against the stand-in's TO/SP/2412/0001, confirmed with the driver's OTP. */
@RunWith(RobolectricTestRunner.class)
public class PenerimaanSparePartTest {
    private static final String TO = "TO/SP/2412/0001";
    /**
     * Static and filled once per class by BackendServer.shared(), so every test in the class talks
     * to the same server object.
     */
    private static BackendServer server;
    private Application app;
    private PenerimaanActivity screen;
    private Dialog otpDialog;

    @BeforeClass
    public static void backend() throws IOException {
        server = BackendServer.shared();
    }

    /** The order as the stand-in has it (WH01 to S001: 12 OLI MESIN 1L, 20 BUSI), already downloaded. */
    @Before
    public void openOrder() throws Exception {
        // The server outlives each test, so it is reset before seeding; counts such as
        // received("grpodraft1").size() would otherwise include earlier tests' requests.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        Station.openShift(app);
        Station.transTypes(app);
        Station.item(app, "P0001", "OLI MESIN 1L");
        Station.item(app, "P0002", "BUSI");
        Station.transferOrder(app, TO, "WH01", "S001", "P0001", "12", "P0002", "20");
    }

    private View row(int position) {
        ListView list = screen.findViewById(R.id.lsSparepart);
        // Robolectric performs no layout pass, so the ListView has no child views until
        // populateItems creates them, and getChildAt would return null.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** From Home to the OTP dialog: the order scanned, 18 of the 20 BUSI taken, driver and photo. */
    private Intent draftSent() throws Exception {
        Intent open = Station.fromHome(app, R.id.actionPenerimaan);
        screen = Robolectric.buildActivity(PenerimaanActivity.class, open).setup().get();
        screen.findViewById(R.id.btnPenerimaanSparepart).performClick();
        Station.idle();
        Station.tapQr(screen, R.id.txtTO);
        Intent scan = Station.scanned(screen, TO);
        // The date shows only once the scanned order has loaded, so checking it here ensures the
        // rows exist before one is edited.
        assertEquals("20 Dec 2024", ((TextView) screen.findViewById(R.id.txtTanggal)).getText().toString());
        ((EditText) row(1).findViewById(R.id.txtStock)).setText("18");
        ((EditText) screen.findViewById(R.id.txtDrvr)).setText("Joko");
        ((EditText) screen.findViewById(R.id.txtTNKB)).setText("B 9001 XX");
        Station.photo(screen, R.id.imgDriver);
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        // Taken straight after the click, before idling, because the later password prompt would
        // replace the latest dialog.
        otpDialog = ShadowDialog.getLatestDialog();
        // Waits until the backend has issued a code for site S001 and this order and the spinner
        // is hidden, so the code can be read and typed.
        StartTest.idleUntil(() -> server.otp("S001", TO) != null && !loading());
        return scan;
    }

    private boolean loading() {
        return otpDialog.findViewById(R.id.spinner).getVisibility() == View.VISIBLE;
    }

    /** Types the code and confirms: "password" when the password prompt follows, else the dialog's notice. */
    private String otpNotice(String code) throws InterruptedException {
        // One character per box, so code must have at least six characters or substring throws.
        int[] boxes = {R.id.et_otp, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4, R.id.et_otp5, R.id.et_otp6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otpDialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // A different latest dialog after the click shows that a new dialog, the password prompt,
        // has opened.
        Dialog before = ShadowDialog.getLatestDialog();
        otpDialog.findViewById(R.id.btnKonfirmasi).performClick();
        // Stops on either outcome: a new dialog, or the request finished, with the spinner hidden
        // and the first box enabled again.
        StartTest.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                || (!loading() && otpDialog.findViewById(boxes[0]).isEnabled()));
        TextView notif = otpDialog.findViewById(R.id.notif);
        return ShadowDialog.getLatestDialog() != before ? "password"
                : notif.getVisibility() == View.VISIBLE ? notif.getText().toString() : "";
    }

    private void password(String typed) {
        // Assumes the latest dialog is the password AlertDialog that otpNotice detected.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(typed);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Station.idle();
    }

    @Test
    public void partsReceivedWithTheDriversOtpAreStockedAndPrinted() throws Exception {
        Intent scan = draftSent();
        // getBooleanExtra defaults to true, so the expected false only passes if the scan intent
        // actually turned the beep off.
        assertEquals("QR_CODE|Scan QrCode|false", scan.getStringExtra("SCAN_FORMATS") + "|"
                + scan.getStringExtra("PROMPT_MESSAGE") + "|" + scan.getBooleanExtra("BEEP_ENABLED", true));
        // The draft carrying the edited 18 reaches the backend before any OTP is entered.
        assertTrue(Station.sent(server, "grpodraft1", "RECEIVED_QUANTITY", "18"));
        assertEquals("password", otpNotice(server.otp("S001", TO)));
        password("rahasia");

        assertEquals("S001|GR/00001|20|SH/1|E001|TO/SP/2412/0001|TRIP-TO/SP/2412/0001|Joko|B 9001 XX|1\n",
                Station.rows(app, "SELECT SITE_CODE, GR_DOC_NO, GR_STATUS, SHIFT_NO, OPERATOR_ID, REF_DOC_NO, TRIP_CODE,"
                        + " DRIVER_NAME, TRUCK_TNKB, PHOTO_DRIVER IS NOT NULL FROM tGoodsReceipt0"));
        // Both order lines are saved: P0001 received in full (12 of 12) and P0002 short (18 of
        // 20).
        assertEquals("1|P0001|12|12\n2|P0002|20|18\n", Station.rows(app,
                "SELECT SEQUENCE, ITEM_CODE, REF_QUANTITY, RECEIVED_QUANTITY FROM tGoodsReceipt1 ORDER BY SEQUENCE"));
        assertEquals("GOODS_RECEIVE|GR/00001|E001\n",
                Station.rows(app, "SELECT TRANS_TYPE, KEY_1, KEY_2 FROM tSyncLog"));
        assertEquals("20\n", Station.rows(app, "SELECT HO_TO_STATUS FROM tTransferOrder0"));
        // Current stock equals the received quantities, 12 and 18, since nothing was stocked
        // before.
        assertEquals("P0001|12\nP0002|18\n",
                Station.rows(app, "SELECT ITEM_CODE, CURRENT_STOCK FROM tStockCurrent ORDER BY ITEM_CODE"));

        // Activities are read in start order: the print screen first, then Home.
        Intent print = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        String slip = print.getStringExtra("text");
        assertTrue(slip, slip.contains("PENERIMAAN SPAREPART"));
        assertTrue(slip, slip.contains("Nomor.\t: GR/00001\n"));
        assertTrue(slip, slip.contains("P0002\t\t2\nBUSI"));
        assertTrue(slip, slip.contains("--- Diterima dengan selisih di atas ---"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The upload runs in the background, so the test waits for the header record before
        // checking the sync log record.
        StartTest.idleUntil(() -> Station.sent(server, "grpo0", "GR_DOC_NO", "GR/00001"));
        assertTrue(Station.sent(server, "log", "KEY_1", "GR/00001"));
    }

    /** Ages the code the stand-in issued, as if the driver had waited past its two minutes. */
    @SuppressWarnings("unchecked")
    private void expire() throws Exception {
        // Reads the backend's private otps map by reflection; the entry key is site and order
        // joined with "|", and a past expires value makes the stored code stale.
        Field otps = BackendServer.class.getDeclaredField("otps");
        otps.setAccessible(true);
        ((Map<String, Map<String, Object>>) otps.get(server)).get("S001|" + TO).put("expires", "2000-01-01T00:00:00.000");
    }

    private void resend() {
        // The resend link asks for confirmation first, so its positive button must be clicked
        // before any request is made.
        otpDialog.findViewById(R.id.resendOTP).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Station.idle();
    }

    @Test
    public void aWrongOrExpiredOtpIsRefusedAndAResentOneIsTaken() throws Exception {
        draftSent();
        String first = server.otp("S001", TO);
        assertEquals("Otp yang anda masukkan salah, silahkan periksa kembali", otpNotice("000000"));
        expire();
        assertEquals("OTP sudah tidak berlaku, silahkan kirim ulang OTP", otpNotice(first));
        resend();
        // Waits for a code different from the first one, so the resent code is typed rather than
        // the expired one.
        StartTest.idleUntil(() -> !first.equals(server.otp("S001", TO)) && !loading());
        assertEquals("password", otpNotice(server.otp("S001", TO)));
        // A wrong password at the prompt leaves tGoodsReceipt0 empty, even after a valid OTP.
        password("salah");
        assertEquals("", Station.rows(app, "SELECT * FROM tGoodsReceipt0"));
    }

    /** Two minutes on, the link sends the draft again; with the server gone the dialog says why. */
    @Test
    public void aResendWithoutTheServerKeepsTheDialog() throws Exception {
        draftSent();
        // Advancing the main looper two minutes runs the countdown down to (00:00), when resend
        // becomes available.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("(00:00)", ((TextView) otpDialog.findViewById(R.id.timer)).getText().toString());
        String saved = ActionUrl.grpoDraft1;
        // Port 0 gets a free port from the system; closing the socket at the end of the block
        // leaves nothing listening there, so the resend's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // ActionUrl.grpoDraft1 is a mutable static shared by all tests, hence the restore in
            // finally.
            ActionUrl.grpoDraft1 = "http://127.0.0.1:" + closed.getLocalPort() + "/Penerimaan/GrpoDraft";
        }
        try {
            ShadowToast.reset();
            resend();
            StartTest.idleUntil(() -> !loading());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error :"));
            assertTrue(otpDialog.isShowing());
        } finally {
            ActionUrl.grpoDraft1 = saved;
        }
    }

    /** Back from the OTP dialog and another order confirmed: the draft holds only that order's lines. */
    @Test
    public void theNextDraftHoldsOnlyItsOwnOrder() throws Exception {
        // A second order with a single line (P0001, 5) is seeded before the first draft is sent.
        Station.transferOrder(app, "TO/SP/2412/0009", "WH01", "S001", "P0001", "5");
        draftSent();
        otpDialog.findViewById(R.id.btnKembali).performClick();
        ((EditText) screen.findViewById(R.id.txtTO)).setText("TO/SP/2412/0009");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        // Records arrive per order line: two for the first order plus one for the second make
        // three, and a second draft that also carried the first order's lines would push the count
        // higher.
        StartTest.idleUntil(() -> server.received("grpodraft1").size() > 2);
        assertEquals(3, server.received("grpodraft1").size());
    }

    /** The order went to another station before the code was entered: nothing is saved, said saved or printed. */
    @Test
    public void nothingSavedPrintsNothing() throws Exception {
        draftSent();
        // Moves every order to another site after the draft, so the save fails after a correct OTP
        // and password.
        new GeneralDBHelper(app).getWritableDatabase().execSQL("UPDATE tTransferOrder0 SET DESTINATION_SITE_CODE = 'S002'");
        assertEquals("password", otpNotice(server.otp("S001", TO)));
        // Clears earlier started activities and toasts, so only what the password step triggers is
        // checked.
        shadowOf(app).clearNextStartedActivities();
        ShadowToast.reset();
        password("rahasia");
        assertEquals("", Station.rows(app, "SELECT * FROM tGoodsReceipt0"));
        assertFalse(ShadowToast.showedToast("Berhasil di Simpan"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A mistyped number after the right one: refused before any draft goes to the driver. */
    @Test
    public void aMistypedOrderIsRefusedBeforeAnyDraft() throws Exception {
        // Built without the Home intent that draftSent uses.
        screen = Robolectric.buildActivity(PenerimaanActivity.class).setup().get();
        screen.findViewById(R.id.btnPenerimaanSparepart).performClick();
        Station.idle();
        ((EditText) screen.findViewById(R.id.txtTO)).setText(TO);
        ((EditText) screen.findViewById(R.id.txtTO)).setText(TO + "1");
        ((EditText) screen.findViewById(R.id.txtDrvr)).setText("Joko");
        ((EditText) screen.findViewById(R.id.txtTNKB)).setText("B 9001 XX");
        Station.photo(screen, R.id.imgDriver);
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        assertEquals("Transfer Order Tidak ditemukan", Station.snackbar(screen));
        // No draft reached the backend, so the refusal happens before any request.
        assertEquals(0, server.received("grpodraft1").size());
    }
}
