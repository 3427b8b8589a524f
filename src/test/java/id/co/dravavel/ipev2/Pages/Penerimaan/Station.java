/*
 * Shared seed data and UI steps for the receipt, withdrawal and expense tests. The seeders write
 * through the app's own DB helpers, so the screens read the same tables they would after a
 * download; every test here runs openShift before the other seeders. The UI helpers tap tiles and
 * fields and answer camera and scanner intents with fixed results. They idle the main looper so
 * posted work runs, and read back snackbars, dialog titles and query rows as plain strings for the
 * tests to compare.
 */
package id.co.dravavel.ipev2.Pages.Penerimaan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import backend.BackendServer;

import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.DBHelper.ItemDBHelper;
import id.co.dravavel.ipev2.DBHelper.ShiftDBHelper;
import id.co.dravavel.ipev2.DBHelper.SrcDocDBHelper;
import id.co.dravavel.ipev2.DBHelper.StockCurrentDBHelper;
import id.co.dravavel.ipev2.DBHelper.TransferOrderDBHelper;
import id.co.dravavel.ipev2.Helper.Download.SynchronousDownload;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Model.ItemModel;
import id.co.dravavel.ipev2.Model.ShiftModel;
import id.co.dravavel.ipev2.Model.SrcDoc0Model;
import id.co.dravavel.ipev2.Model.StockCurrentModel;
import id.co.dravavel.ipev2.Model.TransferOrder0Model;
import id.co.dravavel.ipev2.Model.TransferOrder1Model;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** Station data for the receipt, withdrawal and expense tests, and the steps they share. */
public class Station {

    /** Operator E001 of S001 logged in, a shift opened today, numbering for receipts and expenses. */
    public static void openShift(Context ctx) throws Exception {
        TestData.loggedIn(ctx);
        // One timestamp serves as both TIMESTAMP and CREATION_DATETIME, so the shift is dated now.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        ShiftModel shift = new ShiftModel();
        shift.setSITE_CODE(TestData.SITE);
        // SH/1 is the value receipt and return headers carry in SHIFT_NO.
        shift.setSHIFT_NO("SH/1");
        shift.setSHIFT_TRANS_TYPE("SHIFT_IN");
        shift.setSHIFT_STATUS("20");
        shift.setEMP_NO(TestData.EMP_NO);
        shift.setTIMESTAMP(now);
        shift.setCREATION_USER_ID(TestData.EMP_NO);
        shift.setCREATION_DATETIME(now);
        new ShiftDBHelper(ctx).insertShift(shift);
        // Two numbering formats, GRPO with text GR and OP with text OP, both @SD/@N5; the first
        // receipt in a test is then numbered GR/00001.
        for (String[] doc : new String[][]{{"GRPO", "GR"}, {"OP", "OP"}}) {
            SrcDoc0Model format = new SrcDoc0Model();
            format.setCOMPANY_CODE("0");
            format.setSOURCE_CODE(doc[0]);
            format.setSRC_DOC_TEXT(doc[1]);
            format.setDOC_FORMAT("@SD/@N5");
            new SrcDocDBHelper(ctx).InsertSrcDoc0(format);
        }
    }

    /** The transaction types as downloaded at login: the upload sends only the types it knows. */
    public static void transTypes(Context ctx) throws Exception {
        // The download runs on its own thread while idleUntil keeps the main looper turning until
        // the task is done. get then rethrows any failure from the download.
        FutureTask<JSONObject> download = new FutureTask<>(() -> new SynchronousDownload().SyncTransType(ctx));
        new Thread(download).start();
        StartTest.idleUntil(download::isDone);
        download.get();
    }

    /** Whether the stand-in received a row with this value under key (e.g. "log", "grpo0"). */
    public static boolean sent(BackendServer server, String key, String field, String value) {
        // String.valueOf turns numbers and null into text, so a value matches whatever type the
        // server parsed it as; a missing field compares as "null".
        for (Map<String, Object> row : server.received(key)) {
            if (value.equals(String.valueOf(row.get(field)))) return true;
        }
        return false;
    }

    public static void item(Context ctx, String code, String name) {
        ItemModel item = new ItemModel(code);
        // Every seeded item is active with class SP; the one-byte photo only gives ITEM_PHOTO a
        // value.
        item.setRECORD_STATUS("A");
        item.setITEM_CLASS("SP");
        item.setITEM_NAME(name);
        item.setITEM_PHOTO(new byte[]{1});
        new ItemDBHelper(ctx).insertItem(item);
    }

