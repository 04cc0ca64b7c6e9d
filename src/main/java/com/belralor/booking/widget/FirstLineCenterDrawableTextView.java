/*
 * A text view that moves its left compound drawable up so it lines up with the first line of text
 * rather than with the middle of the whole block. The shift is worked out again whenever the
 * view's size changes.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FirstLineCenterDrawableTextView extends AppCompatTextView {
    public FirstLineCenterDrawableTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public FirstLineCenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstLineCenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        Drawable drawableRight = drawables[2];
        Drawable drawableBottom = drawables[3];
        if (drawableLeft != null) {
            //左侧图片与首行居中
            int mTop = getLineHeight() / 2 - getLineCount() * getLineHeight() / 2;
            //设定图片的约束区域，left、top、right、botoom的顺序
            drawableLeft.setBounds(0, mTop, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight() + mTop);
        }
        // setCompoundDrawables uses the bounds the drawables already have, so passing them back
        // applies the new bounds.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }
}
