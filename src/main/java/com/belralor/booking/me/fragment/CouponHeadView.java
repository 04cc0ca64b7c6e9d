/*
 * Image view that fills its parent's width at a fixed 74 dp height and shows a picture loaded
 * through Glide. All three constructors call loadImage; the two without a URL pass an empty
 * string.
 */
package com.belralor.booking.me.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;

public class CouponHeadView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CouponHeadView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        loadImage("");
    }

    public CouponHeadView(Context context) {
        super(context);
        loadImage("");
    }

    public CouponHeadView(Context context, String imageUrl) {
        super(context);
        loadImage(imageUrl);
    }

    private void loadImage(String imageUrl) {
        // When PatchProxy reports the call as supported, the method returns before doing any of
        // its own setup.
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 21157, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the existing left, top and right padding and sets only the bottom padding to zero.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        setAdjustViewBounds(true);
        // The -1 width is MATCH_PARENT, and the 74 dp height is converted to pixels for this
        // device's screen.
        setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtil.dpToPx(getContext(), 74)));
        Glide.with(this).load(imageUrl).into(this);
    }
}
