/*
 * Drives voucher redemption end to end. A shift is opened and the campaign and transaction types
 * are downloaded; then receipts are typed, vouchers are checked through the backend, camera
 * results are fed back, and claims are confirmed. After each claim the test inspects the local
 * tables, the uploads the server received, and the history screens. The helpers text, type, use,
 * photo and receipt all act on the field redeem, so each test must build a RedeemActivity into it
 * first. The later tests cover the refusal messages, the two-voucher limit with deletion and the
 * terms popup, and the rules for the receipt date, photos and duplicate receipts.
 */
package id.co.dravavel.ipev2.Pages.Redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import backend.BackendServer;
import id.co.dravavel.ipev2.Camera.CameraActivity2;
import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.LogSyncDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.CampaignModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Pages.History.HistoryActivity;
import id.co.dravavel.ipev2.Pages.History.HistoryRedeemActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** Two vouchers redeemed against one fuel receipt from Home to History, then the rules they pass. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    // "CV01" + serial + check digits (2x+3, 3x+4, last digits) + TC "F" + value "1" (Rp 10,000)
    static final String V12 = "CV010000001270F1", V13 = "CV010000001393F1", V14 = "CV010000001416F1";
    /**
     * Shared backend whose recorded requests are checked after uploads.
     */
    private BackendServer server;
    private Application app;
    /**
     * The activity under test. Each test assigns it, and a new build resets the voucher list the
     * helpers work on.
     */
    private RedeemActivity redeem;

    /** An operator with a shift open today, campaign CV01 and the transaction types downloaded from the server. */
    @Before
    public void shiftAndCampaign() throws Exception {
        server = BackendServer.shared();
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftModel shift = new ShiftModel();
        shift.setSITE_CODE(TestData.SITE);
        // This shift number is expected later in the REDEEMED_SHIFT column of the stored claim.
        shift.setSHIFT_NO("SH/1");
        shift.setSHIFT_TRANS_TYPE("SHIFT_IN");
        shift.setSHIFT_STATUS("20");
        shift.setEMP_NO(TestData.EMP_NO);
        shift.setTIMESTAMP(now);
        shift.setCREATION_USER_ID(TestData.EMP_NO);
        shift.setCREATION_DATETIME(now);
        new ShiftDBHelper(app).insertShift(shift);
        SynchronousDownload download = new SynchronousDownload();
        // The downloads run on their own thread while idleUntil keeps the main looper turning, so
        // work they post back to the main thread still runs.
        onWorker(() -> download.getCampaignSync(app, TestData.SITE));
        onWorker(() -> download.SyncTransType(app));
    }

    /**
     * Runs work on a new thread and waits through StartTest.idleUntil until the FutureTask is
     * done. get then returns the result, or rethrows a failure wrapped in an ExecutionException.
     */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        FutureTask<T> call = new FutureTask<>(work);
        new Thread(call).start();
        StartTest.idleUntil(call::isDone);
        return call.get();
    }

    private String text(int id) {
        return ((TextView) redeem.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) redeem.findViewById(id)).setText(value);
    }

    /** Types the code, taps "Pakai", waits for the backend check; returns the notice shown. */
    private String use(String code) throws InterruptedException {
        // btnPakai is disabled while the backend check runs, so waiting until it is enabled again
        // marks the end of the check. An empty notice means the voucher was accepted.
        type(R.id.txtKodeVoucher, code);
        redeem.findViewById(R.id.btnPakai).performClick();
        StartTest.idleUntil(() -> redeem.findViewById(R.id.btnPakai).isEnabled());
        return text(R.id.ttlnotifvoucher);
    }

    /** Taps a photo field and hands back what CameraActivity2 returns (OpenCV can't run here). */
    private void photo(int field) {
        redeem.findViewById(field).performClick();
        // The tap must start CameraActivity2 for a result. An 8x8 bitmap compressed to JPEG at
        // quality 40 is returned under the extra "bmp1" as if the camera had answered.
        ShadowActivity.IntentForResult camera = shadowOf(redeem).getNextStartedActivityForResult();
        assertEquals(CameraActivity2.class.getName(), camera.intent.getComponent().getClassName());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, jpeg);
        shadowOf(redeem).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("bmp1", jpeg.toByteArray()));
    }

    /**
     * 12 litres at 10,000 comes to 120,000, the same as the cash typed, so the receipt amounts
     * agree with each other.
     */
    private void receipt(String nota, String date) {
        type(R.id.txtDate, date);
        type(R.id.txtNota, nota);
        type(R.id.txtPompa, "2");
        type(R.id.txtLiter, "12");
        type(R.id.txtHarga, "10000");
        type(R.id.txtTunai, "120000");
    }

    /** Answers "Ya" in the dialog on top (its click reaches the listener through the looper). */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the dialog's listener has acted before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String today() {
        // Same dd/MM/yyyy form the claim check expects for the receipt date.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    /**
     * Joins each row's columns with "|" and ends every row with a newline. A query with no rows
     * gives "", and a NULL column comes out as "null" because getString returns null.
     */
    private String rows(String sql) {
        Cursor c = new GeneralDBHelper(app).getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            out.append('\n');
        }
        c.close();
        return out.toString();
    }

    @Test
    public void twoVouchersRedeemAgainstOneFuelReceiptAndHistoryShowsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.idleUntil(() -> main.findViewById(R.id.actionClaim) != null);
        // Drops activities started while MainActivity was set up, so the next started activity is
        // the one the claim action opens.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.actionClaim).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RedeemActivity.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent so RedeemActivity gets whatever extras Home put in it.
        redeem = Robolectric.buildActivity(RedeemActivity.class, open).setup().get();

        receipt("NT-0001", today());
        assertEquals("", use(V12));
        assertEquals("", use(V13));
        assertEquals("2 Voucher dipakai", text(R.id.txtCountVoucher));
        // Each voucher is worth 10,000, so two come to 20,000; the amount due is 120,000 cash
        // minus 20,000, which is 100,000.
        assertEquals("20,000", text(R.id.txtNominalVoucher));
        assertEquals("100,000", text(R.id.txtFinal));
        photo(R.id.imgStrukVoucher);
        photo(R.id.imgStrukNota);

        redeem.findViewById(R.id.btnKlaim).performClick();
        yes();
        assertEquals("Upload Data sedang berlangsung. Mohon tunggu....", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Berhasil di Simpan"));
        // Upload finishes in the background; the claim is only inspected once the sync log has no
        // pending entries.
        StartTest.idleUntil(() -> new LogSyncDBHelper(app).countNotSync() == 0);

        String trx = rows("SELECT VOUCHER_TRX_ID FROM tVoucherRedeem").trim();
        // The generated transaction id starts with the site code; it is reused as the key in the
        // checks that follow.
        assertTrue(trx, trx.startsWith(TestData.SITE));
        // Expected header: site, shift, receipt, cash 120000, voucher sum 20000, pump 2, 12
        // litres, price 10000, creator, and 1 for each photo because both photos were taken.
        assertEquals(trx + "|S001|SH/1|NT-0001|120000|20000|2|12|10000|E001|1|1\n",
                rows("SELECT VOUCHER_TRX_ID, REDEEMED_SITECODE, REDEEMED_SHIFT, INVOICE_NUMBER, INVOICE_AMOUNT,"
                        + " SUM_VOUCHER_AMOUNT, NOMOR_POMPA, FUEL_LITER, FUEL_PRICE, CREATION_USER_ID,"
                        + " length(VOUCHER_PHOTO) > 0, length(INVOICE_PHOTO) > 0 FROM tVoucherRedeem"));
        // Detail rows are numbered 1 and 2 in the order the vouchers were typed.
        assertEquals(trx + "|1|" + V12 + "|10000|E001\n" + trx + "|2|" + V13 + "|10000|E001\n",
                rows("SELECT VOUCHER_TRX_ID, REDEEMED_SEQUENCE, VOUCHER_NUMBER, VOUCHER_AMOUNT, CREATION_USER_ID"
                        + " FROM tVoucherRedeemDetail ORDER BY REDEEMED_SEQUENCE"));
        // uploaded with the pending data
        assertEquals("S001|VOUCHER|" + trx + "|NT-0001|1\n",
                rows("SELECT SITE_CODE, TRANS_TYPE, KEY_1, KEY_2, SYNC_STATUS FROM tSyncLog WHERE TRANS_TYPE = 'VOUCHER'"));
        // The upload is split into voucherRedeem0 for the header and voucherRedeem1 for the
        // details, and the details hold both vouchers.
        assertEquals(trx, server.received("voucherRedeem0").get(0).get("VOUCHER_TRX_ID"));
        assertEquals(2, server.received("voucherRedeem1").size());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The current timestamp as text is passed as both bounds of the history range.
        String day = String.valueOf(new Timestamp(System.currentTimeMillis()));
        history.loadVoucher(day, day);
        ((TableLayout) history.findViewById(R.id.tblSyncHistory)).getChildAt(0).performClick();
        Intent shown = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryRedeemActivity.class.getName(), shown.getComponent().getClassName());
        HistoryRedeemActivity view = Robolectric.buildActivity(HistoryRedeemActivity.class, shown).setup().get();
        assertEquals("NT-0001", ((TextView) view.findViewById(R.id.txtNota)).getText().toString());
        assertEquals("120,000", ((TextView) view.findViewById(R.id.txtTunai)).getText().toString());
        assertEquals("20,000", ((TextView) view.findViewById(R.id.txtNominalVoucher)).getText().toString());
        assertEquals("100,000", ((TextView) view.findViewById(R.id.txtFinal)).getText().toString());
        assertEquals("2 Voucher dipakai", ((TextView) view.findViewById(R.id.txtCountVoucher)).getText().toString());
    }

    @Test
    public void aVoucherIsRefusedForACheckDigitItsCampaignItsRangeAnEarlierUseAndTheBackend() throws Exception {
        // A second campaign whose period has already ended, so its vouchers are refused as
        // inactive rather than as unknown.
        CampaignModel expired = new CampaignModel();
        expired.setRECORD_STATUS("A");
        expired.setCAMPAIGN_ID("CV02");
        expired.setCAMPAIGN_START_DATE(Timestamp.valueOf("2024-01-01 00:00:00"));
        expired.setCAMPAIGN_END_DATE(Timestamp.valueOf("2024-03-31 23:59:59"));
        new CampaignDBHelper(app).insertCampaign(expired);
        // V12 claimed and uploaded earlier
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        receipt("NT-0003", today());
        use(V12);
        photo(R.id.imgStrukVoucher);
        redeem.findViewById(R.id.btnKlaim).performClick();
        yes();
        StartTest.idleUntil(() -> new LogSyncDBHelper(app).countNotSync() == 0);
        // A fresh activity starts with an empty voucher list for the refusal checks.
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();

        // Differs from V12 in a single digit, so the check digits fail.
        assertEquals("Kode voucher tidak valid", use("CV010000001271F1"));
        // Only the campaign prefix, with no serial, so it is rejected as invalid.
        assertEquals("Kode voucher tidak valid", use("CV01"));
        assertEquals("Campaign voucher tidak aktif", use("CV020000001270F1"));
        // serial 2000: 4003 and 6004 give the check digits 3 and 4; the campaign runs 1 to 1000
        assertEquals("Nomor voucher tidak terdaftar", use("CV010000200034F1"));
        assertEquals("Voucher sudah digunakan", use(V12));
        // claimed on another tablet: only the backend knows it
        new GeneralDBHelper(app).getWritableDatabase().execSQL("DELETE FROM tVoucherRedeemDetail");
        assertEquals("Voucher sudah dipakai di SPBU S001", use(V12));
        // None of the refused vouchers was added to the list.
        assertEquals("0 Voucher dipakai", text(R.id.txtCountVoucher));
        // The refused attempts leave no detail row under the id '0'.
        assertEquals("", rows("SELECT * FROM tVoucherRedeemDetail WHERE VOUCHER_TRX_ID = '0'"));
    }

    @Test
    public void theVoucherListShowsATermsPopupAndADeletedVoucherLeavesTheSum() throws Exception {
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        // Only the cash is typed; the vouchers are still checked without the rest of the receipt.
        type(R.id.txtTunai, "120000");
        use(V12);
        use(V13);
        // The third voucher goes past the limit of two and is refused.
        assertEquals("Maksimal 2 voucher dalam satu transaksi", use(V14));
        redeem.findViewById(R.id.field_voucher).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_voucher);
        // populateItems makes the ListView create its item views; item 1 is V13, the second
        // voucher added.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.btnDeleteVoucher).performClick();
        yes();
        assertEquals("1 Voucher dipakai", text(R.id.txtCountVoucher));
        // One voucher is left, so the discount is 10,000 and the amount due is 120,000 minus
        // 10,000, which is 110,000.
        assertEquals("10,000", text(R.id.txtNominalVoucher));
        assertEquals("110,000", text(R.id.txtFinal));
        // Deleting from the list also removes the stored detail row.
        assertEquals(V12 + "\n", rows("SELECT VOUCHER_NUMBER FROM tVoucherRedeemDetail"));

        // The list is populated again after the deletion, so item 0 is now the remaining V12.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.txtPopKodeVoucher).performClick();
        TableLayout terms = ShadowDialog.getLatestDialog().findViewById(R.id.tblVoucherTC);
        assertEquals("• Berlaku untuk pembelian bensin & sparepart", ((TextView) terms.getChildAt(0)).getText().toString());
        assertEquals("• Periode 01 Juni 2024 s.d 31 Desember 2030", ((TextView) terms.getChildAt(2)).getText().toString());
        // the campaign's end plus its 30 days of validity
        assertEquals("• Batas pemakaian s.d 30 Januari 2031", ((TextView) terms.getChildAt(3)).getText().toString());
    }

    @Test
    public void onlyAReceiptOfTodayWithAVoucherPhotoIsClaimedAndOnlyOnce() throws Exception {
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        // A receipt dated in the past: the date check below refuses it before the photo check is
        // reached.
        receipt("NT-0002", "01/01/2024");
        use(V12);
        redeem.findViewById(R.id.btnKlaim).performClick();
        assertEquals("Tanggal nota harus tanggal hari ini (dd/MM/yyyy)", ShadowToast.getTextOfLatestToast());
        type(R.id.txtDate, today());
        redeem.findViewById(R.id.btnKlaim).performClick();
        // Once the date is right, the missing voucher photo is the next refusal.
        assertEquals("Foto voucher belum diambil", ShadowToast.getTextOfLatestToast());
        photo(R.id.imgStrukVoucher);
        redeem.findViewById(R.id.btnKlaim).performClick();
        yes();
        // Only the voucher photo was taken, so INVOICE_PHOTO is NULL (0) and the claim is still
        // saved with one voucher of 10,000.
        assertEquals("NT-0002|10000|0\n", rows("SELECT INVOICE_NUMBER, SUM_VOUCHER_AMOUNT, INVOICE_PHOTO IS NOT NULL FROM tVoucherRedeem"));

        // A new claim with the same receipt number and a valid voucher and photo.
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        receipt("NT-0002", today());
        use(V13);
        photo(R.id.imgStrukVoucher);
        redeem.findViewById(R.id.btnKlaim).performClick();
        assertEquals("Nota sudah pernah diklaim", ShadowToast.getTextOfLatestToast());
        // The duplicate receipt is refused, so no second header is written.
        assertEquals("1\n", rows("SELECT COUNT(*) FROM tVoucherRedeem"));
    }
}
