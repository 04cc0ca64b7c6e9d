/*
 * Plain holder for an X and Y offset, a scale and an integer duration, read and written through
 * public fields or the matching accessors.
 */
package app.order.dialog;

import com.meituan.robust.ChangeQuickRedirect;

public class OffsetState {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All four start at zero until set, and no value is checked or clamped.
     */
    public float offsetX;
    public float offsetY;
    public int duration;
    public float scale;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getDuration() {
        return duration;
    }

    public float getScale() {
        return scale;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
