/*
 * Fills the sync-notification table with two FlagSync rows and checks that NotifikasiActivity
 * shows one table row for each. It then records a clock-in, updates it to a clock-out that has not
 * been uploaded, and opens SyncPopupActivity. The popup's sync log must show that one pending
 * CLOCKING row. Both screens read the same application database that the helpers write to, so
 * every insert has to happen before the activity that lists it is built.
 */
package id.co.dravavel.ipev2.Pages.Popup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;

import id.co.dravavel.ipev2.DBHelper.ClockinDBHelper;
import id.co.dravavel.ipev2.DBHelper.FlagSyncDBHelper;
import id.co.dravavel.ipev2.Model.ClockinModel;
import id.co.dravavel.ipev2.Pages.Notifikasi.NotifikasiActivity;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.TestData;

/** The two declared lists: sync notifications (FlagSync) and the sync log with its pending rows. */
@RunWith(RobolectricTestRunner.class)
public class SyncListsTest {

    @Test
    public void notificationsAndSyncLogListTheirRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prepares the logged-in application state before any table is written or any screen is
        // opened.
        TestData.loggedIn(app);
        FlagSyncDBHelper flags = new FlagSyncDBHelper(app);
        // Rows are inserted for both a successful and a failed status, so the expected count of 2
        // shows the notification list keeps rows of either status.
        for (String status : new String[]{"SUCCESS", "FAILED"}) {
            FlagSyncDBHelper.FlagSyncModel f = new FlagSyncDBHelper.FlagSyncModel();
            f.setSyncDate(new Timestamp(System.currentTimeMillis()));
            f.setStatus(status);
            f.setFlag("1");
            flags.insertFlagSync(f);
        }
        NotifikasiActivity notif = Robolectric.buildActivity(NotifikasiActivity.class).setup().get();
        // The count is taken right after setup, so NotifikasiActivity must fill its table while it
        // is being created.
        assertEquals(2, ((TableLayout) notif.findViewById(R.id.tblNotifLayout)).getChildCount());

        // A clock-out writes a pending CLOCKING row whose SYNC_DATETIME is still NULL.
        ClockinDBHelper clock = new ClockinDBHelper(app);
        ClockinModel in = new ClockinModel();
        in.setSITE_CODE(TestData.SITE);
        in.setEMP_NO(TestData.EMP_NO);
        in.setCLOCKING_STATUS("20");
        in.setCLOCK_IN_TIMESTAMP(new Timestamp(System.currentTimeMillis()));
        in.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
        clock.InsertClockIn(in);
        // Reads back the clock-in row just inserted, so the update below changes that row rather
        // than adding another; get(0) relies on it being the only row for this employee and site.
        ClockinModel out = clock.getClockTime(TestData.EMP_NO, TestData.SITE).get(0);
        out.setSITE_CODE(TestData.SITE);
        out.setEMP_NO(TestData.EMP_NO);
        out.setCLOCKING_STATUS("40");
        out.setCLOCK_OUT_TIMESTAMP(new Timestamp(System.currentTimeMillis()));
        out.setCREATION_DATETIME(new Timestamp(System.currentTimeMillis()));
        clock.UpdateClockin(out);

        SyncPopupActivity popup = Robolectric.buildActivity(SyncPopupActivity.class).setup().get();
        TableLayout log = popup.findViewById(R.id.tblSyncHistory);
        // The two FlagSync rows are not counted here: the sync log holds exactly the one pending
        // clocking row.
        assertEquals(1, log.getChildCount());
        View row = log.getChildAt(0);
        assertEquals("CLOCKING", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("-", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The pattern "dd MMM yyyy" is 2+1+3+1+4 = 11 characters long, so the first 11 characters
        // of the shown time are compared. Locale.US keeps the month abbreviation in English, and
        // the check assumes the test does not run across midnight.
        assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(new java.util.Date()),
                ((TextView) row.findViewById(R.id.tglTrans)).getText().toString().substring(0, 11));
        // The row is still pending, so its statusFailed marker must be visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.statusFailed).getVisibility());
    }
}
