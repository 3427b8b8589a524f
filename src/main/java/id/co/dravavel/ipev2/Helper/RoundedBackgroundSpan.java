/*
 * Draws its text on a translucent dark rounded box, with horizontal padding added to the span's
 * width.
 */
package id.co.dravavel.ipev2.Helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private static final int PADDING = 8;
    private static final float RADIUS = 8f;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the text width plus PADDING on each side, e.g. 40 px of text takes 56 px; fm is
        // left untouched, so line height does not change.
        return Math.round(paint.measureText(text, start, end)) + 2 * PADDING;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        // Alpha 60 of 255 gives a light grey tint over whatever is behind the text.
        paint.setColor(Color.argb(60, 0, 0, 0));
        canvas.drawRoundRect(new RectF(x, top, x + getSize(paint, text, start, end, null), bottom), RADIUS, RADIUS, paint);
        // The paint is shared with the rest of the line, so its colour is restored before the text
        // is drawn.
        paint.setColor(color);
        // The text is shifted right by PADDING so it sits centred in the box.
        canvas.drawText(text, start, end, x + PADDING, y, paint);
    }
}
