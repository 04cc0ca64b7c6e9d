/*
 * Shows a wallet billing screen: a balance header whose action button switches between withdraw,
 * recharge and disabled by the sign of the balance, an optional frozen-balance or driver-income
 * row, a closable ad strip, and a tabbed pager of BillingFragment lists. The view model's balance,
 * income and ad LiveData drive the header through the update methods, and onResume asks it to
 * reload account info and the ad each time the screen returns. Tabs are built once in initView
 * from the intent extras. updateTabFragmentOffset keeps the selected list's bottom margin in step
 * with the measured header height and ad visibility. A dynamic config flag chooses whether
 * recharge uses a routed pay dialog answered in onActivityResult or an added CommonPayFragment.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.WithdrawEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AccountInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.DriverIncomeEntity;
import com.belralor.booking.me.fragment.BillingFragment;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.SafetyEducationNavigator;

public class BillingNewActivity extends BaseActivityWithVM<BillingVM> {

    /**
     * Tab titles are used three ways: as the displayed labels, as the argument passed to
     * BillingFragment.newInstance, and as the keys the tab-selection switch matches to log events.
     * Changing one value changes all three.
     */
    public static final String ALL_TAB = "全部";
    public static final String INCOME_TAB = "入账";
    public static final String EXPENSE_TAB = "支出";
    public static final String FROZEN_TAB = "冻结";
    public static final String ARREARS_TAB = "欠款";
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.tv_withdraw)
    TextView tv_withdraw;
    @BindView(R.id.vp_billing_detail)
    NoScrollViewPager vp_billing_detail;
    @BindView(R.id.abl_title)
    AppBarLayout abl_title;
    @BindView(R.id.tv_billing_balance)
    TextView tv_billing_balance;
    @BindView(R.id.tv_billing_driver_income)
    TextView tv_billing_driver_income;

    @BindView(R.id.iv_billing_ad)
    ImageView iv_billing_ad;
    @BindView(R.id.tv_billing_ad)
    TextView tv_billing_ad;
    @BindView(R.id.ll_billing_ad)
    ViewGroup ll_billing_ad;
    @BindView(R.id.tl_billing)
    DidaTabLayout tl_billing;

    @BindView(R.id.iv_billing_driver_income_detail)
    ImageView iv_billing_driver_income_detail;

    @BindView(R.id.cl_billing_balance)
    ViewGroup cl_billing_balance;
    @BindView(R.id.tv_billing_balance_title)
    TextView tv_billing_balance_title;
    @BindView(R.id.groupDriverIncome)
    Group groupDriverIncome;
    @BindView(R.id.groupFreezeBalance)
    Group groupFreezeBalance;
    @BindView(R.id.tvFreezeBalance)
    TextView tvFreezeBalance;
    @BindView(R.id.iv_top_round_bg)
    ImageView iv_top_round_bg;
    @BindView(R.id.fl_top_round_bg)
    FrameLayout fl_top_round_bg;

    /**
     * Intent keys are read both in initView, which builds the tabs, and in onViewModelObserved,
     * which feeds the view model. A missing user type defaults to 1, and only type 2 adds the
     * frozen tab.
     */
    public static final String EXTRA_USER_TYPE = "extra_user_type";
    public static final String EXTRA_ACCOUNT_INFO = "extra_account_info";
    public List<BillingFragment> fragments;
    public List<String> titles;
    public BillingPagerAdapter pagerAdapter;
    /**
     * Starts as a 70dp fallback and is replaced by the measured title bar height after the first
     * layout that gives a positive value. Both the scroll fade and the list margin math divide by
     * or subtract this value.
     */
    public int topBarHeight = (int) ScreenUtil.dpToPxDefault(70);
    /**
     * Updated on every layout pass of the balance header. updateTabFragmentOffset also shifts it
     * by 52dp when the ad strip toggles before a fresh measurement arrives.
     */
    public int balanceMeasuredHeight;
    /**
     * Holds the header height as it stood at the end of the previous offset update. When it still
     * equals balanceMeasuredHeight, no new measurement has come in since that update.
     */
    public int lastBalanceMeasuredHeight = 0;
    /**
     * Ad strip visibility as last recorded by updateAd or updateTabFragmentOffset; compared
     * against the new visibility to detect a toggle.
     */
    public int adVisibility = View.GONE;

    /**
     * AccountInfo travels as a Serializable extra, because both readers use getSerializableExtra
     * and cast the result back.
     */
    public static void start(Context context, int userType, AccountInfo accountInfo) {
        Intent intent = new Intent(context, BillingNewActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        intent.putExtra(EXTRA_ACCOUNT_INFO, accountInfo);
        context.startActivity(intent);
    }

    @Override
    public void onViewModelObserved() {
        viewModel.balanceLiveData.observe(this, balance -> {
            updateBalance(balance);
        });
        viewModel.incomeLiveData.observe(this, income -> {
            updateDriverIncome(income);
        });
        viewModel.adLiveData.observe(this, ad -> {
            updateAd(ad);
        });

        // Gives the view model the same user type and account info that initView uses for the
        // tabs, so later loads and the recharge branch can read them from the view model.
        if (getIntent() != null) {
            int userType = getIntent().getIntExtra(EXTRA_USER_TYPE, 1);
            AccountInfo accountInfo = (AccountInfo) getIntent().getSerializableExtra(EXTRA_ACCOUNT_INFO);
            viewModel.updateAccountInfo(userType, accountInfo);
        }
    }

    /**
     * The amount is in fen and is shown formatted as yuan. A negative balance turns the button
     * into an enabled recharge button, a positive one into an enabled withdraw button, and zero
     * gives a disabled, unclickable withdraw button. The value is unboxed for the comparisons, so
     * it must be non-null.
     */
    private void updateBalance(Long balance) {
        tv_billing_balance.setText(MoneyFormatter.formatFenAsYuan(balance));
        if (balance < 0) {
            tv_withdraw.setText(ResourceUtil.getInstance().getStringById(R.string.common_billing_btn_recharge));
            tv_withdraw.setBackgroundResource(R.drawable.bg_billing_btn_withdraw_psg_enable);
            tv_withdraw.setTextColor(getResources().getColor(R.color.color_DF9900));
            tv_withdraw.setClickable(true);
        } else if (balance > 0) {
            tv_withdraw.setText(ResourceUtil.getInstance().getStringById(R.string.common_billing_btn_withdraw));
            tv_withdraw.setBackgroundResource(R.drawable.bg_billing_btn_withdraw_psg_enable);
            tv_withdraw.setTextColor(getResources().getColor(R.color.color_DF9900));
            tv_withdraw.setClickable(true);
        } else {
            tv_withdraw.setText(ResourceUtil.getInstance().getStringById(R.string.common_billing_btn_withdraw));
            tv_withdraw.setBackgroundResource(R.drawable.bg_billing_btn_withdraw_disable);
            tv_withdraw.setTextColor(getResources().getColor(R.color.color_FFCD4B));
            tv_withdraw.setClickable(false);
        }
    }

    /**
     * Both rows are hidden first, so at most one is shown. A positive frozen balance takes
     * priority over the income text, and either row needs t1 true and t2 non-null. For example, a
     * frozen balance of 0 with income text "120" shows the income row.
     */
    private void updateDriverIncome(ResultGatherTpl<Boolean, DriverIncomeEntity> income) {
        groupFreezeBalance.setVisibility(View.GONE);
        groupDriverIncome.setVisibility(View.GONE);

        if (income != null && income.t1 && income.t2 != null) {
            if (income.t2.driverFreezeBalance > 0) {
                groupFreezeBalance.setVisibility(View.VISIBLE);
                tvFreezeBalance.setText(MoneyFormatter.formatFenAsYuan(income.t2.driverFreezeBalance));
            } else if (!TextUtils.isEmpty(income.t2.driverIncome)) {
                groupDriverIncome.setVisibility(View.VISIBLE);
                tv_billing_driver_income.setText(income.t2.driverIncome);
            }
        }

        // With neither row shown, the withdraw button is re-anchored to the bottom of
        // space_withdraw and the parent end, with a 24dp bottom margin, so it sits where the rows
        // would have been.
        if (groupFreezeBalance.getVisibility() == View.GONE && groupDriverIncome.getVisibility() == View.GONE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_withdraw.getLayoutParams();
            layoutParams.bottomToBottom = R.id.space_withdraw;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomMargin = ScreenUtil.dpToPxInt(this, 24);
            tv_withdraw.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null ad hides the strip. Otherwise the image comes from the ad's URL or falls back to a
     * local drawable, the description is shown, and exposure tracking is bound to the strip.
     * adVisibility is recorded here without recomputing the list margin.
     */
    private void updateAd(AdEntityVO ad) {
        if (ad != null) {
            if (ad.getInformation() != null && !StringUtils.isEmpty(ad.getInformation().getImageUrl())) {
                GlideImageUtil.loadImage(ad.getInformation().getImageUrl(), iv_billing_ad);
            } else {
                iv_billing_ad.setImageResource(R.drawable.icon_operation_text_billing);
            }
            tv_billing_ad.setText(ad.getDescription());
            ll_billing_ad.setVisibility(View.VISIBLE);
            adVisibility = ll_billing_ad.getVisibility();
            AdTrackUtil.bindAdExposureVo(context, ll_billing_ad, ad);
        } else {
            ll_billing_ad.setVisibility(View.GONE);
            adVisibility = ll_billing_ad.getVisibility();
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per activity creation, not on each resume.
        AdTrackUtil.onEvent(context, "ckd_basic_app_enterpage_balance", null);
    }

    @Override
    public BillingVM createViewModel() {
        return new ViewModelProvider(this).get(BillingVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_billing_new;
    }

    @Override
    public void initView() {
        // Binding must come first, because every later step and listener touches the bound views.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(topActivity));

        // The title string must be at least eight characters long. The first four are made bold
        // and the next four are shrunk to 10dp; a shorter string makes setSpan throw.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.common_billing_balance_title));
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_billing_balance_title.setText(spannableString);

        if (getIntent() != null) {
            int userType = getIntent().getIntExtra(EXTRA_USER_TYPE, 1);
            AccountInfo accountInfo = (AccountInfo) getIntent().getSerializableExtra(EXTRA_ACCOUNT_INFO);
            titles = new ArrayList<>();
            titles.add(ALL_TAB);
            titles.add(INCOME_TAB);
            titles.add(EXPENSE_TAB);
            // The first three tabs are always present, giving three to five tabs in all. For
            // example, user type 2 with arrears_his_show equal to 1 yields All, Income, Expense,
            // Frozen, Arrears in that order.
            if (userType == 2) {
                titles.add(FROZEN_TAB);
            }
            if (accountInfo != null
                    && accountInfo.getUser_wallet_info() != null
                    && accountInfo.getUser_wallet_info().getArrears_his_show() == 1) {
                titles.add(ARREARS_TAB);
            }

            // Every fragment is created up front and kept in the same list the adapter's getItem
            // returns, so index i of fragments always matches tab i.
            fragments = new ArrayList<>();
            for (int i = 0; i < titles.size(); i++) {
                BillingFragment fragment = BillingFragment.newInstance(titles.get(i), userType);
                fragments.add(fragment);
            }

            pagerAdapter = new BillingPagerAdapter(getSupportFragmentManager(), fragments, titles);
            vp_billing_detail.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive, so neighbouring lists are not
            // rebuilt on every swipe.
            vp_billing_detail.setOffscreenPageLimit(2);
            tl_billing.setupWithViewPager(vp_billing_detail);

            // On selection, income and expense tabs log their own events, matched by tab text. The
            // margin is then recomputed for the newly selected fragment, since each fragment keeps
            // its own bottom margin.
            tl_billing.addOnTabSelectedListener(new DidaTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(DidaTabLayout.Tab tab) {
                    if (tab != null && tab.getText() != null) {
                        switch (tab.getText().toString()) {
                            case INCOME_TAB:
                                AdTrackUtil.onEvent(context, "ckd_basic_app_click_income", null);
                                break;
                            case EXPENSE_TAB:
                                AdTrackUtil.onEvent(context, "ckd_basic_app_click_expend", null);
                                break;
                            default:
                                break;
                        }
                    }
                    updateTabFragmentOffset(ll_billing_ad.getVisibility());
                }

                @Override
                public void onTabUnselected(DidaTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(DidaTabLayout.Tab tab) {

                }
            });

            // Runs before the header is measured, so balanceMeasuredHeight is still 0. The fixed
            // 214dp fallback is used, plus 52dp when the ad strip is visible.
            updateTabFragmentOffset(ll_billing_ad.getVisibility());
            // Gives the button its enabled look before the first balance arrives and updateBalance
            // restyles it.
            tv_withdraw.setBackgroundResource(R.drawable.bg_billing_btn_withdraw_psg_enable);
            tv_withdraw.setTextColor(getResources().getColor(R.color.color_DF9900));
        }

        // Each app bar scroll step recomputes the title bar background fade.
        abl_title.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));

        // The listener stays attached until the title bar reports a positive height. It then sets
        // that height as the header's minimum height, so the collapsed header never shrinks below
        // the bar, and pushes the balance title down by 20dp plus the bar height, because the bar
        // overlays the header in full-screen status-bar mode.
        commonTopTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topBarHeight = commonTopTitle.getMeasuredHeight();
                if (topBarHeight > 0) {
                    cl_billing_balance.setMinimumHeight(topBarHeight);

                    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) tv_billing_balance_title.getLayoutParams();
                    params.topMargin = (int) ScreenUtil.dpToPxDefault(20) + topBarHeight;
                    tv_billing_balance_title.setLayoutParams(params);
                    commonTopTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // This listener is never removed, so every relayout refreshes the header height that
        // updateTabFragmentOffset reads.
        cl_billing_balance.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                balanceMeasuredHeight = cl_billing_balance.getMeasuredHeight();
            }
        });

        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tv_billing_balance.setTypeface(typeface);
        tv_billing_driver_income.setTypeface(typeface);

        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The right-hand text is hidden, yet its click listener is still attached and would open
        // the safety education page if the text were shown.
        commonTopTitle.setRightTextVisible(View.GONE);
        commonTopTitle.setOnRightTextViewClickListener(new CommonTopTitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                AdTrackUtil.onEvent(context, "ckd_basic_app_click_myBankCard", null);
                SafetyEducationNavigator.open(context);
            }
        });
    }

    @Override
    @OnClick({R.id.tv_withdraw, R.id.iv_billing_ad_close, R.id.iv_billing_ad, R.id.tv_billing_ad, R.id.iv_billing_driver_income_detail})
    public void onClick(View v) {
        // Click tracking and the common config fetch run for every bound view before the switch
        // dispatches on the id.
        CydeZaHelp.trackClick(v);
        UserManager.getCommonConfigs();
        WithdrawEntity withdrawInfo = viewModel.withdrawInfo;
        switch (v.getId()) {
            case R.id.tv_withdraw: {
                // A balance not yet loaded (null) makes the click do nothing. Positive goes to
                // withdraw, tracked as type 1. Negative goes to recharge, tracked as type 0. Zero
                // falls through both branches silently.
                if (viewModel.balanceLiveData.getValue() != null) {
                    if (viewModel.balanceLiveData.getValue() > 0) {
                        // 提现
                        trackRechargeClick(1);
                        AdTrackUtil.onEvent(context, "ckd_basic_app_click_withdrawCash", null);
                        AdTrackUtil.onEvent(context, "T_ckd_basic_app_click_withdrawCash");
                        WithdrawActivity.start(BillingNewActivity.this, viewModel.userType, viewModel.accountInfo);
                    } else if (viewModel.balanceLiveData.getValue() < 0) {
                        // 充值
                        trackRechargeClick(0);
                        // With the flag equal to 1, the amount is the absolute arrears_balance
                        // from the wallet info rather than the live balance, and the result
                        // returns through onActivityResult under request 8093. Otherwise the
                        // absolute live balance goes to CommonPayFragment; for example, a balance
                        // of -1250 is passed as 1250 fen formatted as yuan.
                        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("payType", 5);
                            params.put("price", MoneyFormatter.formatFenAsYuan(Math.abs(viewModel.accountInfo.getUser_wallet_info().getArrears_balance())));
                            ThreshRouter.INSTANCE.openPayDialog(context, params, 8093);
                        } else {
                            startArrearsPayment(MoneyFormatter.formatFenAsYuan(Math.abs(viewModel.balanceLiveData.getValue())));
                        }
                    }
                }
                break;
            }
            case R.id.iv_billing_ad_close: {
                // Closing the strip recomputes the offset with GONE, so the list margin drops by
                // the strip's 52dp allowance.
                ll_billing_ad.setVisibility(View.GONE);
                updateTabFragmentOffset(ll_billing_ad.getVisibility());
                break;
            }
            case R.id.iv_billing_ad:
            case R.id.tv_billing_ad: {
                if (viewModel.adEntity != null) {
                    AdTrackUtil.handleAdClick(topActivity, viewModel.adEntity);
                }
                break;
            }
            case R.id.iv_billing_driver_income_detail: {
                WebviewActivity.openWebview(BillingNewActivity.this, AppConfig.getH5Url("web/baseh5/go/code/MqDtc"),
                        "", false, false, false);
            }
        }
    }

    /**
     * The pay fragment is added without a view and committed synchronously, so it is attached
     * before showArrearsPay runs. It is kept in payFragment so that onActivityResult can forward
     * results to it. Each call adds a new instance under the same tag.
     */
    public final void startArrearsPayment(String price) {
        payFragment = CommonPayFragment.newInstance(5);
        getSupportFragmentManager().beginTransaction().add(payFragment, CommonPayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
        payFragment.showArrearsPay(new CommonPayFragment.SimplePayCallBack() {
            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }

            @Override
            public void showLoading(String payId) {
                showProgressDialog("");
            }

            public void onPayCancel() {
            }

            @Override
            public void onPayFinish(int result, PayResultEntity payResultEntity) {
                // The result can arrive after the screen has closed; a destroyed activity skips
                // the toasts.
                if (isDestroyed()) {
                    return;
                }
                // Result 1 shows a success toast and -1 shows a failure toast. Any other code,
                // including a cancel, shows nothing.
                switch (result) {
                    case 1:
                        ToastUtil.showToastText("购买成功，补贴金额已加上");
                        break;
                    case -1:
                        ToastUtil.showToastText("支付失败");
                        break;
                    default:
                        break;
                }
            }
        }, price);
    }

    /**
     * The ratio is the scroll offset divided by the collapsible distance, which is the header
     * height minus the bar height. Alpha rises linearly over the first 20% of that distance and
     * then stays at 1. For example, with a 600px header and a 200px bar the distance is 400px: an
     * offset of -40 gives ratio 0.1 and alpha 0.5, while -80 or beyond gives 1.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float totalScrollRange = Math.abs(verticalOffset);
        float scrollYRatio = totalScrollRange * 1.0f / (cl_billing_balance.getHeight() - topBarHeight);
        float alpha = 1;
        float changeFlag = 0.2F;
        if (scrollYRatio < changeFlag) {
            alpha = scrollYRatio / changeFlag;
        }
        commonTopTitle.setBgTitleViewAlpha(alpha);
        // 右边文字的颜色也根据滑动的变化相应变化
        if (alpha > 0) {
            commonTopTitle.setRightTextColor(Color.parseColor("#1C1F21"));
        } else {
            commonTopTitle.setRightTextColor(Color.WHITE);
        }
    }

    /**
     * Hands out the prebuilt fragments from shared lists. The count comes from fragments, so
     * titles must hold the same number of entries in the same order.
     */
    public static class BillingPagerAdapter extends FragmentStatePagerAdapter {
        public List<BillingFragment> fragments;
        public List<String> titles;

        public BillingPagerAdapter(@NonNull FragmentManager fm, List<BillingFragment> fragments,
                               List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public String getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Targets the selected tab, treating -1 (no selection) as 0. Without a matching fragment it
     * only records the current state. For a visible fragment, the margin is the header height
     * minus the bar height plus 40dp, with 76dp used in place of the bar height when that is 0. An
     * unmeasured header instead gets the fixed 214dp, or 266dp with the ad.
     */
    public final void updateTabFragmentOffset(int adVisiable) {
        int selectedTabPosition = tl_billing.getSelectedTabPosition();
        selectedTabPosition = selectedTabPosition < 0 ? 0 : tl_billing.getSelectedTabPosition();
        if (fragments == null || fragments.size() == 0 || fragments.size() <= selectedTabPosition) {
            adVisibility = adVisiable;
            lastBalanceMeasuredHeight = balanceMeasuredHeight;
            return;
        }

        BillingFragment fragment = fragments.get(selectedTabPosition);
        if (fragment != null && !fragment.isHidden()) {
            // 操作顶部区域高度。
            if (balanceMeasuredHeight > 0) {
                // 连续2次操作导致高度异常大必定是有问题。
                if (adVisiable != adVisibility && balanceMeasuredHeight == lastBalanceMeasuredHeight) {
                    if (adVisiable == View.VISIBLE) {
                        balanceMeasuredHeight += ScreenUtil.dpToPxInt(this, 52);
                    } else {
                        balanceMeasuredHeight -= ScreenUtil.dpToPxInt(this, 52);
                    }
                    if (topBarHeight > 0) {
                        // For example, at density 3 with a 900px header, a 210px bar and 40dp
                        // equal to 120px, the margin is 810. If the ad then closes before a
                        // relayout, 156px is subtracted first, giving 654.
                        fragment.setBottomMargin(balanceMeasuredHeight - topBarHeight + ScreenUtil.dpToPxInt(this, 40));
                    } else {
                        fragment.setBottomMargin(balanceMeasuredHeight - ScreenUtil.dpToPxInt(this, 76) + ScreenUtil.dpToPxInt(this, 40));
                    }
                } else {
                    if (topBarHeight > 0) {
                        fragment.setBottomMargin(balanceMeasuredHeight - topBarHeight + ScreenUtil.dpToPxInt(this, 40));
                    } else {
                        fragment.setBottomMargin(balanceMeasuredHeight - ScreenUtil.dpToPxInt(this, 76) + ScreenUtil.dpToPxInt(this, 40));
                    }
                }
            } else {
                if (adVisiable == View.VISIBLE) {
                    fragment.setBottomMargin(ScreenUtil.dpToPxInt(this, 214 + 52));
                } else {
                    fragment.setBottomMargin(ScreenUtil.dpToPxInt(this, 214));
                }
            }

        }
        // Recorded on every path that reaches here, so the next call compares against this call's
        // visibility and height.
        adVisibility = adVisiable;
        lastBalanceMeasuredHeight = balanceMeasuredHeight;
    }

    /**
     * Type 1 marks a withdraw click and type 0 a recharge click, matching the two onClick
     * branches.
     */
    public final void trackRechargeClick(int type) {
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("type", type);
        AdTrackUtil.onEvent(context, "ddcx_user_wallet_page_recharge_ck", extraMap);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is read again at result time. Request 8093 is answered here from the
        // payResultCode extra, which defaults to -3 when no data comes back, and then returns
        // without forwarding.
        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
            if (requestCode == 8093) {
                if (isDestroyed()) {
                    return;
                }
                int resultStatus = -3;
                if(data != null){
                    resultStatus = data.getIntExtra("payResultCode", -3);
                }
                switch (resultStatus) {
                    case 1:
                        ToastUtil.showToastText("支付成功");
                        break;
                    case -1:
                        ToastUtil.showToastText("支付失败");
                        break;
                    default:
                        break;
                }
                return;
            }
        }

        // Any other result, or any result while the flag is off, goes to the pay fragment, but
        // only once one has been added by startArrearsPayment.
        if (payFragment != null && payFragment.isAdded()) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stays null until the first fragment-based recharge and then holds the most recently added
     * instance.
     */
    public CommonPayFragment payFragment;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the balance and ad refresh after returning from the
        // withdraw screen or a payment.
        viewModel.loadAccountInfo();
        viewModel.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit with a left-in, right-out slide after the activity finishes.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
