/*
 * Checks the receipt screen's navigation. Each menu button puts a receipt fragment in
 * bbm_container and hides penerimaan_menu. Up or Back pops that fragment and shows the menu again,
 * while Up with no fragment open finishes the activity.
 */
package id.co.dravavel.ipev2.Pages.Penerimaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.co.dravavel.ipev2.R;
import id.co.dravavel.ipev2.TestData;

/** The receipt screen opens the fuel or the spare-part receipt, one at a time, on its back stack. */
@RunWith(RobolectricTestRunner.class)
public class PenerimaanActivityTest {

    /**
     * Clicks a menu button and idles so the fragment transaction commits. It then checks the menu
     * is hidden and returns whatever now fills the container, null if nothing.
     */
    private static Fragment open(PenerimaanActivity act, int button) {
        act.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, act.findViewById(R.id.penerimaan_menu).getVisibility());
        return act.getSupportFragmentManager().findFragmentById(R.id.bbm_container);
    }

    @Test
    public void theChoiceReachesBothReceiptsAndUpComesBackToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only a login is seeded; navigation needs no shift or order data.
        TestData.loggedIn(app);
        PenerimaanActivity act = Robolectric.buildActivity(PenerimaanActivity.class).setup().get();
        View menu = act.findViewById(R.id.penerimaan_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());

        assertTrue(open(act, R.id.btnPenerimaanBBM) instanceof PenerimaanBBMFragment);
        // Up with a receipt open pops it instead of closing the screen
        shadowOf(act).clickMenuItem(android.R.id.home);
        // Idle so the pop is applied before the container and the menu are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(act.isFinishing());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(null, act.getSupportFragmentManager().findFragmentById(R.id.bbm_container));

        assertTrue(open(act, R.id.btnPenerimaanSparepart) instanceof PenerimaanSparePartFragment);
        // The back dispatcher does the same as Up here: it pops the spare-part fragment and shows
        // the menu again.
        act.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.getVisibility());

        // With nothing open, the clear icon closes the screen
        shadowOf(act).clickMenuItem(android.R.id.home);
        // Nothing was open, so this Up finishes the activity instead of popping.
        assertTrue(act.isFinishing());
    }
}
