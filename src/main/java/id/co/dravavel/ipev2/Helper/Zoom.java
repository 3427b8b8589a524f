/*
 * Draws a drawable as a square centred in the view, with zoomControler pixels as its half-side.
 * Each D-pad up press grows that half-side by 10 and each down press shrinks it by 10, with a
 * floor of 10. The view is made focusable so it receives those key events.
 */
package id.co.dravavel.ipev2.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class Zoom extends View {

    private Drawable image;

    /**
     * Half the side of the drawn square; the starting value of 20 gives a 40-pixel square.
     */
    private int zoomControler = 20;
    ImageButton img,img1;
    public Zoom(Context context) {
        super(context);

        setFocusable(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null)
            return;
        image.setBounds(this.getWidth() / 2 - zoomControler, this.getHeight()
                / 2 - zoomControler, this.getWidth() / 2 + zoomControler, this
                .getHeight() / 2 + zoomControler);

        image.draw(canvas);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

            zoomControler += 10;
        }


       if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

           zoomControler -= 10;
       }

        // Example: at 10, a down press gives 0, which is reset here to 10, so the square never
        // drops below 20 pixels.
        if (zoomControler < 10)
            zoomControler = 10;

            invalidate();


        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || super.onKeyDown(keyCode, event);

    }
}
