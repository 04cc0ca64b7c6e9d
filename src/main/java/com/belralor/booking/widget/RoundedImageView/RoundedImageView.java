/*
 * Supplies the rounded shape for ShaderImageView by returning a RoundedPathHelper from
 * createPathHelper, and lets callers switch that helper to circle mode. Both methods first pass
 * their arguments to PatchProxy.proxy and return early when the result reports isSupported.
 */
package com.belralor.booking.widget.RoundedImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.core.base.widget.shape.PathHelper;
import app.core.base.widget.shape.RoundedPathHelper;

public class RoundedImageView extends ShaderImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This may run while ShaderImageView's constructor is still executing, so it must not read
     * fields of this class. Each call builds a new helper, and getPathHelper keeps the first one.
     */
    @Override
    public PathHelper createPathHelper() {
        PatchProxyResult result = PatchProxy.proxy(
            new Object[0], this, changeQuickRedirect, false, 35645, new Class[0],
            PathHelper.class
        );
        if (result.isSupported) {
            return (PathHelper) result.result;
        }
        return new RoundedPathHelper();
    }

    public void setCircle(boolean isCircle) {
        if (PatchProxy.proxy(
            new Object[]{new Byte((byte) (isCircle ? 1 : 0))}, this, changeQuickRedirect, false,
            35644, new Class[]{boolean.class}, Void.TYPE
        ).isSupported) {
            return;
        }
        // The flag reaches the helper only when it is a RoundedPathHelper; for any other helper
        // type the call does nothing.
        if (getPathHelper() instanceof RoundedPathHelper) {
            ((RoundedPathHelper) getPathHelper()).setCircle(isCircle);
        }
    }
}
