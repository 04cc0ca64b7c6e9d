/*
 * Shows a two-tab pager of used and expired coupons, restyling the selected tab. `start` and
 * `startWithCategory` pass `fromType` and, optionally, a coupon category. `onCreate` reads both
 * before `super.onCreate`, and `setupPages` hands them to each `CouponHistoryFragment`. `initView`
 * builds the pages first and then links the tab layout to the pager. The selected tab's status
 * string is kept in `currentTab`, and the margins are adjusted for the status bar height.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.me.adapter.CouponPagerAdapter;
import com.belralor.booking.me.fragment.CouponHistoryFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponHistoryActivity extends BaseActivityWithVM<CouponHistoryViewModel> {

    /**
     * Intent key for the `FROM_TYPE_*` value; `onCreate` falls back to `FROM_TYPE_DEFAULT` when it
     * is absent.
     */
    public static final String EXTRA_FROM_TYPE = "fromType";

    public static final int FROM_TYPE_DEFAULT = 1;
    public static final int FROM_TYPE_ALTERNATE = 2;

    public static final String STATUS_USE = "use";
    public static final String STATUS_EXPIRE = "expire";
    public static final String STATUS_LOCKED = "locked";

    @BindView(R.id.viewBg)
    View viewBg;

    @BindView(R.id.tabs)
    DidaTabLayout tabsLayout;

    @BindView(R.id.viewpagers)
    NoScrollViewPager viewpagers;
    @BindView(R.id.root_view)
    ViewGroup clContainer;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;

    public int fromType = FROM_TYPE_DEFAULT;

    /**
     * The three lists are parallel: index 0 is the used tab and index 1 the expired tab, giving
     * its status, title and fragment.
     */
    public List<String> tabStatuses = new ArrayList<>();//tab的状态
    public List<String> tabTitles = new ArrayList<>();//tab的文字
    public List<Fragment> tabFragments = new ArrayList<>();

    /**
     * Stays "" until a tab-selection callback sets `STATUS_USE` or `STATUS_EXPIRE`.
     */
    public String currentTab = "";
    public static final String EXTRA_COUPON_CATEGORY = "coupon_category";
    /**
     * Defaults to 1, the same fallback `onCreate` uses when `EXTRA_COUPON_CATEGORY` is absent.
     */
    public int couponCategory = 1;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CouponHistoryActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE,type);
        context.startActivity(intent);
        // `overridePendingTransition` is an Activity method, so the slide animation is applied
        // only when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    public static void startWithCategory(Context context, int type, int couponCategory) {
        Intent intent = new Intent(context, CouponHistoryActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE,type);
        intent.putExtra(EXTRA_COUPON_CATEGORY, couponCategory);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * Registers the selection listener before linking the pager, then connects the tab layout to
     * `viewpagers`.
     */
    public final void setupTabs() {
        tabsLayout.addOnTabSelectedListener(new DidaTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(DidaTabLayout.Tab tab) {
                // Position 0 means used; every other position is treated as expired, which matches
                // the two pages `setupPages` builds.
                if (tab.getPosition() == 0) {
                    setCurrentTab(STATUS_USE);
                } else {
                    setCurrentTab(STATUS_EXPIRE);
                }

                // A tab receives the `custom_item` view the first time it is styled, so later
                // callbacks restyle that same view. Selected tabs become bold at 18sp, unselected
                // ones normal at 16sp.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_item);
                }
                View v = tab.getCustomView();
                TextView t = (TextView) v.findViewById(android.R.id.text1);
                t.setTextColor(tabsLayout.getTabTextColors());
                t.setTypeface(Typeface.DEFAULT_BOLD);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }

            @Override
            public void onTabReselected(DidaTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(DidaTabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_item);
                }
                View v = tab.getCustomView();
                TextView t = (TextView) v.findViewById(android.R.id.text1);
                t.setTypeface(Typeface.DEFAULT);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
        });
        tabsLayout.setupWithViewPager(viewpagers);

    }

    public String getCurrentTab() {
        return currentTab;
    }

    @Override
    public CouponHistoryViewModel createViewModel() {
        return ViewModelProviders.of(this).get(CouponHistoryViewModel.class);
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Builds the two fragments and installs the pager adapter. It reads `fromType` and
     * `couponCategory`, so it must run after `onCreate` has loaded them.
     */
    public final void setupPages() {
        // Clearing first means a repeat call rebuilds exactly two tabs instead of appending
        // duplicates.
        tabStatuses.clear();
        tabTitles.clear();
        tabFragments.clear();
        tabStatuses.add(STATUS_USE);
        tabStatuses.add(STATUS_EXPIRE);

        for (String status : tabStatuses) {
            if (status.equals(STATUS_USE)) {
                tabTitles.add("已使用");
                tabFragments.add(CouponHistoryFragment.newInstance(fromType,
                        STATUS_USE, couponCategory));
            } else if (status.equals(STATUS_EXPIRE)) {
                tabTitles.add("已失效");
                tabFragments.add(CouponHistoryFragment.newInstance(fromType, STATUS_EXPIRE,couponCategory));
            }
        }

        CouponPagerAdapter pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewpagers.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewpagers.setOffscreenPageLimit(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_history;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // The status bar style is applied to `clContainer` here before returning false to the base
        // class.
        ScreenUtil.applyStatusBarStyle(this, clContainer, true);
        return false;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Pages come before tabs so the pager already has its adapter when `setupTabs` links it.
        setupPages();
        setupTabs();
        if (clContainer != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) clContainer.getLayoutParams();
            // Top margin is the status bar height plus 60dp. For example, a 72px status bar and
            // 180px for 60dp give a margin of 252px.
            int height = ScreenUtil.getStatusBarHeightRes(this) + ScreenUtil.dpToPxInt(this, 60);
            lp.topMargin = height;
            clContainer.setLayoutParams(lp);
        }

        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hardware-acceleration flag is set before `super.onCreate`, so it is in place when
        // the window content is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The extras are read before `super.onCreate` so the fields already hold them during the
        // base class's setup.
        if(getIntent()!=null){
            fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE,FROM_TYPE_DEFAULT);
            couponCategory = getIntent().getIntExtra(EXTRA_COUPON_CATEGORY, 1);
        }
        // `viewpagers` is used right after this call, which relies on the views having been bound
        // during it.
        super.onCreate(savedInstanceState);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewpagers.getLayoutParams();
        // The pager's bottom margin is made equal to the status bar height.
        lp.bottomMargin = ScreenUtil.getStatusBarHeightRes(this);
        viewpagers.setLayoutParams(lp);


    }

}
