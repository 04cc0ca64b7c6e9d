/*
 * Draws a crop frame over its full bounds: a thin white outline plus a filled L-shaped mark at
 * each corner. onSizeChanged makes both the border rectangle and the window rectangle equal to the
 * whole view. The two WindowRectProvider getters hand those rectangles out.
 */
package com.belralor.booking.driver.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import app.util2.ScreenUtil;


import window.WindowRectProvider;

/**
 * 图片裁剪容器-透明框
 */
public class DriverVerifyCropWindowView extends View implements WindowRectProvider {
    /**
     * Each corner mark is two bars, CORNER_LENGTH long and CORNER_WIDTH thick, both starting at
     * the corner itself.
     */
    public static final float CORNER_LENGTH = ScreenUtil.dpToPxDefault(20f);
    public static final float CORNER_WIDTH = ScreenUtil.dpToPxDefault(4f);

    public float viewWidth;
    public float viewHeight;
    public RectF windowRect = new RectF();
    public float rectWidth;
    public float rectHeight;
    /**
     * Width divided by height of the window, set on each resize.
     */
    public float aspectRatio;

    public Paint borderPaint;
    public Paint cornerPaint;

    public DriverVerifyCropWindowView(Context context) {
        this(context, null);
    }

    public DriverVerifyCropWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverVerifyCropWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtil.dpToPxDefault(1f));
        borderPaint.setColor(Color.WHITE);

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has supplied a positive size.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float top = windowRect.top;
        float bottom = windowRect.bottom;
        float left = windowRect.left;
        float right = windowRect.right;
        canvas.drawRect(windowRect, borderPaint);
        // The outline is drawn first and the corners are painted over it. For each corner, a bar
        // along the top or bottom edge is paired with a bar along the left or right edge.
        canvas.drawRect(left, top, left + CORNER_LENGTH, top + CORNER_WIDTH, cornerPaint);
        canvas.drawRect(left, top, left + CORNER_WIDTH, top + CORNER_LENGTH, cornerPaint);
        canvas.drawRect(left, bottom - CORNER_LENGTH, left + CORNER_WIDTH, bottom, cornerPaint);
        canvas.drawRect(left, bottom - CORNER_WIDTH, left + CORNER_LENGTH, bottom, cornerPaint);
        canvas.drawRect(right - CORNER_LENGTH, top, right, top + CORNER_WIDTH, cornerPaint);
        canvas.drawRect(right - CORNER_WIDTH, top, right, top + CORNER_LENGTH, cornerPaint);
        canvas.drawRect(right - CORNER_WIDTH, bottom - CORNER_LENGTH, right, bottom, cornerPaint);
        canvas.drawRect(right - CORNER_LENGTH, bottom - CORNER_WIDTH, right, bottom, cornerPaint);
    }

    public RectF borderRect = new RectF();

    @Override
    public RectF getBorderRectF() {
        // Returns the field itself, not a copy, so changes a caller makes to it are what this view
        // reports.
        return borderRect;
    }

    @Override
    public RectF getWindowRectF() {
        return windowRect;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // New RectF instances are created on each resize, so a rectangle fetched earlier from a
        // getter does not follow later size changes.
        borderRect = new RectF(0, 0, viewWidth, viewHeight);
        rectWidth = viewWidth;
        rectHeight = viewHeight;
        // The window covers the whole view, so this ratio is the view's own.
        aspectRatio = rectWidth / rectHeight;
        windowRect = new RectF(0, 0, rectWidth, rectHeight);
    }
}
