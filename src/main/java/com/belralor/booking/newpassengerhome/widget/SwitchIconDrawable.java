/*
 * Draws two icons inside its bounds and slides them sideways by a progress fraction, so
 * carpoolIcon moves out to the right while taxiIcon enters from the left. setProgress stores the
 * fraction and redraws. draw clips to the bounds and places each icon through drawSlice. Alpha and
 * color filter are forwarded to both icons.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 打车图标叠加坐拼图标，左右滑动
 */
public final class SwitchIconDrawable extends Drawable {

    public final Drawable carpoolIcon;
    public final Drawable taxiIcon;

    public float progress;

    public SwitchIconDrawable(Drawable carpoolIcon, Drawable taxiIcon) {
        // Both icons are mutated, so alpha and color filter changes made here don't reach other
        // drawables that share the same constant state.
        this.carpoolIcon = carpoolIcon.mutate();
        this.taxiIcon = taxiIcon.mutate();
    }

    /**
     * Draws one icon at this drawable's bounds, shifted by translationX, and restores the canvas
     * afterwards so the shift does not carry into the next slice.
     */
    public final void drawSlice(Canvas canvas, Drawable icon, float translationX) {
        int save = canvas.save();
        canvas.translate(translationX, 0);
        icon.setBounds(getBounds());
        icon.draw(canvas);
        canvas.restoreToCount(save);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int save = canvas.save();
        canvas.clipRect(getBounds());
        // Example: width 100 and progress 0.25 give translation 25, so carpoolIcon shifts right by
        // 25 and taxiIcon sits at -75, leaving its right 25 pixels visible inside the clip.
        float translation = progress * getBounds().width();

        // At progress 0 only carpoolIcon is drawn, and at 1 only taxiIcon, because the other icon
        // would lie wholly outside the clip.
        if (progress < 1) {
            drawSlice(canvas, carpoolIcon, translation);
        }

        if (progress > 0) {
            drawSlice(canvas, taxiIcon, translation - getBounds().width());
        }

        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicHeight() {
        // Size comes from carpoolIcon only; taxiIcon is stretched to the same bounds in drawSlice.
        return carpoolIcon.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return carpoolIcon.getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        carpoolIcon.setAlpha(alpha);
        taxiIcon.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        carpoolIcon.setColorFilter(colorFilter);
        taxiIcon.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
