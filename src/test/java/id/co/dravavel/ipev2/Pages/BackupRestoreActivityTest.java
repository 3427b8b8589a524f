/*
 * Robolectric tests of the database backup and restore screen. The first test seeds a site and
 * employee, opens the screen through five taps on the login screen's device ID, backs up, changes
 * the employee's name, restores and expects the old name back. The second restores with no backup
 * made and expects a failure toast and unchanged data. employees() reads the names straight from
 * the database to compare before and after.
 */
package id.co.dravavel.ipev2.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.TestData;

/** Backup copies the database to the db folder; restore brings that copy back. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {

    /**
     * group_concat joins every EMP_NAME; with the one seeded employee the result is just that
     * name.
     */
    private static String employees(Application app) {
        SQLiteDatabase db = new GeneralDBHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT group_concat(EMP_NAME) FROM mEmployee0", null);
        c.moveToFirst();
        String names = c.getString(0);
        c.close();
        return names;
    }

    @Test
    public void aBackupThenARestoreGivesBackTheSameData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.siteAndEmployee(app);
        // Five taps on the login screen's device ID; the backup folder is not there yet
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fifth tap starts BackupRestoreActivity; that intent is used to build it below.
        for (int i = 0; i < 5; i++) login.findViewById(R.id.deviceID).performClick();
        BackupRestoreActivity act = Robolectric.buildActivity(BackupRestoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The backup folder does not exist before the first backup, so the backup must create it.
        assertFalse(act.backupFile().getParentFile().exists());

        act.findViewById(R.id.btnBackup).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Backup berhasil"));

        // The name is changed after the backup, so only a real restore can bring "Budi" back.
        new GeneralDBHelper(app).getWritableDatabase().execSQL("UPDATE mEmployee0 SET EMP_NAME = 'Lain'");
        assertEquals("Lain", employees(app));

        act.findViewById(R.id.btnRestore).performClick();
        assertEquals("Restore berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals("Budi", employees(app));
    }

    @Test
    public void restoreWithoutABackupLeavesTheDataAsItIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.siteAndEmployee(app);
        // No backup has been made in this test, so there is no file to restore from.
        BackupRestoreActivity act = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();

        act.findViewById(R.id.btnRestore).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restore gagal"));
        assertEquals("Budi", employees(app));
    }
}
