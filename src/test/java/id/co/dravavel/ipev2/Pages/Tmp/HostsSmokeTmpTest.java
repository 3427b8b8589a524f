package id.co.dravavel.ipev2.Pages.Tmp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.TestData;
import id.co.dravavel.ipev2.Pages.Penarikan.PenarikanActivity;
import id.co.dravavel.ipev2.Pages.Penarikan.PenarikanFragment;
import id.co.dravavel.ipev2.Pages.BiayaOperasional.OperasionalActivity;
import id.co.dravavel.ipev2.Pages.BiayaOperasional.OperasionalFragment;
import id.co.dravavel.ipev2.Pages.SalesRetur.SalesReturActivity;
import id.co.dravavel.ipev2.Tab.ProfileFragment;
import id.co.dravavel.ipev2.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HostsSmokeTmpTest {
    @Test public void penarikan() throws Exception {
        TestData.loggedIn(RuntimeEnvironment.getApplication());
        PenarikanActivity a = Robolectric.buildActivity(PenarikanActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.penarikan_container) instanceof PenarikanFragment);
    }
    @Test public void operasional() throws Exception {
        TestData.loggedIn(RuntimeEnvironment.getApplication());
        OperasionalActivity a = Robolectric.buildActivity(OperasionalActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.operasional_container) instanceof OperasionalFragment);
    }
    @Test public void salesRetur() throws Exception {
        TestData.loggedIn(RuntimeEnvironment.getApplication());
        try { Robolectric.buildActivity(SalesReturActivity.class).setup(); } catch (Throwable t) { t.printStackTrace(System.out); }
    }
    @Test public void profile() throws Exception {
        TestData.loggedIn(RuntimeEnvironment.getApplication());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment f = new ProfileFragment();
        m.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        System.out.println("PROFILE " + ((android.widget.TextView) f.getView().findViewById(R.id.txtProfileName)).getText() + " | " + ((android.widget.TextView) f.getView().findViewById(R.id.txtProfileSite)).getText());
        f.getView().findViewById(R.id.btnLogout).performClick();
        System.out.println("LOGGEDIN " + new id.co.dravavel.ipev2.Helper.UserSessionManager(m).IsUserLoggedIn() + " finishing " + m.isFinishing() + " next " + org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
