/*
 * Image view that rounds its corners by clipping the canvas and scales its drawable to the view's
 * width. Radii are read once in the three-argument constructor into cornerRadii, which onDraw uses
 * to build a rounded clip. onMeasure derives the height from the drawable's aspect ratio when the
 * width is exact, and both measuring and setting a drawable rescale the image matrix.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belralor.booking.R;

public class IndexImageView extends AppCompatImageView {

    public Matrix imageMatrix = new Matrix();
    public int cornerRadius = 0;
    public int topLeftRadius = 0;
    public int bottomLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomRightRadius = 0;

    public Path clipPath = new Path();
    public RectF clipRect = new RectF();
    public float[] cornerRadii = new float[8];

    /**
     * This form reads no attributes, so cornerRadii stays all zero and no corners are rounded.
     */
    public IndexImageView(Context context) {
        super(context);
    }

    public IndexImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexImageView);
        topLeftRadius = a.getDimensionPixelSize(2, 0);
        bottomLeftRadius = a.getDimensionPixelSize(1, 0);
        topRightRadius = a.getDimensionPixelSize(4, 0);
        bottomRightRadius = a.getDimensionPixelSize(3, 0);

        // A positive uniform radius overrides all four per-corner values read above.
        cornerRadius = a.getDimensionPixelOffset(0, 0);
        if (cornerRadius > 0) {
            topLeftRadius = cornerRadius;
            bottomLeftRadius = cornerRadius;
            topRightRadius = cornerRadius;
            bottomRightRadius = cornerRadius;
        }

        a.recycle();
        // x/y radius pairs in Path order: top-left, top-right, bottom-right, bottom-left
        cornerRadii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
    }


    public final void scaleImageToWidth(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        int width = getMeasuredWidth();
        if (width <= 0) {
            return;
        }
        // Example: a 1080 px wide view and a 540 px wide drawable give scale 2, applied equally to
        // x and y so the aspect ratio is kept.
        float scale = width / (float) drawable.getIntrinsicWidth();
        if (imageMatrix == null) {
            imageMatrix = new Matrix();
        }
        imageMatrix.setScale(scale, scale);
        setImageMatrix(imageMatrix);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The test reads the int fields, but the clip uses cornerRadii, which is filled only in
        // the constructor, so changing the fields later does not change the drawn corners.
        if (cornerRadius > 0 || (topLeftRadius > 0 || bottomLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0)) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            clipPath.reset();
            clipRect.set(0, 0, width, height);
            clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int w = d.getIntrinsicWidth();
            // With a size hint of 0, this returns the spec size only for EXACTLY, while AT_MOST
            // and UNSPECIFIED yield 0 and take normal measuring.
            int widthSize = View.resolveSizeAndState(0, widthMeasureSpec, 0);

            // Example: an exact width of 1080 and a 540 by 300 drawable give 1080 / 540 * 300 =
            // 600 px of exact height.
            if (widthSize <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // height follows the drawable's aspect ratio at the resolved width
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) ((float) widthSize / (float) w * (float) d.getIntrinsicHeight()), View.MeasureSpec.EXACTLY));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // Runs after measuring so the scale uses the width just set.
        scaleImageToWidth(d);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Rescales at once, but before the first layout the measured width is 0 and this returns
        // early, leaving onMeasure to do it.
        scaleImageToWidth(drawable);
    }
}