    public static void stock(Context ctx, String code, String quantity) {
        StockCurrentModel sc = new StockCurrentModel();
        // Stock is kept per site, TestData.SITE, with nothing on hold. Quantities are passed as
        // strings, as the model takes them.
        sc.setSITE_CODE(TestData.SITE);
        sc.setITEM_CODE(code);
        sc.setCURRENT_STOCK(quantity);
        sc.setONHOLD_STOCK("0");
        sc.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
        new StockCurrentDBHelper(ctx).insertStockCurrent(sc);
    }

    /** An open transfer order (status 10) with lines given as item code, quantity, item code, ... */
    public static void transferOrder(Context ctx, String docNo, String from, String to, String... lines) {
        TransferOrderDBHelper db = new TransferOrderDBHelper(ctx);
        TransferOrder0Model to0 = new TransferOrder0Model();
        to0.setHO_COMPANY_CODE("HO");
        to0.setHO_TO_DOC_NO(docNo);
        // Every order has this date, which the spare-part screen shows as 20 Dec 2024.
        to0.setHO_TO_DATE("2024-12-20T07:00:00");
        to0.setHO_TO_STATUS("10");
        // TRIP- plus the order number is what the withdrawal and spare-part headers later store in
        // TRIP_CODE.
        to0.setHO_TO_TRIP_CODE("TRIP-" + docNo);
        to0.setORIGIN_SITE_CODE(from);
        to0.setDESTINATION_SITE_CODE(to);
        db.insertTO0(to0);
        // Lines come in pairs of item code and quantity. SEQUENCE counts from 1, so i=0 gives 1
        // and i=2 gives 2; an odd count of arguments reads past the end.
        for (int i = 0; i < lines.length; i += 2) {
            TransferOrder1Model to1 = new TransferOrder1Model();
            to1.setHO_COMPANY_CODE("HO");
            to1.setHO_TO_DOC_NO(docNo);
            to1.setSEQUENCE(String.valueOf(i / 2 + 1));
            to1.setITEM_CODE(lines[i]);
            to1.setUNIT_PRICE("0");
            to1.setTO_QUANTITY(lines[i + 1]);
            db.insertTO1(to1);
        }
    }

    /** Home with the open shift: taps a tile and returns what it started. */
    public static Intent fromHome(Application app, int tile) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until Home has the tile in its layout before tapping it.
        StartTest.idleUntil(() -> main.findViewById(tile) != null);
        // Clearing first makes the returned intent the one the tile started, not anything Home
        // started earlier.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(tile).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps a photo view and answers the camera screen it starts with a picture. */
    public static Intent photo(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // The camera extra of the started intent is copied into the result, so the screen can
        // match the picture to the view that was tapped.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Intent result = new Intent().putExtra("bmp", jpeg()).putExtra("camera", camera.intent.getStringExtra("camera"));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, result);
        idle();
        return camera.intent;
    }

    /** Taps the QR icon at the right end of a field. */
    public static void tapQr(Activity screen, int field) {
        View view = screen.findViewById(field);
        long now = SystemClock.uptimeMillis();
        // x is the field's last pixel column, where the icon sits, and y is 5. Down and up at the
        // same instant make a tap there.
        float x = view.getWidth() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Answers the QR scanner the screen started with the scanned text. */
    public static Intent scanned(Activity screen, String text) {
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // Fails unless the screen started the ZXing scan action.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        idle();
        return scan.intent;
    }

    /** The text of the snackbar shown last on the screen ("" when none). */
    public static String snackbar(Activity screen) {
        idle();
        return lastSnackbar(screen.getWindow().getDecorView(), "");
    }

    private static String lastSnackbar(View view, String found) {
        // Walks the views depth first and keeps the last match, so with several snackbars the one
        // latest in view order wins.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = lastSnackbar(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The title of the dialog shown last (the "Password Salah" refusal, for one). */
    public static String dialogTitle() {
        Dialog last = ShadowDialog.getLatestDialog();
        // Reads the title view of the AppCompat alert shown last.
        return ((TextView) last.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 8 by 6 bitmap compressed to JPEG at quality 40 gives the screens a real image to
        // store.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, out);
        return out.toByteArray();
    }

    public static void idle() {
        // Runs every task posted to the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a query, columns joined with |, one row a line. */
    public static String rows(Context ctx, String sql) {
        Cursor c = new GeneralDBHelper(ctx).getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Each column is read as a string and a NULL column appends "null". An empty
                // result gives "", which the tests use to assert there are no rows.
                out.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            out.append('\n');
        }
        // The cursor is closed after the loop; the database the helper opened is left as it is.
        c.close();
        return out.toString();
    }
}
