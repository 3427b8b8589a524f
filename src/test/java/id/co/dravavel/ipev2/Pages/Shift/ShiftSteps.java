package id.co.dravavel.ipev2.Pages.Shift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

import id.co.dravavel.ipev2.Camera.CameraActivity;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Pages.LoginActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.StartTest;
import id.co.dravavel.ipev2.TestData;

/** The master data a shift needs, and what an employee does on the shift screen. */
class ShiftSteps {

    /**
     * A fresh install on this tablet (dev-0001): employee E001 logs in online, which brings down the
     * site S001 (tools package PKG01), its staff and the master data, the site's last shift SH/1
     * (closed at totalizers 120150 and 98040) included.
     */
    static void firstLogin(Application app) throws Exception {
        new GeneralDBHelper(app).getWritableDatabase();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, TestData.DEVICE_ID);
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.txtUsername)).setText(TestData.EMP_NO);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(TestData.PASSWORD);
        login.Login(null);
        // last shift photos, prices, tools, tool groups, items, shift limits, staff of the site
        String counts = "SELECT (SELECT COUNT(*) FROM tShift_Photo) || '|' || (SELECT COUNT(*) FROM tPriceList)"
                + " || '|' || (SELECT COUNT(*) FROM mToolsPackage) || '|' || (SELECT COUNT(*) FROM mToolsLocationGroup)"
                + " || '|' || (SELECT COUNT(*) FROM mItem0) || '|' || (SELECT COUNT(*) FROM mGeneralVariable"
                + " WHERE VARIABLE LIKE 'SHIFT_TOTALIZER%') || '|' || (SELECT COUNT(*) FROM mEmployee1)";
        waitFor(() -> "2|5|2|2|7|4|2".equals(rows(app, counts)));
        assertEquals("2|5|2|2|7|4|2", rows(app, counts));
        shadowOf(app).clearNextStartedActivities();
    }

    static String rows(Context ctx, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = new GeneralDBHelper(ctx).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.append(out.length() > 0 ? "\n" : "").append(c.getString(0));
            }
        }
        return out.toString();
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, out);
        return out.toByteArray();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void next(Activity shift) {
        shift.findViewById(R.id.btnStart).performClick();
        idle();
    }

    /** The four site photos from the camera app, then both totalizers from CameraActivity. */
    static void photos(Activity shift, String nozzle1, String nozzle2) {
        ShadowActivity screen = shadowOf(shift);
        for (int id : new int[]{R.id.imgSite1, R.id.imgSite2, R.id.imgSite3, R.id.imgSite4}) {
            shift.findViewById(id).performClick();
            ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
            screen.receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        }
        String[] typed = {nozzle1, nozzle2};
        for (int nozzle = 1; nozzle <= 2; nozzle++) {
            shift.findViewById(nozzle == 1 ? R.id.imgNozzle1 : R.id.imgNozzle2).performClick();
            ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
            assertEquals("camera" + nozzle, camera.intent.getStringExtra("key"));
            // no connection for the OCR: the reading is typed
            screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("totalizerNom", "")
                    .putExtra("ocrFlag", "0").putExtra("bmp1", jpeg()).putExtra("bmp2", jpeg()));
            ((EditText) shift.findViewById(nozzle == 1 ? R.id.edtNozzle1 : R.id.edtNozzle2)).setText(typed[nozzle - 1]);
        }
    }

    /** Ticks (or unticks) R (rusak) or H (hilang) for the tool of a group (the seed has one per group). */
    static void tool(Activity shift, int group, int box) {
        ExpandableListView tools = shift.findViewById(R.id.listTools);
        tools.expandGroup(group);
        idle();
        View row = tools.getChildAt(tools.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)));
        ((CheckBox) row.findViewById(box)).performClick();
        idle();
    }

    /** Types the same count for every part, scrolling down the list. */
    static void stock(Activity shift, String quantity) {
        ListView items = shift.findViewById(R.id.listStock);
        idle();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            items.setSelection(i);
            idle();
            ((EditText) items.getChildAt(i - items.getFirstVisiblePosition()).findViewById(R.id.txtStock)).setText(quantity);
        }
    }

    /** Presses + on a denomination row (0 = 100000, 1 = 50000, ...). */
    static void count(Activity shift, int row, int sheets) {
        idle();
        GridView grid = shift.findViewById(R.id.gridCash);
        View up = grid.getChildAt(row).findViewById(R.id.btnStockUp);
        for (int i = 0; i < sheets; i++) {
            up.performClick();
        }
    }

    static void save(Activity shift) {
        shift.findViewById(R.id.btnSimpan).performClick();
        idle();
    }

    /** Idles the main looper (Volley answers, AsyncTasks) until done, at most about a minute. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            StartTest.idleUntil(done);
        }
    }
}
