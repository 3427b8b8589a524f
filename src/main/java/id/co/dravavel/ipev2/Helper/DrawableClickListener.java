/*
 * Groups touch listeners that make a compound drawable of a TextView or EditText act as a button.
 */
package id.co.dravavel.ipev2.Helper;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DrawableClickListener {

    /**
     * Touch listener for a field with an icon on its right (drawableRight/End): a tap released
     * over the icon runs onDrawableClick, any other touch goes on to the field as usual.
     */
    public static abstract class RightDrawableClickListener implements View.OnTouchListener {
        private final TextView view;

        public RightDrawableClickListener(TextView view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right icon.
            Drawable right = view.getCompoundDrawables()[2];
            if (event.getAction() == MotionEvent.ACTION_UP && right != null
                    && event.getX() >= view.getWidth() - view.getPaddingRight() - right.getBounds().width()) {
                return onDrawableClick();
            }
            // Returning false leaves the touch to the field, so focus and cursor still work.
            return false;
        }

        /**
         * Its result becomes onTouch's result; true consumes the release.
         */
        public abstract boolean onDrawableClick();
    }
}
