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

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import id.co.dravavel.ipev2.Camera.CameraActivity2;
import id.co.dravavel.ipev2.DBHelper.CampaignDBHelper;
import id.co.dravavel.ipev2.DBHelper.CampaignTCDBHelper;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransTypeMasterDBHelper;
import id.co.dravavel.ipev2.DBHelper.VoucherDBHelper;
import id.co.dravavel.ipev2.Helper.ActionUrl;
import id.co.dravavel.ipev2.Helper.TransactionData.IPETransactionData;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.CampaignModel;
import id.co.dravavel.ipev2.Model.CampaignTCModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.TransTypeModel;
import id.co.dravavel.ipev2.Model.VoucherModel;
import id.co.dravavel.ipev2.Pages.History.HistoryActivity;
import id.co.dravavel.ipev2.Pages.History.HistoryRedeemActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** Two vouchers redeemed against one fuel receipt from Home to History, then the rules they pass. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    // "CV01" + serial + check digits (2x+3, 3x+4, last digits) + TC "F" + value "1" (Rp 50,000)
    static final String V12 = "CV010000001270F1", V13 = "CV010000001393F1";
    private Application app;
    private RedeemActivity redeem;
    private HttpServer backend;
    private String voucherStatusUrl, countVoucherStatusUrl;
    /** Vouchers the backend reports as used elsewhere. */
    private final Set<String> usedAtBackend = new HashSet<>();

    /** An operator with a shift open today, and campaign CV01 stored as getCampaignSync stores it. */
    @Before
    public void shiftAndCampaign() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftModel shift = new ShiftModel();
        shift.setSITE_CODE(TestData.SITE);
        shift.setSHIFT_NO("SH/1");
        shift.setSHIFT_TRANS_TYPE("SHIFT_IN");
        shift.setSHIFT_STATUS("20");
        shift.setEMP_NO(TestData.EMP_NO);
        shift.setTIMESTAMP(now);
        shift.setCREATION_USER_ID(TestData.EMP_NO);
        shift.setCREATION_DATETIME(now);
        new ShiftDBHelper(app).insertShift(shift);
        campaign("CV01", "2024-06-01 00:00:00", "2030-12-31 23:59:59");
        campaign("CV02", "2024-01-01 00:00:00", "2024-03-31 23:59:59");

        // The voucher checks at the backend: "" lets a voucher through, any text refuses it.
        backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.createContext("/", exchange -> {
            String[] p = exchange.getRequestURI().getPath().split("/");
            String message = usedAtBackend.contains(p[3]) ? "Voucher sudah dipakai di SPBU lain" : "";
            byte[] out = ("{\"error_message\": \"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        backend.start();
        String base = "http://127.0.0.1:" + backend.getAddress().getPort();
        voucherStatusUrl = ActionUrl.VoucherStatus;
        countVoucherStatusUrl = ActionUrl.CountVoucherStatus;
        ActionUrl.VoucherStatus = base + "/voucher/getVoucher";
        ActionUrl.CountVoucherStatus = base + "/voucher/getCountVoucher";
    }

    @After
    public void stopBackend() {
        ActionUrl.VoucherStatus = voucherStatusUrl;
        ActionUrl.CountVoucherStatus = countVoucherStatusUrl;
        backend.stop(0);
    }

    private void campaign(String id, String start, String end) {
        Timestamp created = Timestamp.valueOf("2024-06-01 00:00:00");
        CampaignModel c = new CampaignModel();
        c.setRECORD_STATUS("A");
        c.setCAMPAIGN_ID(id);
        c.setCAMPAIGN_NAME("Voucher BBM " + id);
        c.setCAMPAIGN_START_DATE(Timestamp.valueOf(start));
        c.setCAMPAIGN_END_DATE(Timestamp.valueOf(end));
        c.setCREATION_USER_ID("HO");
        c.setCREATION_DATETIME(created);
        CampaignDBHelper campaigns = new CampaignDBHelper(app);
        campaigns.insertCampaign(c);
        c.setTC_CODE("F");
        c.setVOUCHER_VALUE_CODE("1");
        c.setVOUCHER_BEGINNING_NO(1);
        c.setVOUCHER_MAX_NO(100);
        campaigns.insertCampaignVoucher(c);
        CampaignTCModel tc = new CampaignTCModel();
        tc.setRECORD_STATUS("A");
        tc.setCAMPAIGN_ID(id);
        tc.setTC_CODE("F");
        tc.setELIGIBLE_SALES_FUEL("Y");
        tc.setELIGIBLE_SALES_NON_FUEL("N");
        tc.setFUEL_REDEEM_LIMIT_QUANTITY(5);
        tc.setVALIDITY_DAYS_FUEL(30);
        tc.setCREATION_USER_ID("HO");
        tc.setCREATION_DATETIME(created);
        new CampaignTCDBHelper(app).insertCampaignTC0(tc);
        VoucherDBHelper vouchers = new VoucherDBHelper(app);
        if (!vouchers.cekExistVoucherMaster("1")) {
            VoucherModel value = new VoucherModel();
            value.setVALUE_CODE("1");
            value.setVALUE_AMOUNT(50000);
            value.setCREATION_USER_ID("HO");
            value.setCREATION_DATETIME(created);
            vouchers.insertVoucherMaster(value);
        }
    }

    private String text(int id) {
        return ((TextView) redeem.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) redeem.findViewById(id)).setText(value);
    }

    /** Types the code, taps "Pakai", waits for the backend check; returns the notice shown. */
    private String use(String code) throws InterruptedException {
        type(R.id.txtKodeVoucher, code);
        redeem.findViewById(R.id.btnPakai).performClick();
        StartTest.idleUntil(() -> redeem.findViewById(R.id.btnPakai).isEnabled());
        return text(R.id.ttlnotifvoucher);
    }

    /** Taps a photo field and hands back what CameraActivity2 returns (OpenCV can't run here). */
    private void photo(int field) {
        redeem.findViewById(field).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(redeem).getNextStartedActivityForResult();
        assertEquals(CameraActivity2.class.getName(), camera.intent.getComponent().getClassName());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, jpeg);
        shadowOf(redeem).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("bmp1", jpeg.toByteArray()));
    }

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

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
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.actionClaim).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RedeemActivity.class.getName(), open.getComponent().getClassName());
        redeem = Robolectric.buildActivity(RedeemActivity.class, open).setup().get();

        receipt("NT-0001", today());
        assertEquals("", use(V12));
        assertEquals("", use(V13));
        assertEquals("2 Voucher dipakai", text(R.id.txtCountVoucher));
        assertEquals("100,000", text(R.id.txtNominalVoucher));
        assertEquals("20,000", text(R.id.txtFinal));
        photo(R.id.imgStrukVoucher);
        photo(R.id.imgStrukNota);

        redeem.findViewById(R.id.btnKlaim).performClick();
        yes();
        assertEquals("Upload Data sedang berlangsung. Mohon tunggu....", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Berhasil di Simpan"));

        String trx = rows("SELECT VOUCHER_TRX_ID FROM tVoucherRedeem").trim();
        assertTrue(trx, trx.startsWith(TestData.SITE));
        assertEquals(trx + "|S001|SH/1|NT-0001|120000|100000|2|12|10000|E001|1|1\n",
                rows("SELECT VOUCHER_TRX_ID, REDEEMED_SITECODE, REDEEMED_SHIFT, INVOICE_NUMBER, INVOICE_AMOUNT,"
                        + " SUM_VOUCHER_AMOUNT, NOMOR_POMPA, FUEL_LITER, FUEL_PRICE, CREATION_USER_ID,"
                        + " length(VOUCHER_PHOTO) > 0, length(INVOICE_PHOTO) > 0 FROM tVoucherRedeem"));
        assertEquals(trx + "|1|" + V12 + "|50000|E001\n" + trx + "|2|" + V13 + "|50000|E001\n",
                rows("SELECT VOUCHER_TRX_ID, REDEEMED_SEQUENCE, VOUCHER_NUMBER, VOUCHER_AMOUNT, CREATION_USER_ID"
                        + " FROM tVoucherRedeemDetail ORDER BY REDEEMED_SEQUENCE"));
        assertEquals("S001|VOUCHER|" + trx + "|NT-0001|0\n",
                rows("SELECT SITE_CODE, TRANS_TYPE, KEY_1, KEY_2, SYNC_STATUS FROM tSyncLog WHERE TRANS_TYPE = 'VOUCHER'"));
        // what the upload sends for it, with the transaction queries of the master download
        JSONArray trans = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getJSONArray("trans");
        for (int i = 0; i < trans.length(); i++) {
            TransTypeModel t = new TransTypeModel();
            t.setTRANS_TYPE(trans.getJSONObject(i).getString("TRANS_TYPE"));
            t.setQUERY(trans.getJSONObject(i).getString("QUERY"));
            new TransTypeMasterDBHelper(app).insertTransType(t);
        }
        JSONObject payload = new JSONObject(new IPETransactionData(app).getLogDataToUpload(""));
        assertEquals(trx, payload.getJSONArray("voucherRedeem0").getJSONObject(0).getString("VOUCHER_TRX_ID"));
        assertEquals(2, payload.getJSONArray("voucherRedeem1").length());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        String day = String.valueOf(new Timestamp(System.currentTimeMillis()));
        history.loadVoucher(day, day);
        ((TableLayout) history.findViewById(R.id.tblSyncHistory)).getChildAt(0).performClick();
        Intent shown = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryRedeemActivity.class.getName(), shown.getComponent().getClassName());
        HistoryRedeemActivity view = Robolectric.buildActivity(HistoryRedeemActivity.class, shown).setup().get();
        assertEquals("NT-0001", ((TextView) view.findViewById(R.id.txtNota)).getText().toString());
        assertEquals("120,000", ((TextView) view.findViewById(R.id.txtTunai)).getText().toString());
        assertEquals("100,000", ((TextView) view.findViewById(R.id.txtNominalVoucher)).getText().toString());
        assertEquals("20,000", ((TextView) view.findViewById(R.id.txtFinal)).getText().toString());
        assertEquals("2 Voucher dipakai", ((TextView) view.findViewById(R.id.txtCountVoucher)).getText().toString());
    }

    @Test
    public void aVoucherIsRefusedForACheckDigitItsCampaignItsRangeAnEarlierUseAndTheBackend() throws Exception {
        VoucherModel claimed = new VoucherModel();
        claimed.setVOUCHER_TRX_ID("S001OLD");
        claimed.setREDEEMED_SEQUENCE("1");
        claimed.setVOUCHER_NUMBER(V12);
        claimed.setVOUCHER_NUMBER_RANDOM(V12);
        claimed.setVOUCHER_AMOUNT("50000");
        claimed.setCREATION_USER_ID(TestData.EMP_NO);
        claimed.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
        new VoucherDBHelper(app).addVouchers(claimed);
        usedAtBackend.add(V13);
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();

        assertEquals("Kode voucher tidak valid", use("CV010000001271F1"));
        assertEquals("Kode voucher tidak valid", use("CV01"));
        assertEquals("Campaign voucher tidak aktif", use("CV020000001270F1"));
        // serial 200: 403 and 604 give the check digits 3 and 4; the campaign runs 1 to 100
        assertEquals("Nomor voucher tidak terdaftar", use("CV010000020034F1"));
        assertEquals("Voucher sudah digunakan", use(V12));
        assertEquals("Voucher sudah dipakai di SPBU lain", use(V13));
        assertEquals("0 Voucher dipakai", text(R.id.txtCountVoucher));
        assertEquals("", rows("SELECT * FROM tVoucherRedeemDetail WHERE VOUCHER_TRX_ID = '0'"));
    }

    @Test
    public void theVoucherListShowsATermsPopupAndADeletedVoucherLeavesTheSum() throws Exception {
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        type(R.id.txtTunai, "120000");
        use(V12);
        use(V13);
        redeem.findViewById(R.id.field_voucher).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_voucher);
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.btnDeleteVoucher).performClick();
        yes();
        assertEquals("1 Voucher dipakai", text(R.id.txtCountVoucher));
        assertEquals("50,000", text(R.id.txtNominalVoucher));
        assertEquals("70,000", text(R.id.txtFinal));
        assertEquals(V12 + "\n", rows("SELECT VOUCHER_NUMBER FROM tVoucherRedeemDetail"));

        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.txtPopKodeVoucher).performClick();
        TableLayout terms = ShadowDialog.getLatestDialog().findViewById(R.id.tblVoucherTC);
        assertEquals("• Berlaku untuk pembelian bensin", ((TextView) terms.getChildAt(0)).getText().toString());
        assertEquals("• Periode 01 Juni 2024 s.d 31 Desember 2030", ((TextView) terms.getChildAt(2)).getText().toString());
        // the campaign's end plus its 30 days of validity
        assertEquals("• Batas pemakaian s.d 30 Januari 2031", ((TextView) terms.getChildAt(3)).getText().toString());
    }

    @Test
    public void onlyAReceiptOfTodayWithAVoucherPhotoIsClaimedAndOnlyOnce() throws Exception {
        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        receipt("NT-0002", "01/01/2024");
        use(V12);
        redeem.findViewById(R.id.btnKlaim).performClick();
        assertEquals("Tanggal nota harus tanggal hari ini (dd/MM/yyyy)", ShadowToast.getTextOfLatestToast());
        type(R.id.txtDate, today());
        redeem.findViewById(R.id.btnKlaim).performClick();
        assertEquals("Foto voucher belum diambil", ShadowToast.getTextOfLatestToast());
        photo(R.id.imgStrukVoucher);
        redeem.findViewById(R.id.btnKlaim).performClick();
        yes();
        assertEquals("NT-0002|50000|0\n", rows("SELECT INVOICE_NUMBER, SUM_VOUCHER_AMOUNT, INVOICE_PHOTO IS NOT NULL FROM tVoucherRedeem"));

        redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        receipt("NT-0002", today());
        use(V13);
        photo(R.id.imgStrukVoucher);
        redeem.findViewById(R.id.btnKlaim).performClick();
        assertEquals("Nota sudah pernah diklaim", ShadowToast.getTextOfLatestToast());
        assertEquals("1\n", rows("SELECT COUNT(*) FROM tVoucherRedeem"));
    }
}
