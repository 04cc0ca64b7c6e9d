/*
 * A text view that paints its text twice to give it an outline: first a white stroked copy, then a
 * filled copy in the view's own colors on top. Two static helpers split long place names over two
 * lines.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.util2.ScreenUtil;

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Names over 21 characters keep the first 10, then "...", a line break and the last 11; names
     * of 12 to 21 characters break after the 11th. Concatenation yields a String, dropping any
     * spans.
     */
    public static CharSequence wrapPoiName(CharSequence poiName) {
        int len = poiName.length();
        try {
            if (len > 21) {
                poiName = poiName.subSequence(0,10) + "..." + "\n" + poiName.subSequence(len - 11,len);
            } else if (len > 11) {
                poiName = poiName.subSequence(0, 11) + "\n" + poiName.subSequence(11, len);
            }
        } catch (Exception e) {
        }
        return poiName;
    }

    /**
     * Same scheme at 9 per line: a 20-character name keeps indices 0-8 and 10-19, dropping index
     * 9.
     */
    public static CharSequence wrapShortPoiName(CharSequence poiName) {
        int len = poiName.length();
        try {
            if (len > 19) {
                poiName = poiName.subSequence(0,9) + "..." + "\n" + poiName.subSequence(len - 10,len);
            } else if (len > 9) {
                poiName = poiName.subSequence(0, 9) + "\n" + poiName.subSequence(9, len);
            }

        } catch (Exception e) {
        }
        return poiName;
    }

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Saved before the white outline pass so the fill pass can restore the view's own colors.
        ColorStateList colorStateList = getTextColors();
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setTextColor(Color.parseColor("#ffffff"));
        paint.setStrokeWidth(ScreenUtil.dpToPx(4f));
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        setTextColor(colorStateList);
        super.onDraw(canvas);
    }



}
