/*
 * Text view measured as a square whose side follows the width constraint, so it is as tall as it
 * is wide.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareTextView extends AppCompatTextView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 35787, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The width spec is passed for both dimensions, so the height is measured under the same
        // constraint; an exact width of 48 px gives a height of 48 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
