package id.co.dravavel.ipev2.Pages.Clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;

import id.co.dravavel.ipev2.Camera.CameraActivityCustom;
import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.MainActivity;
import id.co.dravavel.ipev2.Pages.History.HistoryActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.TestData;

/** An employee clocks in from Home and later clocks out; History shows the clocking. */
@RunWith(RobolectricTestRunner.class)
public class ClockinTest {

    static Application app;

    @Before
    public void loggedInWithALocation() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestData.loggedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ClockinActivity fromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what Home started on its own
        }
        main.findViewById(R.id.actionClockin).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockinActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ClockinActivity.class, intent).setup().get();
    }

    static void photo(ClockinActivity act) {
        act.findViewById(R.id.rlSelfie).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(CameraActivityCustom.class.getName(), camera.intent.getComponent().getClassName());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("bmp", png.toByteArray()));
    }

    static void submit(ClockinActivity act, String empNo, String password) {
        ((EditText) act.findViewById(R.id.txtEmpNo)).setText(empNo);
        ((EditText) act.findViewById(R.id.txtPassword)).setText(password);
        act.findViewById(R.id.txtlblClockin).performClick();
        idle();
    }

    static String rows(String sql) {
        SQLiteDatabase db = new GeneralDBHelper(app).getReadableDatabase();
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    out.append(i > 0 ? "|" : "").append(c.getString(i));
                }
                out.append("\n");
            }
        }
        return out.toString();
    }

    static String shown(ClockinActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void clockInThenOutShowsBothFinishPagesAndTheHistory() throws Exception {
        ClockinActivity in = fromHome();
        photo(in);
        submit(in, TestData.EMP_NO, TestData.PASSWORD);

        assertTrue(in.getSupportFragmentManager().findFragmentById(R.id.clockin_container) instanceof ClockinFinishFragment);
        assertEquals("Budi", shown(in, R.id.txtName));
        assertEquals(TestData.EMP_NO, shown(in, R.id.txtID));
        assertEquals("Jam Masuk", shown(in, R.id.txtLbl));
        assertEquals("S001|1|E001|20|106.8|-6.2|1\n",
                rows("SELECT SITE_CODE, SEQUENCE, EMP_NO, CLOCKING_STATUS, CLOCK_IN_LONGITUDE, CLOCK_IN_LATITUDE,"
                        + " CLOCK_IN_PHOTO IS NOT NULL FROM tClocking"));
        assertEquals("", rows("SELECT * FROM tSyncLog"));

        ClockinActivity out = fromHome();
        photo(out);
        submit(out, TestData.EMP_NO, TestData.PASSWORD);

        assertEquals("Jam Keluar", shown(out, R.id.txtLbl));
        assertEquals("1|40|1|1\n", rows("SELECT COUNT(*), CLOCKING_STATUS, CLOCK_OUT_PHOTO IS NOT NULL,"
                + " CLOCK_OUT_TIMESTAMP = CHANGE_DATETIME FROM tClocking"));
        assertEquals("CLOCKING|E001|S001|1|0|1\n", rows("SELECT b.TRANS_TYPE, b.KEY_1, b.KEY_2, b.KEY_3, b.SYNC_STATUS,"
                + " b.LOG_DATETIME = a.CLOCK_OUT_TIMESTAMP FROM tSyncLog b, tClocking a"));

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        String today = String.valueOf(new Timestamp(System.currentTimeMillis()));
        history.loadClocking(today, today);
        TableLayout table = history.findViewById(R.id.tblSyncHistory);
        assertEquals(1, table.getChildCount());
        TableRow row = (TableRow) table.getChildAt(0);
        assertEquals("Budi", ((TextView) row.getChildAt(0)).getText().toString());
        String shownTime = "\\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d";
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().matches(shownTime));   // in
        assertTrue(((TextView) row.getChildAt(2)).getText().toString().matches(shownTime));   // out
    }
}
