/*
 * Shows a message in a Material Snackbar attached to the given view, in one of four styles. msg
 * draws white bold text on the default background for 8 seconds. msgPromo, msgAlert and msgSuccess
 * each set a fixed background tint and show for 10, 5 and 5 seconds.
 */
package id.co.dravavel.ipev2.Helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class snackBarMessage {
    public void msg(String msg, View view) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // start is always 0 because the builder is new, so both spans below cover the whole
        // message.
        final int start = builder.length();
        builder.append(msg);
        builder.setSpan(
                new ForegroundColorSpan(Color.WHITE),
                start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // setDuration replaces the LENGTH_LONG passed to make, so the bar stays for 8000 ms rather
        // than the standard long length.
        Snackbar.make(view,builder, Snackbar.LENGTH_LONG)
                .setDuration(8000)
                .show();

    }

    public void msgPromo(String msg, View view) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        final int start = builder.length();

        builder.setSpan(new RoundedBackgroundSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(msg);

        // The three tinted variants differ only in tint and duration; no foreground span is set,
        // so their text keeps the default Snackbar text colour.
        Snackbar.make(view,builder, Snackbar.LENGTH_LONG).setBackgroundTint(Color.parseColor("#e67e22")).setDuration(10000).show();

    }

    public void msgAlert(String msg, View view) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        final int start = builder.length();

        builder.setSpan(new RoundedBackgroundSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(msg);

        Snackbar.make(view,builder, Snackbar.LENGTH_LONG).setBackgroundTint(Color.parseColor("#c0392b")).setDuration(5000).show();

    }

    public void msgSuccess(String msg, View view) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        final int start = builder.length();

        builder.setSpan(new RoundedBackgroundSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(msg);

        Snackbar.make(view,builder, Snackbar.LENGTH_LONG).setBackgroundTint(Color.parseColor("#009845")).setDuration(5000).show();

    }
}
