/*
 * A small loading indicator that draws three dots of one colour in a row. onDraw paints each dot
 * with its own alpha and rotates the three alpha values. It then posts a delayed handler message
 * whose only effect is to invalidate the view. The result is a redraw roughly every 250 ms for as
 * long as animating is true. Attaching the view starts this loop, and detaching it removes the
 * pending message and stops it. onMeasure must run before drawing, because it derives the dot
 * radii and centres from the measured width and height.
 */
package com.belralor.booking.taxi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

/**
 * 三个圆点循环变换透明度的加载动画
 */
public class DotLoadingView extends View {
    public int measuredWidth, measuredHeight;
    /**
     * Identifies the frame-tick message. It is removed before every reschedule, so at most one
     * tick is ever pending.
     */
    public int frameMessageWhat = 1003;

    public Paint paint;
    /**
     * Rotated one slot to the right on each frame: {51,102,204} becomes {204,51,102} and then
     * {102,204,51}, so the brightest dot steps right, wrapping around.
     */
    public int [] dotAlphas = new int[]{51, 102, 204};
    public float spacing, leftDotRadius, centerDotRadius,rightDotRadius, groupWidth,gapOffset;
    public float leftDotX, leftDotY, centerDotX, centerDotY, rightDotX, rightDotY;
    public boolean animating = true; // 是否在做动画

    @SuppressLint("HandlerLeak")
    public Handler animHandler = new Handler() {
        // Each tick only calls invalidate; the next frame is then scheduled again from onDraw.
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DotLoadingView(Context context) {
        super(context, null);
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * EXACTLY returns the given size, and AT_MOST returns the smaller of that size and the
     * default. UNSPECIFIED also returns the given size, which is usually 0, so the default applies
     * only under AT_MOST.
     */
    public final int measureSize(int measureSpec, int defaultSize) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(size, defaultSize);
        } else {
            result = size;
        }
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animating = true;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop. onAttachedToWindow sets animating back to true, so the dots are
        // drawn again when the view is reattached.
        animHandler.removeMessages(frameMessageWhat);
        animating = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //如果不是做动画时刷新，则取消掉
        animHandler.removeMessages(frameMessageWhat);
        // When not animating, nothing beyond View's default drawing is done and no further tick is
        // scheduled.
        if (animating) {
            animHandler.sendEmptyMessageDelayed(frameMessageWhat, 250);
            //每次刷新颜色取值依次向右
            paint.setAlpha(dotAlphas[0]);
            canvas.drawCircle(leftDotX, leftDotY, leftDotRadius, paint);
            paint.setAlpha(dotAlphas[1]);
            // All three dots use leftDotY; this gives the same result because every y value is
            // measuredHeight / 2.
            canvas.drawCircle(centerDotX, leftDotY, centerDotRadius, paint);
            paint.setAlpha(dotAlphas[2]);
            canvas.drawCircle(rightDotX, leftDotY, rightDotRadius, paint);
            int temp = dotAlphas[2];
            dotAlphas[2] = dotAlphas[1];
            dotAlphas[1] = dotAlphas[0];
            dotAlphas[0] = temp;
        }else{
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 5dp default applies only to wrap_content-style specs, and padding is added on top of
        // the measured size.
        int container = ScreenUtil.dpToPxInt(getContext(), 5);
        measuredWidth = measureSize(widthMeasureSpec, container) + getPaddingLeft() + getPaddingRight();
        measuredHeight = measureSize(heightMeasureSpec, container) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth, measuredHeight);

        // The spacing is w/10 and the radius w/15, so the group spans 3w/5 and is centred. For
        // example, w = 150 gives spacing 15 and radius 10, a group width of 90, and centres at x =
        // 40, 75 and 110.
        spacing = measuredWidth * 1f / 10;
        leftDotRadius = measuredWidth * 1f / 15;
        centerDotRadius = measuredWidth * 1f / 15;
        rightDotRadius = measuredWidth * 1f / 15;
        groupWidth = spacing * 2 + leftDotRadius * 6;
        gapOffset = leftDotRadius * 2 + spacing;
        leftDotX = (measuredWidth - groupWidth) / 2f + leftDotRadius;
        leftDotY = measuredHeight / 2f;
        centerDotX = (measuredWidth - groupWidth) / 2f + leftDotRadius * 3 + spacing;
        centerDotY = measuredHeight / 2f;
        rightDotX = (measuredWidth - groupWidth) / 2f + leftDotRadius * 5 + spacing * 2;
        rightDotY = measuredHeight / 2f;
    }

    /**
     * Takes a colour resource id. The colour's own alpha is overwritten by setAlpha for each dot
     * in onDraw.
     */
    public void setDotColor(int colorRes){
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

}
