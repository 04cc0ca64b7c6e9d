/*
 * Shows a driver's coupons on two pager pages under a collapsing toolbar: page 0 holds a
 * DriverCashCouponOdtFragment and page 1 a DriverCashCouponFragment. launch and launchWithSource
 * log an entry event and store the entry source and starting tab in static fields. setupViewPager
 * reads those fields to pick the first page and pass the source to that page's fragment. Tab
 * changes toggle the exchange bar (shown on page 1), restyle the labels and log a page view, and
 * onResume logs one again on each resume after the first. Add-coupon results are forwarded to the
 * cash fragment.
 */
package com.belralor.booking.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.adapter.CouponPagerAdapterNew;
import com.belralor.booking.me.fragment.DriverCashCouponFragment;
import com.belralor.booking.me.fragment.DriverCashCouponOdtFragment;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.analytics.events.ApiConfig;
import app.util2.ScreenUtil;
import app.util2.AdReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代金卷
 */
@Instrumented
public class DriverCashCouponOdtNewActivity extends BaseActivityWithVM<CouponNewViewModel> implements View.OnClickListener {

    /**
     * Static, so the value set by the last launch call is shared by every instance until the next
     * launch. It is sent with events and handed to the fragments.
     */
    public static int source = 0;
    /**
     * Starting tab index as text, parsed in setupViewPager. Only launchWithSource changes it, so
     * launch reuses whatever tab was last requested, or "0" if none was.
     */
    public static String sourceTag = "0";
    /**
     * When a redirect is installed here and reports a call as supported, the guarded method
     * returns early and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.rootView)
    public RelativeLayout rootView;

    @BindView(R.id.ctb_coupon)
    public CommonToolBar ctb_coupon;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.thetop)
    public View thetop;
    @BindView(R.id.tabs)
    public DidaTabLayout tabLayouts;

    @BindView(R.id.viewpagers)
    public NoScrollViewPager viewpagers;
    @BindView(R.id.thebg)
    public View thebg;
    @BindView(R.id.cl_exchange)
    public ConstraintLayout mClExchange;
    public DriverCashCouponOdtFragment odtFragment;
    public DriverCashCouponFragment cashFragment;

    public final int cashCouponLimit = 23;

    /**
     * Ten slots, of which setupViewPager fills only 0 and 1.
     */
    public String[] pageTypes = new String[10];

    /**
     * Index of the selected page, set in setupViewPager and on each tab selection; onResume sends
     * it as the page type.
     */
    public int currentTab = 0;

    /**
     * 首次进入时不需要发送页面浏览事件
     */
    public boolean firstResume = true;

