/*
 * Draws a circular progress ring: a full track circle, an arc from the top sweeping clockwise by
 * the progress percent, and a two-layer dot at the arc's end. onMeasure fits a square ring
 * rectangle inside the padding and stores its radius and centre, which onDraw then uses. Drawing
 * therefore depends on a measure pass having run. Colors, widths and the starting progress come
 * from styleable indices read in initPaints.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

/**
 * 环形进度条，带有跟随进度的圆点
 */
public class CircleProgressView extends View {

    public int progress;

    public Paint trackPaint;

    public Paint progressPaint;

    public Paint thumbPaint;

    public Paint thumbInnerPaint;

    public int radius;

    public int centerX;

    public int centerY;

    public RectF progressRect;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    public final void initPaints(Context context, AttributeSet attrs) {

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        //track
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStrokeWidth(t.getDimension(1, ScreenUtil.dpToPxDefault(2)));
        // The styleable indices map as follows: 0 is track color, 1 track width and 2 initial
        // progress. Indices 3 and 8 are progress color and width, 6 and 7 thumb color and size,
        // and 4 and 5 inner-dot color and size.
        trackPaint.setColor(t.getColor(0, getResources().getColor(R.color.color_4DEDDB98)));

        //progress
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(t.getDimension(8, ScreenUtil.dpToPxDefault(3)));
        progressPaint.setColor(t.getColor(3, getResources().getColor(R.color.color_DF9900)));

        //thumb
        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
        // The thumb paint fills, so this stroke width never strokes anything; onDraw reads it back
        // as the dot's radius, and onMeasure treats it as half the dot's space.
        thumbPaint.setStrokeWidth(t.getDimension(7, ScreenUtil.dpToPxDefault(5)));
        thumbPaint.setColor(t.getColor(6, getResources().getColor(R.color.color_DF9900)));

        //thumb Inner
        thumbInnerPaint = new Paint();
        thumbInnerPaint.setStyle(Paint.Style.FILL);
        thumbInnerPaint.setAntiAlias(true);
        thumbInnerPaint.setDither(true);
        thumbInnerPaint.setStrokeWidth(t.getDimension(5, ScreenUtil.dpToPxDefault(1)));
        thumbInnerPaint.setColor(t.getColor(4, getResources().getColor(R.color.white)));

        progress = t.getInteger(2, 0);
        t.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //track
        canvas.drawArc(progressRect, 0, 360, false, trackPaint);

        //progress
        canvas.drawArc(progressRect, 270, (progress * 360 / 100F), false, progressPaint);
        // The arc starts at 270 degrees, which is the top in Android's clockwise angles, and this
        // angle places the dot at the arc's end. For progress 25, integer math gives 90, plus 90
        // is 180, so thumbX = centerX + radius and thumbY = centerY, the 3 o'clock point where a
        // 90-degree sweep ends. The integer division can lag the arc slightly: 33 gives 118
        // against 118.8.
        float sweepAngle = ((progress * 360 / 100) + 90) % 360;
        float thumbX = centerX - radius * (float) Math.cos(sweepAngle * Math.PI / 180L);
        float thumbY = centerY - radius * (float) Math.sin(sweepAngle * Math.PI / 180L);

        //thumb
        canvas.drawCircle(thumbX, thumbY, thumbPaint.getStrokeWidth(), thumbPaint);
        // Drawn second so the inner dot sits on top of the thumb.
        canvas.drawCircle(thumbX, thumbY, thumbInnerPaint.getStrokeWidth(), thumbInnerPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Shrinks the ring by the larger of the thickest stroke and the thumb diameter, so strokes
        // and dot stay inside the padded area. For example, 200x160 content with strokes 2 and 3
        // and thumb 5 gives 160 - 10 = 150.
        int measureSize = (int) (Math.min(width, height) - Math.max(Math.max(trackPaint.getStrokeWidth(), progressPaint.getStrokeWidth()), thumbPaint.getStrokeWidth() * 2));

        // Centres the square: in that example l is paddingLeft + 25 and t is paddingTop + 5, with
        // radius 75.
        float l = getPaddingLeft() + (width - measureSize) / 2F;
        float t = getPaddingTop() + (height - measureSize) / 2F;
        float r = l + measureSize;
        float b = t + measureSize;
        progressRect = new RectF(l, t, r, b);

        radius = measureSize / 2;
        centerX = Math.round(progressRect.centerX());
        centerY = Math.round(progressRect.centerY());
    }

    /**
     * Used as given; values above 100 sweep a full circle, and the dot's angle wraps through the
     * modulo.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
