/*
 * Fills its whole area with one of two fixed colors, chosen by type.
 */
package com.evterix.cydeza.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorMaskView extends View {
    public Paint paint = new Paint();
    public enum Type {
        RED,
        GREEN
    }
    /**
     * Defaults to RED for every constructor except the one that takes a type.
     */
    public Type type = Type.RED;

    public ColorMaskView(Context context) {
        super(context);
    }
    public ColorMaskView(Context context, Type type) {
        super(context);
        this.type = type;
    }

    public ColorMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The color is set again on every draw, so assigning type and then invalidating the view
        // switches the fill.
        if (type == Type.RED) {
            paint.setColor(Color.parseColor("#b4ff3100"));

        } else {
            paint.setColor(Color.parseColor("#b442c02e"));
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        canvas.save();
        super.onDraw(canvas);
    }
}
