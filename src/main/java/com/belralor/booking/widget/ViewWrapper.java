/*
 * Exposes a view's layout width, height, top margin and left margin as getter and setter pairs so
 * other code can resize or move the view. Each setter writes into the view's layout params and
 * then requests a layout pass. The width, height and top-margin methods first ask PatchProxy
 * whether a patch handles the call, and return early if it does.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewWrapper {
    /**
     * When a patch is installed here and PatchProxy reports isSupported, the patch's result
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public View mTarget;
    public RelativeLayout.LayoutParams mParams;
    public int mLeftMargin;

    public ViewWrapper(View target) {
        mTarget = target;
        // Throws ClassCastException unless the view already has RelativeLayout.LayoutParams. The
        // cast object is cached for the margin methods, while width and height reread the params
        // on every call.
        mParams = (RelativeLayout.LayoutParams) mTarget.getLayoutParams();
    }

    public int getWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35879, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // This can be the negative MATCH_PARENT or WRAP_CONTENT constant rather than a pixel size.
        return mTarget.getLayoutParams().width;
    }

    public void setWidth(int width) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(width)}, this, changeQuickRedirect, false, 35881, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTarget.getLayoutParams().width = width;
        // Editing the params in place does not trigger a relayout, so one is requested explicitly.
        mTarget.requestLayout();
    }

    public int getHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35880, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 35882, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTarget.getLayoutParams().height = height;
        mTarget.requestLayout();
    }

    public void setTopMargin(int top) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(top)}, this, changeQuickRedirect, false, 35883, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Left, right and bottom margins are reset to zero, so a left margin of 20 becomes 0 after
        // setTopMargin(10).
        mParams.setMargins(0, top, 0, 0);
        mTarget.setLayoutParams(mParams);
        mTarget.requestLayout();
    }

    public int getTopMargin() {
        return mParams.topMargin;
    }

    public int getLeftMargin() {
        return mParams.leftMargin;
    }

    public void setLeftMargin(int left) {
        // The getter below reads mParams, not this field.
        mLeftMargin = left;
        mParams.leftMargin = left;
        mTarget.setLayoutParams(mParams);
        mTarget.requestLayout();
    }
}