    /**
     * Stores too in the static source before starting the activity so the new instance reads it;
     * sourceTag is left as it was.
     */
    public static void launch(Context context, int too) {

        if (PatchProxy.proxy(new Object[]{context, new Integer(too)}, null, changeQuickRedirect, true, 19350, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source", too);
        source = too;
        AdReporter.onEvent(context, "ckd_basic_app_d_enterpage_cash_coupon", params);
        context.startActivity(new Intent(context, DriverCashCouponOdtNewActivity.class));
    }

    /**
     * Like launch but also sets the starting tab. page must parse as an integer, for example "1"
     * opens the cash coupon page with the exchange bar shown.
     */
    public static void launchWithSource(Context context, int too, String page) {

        if (PatchProxy.proxy(new Object[]{context, new Integer(too), page}, null, changeQuickRedirect, true, 19351, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        sourceTag = page;
        source = too;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source", too);
        AdReporter.onEvent(context, "ckd_basic_app_d_enterpage_cash_coupon", params);
        context.startActivity(new Intent(context, DriverCashCouponOdtNewActivity.class));
    }
    @Override
    public boolean shouldApplyStatusBar() {
        // With a redirect active, its boolean result is returned instead of styling the status
        // bar.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19349, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ScreenUtil.setStatusBarStyle(this, rootView, true);
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding must come first, since every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        ctb_coupon.setLeftIconGone();
        ctb_coupon.setRightVisible(true);
        // The scroll-right label may be absent on the toolbar, so its text, color, 5 dp bottom
        // padding and 16 dp right margin are set only when it exists.
        if (ctb_coupon.getTvScrollRight() != null) {
            ctb_coupon.getTvScrollRight().setText("使用帮助");
            ctb_coupon.getTvScrollRight().setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
            ctb_coupon.getTvScrollRight().setPadding(ctb_coupon.getTvScrollRight().getPaddingLeft(), ctb_coupon.getTvScrollRight().getPaddingTop(), ctb_coupon.getTvScrollRight().getPaddingRight(), ScreenUtil.dpToPx(this, 5));
            // The cast requires the label's parent to supply MarginLayoutParams, otherwise it
            // throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ctb_coupon.getTvScrollRight().getLayoutParams();
            layoutParams.rightMargin = ScreenUtil.dpToPx(this, 16);
            ctb_coupon.getTvScrollRight().setLayoutParams(layoutParams);
        }
        ctb_coupon.getRightText().setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
        ctb_coupon.getRightText().setTextSize(14);
        //设置toolbar的标题距离左边的距离
        ctb_coupon.setTitleMarginStart(ScreenUtil.dpToPx(this,16));
        //设置展开标题距离左边距离
        ctb_coupon.setExpandedTitleMarginStart(ScreenUtil.dpToPx(this,16));
        //设置展开状态下 Title 底部的距离
        ctb_coupon.setExpandedTitleMarginBottom(10,90+3);
        ctb_coupon.setOnScrollRightClicked(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The enter and end tracing calls bracket both exits of the handler, including the
                // early return, so each enter is matched by an end.
                MethodInfo.onClickEventEnter(v, DriverCashCouponOdtNewActivity.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19362, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // Builds the help page address from a fixed path and opens it in the in-app web
                // view with an empty title.
                String url = ApiConfig.buildUrl("web/baseh5/go/code/qQiW2");
                WebviewActivity.openWebview((Context) DriverCashCouponOdtNewActivity.this, url, "", false, false, false);
                MethodInfo.onClickEventEnd();
            }
        });
        ctb_coupon.setOnOffsetListener(scrollVerticalOffset -> {
            // Inside the lambda, this and changeQuickRedirect refer to the activity's own.
            if (PatchProxy.proxy(new Object[]{new Integer(scrollVerticalOffset)}, this, changeQuickRedirect, false, 19361, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            //随着toolbar的伸缩改变按钮的位置
            if (ctb_coupon != null && ctb_coupon.getTvScrollRight() != null&&Math.abs(scrollVerticalOffset/3)<23) {
                ctb_coupon.getTvScrollRight().setTranslationY(scrollVerticalOffset / 3f);
            }

            // The toolbar background is reset to white on every offset change.
            ctb_coupon.setToolBarColorDrawable(getResources().getDrawable(R.color.white));
            // The divider line shows only when the toolbar is fully collapsed, that is when the
            // offset's size equals the total scroll range.
            line.setVisibility(Math.abs(scrollVerticalOffset) == ctb_coupon.getTotalScrollRange() ? View.VISIBLE : View.GONE);
        });
        setupViewPager();
    }

    private void setupViewPager() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19357, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Titles and fragments are added in matching order, so index 0 is the route coupon page
        // and 1 the cash coupon page, the same indices that pageTypes and the position checks use.
        List<String> titles = new ArrayList<>();
        List<Fragment> fragmentsList = new ArrayList<>();

        odtFragment = new DriverCashCouponOdtFragment();
        titles.add("路线专属券    ");
        fragmentsList.add(odtFragment);
        pageTypes[0] = "odt";

        cashFragment = new DriverCashCouponFragment();
        titles.add("车主现金劵");
        fragmentsList.add(cashFragment);
        pageTypes[1] = "other";
        CouponPagerAdapterNew mCouponPagerAdapter = new CouponPagerAdapterNew(getSupportFragmentManager(), fragmentsList, titles);
        viewpagers.setAdapter(mCouponPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive when switching.
        viewpagers.setOffscreenPageLimit(2);
        tabLayouts.addOnTabSelectedListener(new DidaTabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(DidaTabLayout.Tab tab) {
                if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 19363, new Class[]{DidaTabLayout.Tab.class}, Void.TYPE).isSupported) {
                    return;
                }
                View cv = tab.getCustomView();
                int position = tab.getPosition();
                // The position is stored first, so a later onResume logs the new tab.
                updateCurrentTab(DriverCashCouponOdtNewActivity.this, position);
                // Page 0 hides the exchange bar and page 1 shows it, and each fragment is given
                // its position and the static source; any other position changes neither.
                if (position == 0) {
                    mClExchange.setVisibility(View.GONE);
                    if (odtFragment != null) {
                        odtFragment.setOffsets(position, reportPendingPermissionGrants());
                    }
                }else if(position == 1){
                    mClExchange.setVisibility(View.VISIBLE);
                    if (cashFragment != null){
                        cashFragment.setRange(position, reportPendingPermissionGrants());
                    }
                }
                forwardPageView(DriverCashCouponOdtNewActivity.this, position, reportPendingPermissionGrants());
                // A tab may have no custom view yet, so one is inflated from custom_item before
                // styling. That layout must contain a TextView with id text1.
                if (cv == null) {
                    tab.setCustomView(R.layout.custom_item);
                }
                TextView stv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                // A selected tab gets bold 18 sp text; unselected tabs below go back to normal 16
                // sp.
                stv.setTextColor(tabLayouts.getTabTextColors());
                stv.setTypeface(Typeface.DEFAULT_BOLD);
                stv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            @Override
            public void onTabUnselected(DidaTabLayout.Tab tab) {
                if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 19364, new Class[]{DidaTabLayout.Tab.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_item);
                }
                TextView stv = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                stv.setTypeface(Typeface.DEFAULT);
                stv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            }

            @Override
            public void onTabReselected(DidaTabLayout.Tab tab) {
            }
        });
        tabLayouts.setupWithViewPager(viewpagers);
        // sourceTag must hold a decimal integer, since Integer.valueOf throws
        // NumberFormatException otherwise. The starting page then gets the same visibility and
        // fragment calls as the listener, using source directly and sending no page view.
        currentTab = Integer.valueOf(sourceTag);
        viewpagers.setCurrentItem(currentTab);
        int position = currentTab;
        if (position == 0) {
            mClExchange.setVisibility(View.GONE);
            if (odtFragment != null) {
                odtFragment.setOffsets(position, source);
            }
        }else if(position == 1){
            mClExchange.setVisibility(View.VISIBLE);
            if (cashFragment != null){
                cashFragment.setRange(position, source);
            }
        }
    }

    @Override
    public void onViewModelObserved() {

    }

    @Override
    public CouponNewViewModel createViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19354, new Class[0], CouponNewViewModel.class);
        if (result.isSupported) {
            return (CouponNewViewModel) result.result;
        }
        // The model is scoped to this activity, so it survives configuration changes and is shared
        // with anything that requests it with the same activity.
        return ViewModelProviders.of(this).get(CouponNewViewModel.class);
    }


