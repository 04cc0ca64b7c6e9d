/*
 * Builds the wallet screen: balances, coupon counts, a bank-card status, an arrears recharge
 * button, several ad slots and a credit entry, all filled from LiveData exposed by AccountVM.
 * onViewModelObserved attaches one observer per LiveData and records the user type from the launch
 * intent. onResume then asks the view model to reload every data set, so each return to the screen
 * refreshes the views through those observers. The balance strings are cached in fields so the
 * hide toggle can mask and restore them without refetching. Arrears can be paid through a routed
 * pay dialog or an embedded CommonPayFragment, and either path reloads account info on success.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.tortelix.order.service.data.api.response.carpool.common.CashBackResp;
import com.tortelix.order.service.data.api.response.carpool.common.DriverBreachCompensationResp;
import com.tortelix.order.service.data.api.response.carpool.item.WithdrawEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.HomeTabUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.JdbtEntity;
import com.belralor.booking.entity.UserWalletInfoEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.RedDotManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WithdrawFailEvent;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.tab.dialog.CashBackPopDialog;
import com.belralor.booking.tab.model.TabNameEnum;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.CashCouponRouter;
import app.ui.SafetyEducationNavigator;
import app.ui.SpannableTextBuilder;

/**
 * Reachable through this route path as well as through start(); both paths lead to the same intent
 * handling in onViewModelObserved.
 */
@Route(path = "/profile/home/wallet")
public class AccountActivity extends BaseActivityWithVM<AccountVM> {
    /**
     * Int extra read in onViewModelObserved with a default of 1 and handed to
     * viewModel.setUserType; toggleHideInfo and the tracking methods later read
     * viewModel.userType.
     */
    public static final String EXTRA_USER_TYPE = "extra_user_type";

    @BindView(R.id.clPiggyBank)
    ConstraintLayout clPiggyBank;

    @BindView(R.id.tvPiggyBankContent)
    TextView tvPiggyBankContent;

    @BindView(R.id.clBRSingleContainer)
    ViewGroup clBRSingleContainer;

    @BindView(R.id.tvBRNoOpenMoreDes)
    TextView tvBRNoOpenMoreDes;

    @BindView(R.id.tvBRNoOpenDes)
    TextView tvBRNoOpenDes;

