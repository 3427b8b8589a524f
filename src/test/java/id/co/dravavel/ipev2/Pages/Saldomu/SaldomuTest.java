/*
 * Exercises the collector's settlement screen opened from Home. OTP1 unlocks the list of unpaid
 * bills, which merges the server's bills for an earlier shift with the tablet's closed shift that
 * has not been uploaded. OTP2 and a deposit photo then lead to the payment request. Further tests
 * cover refused OTP1 codes, including an expired one fed in through stored preferences, and the
 * offline list filtered by date. A last test decodes and decrypts the QR generated for a bill and
 * counts the network requests behind it. The setup gives every test the same local shift SH/2 and
 * its pending sync-log row, and all the helpers read views by id from the activity passed in.
 */
package id.co.dravavel.ipev2.Pages.Saldomu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.androidnetworking.AndroidNetworking;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import backend.BackendServer;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.Helper.EncryptDecryptAESCBC;
import id.co.dravavel.ipev2.Helper.SecretKeyEncrypted;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Pages.History.HistoryActivity;
import id.co.dravavel.ipev2.Pages.SalesRetur.TodaysSales;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** Saldomu from Home: OTP1, the outstanding bills, OTP2 with the deposit photo, paid; then its refusals, offline, QR, History. */
@RunWith(RobolectricTestRunner.class)
public class SaldomuTest {
    private BackendServer server;
    private Application app;

    /** The server knows SH/1 of 20 Dec 2024 (BBM 1,500,000, parts 135,000); the tablet closed SH/2 and has not uploaded it. */
    @Before
    public void closedShiftNotUploaded() throws Exception {
        server = BackendServer.shared();
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        // SH/2 is opened and closed locally; only the closing entry carries the sales sums that
        // later show up as its unpaid rest.
        shift("SHIFT_IN", "2024-12-21 06:00:00.0");
        shift("SHIFT_OUT", "2024-12-21 14:00:00.0");
        // A sync-log entry with SYNC_STATUS '0' marks the shift's closing as not yet uploaded. The
        // expected rows show SH/2 with bill and paid both Rp 0 and a rest equal to the sums set in
        // shift().
        new GeneralDBHelper(app).getWritableDatabase().execSQL("INSERT INTO tSyncLog (SITE_CODE, LOG_DATETIME, TRANS_TYPE,"
                + " KEY_1, KEY_2, KEY_3, SYNC_STATUS, CREATION_USER_ID, CREATION_DATETIME) VALUES ('S001',"
                + " '2024-12-21 14:00:00.0', 'SHIFT', 'E001', 'SH/2', 'SHIFT_OUT', '0', 'E001', '2024-12-21 14:00:00.0')");
    }

