package com.belralor.booking.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralor.booking.R;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip, used in layouts as com.belralor.booking.widget.tablayout.DidaTabLayout. It
 * is the Material TabLayout, so DidaTabLayout.Tab and DidaTabLayout.OnTabSelectedListener are the
 * Material ones. Each tab carries the strip's own view: its title (android.R.id.text1, which the Material tab
 * shows the text in) and a count badge (R.id.count, hidden), which screens look up by id to show a number.
 */
public class DidaTabLayout extends TabLayout {

    public DidaTabLayout(Context context) {
        super(context);
    }

    public DidaTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DidaTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Tab newTab() {
        LinearLayout view = new LinearLayout(getContext());
        TextView title = new TextView(getContext());
        title.setId(android.R.id.text1);
        TextView count = new TextView(getContext());
        count.setId(R.id.count);
        count.setVisibility(GONE);
        view.addView(title);
        view.addView(count);
        return super.newTab().setCustomView(view);
    }
}
