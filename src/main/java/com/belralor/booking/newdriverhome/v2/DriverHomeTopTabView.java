/*
 * Shows the driver home page's two top tabs, carpool and service, and styles the selected one with
 * bold dark text and a visible indicator. A tap only records the click and reports which tab was
 * hit to the listener. The highlight changes only when the owner calls setCarpoolSelected, so the
 * owner decides whether a tap switches tabs.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

/**
 * 首页顶部 Tab：拼车 / 服务
 */
public class DriverHomeTopTabView extends LinearLayout {

    /**
     * Receives true for a tap on the carpool tab and false for a tap on the service tab.
     */
    public interface OnTabClickListener {
        void onTabClick(boolean carpool);
    }

    private TextView tvTabCarpool;
    private TextView tvTabService;
    private View vTabCarpoolIndicator;
    private View vTabServiceIndicator;

    /**
     * Starts true to match the carpool style that init applies; only setCarpoolSelected changes
     * it, and taps never do.
     */
    private boolean carpoolSelected = true;
    private OnTabClickListener onTabClickListener;

    public DriverHomeTopTabView(Context context) {
        super(context);
        init(context);
    }

    public DriverHomeTopTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverHomeTopTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_driver_home_v2_top_tab, this, true);
        tvTabCarpool = findViewById(R.id.tv_driver_home_v2_tab_carpool);
        tvTabService = findViewById(R.id.tv_driver_home_v2_tab_service);
        vTabCarpoolIndicator = findViewById(R.id.v_driver_home_v2_tab_carpool_indicator);
        vTabServiceIndicator = findViewById(R.id.v_driver_home_v2_tab_service_indicator);

        findViewById(R.id.ll_driver_home_v2_tab_carpool).setOnClickListener(v -> {
            CydeZaHelp.trackClick(v);
            notifyTabClick(true);
        });
        findViewById(R.id.ll_driver_home_v2_tab_service).setOnClickListener(v -> {
            CydeZaHelp.trackClick(v);
            notifyTabClick(false);
        });

        applySelectedStyle(true);
    }

    /**
     * Does nothing when no listener is set, so taps before setOnTabClickListener are tracked but
     * otherwise dropped.
     */
    private void notifyTabClick(boolean carpool) {
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(carpool);
        }
    }

    public boolean isCarpoolSelected() {
        return carpoolSelected;
    }

    public void setCarpoolSelected(boolean carpoolSelected) {
        this.carpoolSelected = carpoolSelected;
        applySelectedStyle(carpoolSelected);
    }

    public void setOnTabClickListener(@Nullable OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Styles the two tabs as opposites, so exactly one of them appears selected.
     */
    private void applySelectedStyle(boolean carpool) {
        applyTabStyle(tvTabCarpool, vTabCarpoolIndicator, carpool);
        applyTabStyle(tvTabService, vTabServiceIndicator, !carpool);
    }

    private void applyTabStyle(TextView tv, View indicator, boolean selected) {
        if (tv != null) {
            // Builds on the current typeface, so the font family is kept and only the weight
            // switches between bold and normal.
            Typeface typeface = Typeface.create(tv.getTypeface(),
                    selected ? Typeface.BOLD : Typeface.NORMAL);
            tv.setTypeface(typeface);
            tv.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.color_1C1F21 : R.color.color_6C757E));
        }
        if (indicator != null) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the tabs do not shift
            // when the selection changes.
            indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
