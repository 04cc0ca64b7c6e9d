/*
 * Scales the drawable uniformly so it covers both the view's width and height, then shifts it so
 * its bottom edge sits on the view's bottom, so any overflow falls above the top or past the right
 * edge. onMeasure and setImageDrawable both write the same scale and translation into the shared
 * imageMatrix and apply it with setImageMatrix. setImageDrawable can run before the first measure,
 * so while the measured width is still zero it uses the display size instead, and onMeasure later
 * redoes the math with the real size.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtils;

/**
 * ImageView that scales its drawable to cover the view and aligns it to the bottom.
 */
public class SidebarImageViewBg extends androidx.appcompat.widget.AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reused by both methods; setScale replaces the whole matrix, so translations from earlier
     * passes never pile up.
     */
    public Matrix imageMatrix = new Matrix();


    public SidebarImageViewBg(Context context) {
        super(context);

    }

    public SidebarImageViewBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarImageViewBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the patch proxy reports the call as handled, the method returns without running its
        // own body.
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 16752, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no drawable there is nothing to scale, so only the default measurement applies.
        if (getDrawable() == null) {
            return;
        }
        int dwidth = getMeasuredWidth();
        int dheight = getMeasuredHeight();

        float scaleX = dwidth / (float) getDrawable().getIntrinsicWidth();
        float scaleY = dheight / (float) getDrawable().getIntrinsicHeight();
        // Taking the larger factor makes the image cover the view on both axes, at the cost of
        // cropping one of them.
        float scale = Math.max(scaleX, scaleY);
        imageMatrix.setScale(scale, scale);
        float height = scale * getDrawable().getIntrinsicHeight();
        // Zero or negative, which moves the image up so its bottom meets the view's bottom; e.g. a
        // 1080x1920 view and a 540x1200 drawable give scale 2, height 2400 and tranY -480.
        float tranY = dheight - height;
        imageMatrix.postTranslate(0, tranY);
        setImageMatrix(imageMatrix);

    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 16753, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
        if (drawable == null) {
            return;
        }

        int dwidth = getMeasuredWidth();
        int dheight = getMeasuredHeight();
        if (dwidth == 0){// not measured yet: fall back to the display size
            dwidth = ScreenUtils.getDisplayWidth(getContext());
            dheight = ScreenUtils.getDisplayHeight(getContext());
        }
        float scaleX = dwidth / (float) getDrawable().getIntrinsicWidth();
        float scaleY = dheight / (float) getDrawable().getIntrinsicHeight();
        float scale = Math.max(scaleX, scaleY);
        if (imageMatrix == null) {// called from the super constructor before field initialisation
            imageMatrix = new Matrix();
        }
        imageMatrix.setScale(scale, scale);
        float height = scale * getDrawable().getIntrinsicHeight();
        float tranY = dheight - height;
        imageMatrix.postTranslate(0, tranY);
        // The display-size fallback is only an estimate; onMeasure recomputes this once the real
        // size is known.
        setImageMatrix(imageMatrix);

    }

}
