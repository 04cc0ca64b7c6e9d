package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belralor.booking.R;

/**
 * "更多司机跑顺路" row of the driver home list: a fixed card that the adapters create with a
 * context only and wrap in TemporaryRouteViewHolderNewMore; it has no data to bind.
 */
public class TemporaryRouteSortViewNewMore extends LinearLayout {

    public TemporaryRouteSortViewNewMore(Context context) {
        this(context, null);
    }

    public TemporaryRouteSortViewNewMore(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemporaryRouteSortViewNewMore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.temporary_route_sort_view_new_more, this, true);
    }
}
