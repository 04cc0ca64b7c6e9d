/*
 * A text view that, whichever constructor runs, clears its bottom padding, asks to span its
 * parent's full width at content height, and centers its text.
 */
package com.belralor.booking.me.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc: 历史核销
 */
public class CouponCheckHistoryView extends AppCompatTextView {

    /**
     * Static hook that initView checks first; while it is null, initView always runs its own
     * setup.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CouponCheckHistoryView(Context context) {
        super(context);
        initView();
    }

    public CouponCheckHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CouponCheckHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // When the hook is set and PatchProxy reports support for this method id, the dispatched
        // call replaces the setup below.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21142, new Class[0], Void.TYPE);
            return;
        }
        // Keeps the left, top and right padding from attributes or style, and zeroes only the
        // bottom.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
    }
}
