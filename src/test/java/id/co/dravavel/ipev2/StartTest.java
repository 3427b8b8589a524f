/*
 * Tests the app's start under Robolectric: MainActivity without a session starts LoginActivity,
 * and logins are tried by filling the two fields and calling LoginActivity.Login directly. The
 * static idleUntil is the polling wait that the other test classes also use. It alternately drains
 * the main looper and sleeps, so network and worker threads can deliver results back to the main
 * thread.
 */
package id.co.dravavel.ipev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.co.dravavel.ipev2.DBHelper.GeneralDBHelper;
import id.co.dravavel.ipev2.Helper.UserSessionManager;
import id.co.dravavel.ipev2.Pages.LoginActivity;

/** The app's start: MainActivity sends a logged-out user to login, and a right password gets in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Checks done up to 300 times, each round draining the main looper and sleeping 20 ms, so it
     * waits at most about 6 s plus the drain time. It never fails on timeout; it drains once more
     * and returns, and the caller's assertions decide. Given a condition that is never true, it is
     * a fixed wait of about 6 s.
     */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String login(LoginActivity login, String user, String pass) throws InterruptedException {
        ShadowToast.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Empties the started-activity queue, so an intent seen after the login belongs to this
        // attempt.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        ((EditText) login.findViewById(R.id.txtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(pass);
        // Calls the button's handler directly, with no view passed.
        login.Login(null);
        // Ends on a second toast or on a queued activity. Peek leaves the intent in the queue for
        // the caller to read.
        idleUntil(() -> ShadowToast.shownToastCount() > 1 || shadowOf(app).peekNextStartedActivity() != null);
        // The latest toast's text, or null if no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startGoesToLoginAndARightPasswordReachesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No session is written, so Home has to send the user to login.
        TestData.siteAndEmployee(app);

        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(((TextView) login.findViewById(R.id.siteCode)).getText().toString().contains(TestData.SITE));

        assertEquals("User ID / Password Salah", login(login, TestData.EMP_NO, "salah"));
        // A wrong password and empty fields both give the same message.
        assertEquals("User ID / Password Salah", login(login, "", ""));
        login(login, TestData.EMP_NO, TestData.PASSWORD);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(new UserSessionManager(app).IsUserLoggedIn());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // A fixed wait of about 6 s, so everything Home loads on start has finished before its
        // views are read.
        idleUntil(() -> false);
        TextView name = main.findViewById(R.id.txtEmpName);
        assertNotNull(name);
        assertTrue(name.getText().toString().contains("Budi"));
        // Device ID, version and countdown are all expected empty, checked as one joined string.
        assertEquals("", ((TextView) main.findViewById(R.id.txtDeviceID)).getText().toString()
                + ((TextView) main.findViewById(R.id.txtVersion)).getText() + ((TextView) main.findViewById(R.id.countDown)).getText());
    }

    @Test
    public void offlineLoginWithoutTheSiteIsRefusedNotCrashed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.siteAndEmployee(app);
        // A failed first login deletes the site rows and keeps the employees.
        new GeneralDBHelper(app).getWritableDatabase().execSQL("DELETE FROM mSite");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The employee rows remain, but with no site row the login is refused with this message
        // and does not crash.
        assertEquals("Employee No Atau Device Tidak Terdaftar", login(login, TestData.EMP_NO, TestData.PASSWORD));
    }
}
