/*
 * Coupon screen that shows a pager of coupon tabs: a fixed ride-coupon tab plus one tab for each
 * "jd" or "oil" source in the tab list that CouponNewViewModel provides. initView binds the views
 * and asks the view model to load the tabs. onViewModelObserved then routes the tab list to
 * setupTabs and the loading flag to the empty view. setupTabs builds the pager, keeps a
 * position-to-source table, and reports the selected tab's source back through
 * viewModel.getSource(). Click handlers open coupon history, the coupon market web page, or the
 * add-coupon screen, whose result is posted to the view model's loading value.
 */
package com.belralor.booking.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.adapter.CouponPagerAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.UserCouponTabEntity;
import com.belralor.booking.me.fragment.CouponNewFragment;
import com.belralor.booking.me.fragment.ThirdCouponFragment;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;

import storage2.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseActivityWithVM<CouponNewViewModel> implements View.OnClickListener {

    /**
     * Links goExchange to onActivityResult: the add-coupon screen is started with this code and
     * only results carrying it are handled.
     */
    public static final int REQUEST_CODE_ADD_COUPON = 1;

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.tabs)
    DidaTabLayout tabLayouts;
    @BindView(R.id.viewpagers)
    NoScrollViewPager viewpagers;
    @BindView(R.id.thebg)
    View thebg;
    @BindView(R.id.thetop)
    View thetop;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.tv_history_record)
    TextView tv_history_record;
    @BindView(R.id.root_view)
    ViewGroup clContainer;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;

    public final int tabIdLimit = 23;
    /**
     * Source id for each tab position, with index 0 always "me" for the ride-coupon tab;
     * onTabSelected reads it by tab position, and setupTabs doubles it when more tabs arrive.
     */
    public String[] tabSourceIds = new String[10];

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    /**
     * null leaves the empty view as it is, true shows it, and false hides it.
     */
    private void updateEmptyVisibility(Boolean isLoading) {
        if (isLoading == null) {
            return;
        }
        empty.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, rootView, true);
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // Binding must come first, because the lines below use clContainer and commonTopTitle.
        ButterKnife.bind(this);
        viewModel.loadCouponTabs();
        if (clContainer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clContainer.getLayoutParams();
            // The container is pushed below the status bar plus a 50dp title area. For example, a
            // 72px status bar at density 3 gives 72 + 150 = 222px.
            layoutParams.topMargin = (ScreenUtil.getStatusBarHeightRes(this) + ScreenUtil.dpToPxInt(this, 50));
            clContainer.setLayoutParams(layoutParams);
        }

        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnRightTextViewClickListener(new CommonTopTitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Opens a web page whose address is built by AppConfig.getH5Url, with an empty
                // title.
                String url = AppConfig.getH5Url("web/baseh5/go/code/qQiW2");
                WebviewActivity.openWebview(CouponActivity.this, url, "", false, false, false);
            }
        });
    }

    @Override
    public void onViewModelObserved() {
        // Each emitted tab list rebuilds the pager through setupTabs.
        viewModel.getCouponTabs().observe(this, list -> setupTabs(list));
        viewModel.getMyCouponsLoading().observe(this, loading -> updateEmptyVisibility(loading));
        viewModel.getAdsLoading().observe(this, loading -> onLoadingChanged(loading));
    }

    @Override
    public CouponNewViewModel createViewModel() {
        return ViewModelProviders.of(this).get(CouponNewViewModel.class);
    }

    public static void onLoadingChanged(
            Boolean isLoading
    ) {
    }

    public final void setupTabs(List<UserCouponTabEntity> list) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();

        tabs.add("乘车优惠券");
        fragments.add(new CouponNewFragment());
        tabSourceIds[0] = "me";
        // A null or empty list leaves only the ride-coupon tab. Only the "jd" and "oil" sources
        // get tabs, and their ids are stored at their tab position.
        for (int i = 0; ScreenUtil.isNotEmpty(list) && i < list.size(); i++) {
            UserCouponTabEntity entity = list.get(i);
            if (entity.getSource_cid().equals("jd") || entity.getSource_cid().equals("oil")) {
                // The array grows before a write would fall outside it. With 10 slots, the
                // eleventh tab sits at index 10, so the array is copied to 20 slots first.
                if (tabs.size() >= tabSourceIds.length) {
                    tabSourceIds = Arrays.copyOf(tabSourceIds, tabSourceIds.length * 2);
                }
                tabSourceIds[tabs.size()] = entity.getSource_cid();
                tabs.add(entity.getTitle());
                fragments.add(ThirdCouponFragment.newInstance(entity));
            }
        }

        //只有一个标签时隐藏tabLayouts
        if (tabs.size() == 1){
            // With only the ride-coupon tab the tab strip is hidden, and a tab index of 1 is
            // posted to the view model.
            tabLayouts.setVisibility(View.GONE);
            viewModel.getTabIndex().postValue(1);
        }

        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewpagers.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so switching between the
        // few tabs does not rebuild their fragments.
        viewpagers.setOffscreenPageLimit(2);
        tabLayouts.addOnTabSelectedListener(new DidaTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(DidaTabLayout.Tab tab) {
                // The tab position indexes tabSourceIds, which lines up because each source id was
                // stored at the index its tab was added at.
                viewModel.getSource().postValue(tabSourceIds[tab.getPosition()]);
                // The custom item view is inflated on first use; selected tabs get a bold 18sp
                // label and unselected ones a regular 16sp label.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_item);
                }
                TextView tv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tv.setTextColor(tabLayouts.getTabTextColors());
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            @Override
            public void onTabReselected(DidaTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(DidaTabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_item);
                }
                TextView tv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                tv.setTypeface(Typeface.DEFAULT);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        });
        // Called after the listener is attached, so the tab selected while linking to the pager
        // also passes through onTabSelected.
        tabLayouts.setupWithViewPager(viewpagers);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hardware-acceleration window flag is set before super.onCreate, since Android
        // requires it before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        // This reads viewpagers, so it comes after super.onCreate rather than before. It sets the
        // pager's bottom margin to the status bar height.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                viewpagers.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtil.getStatusBarHeightRes(this);
        viewpagers.setLayoutParams(layoutParams);


    }

    @Override
    public void onStop() {
        super.onStop();
        // Records in preferences under "firstcoupon" that the coupon screen has been shown.
        UserPrefs.getInstance().cacheBoolean("firstcoupon", true);
    }

    @OnClick({R.id.tv_history_record, R.id.iv_to_couponMarket})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_history_record:
                // The history-click event is reported only for user role 2, with type 1.
                if (UserManager.getUserRole() == 2) {
                    Map<String,Object> map =new HashMap<>();
                    map.put("type",1);
                    AdTrackUtil.onEvent(this,"ckd_basic_app_d_click_coupon_history",map);
                }
                CouponHistoryActivity.start(this, 1);
                break;
            case R.id.iv_to_couponMarket:
                String url = AppConfig.getH5Url("web-welfarecenter/");
                WebviewActivity.openWebview(this, url, "", false, false, false);
                trackEntryClick("优惠券商城");
                break;
        }
    }

    @OnClick(R.id.cl_exchange)
    public void goExchange() {
        // The request code lets onActivityResult pick out this screen's result.
        AddCouponActivity.start(CouponActivity.this, REQUEST_CODE_ADD_COUPON, 1);
    }

    public final void trackEntryClick(String title) {
        Map<String, Object> param = new HashMap<>();
        param.put("role", UserManager.getUserRole());
        param.put("title", title);
        // Sends the user's role and the clicked entry's title with the entry-click event.
        AdTrackUtil.onEvent(this, "ckd_base_coupon_page_click_entry", param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_COUPON && data != null) {
            // Posts the "result_added" flag, false when the extra is missing, whatever the
            // resultCode; a result without data is ignored.
            viewModel.getLoading().postValue(data.getBooleanExtra("result_added", false));
        }
    }
}
