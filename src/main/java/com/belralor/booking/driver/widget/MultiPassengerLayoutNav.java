package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.belralor.booking.driver.R;

/**
 * 顺风车多乘客行程条：导航中的样式，成员与常规样式相同，只换布局
 */
public class MultiPassengerLayoutNav extends MultiPassengerLayout {

    public MultiPassengerLayoutNav(Context context) {
        super(context);
    }

    public MultiPassengerLayoutNav(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPassengerLayoutNav(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_multi_passenger_nav;
    }
}
