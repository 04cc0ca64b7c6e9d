/*
 * A titled, horizontally scrolling row of welfare ads. Setup inflates the layout into this view,
 * binds its fields and attaches a horizontal list with spacing and an adapter created once.
 * setData then either fills the adapter and shows the row, or hides the whole row when there is
 * nothing to show.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverWelfareAdapter;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

public class DriverWelfareItem extends LinearLayout {

    @BindView(R.id.rl_driver_welfare)
    RecyclerView rl_driver_welfare;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_root_view)
    LinearLayout ll_root_view;
    /**
     * Kept for the tracking call in setData.
     */
    public Context context;
    public DriverWelfareAdapter adapter;

    public DriverWelfareItem(Context context) {
        super(context);
        init(context);
    }

    public DriverWelfareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverWelfareItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        View.inflate(context, R.layout.item_driver_welfare, this);
        ButterKnife.bind(this);
        this.context = context;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rl_driver_welfare.setLayoutManager(linearLayoutManager);
        // The adapter lives as long as this view; setData only swaps its list.
        adapter = new DriverWelfareAdapter(context);
        // Spacing values are given in dp and converted to pixels for the current screen.
        rl_driver_welfare.addItemDecoration(new SpaceItemDecoration(0, ScreenUtil.dpToPxDefault(12.0F), ScreenUtil.dpToPxDefault(16.0F), ScreenUtil.dpToPxDefault(16.0F)));
        rl_driver_welfare.setAdapter(adapter);
    }

    public void setData(DriverServiceAdEntity data) {
        // The row shows only when data, its welfare section and the adapter exist and the ad list
        // is non-empty; any missing piece hides it.
        if (data != null && data.getWelfare() != null && adapter != null && !ListUtils.isEmpty(data.getWelfare().getAd_list())) {
            ll_root_view.setVisibility(VISIBLE);
            // An empty title keeps the previous or layout-defined text.
            if (!StringUtils.isEmpty(data.getWelfare().getTitle())) {
                tv_title.setText(data.getWelfare().getTitle());
            }
            adapter.setAdList(data.getWelfare().getAd_list());
            // Logged on every call that shows the row, so repeated setData calls log repeated
            // views.
            AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_welfare_vip_view");
        } else {
            ll_root_view.setVisibility(GONE);
        }
    }
}
