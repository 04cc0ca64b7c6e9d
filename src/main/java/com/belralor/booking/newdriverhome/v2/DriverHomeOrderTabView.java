/*
 * Three-tab segmented strip for inner, intercity and usual orders, whose indices 0 to 2 match the
 * TAB_ constants that the header view also compares against. Its background is made of seven
 * ImageView slices, and applySelected() restyles the text labels and swaps each slice to the
 * drawable set for the selected index. A click on a label selects it and notifies the listener,
 * while setSelectedTab() changes the selection without notifying.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverHomeOrderTabView extends FrameLayout {
    /**
     * These values double as indices into tabViews, and the range check in setSelectedTab relies
     * on them being contiguous.
     */
    public static final int TAB_INNER = 0;
    public static final int TAB_INTER = 1;
    public static final int TAB_USUAL = 2;

    /**
     * Judged by the drawables chosen, the slices run left to right: slice 1 is the left edge,
     * slices 2, 4 and 6 are the middles of tabs 0, 1 and 2, slices 3 and 5 join neighbouring tabs,
     * and slice 7 is the right edge.
     */
    private final ImageView tab_bg_1;
    private final ImageView tab_bg_2;
    private final ImageView tab_bg_3;
    private final ImageView tab_bg_4;
    private final ImageView tab_bg_5;
    private final ImageView tab_bg_6;
    private final ImageView tab_bg_7;
    /**
     * Array order must match the TAB_ constants: index 0 inner, 1 intercity, 2 usual.
     */
    private final TextView[] tabViews;

    private int selectedTab = TAB_INNER;

    @Nullable
    private OnOrderTabSelectedListener onOrderTabSelectedListener;

    public DriverHomeOrderTabView(@NonNull Context context) {
        this(context, null);
    }

    public DriverHomeOrderTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverHomeOrderTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(context).inflate(R.layout.layout_driver_home_v2_order_tab, this, true);
        // 点击由各 Tab 子 view 处理，本控件自身不拦截点击。
        setClickable(false);
        tab_bg_1 = findViewById(R.id.tab_bg_1);
        tab_bg_2 = findViewById(R.id.tab_bg_2);
        tab_bg_3 = findViewById(R.id.tab_bg_3);
        tab_bg_4 = findViewById(R.id.tab_bg_4);
        tab_bg_5 = findViewById(R.id.tab_bg_5);
        tab_bg_6 = findViewById(R.id.tab_bg_6);
        tab_bg_7 = findViewById(R.id.tab_bg_7);
        tabViews = new TextView[]{
                findViewById(R.id.tv_driver_home_v2_order_inner),
                findViewById(R.id.tv_driver_home_v2_order_intercity),
                findViewById(R.id.tv_driver_home_v2_order_usual)
        };
        for (int i = 0; i < tabViews.length; i++) {
            // Copying the index into a local gives each lambda its own captured value.
            int tabIndex = i;
            tabViews[i].setOnClickListener(v -> {
                CydeZaHelp.trackClick(v);
                // A click on the already selected tab stops here after the tracking call, so the
                // listener fires only on a real change.
                if (tabIndex == selectedTab) {
                    return;
                }
                // The selection is applied before notifying, so the listener already sees
                // getSelectedTab() updated.
                setSelectedTab(tabIndex);
                if (onOrderTabSelectedListener != null) {
                    onOrderTabSelectedListener.onOrderTabSelected(tabIndex);
                }
            });
        }
        // Paints the default TAB_INNER state so the strip is consistent before any setSelectedTab
        // call.
        applySelected(selectedTab);
    }

    public void setOnOrderTabSelectedListener(@Nullable OnOrderTabSelectedListener listener) {
        this.onOrderTabSelectedListener = listener;
    }

    /**
     * Out-of-range indices are ignored and the current selection stays. Unlike a click, this
     * notifies no listener, and setting the same index again still repaints.
     */
    public void setSelectedTab(int tabIndex) {
        if (tabIndex < TAB_INNER || tabIndex > TAB_USUAL) {
            return;
        }
        selectedTab = tabIndex;
        applySelected(tabIndex);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * The selected label turns bold with the darker color resource and the others turn normal;
     * then all seven slices are replaced.
     */
    private void applySelected(int selectedIndex) {
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = i == selectedIndex;
            TextView button = tabViews[i];
            button.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            button.setTextColor(ContextCompat.getColor(getContext(), selected
                    ? R.color.color_1C1F21 : R.color.color_6C757E));
        }

        applyTabBackgrounds(selectedIndex);
    }

    /**
     * Each branch sets all seven slices, so no drawable from the previous selection remains; an
     * index outside 0 to 2 changes nothing, though setSelectedTab never passes one.
     */
    private void applyTabBackgrounds(int selectedIndex) {
        if (selectedIndex == TAB_INNER) {
            tab_bg_1.setImageResource(R.drawable.bg_driver_home_v2_order_tab_left_selected_left);
            tab_bg_2.setImageResource(R.drawable.bg_driver_home_v2_order_tab_selected_middle);
            tab_bg_3.setImageResource(R.drawable.bg_driver_home_v2_order_tab_selected_unselected_mix);
            tab_bg_4.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_middle);
            tab_bg_5.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_unselected_mix);
            tab_bg_6.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_middle);
            tab_bg_7.setImageResource(R.drawable.bg_driver_home_v2_order_tab_right_unselected_right);
        } else if (selectedIndex == TAB_INTER) {
            tab_bg_1.setImageResource(R.drawable.bg_driver_home_v2_order_tab_left_unselected_left);
            tab_bg_2.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_middle);
            tab_bg_3.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_selected_mix);
            tab_bg_4.setImageResource(R.drawable.bg_driver_home_v2_order_tab_selected_middle);
            tab_bg_5.setImageResource(R.drawable.bg_driver_home_v2_order_tab_selected_unselected_mix);
            tab_bg_6.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_middle);
            tab_bg_7.setImageResource(R.drawable.bg_driver_home_v2_order_tab_right_unselected_right);
        } else if (selectedIndex == TAB_USUAL) {
            tab_bg_1.setImageResource(R.drawable.bg_driver_home_v2_order_tab_left_unselected_left);
            tab_bg_2.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_middle);
            tab_bg_3.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_unselected_mix);
            tab_bg_4.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_middle);
            tab_bg_5.setImageResource(R.drawable.bg_driver_home_v2_order_tab_unselected_selected_mix);
            tab_bg_6.setImageResource(R.drawable.bg_driver_home_v2_order_tab_selected_middle);
            tab_bg_7.setImageResource(R.drawable.bg_driver_home_v2_order_tab_right_selected_right);
        }
    }

    public interface OnOrderTabSelectedListener {
        void onOrderTabSelected(int selectedIndex);
    }
}
