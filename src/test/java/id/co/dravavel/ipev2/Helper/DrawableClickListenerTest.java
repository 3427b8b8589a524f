package id.co.dravavel.ipev2.Helper;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QR icon at the right of the TO / trip fields opens the scanner; the rest of the field types. */
@RunWith(RobolectricTestRunner.class)
public class DrawableClickListenerTest {

    @Test
    public void onlyATapReleasedOnTheRightIconCounts() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        ColorDrawable icon = new ColorDrawable();
        icon.setBounds(0, 0, 40, 40);
        field.setCompoundDrawables(null, null, icon, null);
        field.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 300, 60);
        final int[] clicks = {0};
        field.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(field) {
            @Override
            public boolean onDrawableClick() {
                clicks[0]++;
                return true;
            }
        });

        float onIcon = 300 - field.getPaddingRight() - 20;
        field.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, onIcon));
        field.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, onIcon));
        field.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertEquals(1, clicks[0]);
    }

    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 30, 0);
    }
}