    @BindView(R.id.tvBRNext)
    TextView tvBRNext;

    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.ll_wallet_card_bottom_ad)
    ViewGroup ll_wallet_card_bottom_ad;

    @BindView(R.id.cl_wallet_card)
    ViewGroup cl_wallet_card;

    @BindView(R.id.tv_bank_card_status)
    TextView tv_bank_card_status;

    @BindView(R.id.driver_balance_container)
    ViewGroup driver_balance_container;

    @BindView(R.id.ll_driver_balance)
    ViewGroup ll_driver_balance;

    @BindView(R.id.tv_total_balance)
    TextView tv_total_balance;

    @BindView(R.id.iv_bottom_ad)
    ImageView iv_bottom_ad;

    @BindView(R.id.llCredit)
    ViewGroup llCredit;

    @BindView(R.id.iv_account_hide_sign)
    ImageView iv_account_hide_sign;

    @BindView(R.id.iv_wallet_card_bottom_ad)
    ImageView iv_wallet_card_bottom_ad;

    @BindView(R.id.tv_wallet_card_bottom_ad)
    TextView tv_wallet_card_bottom_ad;

    @BindView(R.id.tv_bottom_ad_title)
    TextView tv_bottom_ad_title;

    @BindView(R.id.tv_bottom_ad_desc)
    TextView tv_bottom_ad_desc;

    /**
     * Besides prompting verification, its visibility is the switch onClick uses for the driver
     * balance tap: visible means the user is sent to verification, gone means the driver billing
     * page opens.
     */
    @BindView(R.id.ll_driver_verify_guide)
    LinearLayout ll_driver_verify_guide;

    @BindView(R.id.tv_driver_verify_guide_go)
    TextView tvDriverVerifyGuideGo;

    @BindView(R.id.tv_passenger_balance)
    TextView tv_passenger_balance;

    @BindView(R.id.cl_bottom_ad)
    ViewGroup cl_bottom_ad;

    @BindView(R.id.tv_driver_balance)
    TextView tv_driver_balance;

    @BindView(R.id.tv_coupon_count)
    TextView tv_coupon_count;

    /**
     * Visible only while the wallet reports a negative arrears balance; the click handler checks
     * the balance again before opening any payment flow.
     */
    @BindView(R.id.btn_recharge)
    TextView btn_recharge;

    @BindView(R.id.tv_account_hide_guide)
    TextView tv_account_hide_guide;

    @BindView(R.id.tv_coupon_expiration_count)
    TextView tv_coupon_expiration_count;

    @BindView(R.id.ll_withdraw_failure_notice)
    ViewGroup ll_withdraw_failure_notice;

    @BindView(R.id.tv_withdraw_failure_message)
    TextView tv_withdraw_failure_message;

    @BindView(R.id.ll_notification_notice)
    ViewGroup ll_notification_notice;

    @BindView(R.id.tv_withdraw_failure_fix)
    TextView tv_withdraw_failure_fix;

    @BindView(R.id.tv_open_notification)
    TextView tv_open_notification;

    @BindView(R.id.to_use)
    TextView tvToUse;

    @BindView(R.id.cash_num)
    TextView cashNum;

    @BindView(R.id.tv_cash)
    TextView tvCash;

    @BindView(R.id.to_get)
    TextView tvToGet;

    @BindView(R.id.cash_tips)
    TextView cashTips;

    @BindView(R.id.coupons_num)
    TextView couponsNum;

    @BindView(R.id.coupons_tips)
    TextView couponsTips;

    @BindView(R.id.iv_floating_ad)
    ImageView iv_floating_ad;

    /**
     * Last positive coupon count seen in the account info; trackCouponClick reports it as the
     * "num" value.
     */
    public int couponCount = 0;
    /**
     * When true, the three balance views show hiddenText instead of the cached amounts. initView
     * loads it from a per-user preference and toggleHideInfo flips and saves it.
     */
    public boolean hideInfo = false;
    /**
     * The formatted balance strings are kept in fields so toggleHideInfo and initView can switch
     * between masked and real text without waiting for new account data.
     */
    public String totalBalanceText = ResourceUtil.getInstance().getStringById(R.string.common_zero_yuan);
    public String passengerBalanceText = ResourceUtil.getInstance().getStringById(R.string.common_zero_yuan);
    public String driverBalanceText = ResourceUtil.getInstance().getStringById(R.string.common_zero_yuan);
    public String btAvailableText = ResourceUtil.getInstance().getStringById(R.string.common_zero_yuan);
    public String zeroText = "0";
    public String hiddenText = ResourceUtil.getInstance().getStringById(R.string.common_hide_info);
    public float sixDpInPx = ScreenUtil.dpToPxDefault(6);
    public String extraText = "";
    /**
     * Set from the wallet info when the piggy bank row is shown and opened in a web view when that
     * row is clicked.
     */
    public String piggyBankUrl = "";
    public String defaultFlag = "1";
    /**
     * Holds the most recent embedded pay fragment so onActivityResult can forward results that are
     * not for the 8093 pay dialog.
     */
    public CommonPayFragment payFragment;

    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.bgLeft)
    ImageView bgLeft;
    @BindView(R.id.bgRight)
    ImageView bgRight;

    /**
     * A null ad or null information hides the strip and removes the card's bottom margin.
     * Otherwise an empty image URL falls back to the bundled icon, a non-empty one loads with that
     * same icon as fallback, and the card gets a 43dp bottom margin.
     */
    private void showWalletCardBottomAd(AdEntityVO walletCardBottomAd) {
        if (walletCardBottomAd == null || walletCardBottomAd.getInformation() == null) {
            ll_wallet_card_bottom_ad.setVisibility(View.GONE);
            setWalletCardBottomMargin(0);
        } else {
            if (!StringUtils.isEmpty(walletCardBottomAd.getInformation().getImageUrl())) {
                GlideImageUtil.loadWithFallbackRes(walletCardBottomAd.getInformation().getImageUrl(), iv_wallet_card_bottom_ad,R.drawable.icon_operation_text_wallet);
            }else {
                iv_wallet_card_bottom_ad.setImageResource(R.drawable.icon_operation_text_wallet);
            }
            tv_wallet_card_bottom_ad.setText(walletCardBottomAd.getInformation().getDescription());
            ll_wallet_card_bottom_ad.setVisibility(View.VISIBLE);
            // The margin follows the strip's visibility; the close button in onClick resets it to
            // 0 for the same reason.
            setWalletCardBottomMargin(ScreenUtil.dpToPxInt(DiDaApplicationLike.context, 43));
            // Exposure tracking is bound only when the ad is actually shown.
            AdTrackUtil.bindAdExposureVo(context, ll_wallet_card_bottom_ad, walletCardBottomAd);
        }
    }

    /**
     * The slot needs an image URL as well as information; without one the whole slot stays hidden
     * even if a title or description exists.
     */
    private void showBottomAd(AdEntityVO bottomAd) {
        if (bottomAd == null || bottomAd.getInformation() == null || StringUtils.isEmpty(bottomAd.getInformation().getImageUrl())) {
            cl_bottom_ad.setVisibility(View.GONE);
        } else {

            Glide.with(this).load(bottomAd.getInformation().getImageUrl()).into(iv_bottom_ad);
            cl_bottom_ad.setVisibility(View.VISIBLE);

            // Empty titles or descriptions are replaced by "" so the text views never keep text
            // from an earlier ad.
            tv_bottom_ad_title.setText(StringUtils.isEmpty(bottomAd.getInformation().getTitle())
                    ? "" : bottomAd.getInformation().getTitle());

            tv_bottom_ad_desc.setText(StringUtils.isEmpty(bottomAd.getInformation().getDescription())
                    ? "" : bottomAd.getInformation().getDescription());

            AdTrackUtil.bindAdExposureVo(context, cl_bottom_ad, bottomAd);
        }
    }

    /**
     * Both the credit row and its container follow the presence of ad information; the view event
     * is logged each time an ad with information arrives.
     */
    private void showCreditEntry(AdEntityVO creditEntryAd) {
        if (creditEntryAd == null || creditEntryAd.getInformation() == null) {
            llCredit.setVisibility(View.GONE);
            clBRSingleContainer.setVisibility(View.GONE);
        } else {
            llCredit.setVisibility(View.VISIBLE);
            clBRSingleContainer.setVisibility(View.VISIBLE);
            AdTrackUtil.onEvent(this, "ckd_money_didajieqian_view");
        }
    }

    /**
     * Same rule as the bottom ad: the floating image is shown only with a non-empty image URL, and
     * clicks read the ad back from suspensionAdLiveData.
     */
    private void showFloatingAd(AdEntityVO floatingAd) {
        if (floatingAd == null || floatingAd.getInformation() == null || StringUtils.isEmpty(floatingAd.getInformation().getImageUrl())) {
            iv_floating_ad.setVisibility(View.GONE);
        } else {

            Glide.with(this).load(floatingAd.getInformation().getImageUrl()).into(iv_floating_ad);
            iv_floating_ad.setVisibility(View.VISIBLE);

            AdTrackUtil.bindAdExposureVo(context, iv_floating_ad, floatingAd);
        }
    }

    /**
     * Returns without a dialog when the response or its modal data is null. Otherwise the whole
     * response is passed to the dialog as a Serializable argument and the shown event is logged
     * with the ride id.
     */
    private void showCashBackPop(CashBackResp cashBackResp) {
        if (cashBackResp == null || cashBackResp.getModalData() == null) {
            return;
        }
        CashBackPopDialog dialog = new CashBackPopDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cashBackResp", cashBackResp);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), CashBackPopDialog.class.getSimpleName());

        Map<String, Object> maps = new HashMap<>();
        maps.put("ride_id", cashBackResp.getModalData().getRideId());
        AdTrackUtil.onEvent(context, "ddcx_sfc_user_merge_success_pop_sw", maps);
    }

    /**
     * A null entity means nothing to show; otherwise the resolved amount, remaining times, ride id
     * and driver id are handed to the router that opens the dialog.
     */
    private void showBreachCompensation(DriverBreachCompensationResp.DriverBreachCompensationEntity entity) {
        if (entity == null) {
            return;
        }

        ThreshRouter.INSTANCE.openDriverBreachCompensationDialog(this,
                entity.resolveAmount(),
                entity.resolveRemainTimes(),
                entity.resolveRideId(),
                entity.resolveDriverId()
        );
    }

    /**
     * Fades the title bar background in over the first 25dp of scroll. If 25dp converts to 75 px,
     * a scrollY of 30 gives alpha 0.4 and a scrollY of 150 gives 2, which Math.min caps at 1.
     */
    private void updateTitleAlpha(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float alpha = Math.min(1, (float) scrollY / ScreenUtil.dpToPxInt(this, 25));
        commonTopTitle.setBgTitleViewAlpha(alpha);
    }

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK
     * on Android, so the flag is added only in that case.
     */
    public static void start(Context context, int userType) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onViewModelObserved() {
        // Runs on every account info emission. Balances and coupons are updated only when the
        // wallet info is present, but the bank-card label below is refreshed on each emission,
        // including a null one.
        viewModel.accountInfoLiveData.observe(this, accountInfo -> {
            if (accountInfo != null) {
                UserWalletInfoEntity accountEntity = accountInfo.getUser_wallet_info();
                if (accountEntity != null) {
                    // A negative arrears balance replaces the total balance. With arrears -1500
                    // the total shows the formatted -1500 and the recharge button appears; with
                    // arrears 0 it shows the total balance and the button is hidden.
                    boolean isArrears = accountEntity.getArrears_balance() < 0L;

                    totalBalanceText = MoneyFormatter.formatFenAsYuan(isArrears ? accountEntity.getArrears_balance() : accountEntity.getTotal_balance());
                    tv_total_balance.setText(hideInfo ? hiddenText : totalBalanceText);
                    btn_recharge.setVisibility(isArrears ? View.VISIBLE : View.GONE);

                    // The passenger figure is the sum of the withdrawable and non-withdrawable
                    // passenger balances, formatted once.
                    passengerBalanceText = MoneyFormatter.formatFenAsYuan(accountEntity.getPassenger_withdraw_balance() + accountEntity.getPassenger_not_withdraw_balance());
                    tv_passenger_balance.setText(hideInfo ? hiddenText : passengerBalanceText);

                    // The driver section depends on is_driver == 1 here, while initView first sets
                    // it from UserManager.isDriverCertified; the value from the server replaces
                    // the initial state.
                    if (accountEntity.getIs_driver() == 1) {
                        driver_balance_container.setVisibility(View.VISIBLE);
                        ll_driver_verify_guide.setVisibility(View.GONE);

                        driverBalanceText = MoneyFormatter.formatFenAsYuan(accountEntity.getDriver_balance());
                        tv_driver_balance.setText(hideInfo ? hiddenText : driverBalanceText);
                    } else {
                        driver_balance_container.setVisibility(View.GONE);
                        ll_driver_verify_guide.setVisibility(View.VISIBLE);
                    }
                    //小金猪
                    if ((accountEntity.getPiggy_bank_show() == 1)
                            && (ConfigDynamic.getInstance().getConfigm().getmarketing_switch() == 1)) {
                        // The row appears only when the wallet flag and the dynamic marketing
                        // switch are both 1.
                        clPiggyBank.setVisibility(View.VISIBLE);
                        piggyBankUrl = accountEntity.getPiggy_bank_url();
                        // Non-empty content uses the regular grey style with a black arrow; empty
                        // content clears the text and uses the orange arrow.
                        if (!TextUtils.isEmpty(accountEntity.getPiggy_bank_content())) {
                            tvPiggyBankContent.setTypeface(Typeface.DEFAULT);
                            tvPiggyBankContent.setTextColor(getResources().getColor(R.color.color_4D5663));
                            tvPiggyBankContent.setText(accountEntity.getPiggy_bank_content());
                            tvPiggyBankContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_arrow_right_black_10, 0);
                        } else {
                            tvPiggyBankContent.setText("");
                            tvPiggyBankContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_arrow_right_orange_10, 0);
                        }
                    } else {
                        clPiggyBank.setVisibility(View.GONE);
                    }

                    // A positive count shows the count with regular styling, and an
                    // expiring-coupon note appears when the expiring count is also positive. A
                    // zero or negative count switches the row to the bold orange "get" style and
                    // resets the card to 0 with a fixed hint.
                    if (accountEntity.getCoupon_count() > 0) {
                        couponCount = accountEntity.getCoupon_count();
                        tv_coupon_count.setText(ResourceUtil.getInstance()
                                .getFormattedString(R.string.common_account_coupon_count,
                                        String.valueOf(accountEntity.getCoupon_count())));
                        tv_coupon_count.setTextColor(getResources().getColor(R.color.color_4D5663));
                        tv_coupon_count.setTypeface(Typeface.DEFAULT);
                        couponsNum.setText(String.valueOf(couponCount));
                        tvToUse.setText("去使用");
                        // The same expiring count drives two views: the coupon card tip here and
                        // the row label tv_coupon_expiration_count below.
                        if (accountEntity.getCoupon_expiration_count() > 0) {
                            couponsTips.setText(ResourceUtil.getInstance()
                                    .getFormattedString(R.string.common_account_coupon_expiration_count,
                                            String.valueOf(accountEntity.getCoupon_expiration_count())));
                            couponsTips.setVisibility(View.VISIBLE);
                        } else {
                            couponsTips.setVisibility(View.GONE);
                        }

                        if (accountEntity.getCoupon_expiration_count() > 0) {
                            tv_coupon_expiration_count.setText(ResourceUtil.getInstance()
                                    .getFormattedString(R.string.common_account_coupon_expiration_count,
                                            String.valueOf(accountEntity.getCoupon_expiration_count())));
                            tv_coupon_expiration_count.setVisibility(View.VISIBLE);
                        } else {
                            tv_coupon_expiration_count.setVisibility(View.GONE);
                        }
                        tv_coupon_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_arrow_right_black_10, 0);
                    } else {
                        tv_coupon_count.setText(ResourceUtil.getInstance()
                                .getStringById(R.string.common_account_coupon_get));
                        tv_coupon_count.setTextColor(getResources().getColor(R.color.color_FF7700));
                        tv_coupon_count.setTypeface(Typeface.DEFAULT_BOLD);
                        tv_coupon_expiration_count.setVisibility(View.GONE);
                        tv_coupon_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_arrow_right_orange_10, 0);
                        tvToUse.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_coupon_get));
                        couponsNum.setText("0");
                        couponsTips.setText("单单立减");
                        couponsTips.setVisibility(View.VISIBLE);
                    }

                    // The driver coupon card follows the same pattern: count and expiring tip when
                    // positive, otherwise 0 with the "get" label and no tip.
                    if (accountEntity.getDriver_coupon_count() > 0) {
                        cashNum.setText(String.valueOf(accountEntity.getDriver_coupon_count()));
                        tvToGet.setText("去使用");
                        if (accountEntity.getDriver_coupon_expire_count() > 0) {
                            cashTips.setText(ResourceUtil.getInstance()
                                    .getFormattedString(R.string.common_account_coupon_expiration_count,
                                            String.valueOf(accountEntity.getDriver_coupon_expire_count())));
                            cashTips.setVisibility(View.VISIBLE);
                        } else {
                            cashTips.setVisibility(View.GONE);
                        }
                    } else {
                        cashNum.setText("0");
                        tvToGet.setText(getResources().getString(R.string.common_account_coupon_get));
                        cashTips.setVisibility(View.GONE);
                    }

                }

                // Called even when the wallet info is null; updateBtInfo then shows the
                // promotional text.
                updateBtInfo(accountEntity);
            }

            // The bank-card label depends only on the bank card number in viewModel.withdrawInfo,
            // and it refreshes only when account info is emitted.
            WithdrawEntity withdrawEntity = viewModel.withdrawInfo;
            if (withdrawEntity == null || StringUtils.isEmpty(withdrawEntity.getBankCardNo())) {
                // The unbound state uses the bold orange style so it stands out; the bound state
                // uses the regular grey style with a black arrow.
                tv_bank_card_status.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_bank_card_status_unbind));
                tv_bank_card_status.setTypeface(Typeface.DEFAULT_BOLD);
                tv_bank_card_status.setTextColor(getResources().getColor(R.color.color_FF7700));
                tv_bank_card_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_arrow_right_orange_10, 0);
            } else {
                tv_bank_card_status.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_bank_card_status_bind));
                tv_bank_card_status.setTypeface(Typeface.DEFAULT);
                tv_bank_card_status.setTextColor(getResources().getColor(R.color.color_4D5663));
                tv_bank_card_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_arrow_right_black_10, 0);
            }
        });

        // A true result.t1 shows the failure notice with result.t2 as its text and hides the
        // notification prompt, so the two notices are never shown together. Without that, a
        // certified driver whose notifications are off gets the notification prompt and a logged
        // exposure event; everyone else sees neither notice.
        viewModel.withdrawFailureLiveData.observe(this, result -> {
            if (result == null) return;
            if (result.t1) {
                ll_notification_notice.setVisibility(View.GONE);
                ll_withdraw_failure_notice.setVisibility(View.VISIBLE);

                tv_withdraw_failure_message.setText(result.t2);
            } else if (UserManager.isDriverCertified() && !NotificationUtils.areNotificationsEnabled2(this)) {
                ll_notification_notice.setVisibility(View.VISIBLE);
                ll_withdraw_failure_notice.setVisibility(View.GONE);

                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_open_receive_order_notice_sw");
            } else {
                ll_withdraw_failure_notice.setVisibility(View.GONE);
                ll_notification_notice.setVisibility(View.GONE);
            }
        });

        // Each ad slot has its own observer, so ads arriving in any order update only their own
        // views.
        viewModel.homeAdLiveData.observe(this, this::showWalletCardBottomAd);
        viewModel.bottomAdLiveData.observe(this, this::showBottomAd);
        viewModel.walletFinanceAdLiveData.observe(this, this::showCreditEntry);
        viewModel.suspensionAdLiveData.observe(this, this::showFloatingAd);

        viewModel.cashBackLiveData.observe(this, this::showCashBackPop);
        viewModel.breachCompensationLiveData.observe(this, this::showBreachCompensation);

        // The user type is set after the observers are attached; a missing extra defaults to 1.
        if (getIntent() != null) {
            viewModel.setUserType(getIntent().getIntExtra(EXTRA_USER_TYPE, 1));
        }

        // Breach compensation is requested once per view-model observation setup, not on each
        // resume like the other data.
        viewModel.requestDriverBreachCompensation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    /**
     * Flips the mask and hides the first-time guide if it is still visible, saving a global flag
     * so the guide is not shown again. The mask is saved per user and is mirrored into MKUtils
     * under the current cid only when the user type is 2.
     */
    public final void toggleHideInfo() {
        hideInfo = !hideInfo;
        if (tv_account_hide_guide.getVisibility() == View.VISIBLE) {
            tv_account_hide_guide.setVisibility(View.GONE);
            UserPrefs.getInstance().cacheInt("sp_common_account_hide_info_guide", 1);
        }

        UserPrefs.getInstance().cacheIntForUser("sp_user_account_hide_info_enable", hideInfo ? 1 : 0);
        iv_account_hide_sign.setImageResource(hideInfo ? R.drawable.black_closeeyes_input_sign : R.drawable.black_openeyes_input_sign);
        if (viewModel.userType == 2) {
            MKUtils.INSTANCE.putValue(UserManager.getCid(), hideInfo);
        }
        // The texts come from the cached fields, so toggling never needs new account data.
        tv_total_balance.setText(hideInfo ? hiddenText : totalBalanceText);
        tv_passenger_balance.setText(hideInfo ? hiddenText : passengerBalanceText);
        tv_driver_balance.setText(hideInfo ? hiddenText : driverBalanceText);
    }

    /**
     * The tracking helpers each build a small map with the current viewModel.userType under
     * "userType" or "role" and send it under a fixed event name.
     */
    public final void trackBankCardClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("userType", viewModel.userType);
        AdTrackUtil.onEvent(this, "ckd_basic_app_click_BankCard", map);
    }

    public final void trackAmountClick(String amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("userType", viewModel.userType);
        AdTrackUtil.onEvent(this, "ckd_basic_app_click_cAmount", map);
    }

    public final void trackCarpoolMoneyClick(String amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("money", amount);
        map.put("userType", viewModel.userType);
        AdTrackUtil.onEvent(this, "ckd_basic_app_click_carpoolMoney", map);
    }

    /**
     * Function type codes used by onClick: 1 hide, 2 passenger balance, 3 driver balance, 6
     * coupons, 7 driver cash coupons, 8 bank card, 9 pay settings.
     */
    public final void trackFunctionClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("role", viewModel.userType);
        map.put("type", type);
        AdTrackUtil.onEvent(this, "ckd_basic_app_wallet_function_click", map);
    }

    /**
     * Sets up views and restores local preferences before any network data arrives. It also
     * registers with EventBus, paired with the unregister in onDestroy, so WithdrawFailEvent
     * reaches onEventMainThread while the screen exists.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        EventBusHelper.register(this);

        // The top padding equals the status bar height plus 68dp, so content starts below the
        // full-screen title bar instead of under it.
        fl_container.setPadding(0,
                ScreenUtil.getStatusBarHeightRes(this)
                        + ScreenUtil.dpToPxInt(this, 68),
                0, 0);

        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnBackImageViewClickListener(this::exitWithAnimation);

        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tv_total_balance.setTypeface(typeface);
        tv_passenger_balance.setTypeface(typeface);
        tv_driver_balance.setTypeface(typeface);

        // A stored value of 0 (the default) means the hide guide has not been dismissed yet, so it
        // is shown.
        boolean hideGuideShown = UserPrefs.getInstance().getInt2("sp_common_account_hide_info_guide", 0) != 0;
        tv_account_hide_guide.setVisibility(hideGuideShown ? View.GONE : View.VISIBLE);

        // Restores the per-user mask choice so balances stay hidden across visits when the user
        // last hid them.
        hideInfo = UserPrefs.getInstance().getIntForUser("sp_user_account_hide_info_enable", 0) == 1;
        iv_account_hide_sign.setImageResource(hideInfo ? R.drawable.black_closeeyes_input_sign : R.drawable.black_openeyes_input_sign);

        if (UserManager.isDriverCertified()) {
            driver_balance_container.setVisibility(View.VISIBLE);
            ll_driver_verify_guide.setVisibility(View.GONE);
            // Reads viewModel.accountInfo, so the view model must already exist at this point. If
            // no wallet info is cached yet, 0 is formatted instead.
            driverBalanceText = viewModel.accountInfo == null || viewModel.accountInfo.getUser_wallet_info() == null ?
                    MoneyFormatter.formatFenAsYuan(0) : MoneyFormatter.formatFenAsYuan(viewModel.accountInfo.getUser_wallet_info().getDriver_balance());
        } else {
            driver_balance_container.setVisibility(View.GONE);
            ll_driver_verify_guide.setVisibility(View.VISIBLE);
        }

        iv_account_hide_sign.setImageResource(hideInfo ? R.drawable.black_closeeyes_input_sign : R.drawable.black_openeyes_input_sign);
        tv_total_balance.setText(hideInfo ? hiddenText : totalBalanceText);
        tv_passenger_balance.setText(hideInfo ? hiddenText : passengerBalanceText);
        tv_driver_balance.setText(hideInfo ? hiddenText : driverBalanceText);
        // A placeholder "get" label in a separate colour; the account info observer replaces it
        // once data arrives.
        tv_coupon_count.setText(ResourceUtil.getInstance().getStringById(R.string.common_account_coupon_get));
        tv_coupon_count.setTextColor(getResources().getColor(R.color.color_DF9900));
        tv_coupon_expiration_count.setVisibility(View.GONE);

        // The cast picks the NestedScrollView listener overload; each scroll event recomputes the
        // title alpha.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateTitleAlpha(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        tvCash.setText("车主现金券");


    }

    /**
     * The type is 0 when the new state will be hidden and 1 when it will be shown, because onClick
     * passes !hideInfo before toggling.
     */
    public final void trackHideClick(boolean isHide) {
        Map<String, Object> map = new HashMap<>();
        map.put("role", viewModel.userType);
        map.put("type", isHide ? 0 : 1);
        AdTrackUtil.onEvent(this, "ckd_click_hidMoney", map);
    }

    public final void trackBalanceClick(String amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("money", amount);
        map.put("userType", viewModel.userType);
        AdTrackUtil.onEvent(this, "ckd_basic_app_p_click_balance", map);
    }

    public final void trackCouponClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("userType", viewModel.userType);
        map.put("num", couponCount);
        AdTrackUtil.onEvent(this, "ckd_basic_app_p_click_coupon", map);
    }

    public final void trackPiggyBankClick() {
        AdTrackUtil.onEvent(this, "ckd_qb_moneypot_click");
    }

    /**
     * overridePendingTransition is called right after finish so the exit animation applies to this
     * activity closing. The back button and the title bar's back icon both route here.
     */
    public final void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 根据 bt_info 的开通状态更新可用额度或开通提示
     */
    public void updateBtInfo(UserWalletInfoEntity walletInfoEntity) {
        // A null wallet, a null bt_info, or an open_status other than 1 counts as not opened. With
        // open_status 1 the available assets are formatted and cached in btAvailableText;
        // otherwise a three-part coloured promotional text is built.
        JdbtEntity btEntity = walletInfoEntity != null ? walletInfoEntity.getBt_info() : null;
        boolean isBTOpen = btEntity != null && btEntity.getOpen_status() == 1;
        if (isBTOpen) {
            btAvailableText = MoneyFormatter.formatFenAsYuan(btEntity.getAvailable_assets());
            tvBRNoOpenDes.setText(btAvailableText);
        } else {
            SpannableTextBuilder builder = new SpannableTextBuilder(this);
            builder.appendColored("首次开通送", getResources().getColor(R.color.color_5C6A78));
            builder.appendColored("60元", Color.parseColor("#FF781F"));
            builder.appendColored("立减大礼包！", getResources().getColor(R.color.color_5C6A78));
            tvBRNoOpenDes.setText(builder.build());
        }
    }

    /**
     * Returns false; the status bar is handled in initView through setFullScreenStatusBar and the
     * padding on fl_container.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public AccountVM createViewModel() {
        return new ViewModelProvider(this).get(AccountVM.class);
    }

    /**
     * Results for request code 8093 come from the pay dialog opened by btn_recharge, and they are
     * handled here only while the dynamic config still selects that dialog. Every other result is
     * forwarded to the embedded pay fragment if one is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8093：支付弹窗页返回的请求码
        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1
                && requestCode == 8093) {
            if (isDestroyed()) {
                return;
            }
            // -3 is the default when data or the extra is missing; it matches no case, so no toast
            // is shown and nothing is refreshed.
            int payResultCode = -3;
            if (data != null) {
                payResultCode = data.getIntExtra("payResultCode", -3);
            }
            switch (payResultCode) {
                case 1://支付成功
                    ToastUtil.showToastText("支付成功");
                    // A successful payment reloads account info, which re-runs the observer and
                    // hides the recharge button once the arrears are cleared.
                    viewModel.requestAccountInfo();
                    break;
                case -1://支付失败
                    ToastUtil.showToastText("支付失败");
                    break;
            }
        } else {
            if (payFragment != null && payFragment.isAdded()) {
                payFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    @Override
    @OnClick({R.id.tv_withdraw_failure_fix, R.id.tv_open_notification, R.id.view_click_passenger_balance, R.id.view_click_driver_balance,
            R.id.iv_account_hide_sign, R.id.tv_account_hide_guide, R.id.btn_recharge, R.id.iv_wallet_card_bottom_ad,
            R.id.tv_wallet_card_bottom_ad, R.id.iv_wallet_card_bottom_ad_close, R.id.cl_bank_card, R.id.cl_coupon, R.id.to_use,
            R.id.iv_bottom_ad, R.id.iv_bottom_ad_close, R.id.flPaySetting, R.id.clBRSingleContainer, R.id.clPiggyBank,
            R.id.to_get, R.id.btn_close, R.id.bgLeft, R.id.bgRight, R.id.iv_floating_ad})
    public void onClick(View view) {
        // Every click is first tracked and triggers UserManager.getCommonConfigs before the
        // per-view handling.
        CydeZaHelp.trackViewClick(view);
        UserManager.getCommonConfigs();
        WithdrawEntity withdrawEntity = viewModel.withdrawInfo;
        switch (view.getId()) {
            case R.id.iv_account_hide_sign:
                trackHideClick(!hideInfo);
                trackFunctionClick(1);
                toggleHideInfo();
                break;
            case R.id.btn_recharge:
                // The arrears check is repeated so a stale tap cannot open a payment when the
                // balance is no longer negative. The amount passed on is the absolute arrears
                // value: arrears -1500 is formatted as 1500.
                if (viewModel.accountInfo != null && viewModel.accountInfo.getUser_wallet_info() != null && viewModel.accountInfo.getUser_wallet_info()
                        .getArrears_balance() < 0L) {
                    // The dynamic config chooses between the routed pay dialog, whose result
                    // returns through onActivityResult with code 8093, and the embedded pay
                    // fragment, which reports through its own callback.
                    if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("payType", 5);
                        params.put("price", MoneyFormatter.formatFenAsYuan(Math.abs(viewModel.accountInfo.getUser_wallet_info().getArrears_balance())));
                        ThreshRouter.INSTANCE.openPayDialog(context, params, 8093);
                    } else {
                        showPayFragment(MoneyFormatter.formatFenAsYuan(Math.abs(viewModel.accountInfo.getUser_wallet_info().getArrears_balance())));
                    }
                }
                break;
            case R.id.tv_open_notification:
                NotificationUtils.openNotificationSettings(this);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_open_receive_order_notice_ck");
                break;
            case R.id.tv_withdraw_failure_fix:
                SafetyEducationNavigator.openBankCard(context);
                break;

            // The balance text is tracked as currently displayed, so a masked balance is sent as
            // hiddenText.
            case R.id.view_click_passenger_balance:
                BillingNewActivity.start(context, 1, viewModel.accountInfo);
                if (tv_passenger_balance != null) {
                    trackBalanceClick(tv_passenger_balance.getText().toString());
                }
                trackFunctionClick(2);
                break;

            // The coupon row, the left background and the "use" label all open the same coupon
            // list.
            case R.id.cl_coupon:
            case R.id.bgLeft:
            case R.id.to_use:
                CashCouponRouter.openCouponList(context);
                trackCouponClick();
                trackFunctionClick(6);
                break;
            case R.id.bgRight:
            case R.id.to_get:
                // Driver cash coupons open only for certified drivers; everyone else gets a toast
                // instead.
                if (UserManager.isDriverCertified()){
                    CashCouponRouter.openDriverCashCoupons(this);
                    trackFunctionClick(7);
                }else {
                    ToastUtil.showToastText("认证为顺风车主后可查看");
                }
                break;
            case R.id.view_click_driver_balance:
                // A visible verification guide means the user is not treated as a driver, so
                // verification starts, the home tab switches to the driver tab, and the fixed "not
                // verified" string is tracked instead of an amount.
                if (ll_driver_verify_guide.getVisibility() == View.VISIBLE) {
                    VerifyUtil.startVerifyForCurrentUser(this, 4);
                    HomeTabUtil.postTabChangeEvent(TabNameEnum.DRIVER);
                    trackCarpoolMoneyClick(ResourceUtil.getInstance().getStringById(R.string.common_account_driver_balance_not_verified));
                } else {
                    BillingNewActivity.start(context, 2, viewModel.accountInfo);
                    if (tv_driver_balance != null) {
                        trackCarpoolMoneyClick(tv_driver_balance.getText().toString());
                    }
                }
                trackFunctionClick(3);
                break;

            case R.id.cl_bank_card:
                trackBankCardClick();
                SafetyEducationNavigator.openBankCard(context);
                trackFunctionClick(8);
                break;
            // Dismissing the guide directly saves the same global flag that toggleHideInfo sets.
            case R.id.tv_account_hide_guide:
                tv_account_hide_guide.setVisibility(View.GONE);
                UserPrefs.getInstance().cacheInt("sp_common_account_hide_info_guide", 1);
                break;
            case R.id.iv_bottom_ad:
                // Clicks use the ad cached in the view model, and nothing happens if it is null.
                if (viewModel.bottomAd != null) {
                    AdTrackUtil.handleAdClick(topActivity, viewModel.bottomAd);
                }
                break;
            // The close buttons only hide their views; a later emission of the matching ad
            // LiveData makes them visible again.
            case R.id.iv_bottom_ad_close:
                cl_bottom_ad.setVisibility(View.GONE);
                break;
            case R.id.iv_floating_ad:
                if (viewModel.suspensionAdLiveData != null && viewModel.suspensionAdLiveData.getValue() != null) {
                    AdTrackUtil.handleAdClick(topActivity, viewModel.suspensionAdLiveData.getValue());
                }
                break;
            // The margin is reset along with the strip so the card does not keep the 43dp gap.
            case R.id.iv_wallet_card_bottom_ad_close:
                ll_wallet_card_bottom_ad.setVisibility(View.GONE);
                setWalletCardBottomMargin(0);
                break;
            case R.id.iv_wallet_card_bottom_ad:
            case R.id.tv_wallet_card_bottom_ad:
                if (viewModel.homeAd != null) {
                    AdTrackUtil.handleAdClick(topActivity, viewModel.homeAd);
                }
                break;
            case R.id.clPiggyBank:
                WebviewActivity.openWebview(this, piggyBankUrl, "", false, false, false);
                trackPiggyBankClick();
                break;
            case R.id.flPaySetting:
                FreePayActivity.launch(this, null);
                trackFunctionClick(9);
                break;
            // Opening the credit page needs a non-empty ad URL; without one only the click event
            // is logged.
            case R.id.clBRSingleContainer:
                if (viewModel.walletFinanceAd != null) {
                    AdTrackUtil.onEvent(this, "ckd_money_didajieqian_click");
                    if (viewModel.walletFinanceAd != null
                            && viewModel.walletFinanceAd.getInformation() != null
                            && !TextUtils.isEmpty(viewModel.walletFinanceAd.getInformation().getAdUrl())) {
                        WebviewActivity.startFromActivity(topActivity, viewModel.walletFinanceAd.getInformation().getAdUrl(), "", false, false, false);
                    }
                }

                break;
            // Closes the credit entry until the next walletFinanceAdLiveData emission that carries
            // an ad.
            case R.id.btn_close:
                llCredit.setVisibility(View.GONE);
                clBRSingleContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread because it ends in LiveData-driven view updates; it reloads the
     * failure status that feeds withdrawFailureLiveData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WithdrawFailEvent event) {
        viewModel.loadWithdrawFailureStatus();
    }

    /**
     * Reloads every data set on each resume, so returning from billing, payment or bank-card
     * screens shows current values; it also clears the coupon red dot.
     */
    @Override
    public void onResume() {
        super.onResume();

        RedDotManager.clearRedDot("red_dot_key_coupon");
        viewModel.requestAccountInfo();
        viewModel.requestHomeAd();
        viewModel.requestBottomAd();
        viewModel.requestSuspensionAd();
        viewModel.requestWalletFinanceAd();
        viewModel.loadWithdrawFailureStatus();
        viewModel.requestCashBackPopInfo();
    }

    /**
     * Adds a headless CommonPayFragment with commitNowAllowingStateLoss so it is attached before
     * showArrearsPay is called, and the commit goes through even after state has been saved. The
     * callback maps loading to the activity's progress dialog and refreshes account info on a
     * successful pay.
     */
    public final void showPayFragment(String price) {
        payFragment = CommonPayFragment.newInstance(5);
        getSupportFragmentManager().beginTransaction()
                .add(payFragment, CommonPayFragment.class.getSimpleName())
                .commitNowAllowingStateLoss();
        payFragment.showArrearsPay(new CommonPayFragment.SimplePayCallBack() {
            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }

            @Override
            public void showLoading(String message) {
                showProgressDialog("");
            }

            public void onPayCancel() {
            }

            @Override
            public void onPayFinish(int reason, PayResultEntity result) {
                // The payment can finish after the activity is gone, so the callback skips toasts
                // and refreshes once it is destroyed.
                if (isDestroyed()) {
                    return;
                }
                switch (reason) {
                    case -1://支付失败
                        ToastUtil.showToastText("支付失败");
                        break;
                    case 1://支付成功
                        ToastUtil.showToastText("支付成功");

                        viewModel.requestAccountInfo();//刷新余额
                        break;
                    default:
                        break;
                }
            }
        }, price);
    }

    /**
     * Casts the card's layout params to RelativeLayout.LayoutParams, so cl_wallet_card must sit
     * inside a RelativeLayout or the cast fails. Callers pass 0 or 43dp in pixels.
     */
    public final void setWalletCardBottomMargin(int bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cl_wallet_card.getLayoutParams();
        layoutParams.bottomMargin = bottom;
        cl_wallet_card.setLayoutParams(layoutParams);
    }
}
