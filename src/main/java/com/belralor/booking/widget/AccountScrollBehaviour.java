/*
 * Positions a scrolling child below an AppBarLayout in a CoordinatorLayout so that the child's top
 * sits headerOffset pixels above the AppBarLayout's bottom edge, headerOffset being 45dp in pixels
 * plus the status bar height. layoutChild sets that position on each layout pass,
 * onDependentViewChanged moves the child again whenever the AppBarLayout changes, and
 * onMeasureChild enlarges a match_parent or wrap_content child by headerOffset minus 44dp.
 * layoutChild and onMeasureChild find the AppBarLayout with findAppBarLayout and fall back to the
 * superclass layout or default measuring when there is none. The overridden and helper methods
 * first ask PatchProxy whether the call is redirected.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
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

/**
 * describe 跟随 AppBarLayout 联动，并按顶部偏移量摆放内容的自定义behaviour
 */
public class AccountScrollBehaviour extends AppBarLayout.ScrollingViewBehavior {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixel distance from the child's top to the AppBarLayout's bottom; set once by either
     * constructor and read by layout, offset and measure.
     */
    public int headerOffset;

    private void offsetChild(CoordinatorLayout parent, View child, View dependency) {
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{parent, child, dependency}, this, AccountScrollBehaviour.changeQuickRedirect, false, 34797, new Class[]{CoordinatorLayout.class, View.class, View.class}, Void.TYPE);
        if (changeQuickRedirect.isSupported) {
            return;
        }
        // Does nothing unless the dependency's behaviour is an AppBarLayout.Behavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior2 = (AppBarLayout.Behavior) behavior;
            // Moves the child so its top becomes dependency.getBottom() minus headerOffset.
            // Example: AppBarLayout bottom 400, child top 250, headerOffset 200 gives an offset of
            // -50, leaving the top at 200.
            ViewCompat.offsetTopAndBottom(child, (dependency.getBottom() - child.getTop()) - this.headerOffset);
        }
    }

    /**
     * Scratch rectangles reused by every layoutChild call instead of allocating new ones, so their
     * contents only mean something during that call.
     */
    public Rect parentBounds = new Rect();
    public Rect childRect = new Rect();



    public AccountScrollBehaviour() {
        // No Context is passed to this constructor, so the status bar height is read through the
        // application-wide context.
        headerOffset = (int) ScreenUtil.dpToPx(45)+ ScreenUtil.getStatusBarHeight(DiDaApplicationLike.context);
    }

    public AccountScrollBehaviour(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        headerOffset = (int) ScreenUtil.dpToPx(45)+ ScreenUtil.getStatusBarHeight(context);
    }

    @Override
    public void layoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{coordinatorLayout, child, new Integer(layoutDirection)}, this, AccountScrollBehaviour.changeQuickRedirect, false, 34794, new Class[]{CoordinatorLayout.class, View.class, Integer.TYPE}, Void.TYPE);
        if (changeQuickRedirect.isSupported) {
            return;
        }
        View dependency = findAppBarLayout(coordinatorLayout.getDependencies(child));
        // Now offset us correctly to be in view below the AppBarLayout
        if (dependency != null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                    child.getLayoutParams();

            final Rect parentBounds = this.parentBounds;
            // Bounds lie inside the parent's left, right and bottom padding and the child's
            // margins; the top edge uses only the top margin, without the parent's top padding.
            parentBounds.set(coordinatorLayout.getPaddingLeft() + lp.leftMargin,
                    lp.topMargin,
                    coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight()
                            - lp.rightMargin,
                    coordinatorLayout.getHeight() - coordinatorLayout.getPaddingBottom()
                            - lp.bottomMargin);

            final Rect out = this.childRect;

            final int absGravity = 48;
            // Fits the measured child into parentBounds by the given gravity and layout direction,
            // writing the resulting rectangle into out.
            GravityCompat.apply(absGravity, child.getMeasuredWidth(), child.getMeasuredHeight(),
                    parentBounds, out, layoutDirection);

            // Both edges shift by dependency.getBottom() minus headerOffset, and the bottom also
            // loses the AppBarLayout's top padding. Example: out spans 0 to 1800, AppBarLayout
            // bottom 500 with top padding 60, headerOffset 200, so the child spans 300 to 2040.
            child.layout(out.left
                    , out.top - (headerOffset - dependency.getBottom())
                    , out.right
                    , out.bottom - (headerOffset - dependency.getBottom()) - dependency.getPaddingTop());

        } else {
            // Now let the parent lay it out as per normal
            super.layoutChild(coordinatorLayout, child, layoutDirection);
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{parent, child, dependency}, this, AccountScrollBehaviour.changeQuickRedirect, false, 34796, new Class[]{CoordinatorLayout.class, View.class, View.class}, Boolean.TYPE);
        if (changeQuickRedirect.isSupported) {
            return ((Boolean) changeQuickRedirect.result).booleanValue();
        }
        // Recomputes the child's position from the AppBarLayout's current bottom on every
        // dependency change, so the child follows it as it scrolls or resizes.
        offsetChild(parent, child, dependency);
        return false;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{parent, child, new Integer(parentWidthMeasureSpec), new Integer(widthUsed), new Integer(parentHeightMeasureSpec), new Integer(heightUsed)}, this, AccountScrollBehaviour.changeQuickRedirect, false, 34795, new Class[]{CoordinatorLayout.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (changeQuickRedirect.isSupported) {
            return ((Boolean) changeQuickRedirect.result).booleanValue();
        }
        final int childLpHeight = child.getLayoutParams().height;
        // A height given in pixels is left to CoordinatorLayout's default measuring by returning
        // false at the end.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // If the menu's height is set to match_parent/wrap_content then measure it
            // with the maximum visible height

            final List<View> dependencies = parent.getDependencies(child);
            final View dependency = findAppBarLayout(dependencies);
            if (dependency != null) {

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A measure spec of size 0, such as an unspecified one, falls back to the parent's
                // current height.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }

                // Example: available height 1800, headerOffset 200 and dpToPx(44) giving 132 yield
                // a height of 1868.
                int height = availableHeight + headerOffset - (int) ScreenUtil.dpToPx(44);
                final int heightMeasureSpec;
                // match_parent receives exactly this height; wrap_content receives it as an upper
                // bound.
                if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.EXACTLY);
                } else {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.AT_MOST);
                }

                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec,
                        heightUsed);
                // Returning true tells CoordinatorLayout the child is already measured, so it
                // skips its own measuring.
                return true;
            }
        }
        return false;
    }


    private AppBarLayout findAppBarLayout(List<View> views) {
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{views}, this, AccountScrollBehaviour.changeQuickRedirect, false, 34798, new Class[]{List.class}, AppBarLayout.class);
        if (changeQuickRedirect.isSupported) {
            return (AppBarLayout) changeQuickRedirect.result;
        }
        // Returns the first AppBarLayout in dependency order, or null for an empty list or one
        // without any AppBarLayout.
        for (int i = 0, z = views.size(); i < z; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }
}
