/*
 * Makes the pager's height follow the current page rather than being fixed by the first measure
 * pass. Each page selection calls requestLayout, and onMeasure then measures the child at the
 * current index again. resolveChildHeight combines that child's height with the parent's height
 * spec to give the final height.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutofitViewPager extends ViewPager {

    public static final String TAG = "AutofitViewPager";

    public AutofitViewPager(Context context) {
        this(context, null);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // A new layout pass lets onMeasure adopt the height of the newly selected page.
                requestLayout();
            }
        });
    }

    /**
     * EXACTLY always returns the spec size. AT_MOST 400 with a 250 child gives 250, and with a 600
     * child gives 400. UNSPECIFIED returns the child height, and a null child counts as 0.
     */
    public final int resolveChildHeight(int heightMeasureSpec, View child) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            int childHeight = (child != null) ? child.getMeasuredHeight() : 0;

            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(childHeight, size);
            } else {
                return childHeight;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The current item index is used directly as the child position.
        final View currentView = getChildAt(getCurrentItem());
                if (currentView != null) {
                    // The child is measured with the pager's own specs, so its measured height
                    // reflects its content.
                    currentView.measure(widthMeasureSpec, heightMeasureSpec);
                }
                int height = resolveChildHeight(heightMeasureSpec, currentView);
                // The width from super.onMeasure is kept and only the height is replaced.
                setMeasuredDimension(getMeasuredWidth(), height);
    }

}
