/*
 * Draws an ImageView's drawable clipped to a circle, optionally with a border ring, a cover tint
 * over the image and a drop shadow behind the ring. Styled attributes set the initial flags and
 * the border in the constructor, and the setters change them and invalidate. Each onDraw turns the
 * current drawable into a bitmap, scales it to a square of the view's shorter side and paints it
 * through a BitmapShader with circle draws. When circle is false, plain ImageView drawing is used
 * instead.
 */
package com.belralor.booking.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.belralor.booking.R;

/**
 * 自定义圆形头像
 *
 */
public class CircleImageNewView extends ImageView {

    public Paint bitmapPaint;

    public Bitmap bitmap;

    public Paint borderPaint;

    public Paint coverPaint;

    public boolean border = false;

    public int borderWidth;

    /**
     * Shorter side in pixels as of the last circular draw; it is zero until then, and onMeasure
     * also reports it for an unspecified dimension.
     */
    public int viewSize;

    public boolean circle = true;

    /**
     * coverPaint keeps Paint's default opaque black until setCoverColor runs.
     */
    public boolean drawCover = false;

    public CircleImageNewView(Context context) {
        this(context, null);
    }

    public CircleImageNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        coverPaint = new Paint();
        coverPaint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        circle = a.getBoolean(R.styleable.CircleImageView_circle, true);
        border = a.getBoolean(R.styleable.CircleImageView_border, false);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
        boolean shadow = a.getBoolean(R.styleable.CircleImageView_shadow, false);
        if (shadow) {
            enableShadow();
        }
        a.recycle();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void enableShadow() {
        // Puts the view on a software layer so the shadow layer on borderPaint renders; only the
        // border circle uses that paint, so the shadow shows only when border is true.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable's own bitmap is returned as is. Any other drawable is rendered into a
        // new ARGB_8888 bitmap of its intrinsic size, and createBitmap requires that size to be
        // positive.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean isBorder() {
        return border;
    }

    public boolean isCircle() {
        return circle;
    }

    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Both bounded modes take the offered size in full; only UNSPECIFIED falls back to
        // viewSize.
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            return specSize;
        }
        return viewSize;
    }

    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            return specSize;
        }
        return viewSize;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (!circle) {
            super.onDraw(canvas);
            return;
        }

        // Redone on every draw so a changed drawable is picked up, at the cost of one bitmap
        // conversion and one scale per frame.
        bitmap = drawableToBitmap(getDrawable());
        if (null != bitmap && bitmapPaint != null) {
            // The circle sits in the top-left square of that side; for example, a 120x80 view
            // gives viewSize 80, centre (40,40) and radius 40.
            viewSize = getWidth() < getHeight() ? getWidth() : getHeight();
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, viewSize, viewSize, true);
            BitmapShader bitmapShader = new BitmapShader(newBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            bitmapPaint.setShader(bitmapShader);
            // The full-size border circle is drawn first, then the image circle, shrunk by
            // borderWidth, covers its middle and leaves a ring. With viewSize 100 and borderWidth
            // 4, the ring spans radii 46 to 50.
            if (border) {
                //画边框
                canvas.drawCircle(viewSize / 2f, viewSize / 2f, viewSize / 2f, borderPaint);
                //画圆形
                canvas.drawCircle(viewSize / 2f, viewSize / 2f, viewSize / 2f - borderWidth, bitmapPaint);
                // Uses the same radius as the image, so the tint covers the picture but not the
                // ring.
                if (drawCover) {
                    canvas.drawCircle(viewSize / 2f, viewSize / 2f, viewSize / 2f - borderWidth, coverPaint);
                }

            } else {
                canvas.drawCircle(viewSize / 2f, viewSize / 2f, viewSize / 2f, bitmapPaint);
                if (drawCover) {
                    canvas.drawCircle(viewSize / 2f, viewSize / 2f, viewSize / 2f, coverPaint);
                }

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setBorder(boolean border) {
        this.border = border;
        invalidate();
    }

    public void setBorderColor(@ColorInt int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWith(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    /**
     * Takes a color resource id, not a color value, unlike setBorderColor.
     */
    public void setCoverColor(int coverColor) {
        int color = getResources().getColor(coverColor);
        coverPaint.setColor(color);
        invalidate();
    }

    public void setDrawCover(boolean drawCover) {
        this.drawCover = drawCover;
        invalidate();
    }

}
