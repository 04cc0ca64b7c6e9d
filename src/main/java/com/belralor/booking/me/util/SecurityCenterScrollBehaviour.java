/*
 * Lays out and measures a scrolling view that sits under an AppBarLayout inside a
 * CoordinatorLayout, pulling it up over the header by a fixed headerOffset. headerOffset is set
 * once in a constructor to 75dp plus the status bar height, and that same value drives measuring,
 * layout and later repositioning. onMeasureChild makes match_parent or wrap_content children
 * taller by headerOffset minus 44dp. layoutChild places the child relative to the header's bottom,
 * and onDependentViewChanged keeps the child's top at the header's bottom minus headerOffset as
 * the header moves. Each method but the constructors first calls PatchProxy and returns early when
 * it reports the call supported.
 */
package com.belralor.booking.me.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.belralor.booking.app.DiDaApplicationLike;
import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;

import java.util.List;

public class SecurityCenterScrollBehaviour extends AppBarLayout.ScrollingViewBehavior {
    /**
     * Static, so one value is shared by all instances; it is handed to each PatchProxy.proxy call
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //滑动滑块布局相关.
    public Rect parentRect = new Rect();
    /**
     * parentRect and outRect are scratch rectangles reused by every layoutChild call, so a layout
     * pass allocates no new Rect; their contents only matter during that call.
     */
    public Rect outRect = new Rect();
    /**
     * Pixel distance by which the child is pulled up over the header; fixed at construction, so a
     * later change in status bar height is not picked up.
     */
    public int headerOffset;

    public SecurityCenterScrollBehaviour() {
        super();
        // With no Context argument, the status bar height is read through the application-wide
        // context instead.
        headerOffset = (int) ScreenUtil.dpToPx(75) + ScreenUtil.getStatusBarHeight(DiDaApplicationLike.context);
    }

    public SecurityCenterScrollBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerOffset = (int) ScreenUtil.dpToPx(75) + ScreenUtil.getStatusBarHeight(context);
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (PatchProxy.proxy(new Object[]{parent, child, new Integer(layoutDirection)}, this, changeQuickRedirect, false, 21541, new Class[]{CoordinatorLayout.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only views this child depends on are searched, so a header elsewhere in the parent is
        // ignored and super.layoutChild runs instead.
        final List<View> dependencies = parent.getDependencies(child);
        final AppBarLayout header = findAppBarLayout(dependencies);
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // parentRect spans the parent minus left, right and bottom padding and the child's
            // margins; its top is just lp.topMargin, so the parent's top padding is not applied.
            final Rect parentRect = this.parentRect;
            parentRect.set(parent.getPaddingLeft() + lp.leftMargin,
                    lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin);
            final Rect out = this.outRect;
            // With only TOP gravity, the measured child is anchored to the top-left of parentRect,
            // giving its unshifted position in out.
            GravityCompat.apply(Gravity.TOP,
                    child.getMeasuredWidth(), child.getMeasuredHeight(),
                    parentRect, out, layoutDirection);

            // Both edges move by header.getBottom() - headerOffset, and the bottom also loses the
            // header's top padding. Example: headerOffset 300, header bottom 500, out.top 0,
            // out.bottom 1000 and top padding 60 give top 200 and bottom 1140.
            child.layout(out.left,
                    out.top - (headerOffset - header.getBottom()),
                    out.right,
                    out.bottom - (headerOffset - header.getBottom()) - header.getPaddingTop());

        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // When PatchProxy reports the call supported, its boxed Boolean is returned and the child
        // is not repositioned.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, child, dependency}, this, changeQuickRedirect, false, 21543, new Class[]{CoordinatorLayout.class, View.class, View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Every header change re-pins the child relative to the header's new bottom.
        offsetChildBelowAppBar(parent, child, dependency);
        return false;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, child, new Integer(parentWidthMeasureSpec), new Integer(widthUsed), new Integer(parentHeightMeasureSpec), new Integer(heightUsed)}, this, changeQuickRedirect, false, 21542, new Class[]{CoordinatorLayout.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only match_parent and wrap_content heights are remeasured here; a fixed pixel height
        // falls through to false, so CoordinatorLayout measures the child itself.
        final int childLpHeight = child.getLayoutParams().height;
        if ((childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            // If the child's height is set to match_parent/wrap_content then measure it
            // with the maximum visible height

            final List<View> dependencies = parent.getDependencies(child);
            final View header = findAppBarLayout(dependencies);
            if (header != null) {
                // If we have a header, we need to maintain its maximum scroll range
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec carrying size 0 falls back to the parent's current height.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }
                // Example: 2000 available, headerOffset 300 and 44dp at 132px give 2168, so the
                // child exceeds the visible area by headerOffset minus 44dp.
                final int height = availableHeight + headerOffset - (int) ScreenUtil.dpToPx(44);
                final int heightMeasureSpec;
                // match_parent forces exactly that height, while wrap_content only caps it there.
                if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                } else {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.AT_MOST);
                }
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        heightMeasureSpec, heightUsed);
                // true tells CoordinatorLayout the child is already measured, so its default
                // measuring is skipped.
                return true;
            }
        }
        return false;
    }


    private void offsetChildBelowAppBar(CoordinatorLayout parent, View child, View dependency) {
        if (PatchProxy.proxy(new Object[]{parent, child, dependency}, this, changeQuickRedirect, false, 21544, new Class[]{CoordinatorLayout.class, View.class, View.class}, Void.TYPE).isSupported) {
            return;
        }

        final CoordinatorLayout.LayoutParams lp =
                (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        final CoordinatorLayout.Behavior behavior = lp.getBehavior();

        // Only a header driven by AppBarLayout.Behavior moves the child; any other dependency
        // leaves it where it is.
        if (behavior instanceof AppBarLayout.Behavior) {
            //取出位移值去除头部高度.
            final AppBarLayout.Behavior abLayoutBehavior = (AppBarLayout.Behavior) behavior;

            // offsetTopAndBottom takes a delta, so subtracting child.getTop() lands the top at
            // dependency.getBottom() - headerOffset. Example: header bottom 500, headerOffset 300
            // and child top 150 give a delta of 50 and a new top of 200.
            ViewCompat.offsetTopAndBottom(child, dependency.getBottom() - child.getTop() - headerOffset);

        }
    }

    private AppBarLayout findAppBarLayout(List<View> views) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{views}, this, changeQuickRedirect, false, 21545, new Class[]{List.class}, AppBarLayout.class);
        if (result.isSupported) {
            return (AppBarLayout) result.result;
        }

        // Returns the first AppBarLayout in list order; an empty list, or one without any, gives
        // null, which both callers treat as no header.
        final int size = views.size();
        for (int i = 0; i < size; i++) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }
}
