/*
 * A ScrollView whose wrap_content height is capped at three quarters of the screen height; exact
 * or unspecified heights are measured as usual.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.belralor.booking.common.util.DisplayUtils;

/**
 * 当高度为wrap_content时，限制其最大高度为屏幕的 3/4
 **/
public class FixedMaxHeightScrollView extends ScrollView {
    /**
     * Kept for the screen-height lookup in onMeasure.
     */
    public Context context;

    public FixedMaxHeightScrollView(Context context) {
        super(context);
        this.context = context;
    }
    public FixedMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        switch (mode) {
            case View.MeasureSpec.UNSPECIFIED:
            case View.MeasureSpec.EXACTLY:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            case View.MeasureSpec.AT_MOST:
                //最大高度为屏幕的 3/4
                int measureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(context) * 3 / 4, View.MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, measureSpec);
        }
    }
}
