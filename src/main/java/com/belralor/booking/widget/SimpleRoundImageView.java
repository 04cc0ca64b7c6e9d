/*
 * Image view that clips its drawing to a rectangle whose four corners can each be rounded.
 * setRound stores the radii, onLayout records the view size, and onDraw, when any radius is
 * positive, builds a path of straight edges and quadratic corners and clips the canvas before the
 * normal image draw.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SimpleRoundImageView extends AppCompatImageView {

    /**
     * Size from the last layout, used as the clip path's extent; both are zero before the first
     * layout.
     */
    public float viewHeight;
    public float viewWidth;
    /**
     * Corner radii in pixels; when all four are zero or below, drawing skips the clip entirely.
     */
    public float radiusTopLeft = 0;
    public float radiusTopRight = 0;
    public float radiusBottomRight = 0;
    public float radiusBottomLeft = 0;

    public SimpleRoundImageView(Context context) {
        super(context);
    }

    public SimpleRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // viewWidth/viewHeight are filled only in onLayout. Radii set after the last layout are
        // clamped against that layout's size.
        if (radiusBottomLeft <= 0 && radiusTopLeft <= 0 && radiusBottomRight <= 0 && radiusTopRight <= 0) {
            super.onDraw(canvas);
        } else {
            // Each radius is capped at half the shorter side so two corners on one edge never
            // overlap; a 100x60 view caps every radius at 30.
            float maxWidthOrHeight = viewWidth > viewHeight ? viewHeight : viewWidth;
            float radiusTopLeft = Math.min(this.radiusTopLeft, maxWidthOrHeight / 2);
            float radiusTopRight = Math.min(this.radiusTopRight, maxWidthOrHeight / 2);
            float radiusBottomLeft = Math.min(this.radiusBottomLeft, maxWidthOrHeight / 2);
            float radiusBottomRight = Math.min(this.radiusBottomRight, maxWidthOrHeight / 2);
            Path clipPath = new Path();
            /**
             * 一共需要画四条线
             * 一步一步执行
             */
            //绘制上边线
            clipPath.moveTo(radiusTopLeft, 0);
            // Corners are quadratic curves using the box corner as control point, so they
            // approximate circular arcs rather than matching them.
            clipPath.lineTo(viewWidth - radiusTopRight, 0);
            //绘制右上角
            clipPath.quadTo(viewWidth, 0, viewWidth, radiusTopRight);
            //绘制右边线
            clipPath.lineTo(viewWidth, viewHeight - radiusBottomRight);
            //绘制右下角
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - radiusBottomRight, viewHeight);
            //绘制下边线
            clipPath.lineTo(radiusBottomLeft, viewHeight);
            //绘制左下角
            clipPath.quadTo(0, viewHeight, 0, viewHeight - radiusBottomLeft);
            //绘制左边线
            clipPath.lineTo(0, radiusTopLeft);
            //绘制左上角
            clipPath.quadTo(0, 0, radiusTopLeft, 0);
            //裁剪画布
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after super so the new bounds are in place.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Arguments go clockwise from top-left. Nothing is invalidated here, so the new radii show
     * at the next redraw.
     */
    public void setRound(int cornerLT, int cornerRT, int cornerRB, int cornerLB) {
        // Int arguments are stored as floats; sub-pixel radii can only be set through the public
        // fields.
        this.radiusTopLeft = cornerLT;
        this.radiusTopRight = cornerRT;
        this.radiusBottomLeft = cornerLB;
        this.radiusBottomRight = cornerRB;
    }
}
