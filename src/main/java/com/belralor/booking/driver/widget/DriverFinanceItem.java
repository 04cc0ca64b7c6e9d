/*
 * Displays a titled, horizontally scrolling list of driver finance ads from a
 * DriverServiceAdEntity, or hides itself when there are none. init inflates the layout, binds the
 * views, attaches a DriverFinanceAdapter and prepares two spacing decorations. Each setData call
 * picks a layout manager by ad count, swaps in the matching decoration, hands the list to the
 * adapter and logs a view event.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.common.util.CollectionUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverFinanceAdapter;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.home.widget.GridSpaceItemDecoration;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

public class DriverFinanceItem extends LinearLayout {
    @BindView(R.id.rl_ad_list)
    RecyclerView rl_ad_list;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_root_view)
    LinearLayout ll_root_view;

    /**
     * Both decorations are built once in init and reused; setData attaches at most one of them per
     * call.
     */
    public DriverFinanceAdapter adapter;
    public Context context;
    public SpaceItemDecoration spaceDecoration;
    public GridSpaceItemDecoration gridSpaceDecoration;

    public DriverFinanceItem(Context context) {
        super(context);
        init(context);
    }

    public DriverFinanceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverFinanceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        inflate(context, R.layout.s5, this);
        ButterKnife.bind(this);
        this.context = context;
        adapter = new DriverFinanceAdapter(context);
        rl_ad_list.setAdapter(adapter);
        // 16 dp and 6 dp are converted to pixels once here, so later setData calls reuse the same
        // pixel values.
        spaceDecoration = new SpaceItemDecoration(0,0f,ScreenUtil.dpToPxDefault(16f),ScreenUtil.dpToPxDefault(6f));
        gridSpaceDecoration = new GridSpaceItemDecoration(ScreenUtil.dpToPxDefault(16f));
    }

    public void setData(DriverServiceAdEntity driverServiceAdEntity) {
        // A missing entity or finance block hides the whole item.
        if (driverServiceAdEntity == null || driverServiceAdEntity.getDriver_finance() == null) {
            ll_root_view.setVisibility(GONE);
            return;
        }
        if (adapter != null && !CollectionUtil.isEmpty(driverServiceAdEntity.getDriver_finance().getAd_list())) {
            ll_root_view.setVisibility(VISIBLE);
            if (!StringUtils.isEmpty(driverServiceAdEntity.getDriver_finance().getTitle())) {
                tv_title.setText(driverServiceAdEntity.getDriver_finance().getTitle());
            }
            // Removing the decoration at index 0 before adding one means repeated setData calls
            // replace the spacing instead of stacking it.
            if (rl_ad_list.getItemDecorationCount() > 0) {
                rl_ad_list.removeItemDecorationAt(0);
            }
            // Fewer than 5 ads use a single horizontal row with spaceDecoration; 5 or more use a
            // two-row horizontal grid with gridSpaceDecoration. For example 4 ads make one row,
            // while 6 ads fill two rows of 3 columns.
            if (driverServiceAdEntity.getDriver_finance().getAd_list().size() < 5) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                rl_ad_list.addItemDecoration(spaceDecoration);
                rl_ad_list.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
                rl_ad_list.addItemDecoration(gridSpaceDecoration);
                rl_ad_list.setLayoutManager(layoutManager);
            }
            adapter.setAdList(driverServiceAdEntity.getDriver_finance().getAd_list());
            // The view event is sent on every setData call that shows ads, not once per view.
            AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_driver_finance_view");
        } else {
            // A null adapter or an empty or null ad list hides the item.
            ll_root_view.setVisibility(GONE);
        }

    }


}
