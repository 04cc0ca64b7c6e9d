/*
 * Shows one of three drawables depending on drag state and holds its bounds fixed while a drag is
 * in progress. onDragStarted shows the default image and locks layout. onSideChanged shows the
 * left or right image and unlocks layout. setImage must supply the resource ids first; an id of
 * zero or below leaves the current image unchanged.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageDragView extends AppCompatImageView implements DragViewLayout.DragListener {
    /**
     * Checked at the start of each listener and layout method; when PatchProxy reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isLeft;
    public int leftImage;
    public int defaultImage;
    public int rightImage;
    /**
     * Set by onDragStarted and cleared by onSideChanged; while true, layout passes are ignored.
     */
    public boolean layoutLocked = false;

    public ImageDragView(Context context) {
        super(context);
    }

    public ImageDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onSideChanged(boolean isLeft) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLeft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16367, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.isLeft = isLeft;
        layoutLocked = false;
        if (isLeft) {
            // Zero means setImage never supplied this id, so the current drawable stays.
            if (leftImage > 0) {
                setImageResource(leftImage);
            }
        } else {
            if (rightImage > 0) {
                setImageResource(rightImage);
            }
        }
    }

    @Override
    public void onDragStarted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16366, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        layoutLocked = true;
        if (defaultImage > 0) {
            setImageResource(defaultImage);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 16368, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Skipping super.layout keeps the previous bounds, so layout passes during a drag don't
        // move the view.
        if (layoutLocked) {
            return;
        }
        super.layout(l, t, r, b);
    }

    public void setImage(@DrawableRes int leftImage, @DrawableRes int defaultImage, @DrawableRes int rightImage) {
        this.leftImage = leftImage;
        this.defaultImage = defaultImage;
        this.rightImage = rightImage;
    }

    public void setIsLeft(boolean isLeft) {
        // Records the side only: unlike onSideChanged, it changes neither the image nor the layout
        // lock.
        this.isLeft = isLeft;
    }

}
