/*
 * Measures its width from the drawable's aspect ratio at the height it is given, so the height
 * stays fixed and the width scales, capped at the view's max width.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description:自动调整宽度的ImageView 保持高度不变，宽度按比例缩放
 */

public class AutoWidthImageView extends androidx.appcompat.widget.AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AutoWidthImageView(Context context) {
        super(context);
    }

    public AutoWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 1639, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        int newWidthSpec = widthMeasureSpec;
        Drawable d = getDrawable();
        // Without a drawable, the incoming width spec passes through unchanged.
        if (d != null && d.getBounds() != null) {
            // For example, bounds of 200x100 give a ratio of 2.0. A height size of 48 then yields
            // a width of 96, unless getMaxWidth is smaller.
            float ratio = (float) d.getBounds().width() / d.getBounds().height();
            int maxWidth = (int) (ratio * MeasureSpec.getSize(heightMeasureSpec));
            // EXACTLY forces the computed width and ignores the parent's width mode and size.
            newWidthSpec = MeasureSpec.makeMeasureSpec(Math.min(maxWidth, getMaxWidth()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(newWidthSpec, heightMeasureSpec);
    }
}