    /**
     * type is the tab index and extraType the entry source; both go into the page-view event,
     * which is sent through the application context.
     */
    private void sendPageView(int type, int extraType) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(extraType)}, this, changeQuickRedirect, false, 19360, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_type", type);
        params.put("source", extraType);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_cash_coupon_page_view", params);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_coupon_odt;
    }

    /**
     * back_img closes the screen, and goexchange2 opens the add-coupon screen with request code
     * 111, whose result returns in onActivityResult.
     */
    @OnClick({R.id.back_img, R.id.goexchange2})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19356, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.goexchange2:
                AddCouponActivity.start(this,2,111);
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 19358, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A result is passed on only for request 111 when data carries result_added true and the
        // cash fragment is attached; the result code itself is not checked.
        if (requestCode == 111) {
            if(data!=null&&data.getBooleanExtra("result_added",false)==true){
                if (cashFragment!=null&&cashFragment.isAdded()){
                    cashFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Stop tracing is reported before the redirect check, so it is logged even when the body
        // is skipped.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    /**
     * Returns the static source shared by all instances.
     */
    public static int reportPendingPermissionGrants() {
        return source;
    }

    /**
     * Sets and returns the tab so a caller can use the assignment inline.
     */
    public static int updateCurrentTab(DriverCashCouponOdtNewActivity activity, int tab) {
        activity.currentTab = tab;
        return tab;
    }

    /**
     * Lets the anonymous tab listener reach the private sendPageView.
     */
    public static void forwardPageView(DriverCashCouponOdtNewActivity paramDriverCashCouponOdtNewActivity, int paramInt1, int paramInt2) {
        paramDriverCashCouponOdtNewActivity.sendPageView(paramInt1, paramInt2);
    }


    @Override
    public void finish() {

        super.finish();
        // Finish tracing is reported after super.finish.
        ActivityInfo.finishActivity(DriverCashCouponOdtNewActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DriverCashCouponOdtNewActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19353, new Class[0], Void.TYPE).isSupported) {
            // The resume trace is closed on both exits.
            ActivityInfo.endResumeTrace(DriverCashCouponOdtNewActivity.class.getName());
            return;
        }
        super.onResume();
        // The first resume follows creation, so no page view is sent then; each later return to
        // this screen logs the current tab and source.
        if (firstResume) {
            firstResume = false;
        } else {
            sendPageView(currentTab, source);
        }

        ActivityInfo.endResumeTrace(DriverCashCouponOdtNewActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DriverCashCouponOdtNewActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverCashCouponOdtNewActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverCashCouponOdtNewActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverCashCouponOdtNewActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverCashCouponOdtNewActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverCashCouponOdtNewActivity.class.getName());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(DriverCashCouponOdtNewActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19352, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DriverCashCouponOdtNewActivity.class.getName());
            return;
        }
        //开启硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);
        //加载完后，重设控件位置，以免遮覆盖状态栏
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ctb_coupon.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight((Context) this);
        ctb_coupon.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) viewpagers.getLayoutParams();
        layoutParams2.bottomMargin = ScreenUtil.getStatusBarHeight((Context) this);
        viewpagers.setLayoutParams(layoutParams2);
        ActivityInfo.endTraceActivity(DriverCashCouponOdtNewActivity.class.getName());
    }
}