    private void shift(String type, String time) {
        ShiftModel s = new ShiftModel();
        s.setSITE_CODE(TestData.SITE);
        s.setSHIFT_NO("SH/2");
        s.setSHIFT_TRANS_TYPE(type);
        s.setSHIFT_STATUS("20");
        s.setEMP_NO(TestData.EMP_NO);
        s.setTIMESTAMP(Timestamp.valueOf(time));
        // 200000 for fuel and 45000 for parts on SHIFT_OUT only; the opening entry carries zeros.
        s.setSUM_SALESFUEL(new BigDecimal(type.equals("SHIFT_OUT") ? "200000" : "0"));
        s.setSUM_SALESNONFUEL(new BigDecimal(type.equals("SHIFT_OUT") ? "45000" : "0"));
        s.setSUM_RETURNNONFUEL(BigDecimal.ZERO);
        s.setCREATION_USER_ID(TestData.EMP_NO);
        s.setCREATION_DATETIME(Timestamp.valueOf(time));
        new ShiftDBHelper(app).insertShift(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each outstanding row as "date|shift|type|bill|paid|rest". */
    static String rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.outstandingList);
        // A RecyclerView creates no child views until it is measured and laid out; a height of
        // 4000 leaves room for every row the tests expect.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            for (int id : new int[]{R.id.txtShiftDate, R.id.txtShift, R.id.txtTransType, R.id.txtTagihan, R.id.txtTerbayar, R.id.txtSisa}) {
                out.append(id == R.id.txtShiftDate ? "" : "|").append(((TextView) r.findViewById(id)).getText());
            }
            out.append('\n');
        }
        return out.toString();
    }

    static void typeOtp(Activity a, String code) {
        int[] boxes = {R.id.et_otp, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4, R.id.et_otp5, R.id.et_otp6};
        // One character goes into each of the six boxes; a code shorter than six characters would
        // make substring throw.
        for (int i = 0; i < 6; i++) ((TextView) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    static SaldomuActivity openFromHome(Application app) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.idleUntil(() -> main.findViewById(R.id.actionSaldomu) != null);
        // Clears earlier starts so the next started activity is the one the Saldomu action opens.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.actionSaldomu).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SaldomuActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SaldomuActivity.class, open).setup().get();
    }

    @Test
    public void theCollectorVerifiesTheBillsArePaidWithAProofPhoto() throws Exception {
        SaldomuActivity saldomu = openFromHome(app);
        assertEquals("Input Kode Verifikasi Kolektor", saldomu.getSupportActionBar().getTitle().toString());
        assertEquals("S001 - SPBU Test", text(saldomu, R.id.siteCode));
        assertEquals("E001 - Budi", text(saldomu, R.id.logInName));

        typeOtp(saldomu, server.otp(TestData.SITE, "OTP1"));
        // The list exists and the loading spinner is hidden once the bills have arrived.
        StartTest.idleUntil(() -> saldomu.findViewById(R.id.outstandingList) != null
                && saldomu.findViewById(R.id.spinner).getVisibility() == View.GONE);
        assertEquals("Rincian Tagihan Yang Belum Lunas", saldomu.getSupportActionBar().getTitle().toString());
        assertEquals("20 Dec 2024|SH/1|BBM|Rp 1,500,000|Rp 0|Rp 1,500,000\n"
                + "20 Dec 2024|SH/1|Sparepart|Rp 135,000|Rp 0|Rp 135,000\n"
                + "21 Dec 2024|SH/2|BBM|Rp 0|Rp 0|Rp 200,000\n"
                + "21 Dec 2024|SH/2|Sparepart|Rp 0|Rp 0|Rp 45,000\n", rows(saldomu));
        // 1,500,000 + 135,000 + 200,000 + 45,000 = 1,880,000, the sum of the rest column.
        assertEquals("1,880,000", text(saldomu, R.id.totalSisa));

        saldomu.findViewById(R.id.rightArrow).performClick();
        // The arrow asks for OTP2, which the screen shows once it arrives.
        StartTest.idleUntil(() -> saldomu.findViewById(R.id.otp2) != null && !text(saldomu, R.id.otp2).isEmpty());
        assertEquals(server.otp(TestData.SITE, "OTP2"), text(saldomu, R.id.otp2));
        String uuid = text(saldomu, R.id.rqUUID);
        // Finishing before the proof photo is taken is refused with a snackbar, which texts()
        // includes.
        saldomu.findViewById(R.id.btnFinish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(saldomu).contains("[Mohon untuk isi photo Approved]"));

        saldomu.findViewById(R.id.imgproved).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(saldomu).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The activity asks the camera to write to a Uri. The JPEG is registered as that Uri's
        // content, and the result carries no data, in the same way a camera reports a saved photo.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(saldomu).receiveResult(camera.intent, Activity.RESULT_OK, null);
        saldomu.findViewById(R.id.btnFinish).performClick();

        // The arrow's label turns to "Tutup" once the payment is done.
        StartTest.idleUntil(() -> saldomu.findViewById(R.id.rightArrow) != null && "Tutup".equals(text(saldomu, R.id.rightArrow))
                && saldomu.findViewById(R.id.spinner).getVisibility() == View.GONE);
        List<Map<String, Object>> paid = server.received("payment");
        assertEquals(1, paid.size());
        // The payment carries the request id shown on screen and the logged-in operator.
        assertEquals(uuid + "|E001", paid.get(0).get("rq_uuid") + "|" + paid.get(0).get("operator_id"));
        assertFalse(saldomu.getSupportActionBar().isShowing());
        // The paid SH/1 bills are gone; 200,000 + 45,000 = 245,000 remain for SH/2.
        assertEquals("21 Dec 2024|SH/2|BBM|Rp 0|Rp 0|Rp 200,000\n"
                + "21 Dec 2024|SH/2|Sparepart|Rp 0|Rp 0|Rp 45,000\n", rows(saldomu));
        assertEquals("245,000", text(saldomu, R.id.totalSisa));
        // "Tutup" returns to Home.
        saldomu.findViewById(R.id.rightArrow).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Every text on the screen, each in brackets (snackbars included). */
    static String texts(Activity a) {
        return TodaysSales.texts(a.getWindow().getDecorView());
    }

    /** No code, a wrong code, and the right code after it expired are all refused; the boxes open again. */
    @Test
    public void emptyWrongAndExpiredOtp1AreRefused() throws Exception {
        SaldomuActivity saldomu = openFromHome(app);
        saldomu.findViewById(R.id.Btnverify).performClick();
        assertEquals("Kode Verifikasi Tidak Boleh Kosong", text(saldomu, R.id.errMessage));

        String otp = server.otp(TestData.SITE, "OTP1");
        // Chooses whichever of two codes is sure to differ from the server's OTP1.
        typeOtp(saldomu, otp.equals("000000") ? "111111" : "000000");
        // The verify button shows again once the answer has arrived.
        StartTest.idleUntil(() -> saldomu.findViewById(R.id.Btnverify).getVisibility() == View.VISIBLE);
        assertEquals("Kode verifikasi tidak sesuai", text(saldomu, R.id.errMessage));
        assertTrue(saldomu.findViewById(R.id.et_otp6).isEnabled());

        // The stand-in always answers a valid OTP1, so the answer FANUploadSite stores is written
        // here: the code typed (offline, so nothing is sent) is right but its time has passed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        typeOtp(saldomu, "123456");
        View otpPage = saldomu.findViewById(R.id.Btnverify).getRootView();
        // An expiry time that has already passed: the typed code matches, yet it is refused, and
        // the bill list is never built.
        answerOtp1("123456", "2024-12-20T06:00");
        // runAfterVerifry is called directly on a new fragment, with the OTP page's root view, to
        // process the stored answer.
        new SaldomuFragment().runAfterVerifry(app, saldomu, otpPage);
        assertEquals("Kode verifikasi tidak sesuai", text(saldomu, R.id.errMessage));
        assertEquals(null, saldomu.findViewById(R.id.outstandingList));
        // The same code with an expiry far ahead is accepted and opens the list.
        answerOtp1("123456", "2099-12-31T23:59");
        typeOtp(saldomu, "123456");
        new SaldomuFragment().runAfterVerifry(app, saldomu, otpPage);
        assertNotNull(saldomu.findViewById(R.id.outstandingList));
    }

    private void answerOtp1(String otp, String expires) {
        // The answer is stored under the key "reponse" as spelled here, and commit writes it at
        // once so it is in place before runAfterVerifry reads it.
        app.getSharedPreferences("FAN_RESPONSE", Context.MODE_PRIVATE).edit().putString("reponse", "{\"DataCount\":\"1\","
                + "\"error_message\":\"\",\"data\":[{\"OTP1\":\"" + otp + "\",\"EXPIRED_DATE\":\"" + expires + "\"}]}").commit();
    }

    /** Without the server the screen opens on the tablet's own unpaid closed shifts; the OTP page's icon lists them by period. */
    @Test
    public void withoutTheServerTheTabletsClosedShiftsAreShown() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored halfway through the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SaldomuActivity offline = openFromHome(app);
        assertEquals("Rincian Tagihan Yang Belum Lunas", offline.getSupportActionBar().getTitle().toString());
        assertEquals("21 Dec 2024|SH/2|BBM|Rp 0|Rp 0|Rp 200,000\n"
                + "21 Dec 2024|SH/2|Sparepart|Rp 0|Rp 0|Rp 45,000\n", rows(offline));
        assertEquals("245,000", text(offline, R.id.totalSisa));
        // Offline, the next step that needs the server cannot be taken.
        assertFalse(offline.findViewById(R.id.rightArrow).isEnabled());

        shadowOf(cm).setActiveNetworkInfo(network);
        SaldomuActivity saldomu = openFromHome(app);
        // The icon on the OTP page opens the offline listing filtered by period.
        saldomu.findViewById(R.id.imgQrScan).performClick();
        assertEquals("Rincian Tagihan Offline", saldomu.getSupportActionBar().getTitle().toString());
        // DatePickerDialog months count from 0, so 11 is December.
        pickDate(saldomu, R.id.dtPicker, 2024, 11, 21);
        pickDate(saldomu, R.id.dtPickerTo, 2024, 11, 21);
        assertEquals("21/12/2024", text(saldomu, R.id.dtPickerTo));
        saldomu.findViewById(R.id.btnSubmitFilter).performClick();
        // The offline listing labels the non-fuel row "PART", while the online list says
        // "Sparepart".
        assertEquals("21 Dec 2024|SH/2|BBM|Rp 0|Rp 0|Rp 200,000\n"
                + "21 Dec 2024|SH/2|PART|Rp 0|Rp 0|Rp 45,000\n", rows(saldomu));
        assertEquals("245,000", text(saldomu, R.id.totalSisa));
        pickDate(saldomu, R.id.dtPicker, 2024, 11, 22);
        // A period after the shift yields no rows and a toast.
        pickDate(saldomu, R.id.dtPickerTo, 2024, 11, 31);
        saldomu.findViewById(R.id.btnSubmitFilter).performClick();
        assertEquals("", rows(saldomu));
        assertEquals("Data untuk Periode ini tidak tersedia", ShadowToast.getTextOfLatestToast());

        // The menu item opens History.
        shadowOf(saldomu).clickMenuItem(R.id.action_item_one);
        assertEquals(HistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void pickDate(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        // The latest dialog is the date picker the field's click just opened; the looper idle lets
        // its date-set listener run.
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        pick.updateDate(year, month, day);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A date's first outstanding bill, shown as its amount and an encrypted QR of it; the answers end without asking again. */
    @Test
    public void theQrOfAnOutstandingAmount() throws Exception {
        SaldomuActivity saldomu = openFromHome(app);
        // commitNow attaches the QR fragment at once, so its views can be found right away.
        saldomu.getSupportFragmentManager().beginTransaction().replace(R.id.saldomu_container, new SaldomuQrFragment()).commitNow();
        // The request queue must exist before a listener can be added to it.
        AndroidNetworking.initialize(app);
        List<String> asked = new ArrayList<>();
        // Records the URL of every finished request, to count how many the screen made.
        AndroidNetworking.getRequestQueue().addRequestFinishedListener(r -> asked.add(r.getUrl()));

        pickDate(saldomu, R.id.dtPicker, 2024, 11, 20);
        StartTest.idleUntil(() -> text(saldomu, R.id.amount).equals("1,500,000"));
        // The condition is never true, so the looper runs for the whole of idleUntil's wait, and
        // any later request is counted before the size check.
        StartTest.idleUntil(() -> false);
        // Exactly three requests are made, and none is repeated after the answers arrive.
        assertEquals(3, asked.size());
        Spinner shift = saldomu.findViewById(R.id.shiftNo), type = saldomu.findViewById(R.id.ref);
        // The first five characters of the spinner's shift text are skipped so only the shift
        // number is compared.
        assertEquals("SH/1|BBM", shift.getSelectedItem().toString().trim().substring(5) + "|" + type.getSelectedItem());

        Bitmap qr = ((BitmapDrawable) ((ImageView) saldomu.findViewById(R.id.genQr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The bitmap's pixels are handed to the ZXing QR reader to recover the encoded text.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR text is decrypted with the app's AES-CBC key and IV, and NUL characters are
        // removed before the JSON is parsed.
        JSONObject bill = new JSONObject(EncryptDecryptAESCBC.decrypt(SecretKeyEncrypted.CIPHER_KEY, SecretKeyEncrypted.IV, read).replace("\0", ""));
        assertEquals("S001|SPBU Test|F|1500000|2024-12-20|" + TestData.DEVICE_ID, bill.getString("member_code") + "|"
                + bill.getString("member_name") + "|" + bill.getString("reference_number") + "|" + bill.getString("amount")
                + "|" + bill.getString("due_date") + "|" + bill.getString("device_key"));
        // The document number starts with the site and the shift, with SH/1 written as SH_1.
        assertTrue(bill.getString("doc_no").startsWith("S001.SH_1"));
    }
}
