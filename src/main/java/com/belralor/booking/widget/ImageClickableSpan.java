package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * An inline icon (an arrow, a navigation mark) drawn centred on the text line, so it can sit on
 * the same placeholder character as the ClickableSpan that handles the tap.
 */
public class ImageClickableSpan extends ImageSpan {

    public ImageClickableSpan(Context context, @DrawableRes int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centre of the glyphs (baseline y plus the middle of ascent..descent) minus half the icon.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
