/*
 * Bottom-sheet behavior that lets the sheet take touch and nested-scroll gestures only while it is
 * hideable, leaving them to the views underneath otherwise. Each override first asks the hot-patch
 * proxy, then combines the parent result with isHideable().
 */
package com.belralor.booking.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 适配底部半弹窗的点击和滑动手势
 */
@Keep
public class BottomDialogBehaviour extends BottomSheetBehavior {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BottomDialogBehaviour() {
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // If a patch claims index 1028, its result replaces this method's and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, child, event}, this, changeQuickRedirect, false, 1028,
                new Class[]{CoordinatorLayout.class, View.class, MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 仅在弹窗可隐藏时拦截触摸事件，否则交给下层的View处理
        return super.onInterceptTouchEvent(parent, child, event) && isHideable();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{coordinatorLayout, child, directTargetChild, target, new Integer(nestedScrollAxes)},
                this, changeQuickRedirect, false, 1029,
                new Class[]{CoordinatorLayout.class, View.class, View.class, View.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Here isHideable() comes first, so a non-hideable sheet never starts a nested scroll and
        // super is not called at all.
        return isHideable() && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);

    }

    /**
     * This constructor is the one used when the behavior is declared in layout XML, and attrs pass
     * the sheet settings to the parent.
     */
    public BottomDialogBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
