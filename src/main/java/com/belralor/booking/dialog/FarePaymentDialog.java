/*
 * Shows a bottom-sheet fare payment dialog for one carpool ride. The ride and an entry source come
 * in as fragment arguments, and a POrderUnpaidViewModel loads the payment info. LiveData observers
 * then redraw the coupon row, ride bonus, wallet balance, card offers, quick-pay link and confirm
 * button each time the view model publishes new data. Taps on bonus, wallet, card and coupon
 * controls record the touched option in selectedType and forward the change to the view model for
 * recalculation; a pricing failure uses selectedType to undo that toggle and closes the dialog.
 * Confirming hands the view model's PayInfo to PayConfirmListener, and payInfo stays null until
 * the first pay-info event, so several paths refetch instead of paying.
 */
package com.belralor.booking.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.RideCouponEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel;
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel.PaymentSummary;
import com.belralor.booking.passenger.helper.RideCouponHelper;
import com.belralor.booking.pay.PayCouponDialog;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.setting.activity.TravelPreferenceActivity;
import com.belralor.booking.widget.SelectPayTypeView;
import com.belralor.booking.widget.WorryFreeCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.analytics.events.ApiConfig;
import app.carpool.helper.RideCouponHandler;
import app.util.CollectionUtils;
import app.util.PackageUtil;
import app.util.TextHelper;
import com.belralor.booking.me.controller.UserManager;
import app.ui.text.FontStyleSpan;
import app.config.dynamic2.SpanTextBuilder;
import app.util2.AdReporter;
import app.util2.CountdownHelper;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import com.evterix.config.DynamicConfigManager;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom dialog built on BaseBottomDialogFragment. It must be created through newInstance so that
 * a ride is present. The coupon picker casts getActivity() to BaseActivity, so the host activity
 * must be one.
 */
@Deprecated
public class FarePaymentDialog extends BaseBottomDialogFragment {
    /**
     * Robust patch hook. When a loaded patch supports a method's numeric id, PatchProxy.isSupport
     * returns true, PatchProxy.accessDispatch serves the call and the method body is skipped.
     * Every method below starts with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**周卡页面来源 -- 乘客雷达*/
    public static final String PASSENGER_RADAR_SOURCE = "PASSENGER_RADAR";//周卡来源
    /**周卡页面来源 -- 优惠券*/
    public static final String COUPON_DIALOG_SOURCE = "COUPON_DIALOG";

    /**
     * Compared with the account's balance_identifying value (moneyType) to choose the wallet row
     * label; any other value gets the fare-wallet wording instead.
     */
    private static final int WALLET_TYPE_CASH = 1;

    /**
     * The sourceType value for entry from an order. In initViews it swaps the titles, and both
     * initViews and updateQuickPayButton hide the quick-pay entry for it.
     */
    private static final int SOURCE_TYPE_ORDER = 4;

    /**
     * Host callbacks set through the setters below; each one may stay null, and every caller
     * checks for that before invoking it.
     */
    public PayConfirmListener payConfirmListener;
    public CancelListener cancelListener;
    public QuickPayListener quickPayListener;

    @BindView(R.id.main_title)
    public TextView mainTitle;
    @BindView(R.id.sub_title)
    public TextView subTitle;
    @BindView(R.id.tv_pay_money)
    public TextView tvPayMoney;
    @BindView(R.id.tvOpenQuickPay)
    public TextView tvOpenQuickPay;
    @BindView(R.id.select_pay_view)
    public SelectPayTypeView payTypeView;
    @BindView(R.id.tv_confirm_pay)
    public TextView tvConfirmPay;
    @BindView(R.id.tvWalletUsed)
    public TextView tvWalletUsed;
    @BindView(R.id.tvMoneyType)
    public TextView tvMoneyType;
    @BindView(R.id.llWallet)
    public LinearLayout llWallet;
    @BindView(R.id.tvWallet)
    public TextView tvWallet;
    @BindView(R.id.ivWallet)
    public ImageView ivWallet;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.tvCoupon)
    public TextView tvCoupon;
    @BindView(R.id.llCoupon)
    public RelativeLayout llCoupon;
    @BindView(R.id.tvAvailableCoupon)
    public TextView tvAvailableCoupon;
    @BindView(R.id.tvDidaMoney)
    public TextView tvDidaMoney;
    @BindView(R.id.tvBadge)
    public TextView tvBadge;
    @BindView(R.id.tvAboutDidaMoney)
    public TextView tvAboutDidaMoney;
    @BindView(R.id.ivAboutMoney)
    public ImageView ivAboutMoney;
    @BindView(R.id.tvPriceTips)
    public TextView tvPriceTips;

    @BindView(R.id.time_count_down)
    public View countDownLayout;
    @BindView(R.id.time_over_tips)
    public TextView tvTimeOver;
    @BindView(R.id.day_one)
    public TextView dayOne;
    @BindView(R.id.point_one)
    public TextView pointOne;
    @BindView(R.id.tv_tips)
    public TextView countDownTips;
    @BindView(R.id.hour_one)
    public TextView hourOne;
    @BindView(R.id.min_one)
    public TextView minOne;
    @BindView(R.id.seconds_one)
    public TextView secondOne;
    @BindView(R.id.worry_card_view)
    public WorryFreeCardView worryFreeCardView;
    /**
     * Created in onCreateView once the observers are registered, and cancelled in onDismiss so
     * ticks stop after the dialog closes.
     */
    public CountdownHelper countDownTimer;

    /**
     * Coupon id from the latest PaymentSummary; the coupon picker uses it to preselect the current
     * coupon.
     */
    public String couponKey;
    /**
     * Available coupon count from the last pay info. It drives whether the coupon row shows and
     * the count label.
     */
    public int couponCount;
    /**
     * Ride money from the last pay info. The summary observer shows it as the total, and it is
     * passed to the coupon picker.
     */
    public float totalAmount;
    /**
     * Formatted amount still to pay. refreshPayMoney parses it with Double.parseDouble, and a null
     * or "0" value makes the confirm button show no amount.
     */
    public String payAmount;
    /**
     * Total wallet balance from pay info. A value above zero is required before the wallet tick
     * can be toggled or preselected.
     */
    public double walletBalance;

    /**
     * Wallet kind from pay info, compared with WALLET_TYPE_CASH to pick the wallet label.
     */
    public int moneyType;
    @BindView(R.id.flDidaMoney)
    public ConstraintLayout flDidaMoney;
    /**
     * 周卡
     */
    @BindView(R.id.tvWeeklyTips)
    public TextView tvWeeklyTips;
    /**
     * Row holding the weekly card offer. Its visibility is also reported as the coupon flag in
     * reportPayEvent.
     */
    @BindView(R.id.buyCoupon)
    public ViewGroup bugCoupon;
    @BindView(R.id.ivWeeklySelect)
    public ImageView ivWeeklySelect;
    @BindView(R.id.tv_pay_amount)
    public TextView tv_pay_amount;
    @BindView(R.id.tv_page)
    public TextView tvCardPage;
    @BindView(R.id.tv_discount_money)
    public TextView tvDiscountMoney;
    @BindView(R.id.tv_card_original_price)
    public TextView tvCardOriginalPrice;
    @BindView(R.id.tvWeeklyCardDiscountTips)
    public TextView tvWeeklyCardDiscountTips;
    @BindView(R.id.tv_card_price)
    public TextView tvCardPrice;
    @BindView(R.id.tv_weekly_card_amount)
    public TextView tv_weekly_card_amount;
    @BindView(R.id.minus_tips)
    public TextView minusTips;

    /** 雷达券包来源*/
    public String source = PASSENGER_RADAR_SOURCE;

    /**
     * Read from the arguments in onCreate. onCreateView, the click handlers and the tracking code
     * use it directly, so the dialog needs a ride from newInstance.
     */
    public RideEntity ride;
    /**
     * Null until payInfoEvent delivers an event that carries pay info. onConfirmPayClick and
     * buildPayFragmentInfo refetch instead of paying while it is null.
     */
    public NewGetObteRixInfo payInfo;
    /**
     * Latest PaymentSummary from either summaryLiveData or orderSummaryLiveData; the confirm
     * tracking reads amounts from it.
     */
    public PaymentSummary couponInfo;
    /**
     * Weekly and worry-free flags. Each selecting path clears the other one, and the summary
     * observers use them to show the card amount and redraw the chosen card.
     */
    public boolean isWeeklyCardSelected = false;//是否选中周卡
    public boolean isWorryCardSelected = false;//无忧卡是否选中
    /**
     * 选中类型 0-未选中,1-周卡,2-无忧卡,3-顺风金,4-零钱
     */
    public int selectedType =0;
    /**
     * Entry source. It defaults to 1 and is overwritten from the "Source" argument; the value 4
     * (SOURCE_TYPE_ORDER) changes the titles and hides quick pay.
     */
    public int sourceType = 1;
    /**
     * Obtained in onCreateView before observeViewModel runs; every observer and click handler goes
     * through it.
     */
    public POrderUnpaidViewModel viewModel;
    /**
     * A new picker is created on each showCouponDialog call, so the listeners are wired afresh
     * each time.
     */
    public PayCouponDialog couponDialog;
    /**
     * Set true just before the PayConfirmListener is called, so that onDismiss then skips
     * cancelListener.
     */
    public boolean isPaySuccess = false;
    /**
     * At most one loading dialog is referenced. A new loading=true event dismisses the old one
     * before creating the next.
     */
    public LoadingDialog loadingDialog;
    /**
     * startCountDown skips scheduling while this is true. It turns true on the first tick and
     * false in onFinish.
     */
    public boolean isCountingDown = false;

    /**
     * Tick drawable prepared in initViews with explicit bounds, since setCompoundDrawables draws
     * only drawables that have bounds.
     */
    public Drawable tickDrawable;

    /**
     * Set by updateQuickPayButton. True when the link offers the pay-after option. It routes the
     * link tap to quickPayListener, and it lets clearZhimaPaymentIfNeeded keep the zhima payment
     * entity.
     */
    public boolean useQuickPay;
    /**
     * One-shot flag. When true, onResume clears it and refetches the pay info.
     */
    public boolean resumeRefresh;

    public List<PaymentGoodsInfoEntity> goodsList;
    /**
     * Card offer taken first from getGoodsInfo, then replaced by getCardType when the pay info has
     * goods.
     */
    public PaymentGoodsInfoEntity cardEntity;
    /**
     * True when the pay info has goods. The summary observers then keep the coupon row visible
     * even when no coupon is available.
     */
    public boolean hasCardGoods = false;

    /**
     * Packs the ride (as Serializable) and the source into arguments under the keys onCreate
     * reads, so both survive fragment recreation.
     */
    public static FarePaymentDialog newInstance(RideEntity ride, int source) {
        if (PatchProxy.isSupport(new Object[]{ride, new Integer(source)}, null, changeQuickRedirect, true, 3217, new Class[]{RideEntity.class, Integer.TYPE}, FarePaymentDialog.class)) {
            return (FarePaymentDialog) PatchProxy.accessDispatch(new Object[]{ride, new Integer(source)}, null, changeQuickRedirect, true, 3217, new Class[]{RideEntity.class, Integer.TYPE}, FarePaymentDialog.class);
        }
        // The fragment is built with its no-arg constructor; all state goes through the Bundle,
        // not the constructor.
        FarePaymentDialog dialog = new FarePaymentDialog();
        Bundle args = new Bundle();
        args.putSerializable("RideEntity", ride);
        args.putInt("Source", source);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base dialog's onCreateView.
        return R.layout.dialog_fare_payment_layout;
    }

    @Override
    public boolean isShowBottomClose() {
        // Tells the base bottom dialog to show its close button.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3218, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3218, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The superclass runs first; the arguments are then copied into fields before onCreateView
        // needs them.
        super.onCreate(savedInstanceState);
        // With no arguments, ride stays null and sourceType keeps 1. A missing "Source" key also
        // falls back to 1.
        if (getArguments() != null) {
            ride = (RideEntity) getArguments().getSerializable("RideEntity");
            sourceType = getArguments().getInt("Source", 1);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3219, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3219, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The superclass inflates getLayoutId(). ButterKnife must bind before initViews touches
        // any view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Runs before the view model exists and before payInfo is set, so isZhimaPayEnabled is
        // false here. updateQuickPayButton rebuilds the link label later.
        initViews();
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes with it.
        viewModel = ViewModelProviders.of(this).get(POrderUnpaidViewModel.class);

        // Passes the ride to the view model's ad status lookup before the pay info request.
        viewModel.getAdStatusKey(ride);
        String candidateRideIds = ride.getCandidate_ride_line_ids_to_str();
        // Line type 1 when candidate ride lines exist and 0 when the joined id string is empty.
        // Example: ids present gives 1.
        viewModel.setRideLineAndType(candidateRideIds, !TextUtils.isEmpty(candidateRideIds) ? 1 : 0);

        // The request starts before the observers attach. LiveData hands its latest value to an
        // observer once it becomes active, so no result is lost.
        viewModel.fetchPayInfo();
        observeViewModel();
        // Observers bound to the view lifecycle get values only after the view starts. The timer
        // therefore exists before any observer can reach startCountDown.
        countDownTimer = new CountdownHelper();
        trackShowEvent();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 3242, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 3242, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // The base dismissal runs first. Then close tracking, the cancel callback and timer
        // cleanup follow.
        super.onDismiss(dialog);

        // Logged on every dismissal, including after a confirmed payment or a pricing failure.
        trackCloseClick();

        // Only a dismissal without a confirm hand-off counts as a cancel; isPaySuccess is set in
        // onConfirmPayClick.
        if(!isPaySuccess && cancelListener != null){
            cancelListener.onCancel();
        }

        // Stops the countdown so no tick touches views after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3220, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The flag is cleared before the request so that one resume triggers only one refetch.
        if (resumeRefresh) {
            resumeRefresh = false;
            viewModel.fetchPayInfo();
        }
    }

    @OnClick({R.id.clWeeklySelect, R.id.llCoupon, R.id.tvAboutDidaMoney, R.id.tvDidaMoney, R.id.ivAboutMoney
            , R.id.tvTips, R.id.ivWallet, R.id.tvWalletUsed, R.id.buyCoupon, R.id.tv_confirm_pay
            ,R.id.ll_pay_money,R.id.tvOpenQuickPay})
    public void onViewClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3232, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3232, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each branch that changes a price input sets selectedType first. The
        // pricingFailedLiveData observer reads it to know which toggle to revert.
        switch (view.getId()) {
            case R.id.ivWallet:
            case R.id.tvWalletUsed:
                // The wallet toggles only with a positive balance. With none, selectedType becomes
                // 0 so a later pricing failure reverts nothing, and a toast is shown.
                if (walletBalance > 0) {
                    selectedType = 4;
                    boolean isWalletSelected = ivWallet.isSelected();
                    ivWallet.setSelected(!isWalletSelected);
                    // The view model recalculates with the new wallet choice; the next summary
                    // redraws the wallet text and the amount.
                    viewModel.setBalanceSelectedAndCalc(!isWalletSelected);
                } else {
                    selectedType = 0;
                    ToastUtil.showToast("暂无余额");
                }

                // 点击零钱，小钱，是否选中
                trackSmallChangeClick();

                break;
            case R.id.clWeeklySelect:
                // Records a weekly card tap so a failed recalculation can flip the weekly tick
                // back.
                selectedType = 1;
                // 1-周卡,2-无忧卡,3-顺风金,4-零钱
                // 卡选中状态取反
                // 卡显示区域显隐
                ivWeeklySelect.setSelected(!ivWeeklySelect.isSelected());
                // The weekly tip shows only while the card is unchecked.
                tvWeeklyTips.setVisibility(ivWeeklySelect.isSelected()?View.GONE: View.VISIBLE);

                // 周卡选中和无忧卡只能同时选中其中一个
                isWeeklyCardSelected =  ivWeeklySelect.isSelected();

                // 触发viewmodel修正
                viewModel.setGoodsSelected( ivWeeklySelect.isSelected());
                // Goods type 1 is the weekly card; the worry-free listener uses 2.
                viewModel.switchGoodsType( ivWeeklySelect.isSelected(),1);
                // 取消无忧卡
                if(ivWeeklySelect.isSelected()){
                    // Only the flag is cleared here. The worry-free view is unticked when the next
                    // summary redraws the weekly card through showWeeklyCard.
                    isWorryCardSelected = false;
                }

                // 显示卡优惠提示
                showCardDiscountTips(payInfo.getWeeklyEntity());
                // 券包来源
                source = PASSENGER_RADAR_SOURCE;
                //周卡点击了
                trackWeeklyCardClick();
                break;
            case R.id.ivAboutMoney:
            case R.id.tvAboutDidaMoney:
            case R.id.tvDidaMoney:
                // Opens the bonus explanation page from all three bonus-info views.
                WebviewActivity.openWebview(getActivity(), ApiConfig.getWebUrl("web/baseh5/go/code/Ms9eF"), "", false,false,false);
                break;
            case R.id.tvOpenQuickPay:
                // Quick-pay hand-off only when updateQuickPayButton chose the pay-after option and
                // a listener exists. buildPayFragmentInfo can pass null when pay info is not
                // loaded yet.
                if(useQuickPay&&quickPayListener!=null){
                    quickPayListener.onQuickPay(buildPayFragmentInfo());
                }else {
                    // Otherwise opens travel preferences with mode 1 for this ride, closes the
                    // dialog without animation and reports the open-quick-pay click.
                    TravelPreferenceActivity.launch(getActivity(), 1, ride.getId());
                    dismissWithoutAnimation();

                    Map<String,Object> params = new HashMap<>();
                    params.put("order_id",ride.getId());
                    AdReporter.onEvent(getContext(),"ckd_service_sfc_passenger_click_quick_paid",params);

                    // 开通快捷支付，点击开通
                    trackQuickPayClick();

                }
                break;
            case R.id.ll_pay_money:
                // Builds the price breakdown URL from the user cid, the ride id, fixed entry and
                // from types, and the encoded candidate line ids when there are any.
                String url = ApiConfig.getWebUrl("web-public-carpoolprice/?") + "isdriver=false&cid=" + UserManager.getCid() + "&ride_id=" + ride.getId() + "&entry_type=2&from_type=1" + buildCandidateRideParam();
                WebviewActivity.openWebview(getActivity(), url, "", false,false,false);

                // 点击明细，是否选中
                trackPayAmountClick();

                break;
            case R.id.tvTips:
                // The daily-limit check comes first. Both rejections reset selectedType and return
                // before any toggle, so a pricing failure reverts nothing.
                if(payInfo.getBonusUseToOften() == 1){
                    selectedType = 0;
                    ToastUtil.showToast("今日使用次数已达上限");
                    return;
                }
                // The bonus needs the usable flag and enough balance. Example: 500 bonus cents
                // against a 1000-cent threshold is rejected.
                if(payInfo.getIsBonusUseAble() != 1 || payInfo.getPayInfo().getPayaccount_info().getBonus_cent() < ride.getThreshold_bonus_cent()){
                    selectedType = 0;
                    ToastUtil.showToast("顺风金暂不可用");
                    return;
                }
                // 切换顺风金使用状态
                selectedType = 3;
                // Flips the bonus tick and asks the view model to apply it. bonusLoadingLiveData
                // later forces the tick to the actual result.
                tvTips.setSelected(!tvTips.isSelected());
                // The recalculated summary rewrites the bonus text under the tick.
                viewModel.toggleBonus(tvTips.isSelected());
                break;
            case R.id.llCoupon:
                // Loads coupons, and the ride coupon list first when there are candidate lines;
                // the picker opens when they arrive.
                fetchCoupons();
                trackCouponClick();
                break;

            case R.id.tv_confirm_pay:
                // The payment hand-off happens before tracking, so a tracking error cannot block
                // it.
                onConfirmPayClick();

                // 支付点击
                trackConfirmClick();

                break;
        }
    }

    /************************************各种埋点************************************/

    /**埋点 -- 显示快捷支付弹框*/
    private void trackShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3245, new Class[0], Void.TYPE);
            return;
        }
        // Reports the dialog exposure together with the entry source value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", sourceType);
        AdReporter.onEvent(getContext(), "qckd_prepay_show", params);
    }

    /** 埋点 -- 点击确认并支付*/
    private void trackConfirmClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3246, new Class[0], Void.TYPE);
            return;
        }
        // Sends the simple confirm event, then the detailed pay event with amounts and selections.
        AdReporter.onEvent(getContext(), "qckd_prepay_confirm_click", null);
        reportPayEvent();
    }

    /** 上报立即付款点击，用户埋点平台上报*/
    private void reportPayEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE);
            return;
        }
        // Any exception in this block is caught and printed, so a missing summary or an unparsable
        // ride id only drops this event.
        try {
            Map<String,Object> params = new HashMap<>();
            params.put("money",couponInfo.getNeedPay());
            // A non-numeric ride id throws NumberFormatException here, which the catch below
            // absorbs.
            params.put("order_id", Long.parseLong(ride.getId()));
            // Type 1 when the wallet is ticked, otherwise 2; "used" is 1 only when the bonus is
            // ticked.
            params.put("type",ivWallet.isSelected()?1:2);
            params.put("used",tvTips.isSelected()?1:0);
            // With the bonus ticked, reports the bonus applied in the summary; otherwise the
            // account's whole bonus. Both convert cents to yuan, so 1234 cents gives 12.34.
            if (tvTips.isSelected()) {
                params.put("amount", (couponInfo.getBonusCent() / 100f));
            } else {
                params.put("amount", (payInfo.getPayInfo().getPayaccount_info().getBonus_cent() / 100f));
            }
            // The coupon flag follows the weekly offer row visibility, and pay_coupon follows the
            // weekly tick.
            params.put("coupon",bugCoupon.getVisibility()== View.VISIBLE?1:0);
            params.put("pay_coupon",ivWeeklySelect.isSelected()?1:0);

            // A coupon counts as chosen when the view model holds one or the summary shows
            // positive coupon credit.
            boolean isChooseCoupon = viewModel.selectedCoupon != null
                    || (couponInfo != null && couponInfo.getCouponCredit() > 0f);

            // The coupon entry counts as shown with available coupons, positive goods count from
            // the summary, or a chosen coupon.
            boolean isShowCoupon = couponCount > 0 ||
                    (couponInfo != null && couponInfo.getGoodsPrice2() > 0)
                    || isChooseCoupon;
            params.put("is_choose_coupon",isChooseCoupon?1:0);
            params.put("is_show_coupon",isShowCoupon?1:0);

            AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_pay", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 埋点 -- 点击开通快捷支付*/
    private void trackQuickPayClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3253, new Class[0], Void.TYPE);
            return;
        }
        AdReporter.onEvent(getContext(), "qckd_prepay_quick_payment_click", null);
    }

    /** 埋点 -- 点击小钱*/
    private void trackSmallChangeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3252, new Class[0], Void.TYPE);
            return;
        }
        AdReporter.onEvent(getContext(), "qckd_prepay_small_change_click", null);
    }

    /** 埋点 -- 点击周卡选择*/
    private void trackWeeklyCardClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3251, new Class[0], Void.TYPE);
            return;
        }
        AdReporter.onEvent(getContext(), "qckd_prepay_sfc_weekcard_click", null);
    }

    /** 埋点 -- 点击明细*/
    private void trackPayAmountClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], Void.TYPE);
            return;
        }
        AdReporter.onEvent(getContext(), "qckd_prepay_amount_click", null);
    }

    /** 埋点 -- 点击优惠券*/
    private void trackCouponClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3250, new Class[0], Void.TYPE);
            return;
        }
        AdReporter.onEvent(getContext(), "qckd_prepay_coupon_click", null);
    }

    /** 埋点 -- 点击关闭*/
    private void trackCloseClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE);
            return;
        }
        AdReporter.onEvent(getContext(), "qckd_prepay_close_click", null);
    }

    /**********************************************************************************/

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3221, new Class[0], Void.TYPE);
            return;
        }
        //圆钩
        tickDrawable = getResources().getDrawable(R.drawable.public_popup_tick_narmal);
        // Bounds from the drawable's minimum size let it draw when later set through
        // setCompoundDrawables.
        tickDrawable.setBounds(0, 0, tickDrawable.getMinimumWidth(), tickDrawable.getMinimumHeight());
        // The coupon row stays disabled until pay info arrives; both pay-info and summary
        // observers enable it.
        llCoupon.setEnabled(false);
        tv_pay_amount.setTypeface(ResourceUtil.getInstance().getBoldTypeface());

        // At this point payInfo is null, so only the config switch and the ride flag can show the
        // link; the pay-after wording appears only after updateQuickPayButton runs.
        if (isZhimaPayEnabled() || isQuickPayEnabled()) {

            SpanTextBuilder builder = new SpanTextBuilder(getContext());
            builder.appendText("立即开通「");
            builder.appendBoldColoredText(isZhimaPayEnabled() ? "先乘后付" : "顺风车快捷付", Color.parseColor("#FF7700"));

            tvOpenQuickPay.setText(builder.getText());
            tvOpenQuickPay.setVisibility(View.VISIBLE);
        } else {
            tvOpenQuickPay.setVisibility(View.GONE);
        }

        // Order entry replaces both titles and hides the quick-pay link whatever the checks above
        // decided.
        if(SOURCE_TYPE_ORDER==sourceType){
            mainTitle.setText("支付车费");
            subTitle.setText("请尽快支付，避免错过车主！");
            tvOpenQuickPay.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否开启快捷支付
     * 开启条件：
     * - 快捷支付配置开关开启
     * - 行程支持快捷支付
     */
    private boolean isQuickPayEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3222, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3222, new Class[0], Boolean.TYPE);
        }
        // Requires the dynamic config flag to equal 1 and the ride's quick pass switch to equal 1.
        // A null ride returns false.
        boolean quickPaySwitch = DynamicConfigManager.getInstance().getConfig().getPassengerRadar_QuickPaymentEnable()==1;
        return quickPaySwitch && ride!=null && ride.getQuick_pass_switch()==1;
    }

    private boolean isZhimaPayEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], Boolean.TYPE);
        }

        // True only when payInfo exists, its zhima payment type is exactly "pau", and the app with
        // that package name is installed. getSafeContext supplies the application context if the
        // fragment is detached.
        return payInfo!=null && !TextUtils.isEmpty(payInfo.getZhima_pau_payment_type()) &&
                "pau".equals(payInfo.getZhima_pau_payment_type())
                && PackageUtil.isAppInstalled(getSafeContext(), "com.eg.android.AlipayGphone");
    }

    private void onConfirmPayClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3233, new Class[0], Void.TYPE);
            return;
        }
        // Without pay info there is nothing to pay with, so the info is refetched and the tap does
        // nothing else.
        if(payInfo == null){
            viewModel.fetchPayInfo();
            return;
        }
        // With no listener set, the tap has no effect and isPaySuccess stays false.
        if (payConfirmListener != null) {
            // Set before the callback, so a dismissal caused by the host does not report a cancel.
            isPaySuccess = true;
            // The PayInfo comes from viewModel.cancelRequests(); its zhima entry is then dropped
            // unless the pay-after option is in use.
            PayFragment.PayInfo payInfo1 = viewModel.cancelRequests();
            payInfo1 = clearZhimaPaymentIfNeeded(payInfo1);
            // Passes the wallet and weekly selections read from the view ticks, plus the source
            // that set the weekly card.
            payConfirmListener.onConfirmPay(payInfo1, ivWallet.isSelected(), ivWeeklySelect.isSelected() ,source);
        }
    }

    @Nullable
    private PayFragment.PayInfo buildPayFragmentInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3236, new Class[0], PayFragment.PayInfo.class)) {
            return (PayFragment.PayInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3236, new Class[0], PayFragment.PayInfo.class);
        }

        // Without a view model there is nothing to build, and the quick-pay listener receives
        // null.
        if(viewModel == null){
            return null;
        }

        // With pay info loaded, the PayInfo is marked with payment type "pau" before the hand-off.
        // Without it, a refetch starts and null is returned.
        if (payInfo != null) {
            // 可以支付
            PayFragment.PayInfo payInfo1 = viewModel.cancelRequests();
            payInfo1.setZhimaPaymentType("pau");
            return payInfo1;
        } else {
            // 不可以支付
            viewModel.fetchPayInfo();
            return null;
        }
    }

    private Context getSafeContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Context.class);
        }

        // Falls back to the application context when the fragment has no context, for example
        // after detaching.
        if (getContext() == null) {
            return DiDaApplicationLike.context;
        } else {
            return getContext();
        }
    }

    // 未使用先乘后付时去掉芝麻支付信息，并改为选中 id 为 2 的支付方式
    private PayFragment.PayInfo clearZhimaPaymentIfNeeded(PayFragment.PayInfo builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 3234, new Class[]{PayFragment.PayInfo.class}, PayFragment.PayInfo.class)) {
            return (PayFragment.PayInfo) PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 3234, new Class[]{PayFragment.PayInfo.class}, PayFragment.PayInfo.class);
        }
        // Runs only when the PayInfo carries a zhima entity and useQuickPay is false. It removes
        // that entity and changes the checked payment method in place on the same object it
        // returns.
        if(builder!=null&&builder.getPaymentData()!=null&&builder.getPaymentData().getZhima_payment_entity()!=null&&!useQuickPay){
            builder.getPaymentData().setZhima_payment_entity(null);
            markPaymentChecked(builder);
        }

        return builder;
    }

    private void markPaymentChecked(PayFragment.PayInfo builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 3235, new Class[]{PayFragment.PayInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 3235, new Class[]{PayFragment.PayInfo.class}, Void.TYPE);
            return;
        }
        // Skips null or empty payment lists. Every non-null entry is unchecked, then only id 2 is
        // checked. Example: ids 1, 2, 3 leave just 2 checked; with no id 2, none is checked.
        if (builder != null && builder.getPaymentData() != null && CollectionUtils.size(builder.getPaymentData().getPaymentInfo())>0) {
            for (PaymentEntity entity : builder.getPaymentData().getPaymentInfo()) {
                if (entity != null) {
                    entity.setCheck(false);
                    if (2 == entity.getId()) {
                        entity.setCheck(true);
                    }
                }
            }
        }
    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], Void.TYPE);
            return;
        }
        // Events without pay info are ignored, so payInfo and all the rows keep their previous
        // state.
        viewModel.payInfoEvent.observe(getViewLifecycleOwner(), new Observer<NewGetObteRixInfo>() {
            @Override
            public void onChanged(NewGetObteRixInfo payInfo2) {
                if (PatchProxy.isSupport(new Object[]{payInfo2}, this, changeQuickRedirect, false, 3256, new Class[]{NewGetObteRixInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{payInfo2}, this, changeQuickRedirect, false, 3256, new Class[]{NewGetObteRixInfo.class}, Void.TYPE);
                    return;
                }
                if (payInfo2.getPayInfo() != null) {//有支付信息时刷新
                    payInfo = payInfo2;
                    // Caches the totals, the card offer, the wallet kind and the coupon count for
                    // the summary observers and click handlers.
                    totalAmount = payInfo2.getPayInfo().getRide_money();
                    cardEntity = payInfo2.getGoodsInfo();
                    moneyType = payInfo2.getPayInfo().getPayaccount_info().getBalance_identifying();
                    couponCount = payInfo2.getPayInfo().getAvailableCoupons_count();
                    // A first pass based on coupons only; it is overwritten further down once card
                    // goods are considered.
                    llCoupon.setVisibility(couponCount < 1 ? View.GONE : View.VISIBLE);
                    // No preselected coupon and at least one available: shows the count label.
                    // Otherwise a grey 12sp placeholder shows, with the card tip only when goods
                    // exist.
                    if (payInfo2.getSelectedCoupon() == null && couponCount > 0) {
                        //优惠券可用
                        tvAvailableCoupon.setText(couponCount + "张可用");
                        llCoupon.setEnabled(true);
                        llCoupon.setTag(false);
                        tvCoupon.setTypeface(Typeface.DEFAULT_BOLD);
                        tvAvailableCoupon.setVisibility(View.VISIBLE);
                        tvCoupon.setVisibility(View.INVISIBLE);
                        ResourceUtil.getInstance().applyBoldTypeface(tvCoupon);
                        tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    } else {
                        tvCoupon.setText("暂无");
                        llCoupon.setEnabled(true);
                        llCoupon.setTag(true);
                        tvCoupon.setTypeface(Typeface.DEFAULT);
                        tvCoupon.setTextColor(getResources().getColor(R.color.color_6C757E));
                        tvCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvAvailableCoupon.setVisibility(View.INVISIBLE);
                        tvCoupon.setVisibility(View.VISIBLE);
                        if (payInfo2 != null && payInfo2.getGoodsInfo() != null) {
                            // 有卡，显示卡优惠提示
                            tvWeeklyCardDiscountTips.setVisibility(View.VISIBLE);
                        } else {
                            // 无卡，不显示卡优惠提示
                            tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                        }

                    }

                    //顺风金
                    if (payInfo2.getShowBonus() == 1
                            && payInfo2.getIsBonusUseAble() == 1
                            && payInfo2.getPayInfo().getPayaccount_info().getBonus_cent() >= ride.getThreshold_bonus_cent()) {
                        //封面 对应标签
                        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
                        // The badge text comes from the common configs. Missing configs or an
                        // empty text hide the badge.
                        String tag = configsEntity != null ? configsEntity.getIcon_bonus_highlight() : "";
                        // Shows the badge only for a non-empty highlight text.
                        if (!TextUtils.isEmpty(tag)) {
                            tvBadge.setVisibility(View.VISIBLE);
                            tvBadge.setText(tag);
                        } else {
                            tvBadge.setVisibility(View.GONE);
                        }
                        tvTips.setEnabled(true);

                        //顺风金展示勾选状态
                        if (payInfo2.getIsBonusUseAble() == 1 && payInfo2.getPayInfo().getPayaccount_info().getBonus_cent() >= ride.getThreshold_bonus_cent()) {
                            // Preselects the bonus when the server marks it selected and the daily
                            // limit is not reached; toggleBonus then triggers recalculation.
                            if (payInfo2.getBonusSelected() == 1 && payInfo2.getBonusUseToOften() != 1) {
                                tvTips.setSelected(true);
                                viewModel.toggleBonus(true);
                            }
                        } else {
                            tvTips.setCompoundDrawables(null, null, tickDrawable, null);
                            tvTips.setTextColor(getResources().getColor(R.color.color_B8C1D3));
                        }
                        // The bonus text reads as the balance in yuan, then optionally the usage
                        // hint after a Chinese comma, all inside brackets.
                        String discountText = buildBonusText(payInfo2);
                        // Float division then widening to double. Example: 1500 cents becomes 15.0
                        // before formatAmount.
                        double bonusCent = payInfo2.getPayInfo().getPayaccount_info().getBonus_cent() / 100f;
                        // The opening bracket is part of the format string; the closing one is
                        // appended after the optional hint.
                        String bonusStr = String.format("[%s元", formatAmount(bonusCent));
                        StringBuilder sb = new StringBuilder(bonusStr);
                        if (!TextHelper.isEmpty(discountText)) {
                            sb.append("，");
                            sb.append(discountText);

                        }
                        sb.append("]");
                        tvDidaMoney.setText(sb);
                        flDidaMoney.setVisibility(View.VISIBLE);
                    } else {
                        flDidaMoney.setVisibility(View.GONE);
                    }

                    // 零钱包
                    walletBalance = payInfo2.getPayInfo().getPayaccount_info().getTotal_balance();
                    if (walletBalance > 0) {
                        ivWallet.setSelected(true);
                        viewModel.setBalanceSelectedAndCalc(true);
                        llWallet.setVisibility(View.VISIBLE);
                    } else {
                        llWallet.setVisibility(View.GONE);
                    }
                    // 有可用券或有卡时显示券包
                    llCoupon.setVisibility(couponCount > 0 || payInfo2.getGoodsInfo() != null?View.VISIBLE:View.GONE);
                    // 周卡
                    if (payInfo2.getGoodsInfo() != null) {
                        // With goods present, the card to show comes from getCardType and is
                        // dispatched on its type against the info's weekly and worry constants.
                        hasCardGoods = true;
                        // Replaces the earlier getGoodsInfo value; a null card type leaves both
                        // card views as they were.
                        cardEntity = payInfo2.getCardType();
                        // The weekly type shows the offer row, logs its exposure and draws it,
                        // which also starts the countdown.
                        if (cardEntity != null) {
                            // 卡类型为周卡
                            if (cardEntity.getType().equals(payInfo2.TYPE_WEEKLY)) {
                                // 周卡显示
                                bugCoupon.setVisibility(View.VISIBLE);
                                worryFreeCardView.setVisibility(View.GONE);
                                // 周卡曝光埋点
                                trackWeeklyCard(cardEntity.getGoodsId());
                                showWeeklyCard(cardEntity);
                            } else if(cardEntity.getType().equals(payInfo2.TYPE_WORRY)) {
                                bugCoupon.setVisibility(View.GONE);
                                worryFreeCardView.setVisibility(View.VISIBLE);
                                showWorryCard(cardEntity);
                            } else {
                                // 其他卡类型，不展示卡
                                bugCoupon.setVisibility(View.GONE);
                                worryFreeCardView.setVisibility(View.GONE);
                                tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                                tvWeeklyTips.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Without goods the coupon row depends only on coupons in later summaries.
                        hasCardGoods = false;
                    }
                    // Hands the server's preselected coupon, which may be null, to the view model
                    // so that later summaries reflect it.
                    viewModel.setSelectedCoupon(payInfo2.getSelectedCoupon());
                    // The price tip shows only when the ride has candidate line ids.
                    if (ride == null || ride.getCandidate_ride_line_ids() == null || ride.getCandidate_ride_line_ids().size() <= 0) {
                        tvPriceTips.setVisibility(View.GONE);
                    } else {
                        tvPriceTips.setVisibility(View.VISIBLE);
                    }
                    // 更新快捷支付
                    updateQuickPayButton(viewModel.isPaymentRequired());
                }
            }
        });

        // Summary observer: it stores the summary, then redraws the coupon row, the wallet, the
        // bonus text, the confirm amount and the card state in that order.
        viewModel.summaryLiveData.observe(getViewLifecycleOwner(), new Observer<PaymentSummary>() {
            @Override
            public void onChanged(PaymentSummary paymentSummary) {
                if (PatchProxy.isSupport(new Object[]{paymentSummary}, this, changeQuickRedirect, false, 3259, new Class[]{PaymentSummary.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paymentSummary}, this, changeQuickRedirect, false, 3259, new Class[]{PaymentSummary.class}, Void.TYPE);
                    return;
                }
                couponInfo = paymentSummary;
                // With no selected coupon, the label shows couponCount plus getGoodsPrice2(). The
                // + evaluates left to right, so the two counts add before the text is appended: 2
                // and 1 give 3.
                couponKey = couponInfo.getCouponId();
                // 没有选择优惠券
                if (viewModel.selectedCoupon == null) {
                    // 可用券包状态显隐
                    llCoupon.setVisibility(couponCount > 0 || couponInfo.getGoodsPrice2() > 0 || hasCardGoods ? View.VISIBLE : View.GONE);
                    // 无优惠券时优惠券状态显示
                    if (couponCount > 0 || couponInfo.getGoodsPrice2() > 0) {
                        //优惠券可用
                        tvAvailableCoupon.setText(couponCount + couponInfo.getGoodsPrice2() + "张可用");
                        // The enabled row with the count label hides the card discount tip; the
                        // placeholder branch shows it only when pay info has goods.
                        llCoupon.setEnabled(true);
                        llCoupon.setTag(false);
                        tvAvailableCoupon.setVisibility(View.VISIBLE);
                        tvCoupon.setVisibility(View.INVISIBLE);
                        tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    } else {
                        tvCoupon.setText("无可用券");
                        llCoupon.setEnabled(true);
                        llCoupon.setTag(true);
                        tvCoupon.setTypeface(Typeface.DEFAULT);
                        tvCoupon.setTextColor(getResources().getColor(R.color.color_6C757E));
                        tvCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvAvailableCoupon.setVisibility(View.INVISIBLE);
                        tvCoupon.setVisibility(View.VISIBLE);
                        if (payInfo != null && payInfo.getGoodsInfo() != null) {
                            // 有卡，显示卡优惠提示
                            tvWeeklyCardDiscountTips.setVisibility(View.VISIBLE);
                        } else {
                            // 无卡，不显示卡优惠提示
                            tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                        }

                    }
                }
                // 选了优惠券，折叠时展示优惠券金额
                if (paymentSummary.getCouponCredit() > 0) {
                    // Positive coupon credit overrides either label: it shows the saved amount in
                    // bold dark text and the deduction tip under the amount.
                    tvAvailableCoupon.setVisibility(View.INVISIBLE);
                    tvCoupon.setVisibility(View.VISIBLE);
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(false);
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_1C1F21));
                    tvCoupon.setTypeface(Typeface.DEFAULT_BOLD);
                    tvCoupon.setText(ResourceUtil.getInstance().getFormattedString(R.string.passenger_coupon_saved, formatAmount(paymentSummary.getCouponCredit())));
                    tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    minusTips.setVisibility(View.VISIBLE);
                    minusTips.setText("券已减" + formatAmount(paymentSummary.getCouponCredit()) + "元");

                } else {
                    minusTips.setVisibility(View.GONE);
                }

                // With a balance, shows it in brackets. While ticked, it also shows the amount
                // used from getBalanceCredit() and the wallet kind label.
                if (walletBalance > 0) {
                    tvWallet.setText(String.format("[余额%s元]", formatAmount(walletBalance)));
                    if (ivWallet.isSelected()) {
                        ivWallet.setSelected(true);
                        // The used amount comes from the summary, not the balance. Example:
                        // balance 50 and credit 12 shows 12.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, formatAmount(paymentSummary.getBalanceCredit())));
                        tvWalletUsed.setText(ssb);
                        // Cash wallet type 1 gets the change-wallet label; any other type gets the
                        // fare wallet label.
                        if (moneyType == WALLET_TYPE_CASH) {
                            tvMoneyType.setText("零钱包");
                        } else {
                            tvMoneyType.setText("顺风车费");
                        }

                    } else {
                        ivWallet.setSelected(false);
                        tvWalletUsed.setText("");
                    }
                } else {
                    ivWallet.setSelected(false);
                    tvWallet.setText("[暂无]");
                    ivWallet.setImageResource(R.drawable.public_popup_tick_narmal);

                }

                if (paymentSummary.isMustPayAddition()) {
                    // The minimum-pay notice shows every time a summary carries this flag.
                    showMinPayDialog();
                }

                //顺风金
                if (tvTips.isSelected()) {
                    // The text gets a 13sp size and a bold span from index 0 to length-1
                    // exclusive, so the final character keeps the default style.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, formatAmount(paymentSummary.getBonusCent() / 100f)));
                    AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                    FontStyleSpan boldText = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                    ssb.setSpan(textSize, 0, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(boldText, 0, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTips.setText(ssb);
                } else {
                    tvTips.setText("");
                }
                // The amount due is the summary total minus the wallet credit. Example: 30.5 minus
                // 10.2 gives a double near 20.3, which the two-decimal rounding brings to 20.30
                // before formatAmount.
                double payMoney = paymentSummary.getNeedPay() - paymentSummary.getBalanceCredit();
                // Rounded through NumberUtils and BigDecimal before formatting, so floating
                // remainders do not reach the button text.
                payAmount = formatAmount(new BigDecimal(NumberUtils.formatTwoDecimals(payMoney)).doubleValue());
                // Without an amount, or exactly "0", the button shows only its label.
                if (payAmount == null || "0".equals(payAmount)) {
                    tvConfirmPay.setText("确认并支付");
                } else {
                    tvConfirmPay.setText("确认并支付 " + payAmount + "元");

                }
                // Runs after payAmount is assigned, so the pay type view gets the new amount.
                refreshPayMoney();
                // The large amount shows the ride total from pay info, not the net amount on the
                // button.
                tvPayMoney.setText(formatAmount(totalAmount));
                tvPayMoney.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                // 选中卡时显示卡金额
                if(isWeeklyCardSelected || isWorryCardSelected){
                    // The card amount line shows while either card flag is set;
                    // showCardDiscountTips fills its text.
                    tv_weekly_card_amount.setVisibility(View.VISIBLE);
                }else {
                    tv_weekly_card_amount.setVisibility(View.GONE);
                }
                // 卡展示
                if (isWorryCardSelected) {
                    // The worry-free card takes precedence when both flags are somehow set; the
                    // chosen card is redrawn from pay info.
                    showWorryCard(payInfo.getWorryEntity());
                } else if (isWeeklyCardSelected) {
                    showWeeklyCard(payInfo.getWeeklyEntity());
                }

            }
        });

        // When the value is false, the toggle recorded in selectedType is undone in the view and
        // in the view model, and then the dialog closes.
        viewModel.pricingFailedLiveData.observe(getViewLifecycleOwner(), success -> {
            if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, false, 3260, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, false, 3260, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            // The branches compare the card type with literal type names, so the weekly and
            // worry-free reverts depend on which card the pay info offers.
            if (!success) {
                if(payInfo != null && payInfo.getCardType()!= null){ // 选卡了
                    // 卡类型为周卡月卡
                    if(payInfo.getCardType().getType().equals("周卡月卡")){
                        // 点了周卡，回退到选择状态
                        if(selectedType == 1){
                            // Flips the weekly tick back and resyncs the goods selection and the
                            // weekly flag from the reverted view.
                            ivWeeklySelect.setSelected(!ivWeeklySelect.isSelected());
                            viewModel.setGoodsSelected(ivWeeklySelect.isSelected());
                            isWeeklyCardSelected = ivWeeklySelect.isSelected();
                        }
                        // 点了无忧卡，回退状态
                        else if(selectedType == 2) {
                            // For this card type, a reverted worry-free tap flips the worry-free
                            // view and also the weekly tick, updating the goods selection after
                            // each.
                            boolean worrySelected = !worryFreeCardView.isCardSelected();
                            worryFreeCardView.setViewSelected(worrySelected);
                            viewModel.setGoodsSelected(worrySelected);
                            isWorryCardSelected = worrySelected;
                            ivWeeklySelect.setSelected(!ivWeeklySelect.isSelected());
                            viewModel.setGoodsSelected(ivWeeklySelect.isSelected());
                            isWeeklyCardSelected = ivWeeklySelect.isSelected();
                        }

                    }
                    // 卡类型为无忧卡
                    else if(payInfo.getCardType().getType().equals("无忧卡")){
                        // 点了周卡
                        if(selectedType==1){
                            // 周卡回退选择状态
                            ivWeeklySelect.setSelected(!ivWeeklySelect.isSelected());
                            // For the worry-free card type, a reverted weekly tap flips both the
                            // weekly tick and the worry-free view back.
                            viewModel.setGoodsSelected(ivWeeklySelect.isSelected());
                            isWeeklyCardSelected = ivWeeklySelect.isSelected();
                            // 无忧卡回退选择状态
                            boolean worrySelected = !worryFreeCardView.isCardSelected();
                            worryFreeCardView.setViewSelected(worrySelected);
                            viewModel.setGoodsSelected(worrySelected);
                            isWorryCardSelected = worrySelected;
                        }
                        // 无忧卡回退
                        else if(selectedType == 2){
                            // A reverted worry-free tap flips only the worry-free view and its
                            // flag.
                            boolean worrySelected = !worryFreeCardView.isCardSelected();
                            worryFreeCardView.setViewSelected(worrySelected);
                            viewModel.setGoodsSelected(worrySelected);
                            isWorryCardSelected = worrySelected;
                        }
                    }

                }
                // 点击顺风金回退
                if(selectedType == 3){
                    // Bonus revert uses updateBonusSelected rather than toggleBonus.
                    tvTips.setSelected(!tvTips.isSelected());
                    viewModel.updateBonusSelected(tvTips.isSelected());
                }
                // 点击零钱回退
                if(selectedType == 4){
                    // Wallet revert uses setBalanceSelected, not setBalanceSelectedAndCalc, which
                    // the tap used.
                    ivWallet.setSelected(!ivWallet.isSelected());
                    viewModel.setBalanceSelected(ivWallet.isSelected());
                }
                // The dialog closes after any revert. isPaySuccess is still false, so onDismiss
                // fires cancelListener.
                dismiss();
            }
        });

        // 开启loading， 取消loading
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), isLoading -> {
            if (PatchProxy.isSupport(new Object[]{isLoading}, this, changeQuickRedirect, false, 3261, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{isLoading}, this, changeQuickRedirect, false, 3261, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            // True replaces any existing loading dialog and shows the new one only while attached
            // to an activity. False dismisses it only when it is showing and the activity is
            // present.
            if (isLoading) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Constructed even when getActivity() is null; show() is guarded just below.
                loadingDialog = new LoadingDialog(getActivity(), "");
                if (getActivity() != null) {
                    loadingDialog.show();
                }
            } else {
                // A dialog that is not showing, or a detached fragment, keeps its reference until
                // the next loading event.
                if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
        // 顺风金loading
        viewModel.bonusLoadingLiveData.observe(getViewLifecycleOwner(), success -> {
            if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, false, 3255, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, false, 3255, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            // 失败时需要回退顺风金的开启状态
            if(!success){
                // A failed bonus switch asks the user to tick it again.
                ToastUtil.showToast("请重新勾选顺风金");
            }
            // The tick follows the result: true keeps the bonus selected, false clears it.
            tvTips.setSelected(success);
        });
        // Order summary observer. It mirrors summaryLiveData, except the amount due is taken as
        // the summary's money text and the large amount shows getNeedPay().
        viewModel.orderSummaryLiveData.observe(getViewLifecycleOwner(), new Observer<PaymentSummary>() {
            @Override
            public void onChanged(PaymentSummary paymentSummary) {
                if (PatchProxy.isSupport(new Object[]{paymentSummary}, this, changeQuickRedirect, false, 3254, new Class[]{PaymentSummary.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paymentSummary}, this, changeQuickRedirect, false, 3254, new Class[]{PaymentSummary.class}, Void.TYPE);
                    return;
                }
                // Same state as the summary observer: it stores the summary and the coupon key for
                // the picker and tracking.
                couponInfo = paymentSummary;
                couponKey = couponInfo.getCouponId();
                // 没有选择优惠券
                if (viewModel.selectedCoupon == null) {
                    // 可用券包状态显隐
                    llCoupon.setVisibility(couponCount > 0 || couponInfo.getGoodsPrice2() > 0 || hasCardGoods ? View.VISIBLE : View.GONE);
                    // 无优惠券时优惠券状态显示
                    if (couponCount > 0 || couponInfo.getGoodsPrice2() > 0) {
                        //优惠券可用
                        tvAvailableCoupon.setText(couponCount + couponInfo.getGoodsPrice2() + "张可用");
                        llCoupon.setEnabled(true);
                        llCoupon.setTag(false);
                        tvAvailableCoupon.setVisibility(View.VISIBLE);
                        tvCoupon.setVisibility(View.INVISIBLE);
                        tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    } else {
                        tvCoupon.setText("无可用券");
                        llCoupon.setEnabled(true);
                        llCoupon.setTag(true);
                        tvCoupon.setTypeface(Typeface.DEFAULT);
                        tvCoupon.setTextColor(getResources().getColor(R.color.color_6C757E));
                        tvCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvAvailableCoupon.setVisibility(View.INVISIBLE);
                        tvCoupon.setVisibility(View.VISIBLE);
                        if (payInfo != null && payInfo.getGoodsInfo() != null) {
                            // 有卡，显示卡优惠提示
                            tvWeeklyCardDiscountTips.setVisibility(View.VISIBLE);
                        } else {
                            // 无卡，不显示卡优惠提示
                            tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                        }

                    }
                }
                // 选了优惠券，折叠时展示优惠券金额
                if (paymentSummary.getCouponCredit() > 0) {
                    tvAvailableCoupon.setVisibility(View.INVISIBLE);
                    tvCoupon.setVisibility(View.VISIBLE);
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(false);
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_1C1F21));
                    tvCoupon.setTypeface(Typeface.DEFAULT_BOLD);
                    tvCoupon.setText(ResourceUtil.getInstance().getFormattedString(R.string.passenger_coupon_saved, formatAmount(paymentSummary.getCouponCredit())));
                    tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    minusTips.setVisibility(View.VISIBLE);
                    minusTips.setText("券已减" + formatAmount(paymentSummary.getCouponCredit()) + "元");

                } else {
                    minusTips.setVisibility(View.GONE);
                }

                if (walletBalance > 0) {
                    tvWallet.setText(String.format("[余额%s元]", formatAmount(walletBalance)));
                    if (ivWallet.isSelected()) {
                        ivWallet.setSelected(true);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, formatAmount(paymentSummary.getBalanceCredit())));
                        tvWalletUsed.setText(ssb);
                        if (moneyType == WALLET_TYPE_CASH) {
                            tvMoneyType.setText("零钱包");
                        } else {
                            tvMoneyType.setText("顺风车费");
                        }

                    } else {
                        ivWallet.setSelected(false);
                        tvWalletUsed.setText("");
                    }
                } else {
                    ivWallet.setSelected(false);
                    tvWallet.setText("[暂无]");
                    ivWallet.setImageResource(R.drawable.public_popup_tick_narmal);

                }

                if (paymentSummary.isMustPayAddition()) {
                    showMinPayDialog();
                }

                //顺风金
                if (tvTips.isSelected()) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, formatAmount(paymentSummary.getBonusCent() / 100f)));
                    AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                    FontStyleSpan boldText = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                    ssb.setSpan(textSize, 0, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(boldText, 0, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTips.setText(ssb);
                } else {
                    tvTips.setText("");
                }
                String money = paymentSummary.getMoney();
                // Used as given, without the subtraction and rounding the other observer applies.
                payAmount = money;
                if (payAmount == null || "0".equals(payAmount)) {
                    tvConfirmPay.setText("确认并支付");
                } else {
                    tvConfirmPay.setText("确认并支付 " + payAmount + "元");

                }
                // refreshPayMoney parses this text; null or non-numeric falls back to 0 in the pay
                // type view.
                refreshPayMoney();

                // String.valueOf prints the raw double, so 25 becomes "25.0" rather than passing
                // through formatAmount.
                tvPayMoney.setText(String.valueOf(paymentSummary.getNeedPay()));
                tvPayMoney.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                // 选中卡时显示卡金额
                if(isWeeklyCardSelected || isWorryCardSelected){
                    tv_weekly_card_amount.setVisibility(View.VISIBLE);
                }else {
                    tv_weekly_card_amount.setVisibility(View.GONE);
                }
                // 卡展示
                if (isWorryCardSelected) {
                    showWorryCard(payInfo.getWorryEntity());
                } else if (isWeeklyCardSelected) {
                    showWeeklyCard(payInfo.getWeeklyEntity());
                }
            }
        });

        // 无忧卡选中
        worryFreeCardView.setOnSelectClickListener(new WorryFreeCardView.SelectClickListener(){
            // Worry-free card tap: it records selectedType 2, syncs the flag and the tip, clears
            // the weekly flag when selecting, and requests goods type 2.
            @Override
            public void onSelected(boolean isSelected) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3262, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3262, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                worryFreeCardView.setViewSelected(isSelected);
                selectedType = 2;
                isWorryCardSelected = isSelected;
                tvWeeklyTips.setVisibility(isSelected? View.GONE: View.VISIBLE);

                // Discount tips are drawn before the weekly flag is cleared below.
                showCardDiscountTips(payInfo.getWorryEntity());
                // 取消周卡
                if(isSelected) isWeeklyCardSelected = false;
                // Goods selection and then the goods type are sent to the view model, matching the
                // order the weekly tap uses.
                viewModel.setGoodsSelected(isSelected);
                //1 表示 周卡，2 表示无忧卡 ，选中一个卡
                viewModel.switchGoodsType(isSelected, 2);
            }
        });
        if (viewModel != null) {
            // The link is redrawn whenever the view model reports whether payment is required.
            viewModel.paymentRequiredLiveData.observe(getViewLifecycleOwner(), isPaymentRequired -> updateQuickPayButton(isPaymentRequired));
            // One immediate redraw when either option is enabled, using the current requirement.
            if (isQuickPayEnabled() || isZhimaPayEnabled()) {
                updateQuickPayButton(viewModel.isPaymentRequired());
            }
        }
    }

    private String buildCandidateRideParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3231, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3231, new Class[0], String.class);
        }

        // Returns the candidate line parameter with a leading ampersand, or an empty string for a
        // null ride, empty ids or an encoding error.
        if (ride != null) {
            String ridesIds = ride.getCandidate_ride_line_ids_to_str();

            if (!TextUtils.isEmpty(ridesIds)) {
                try {
                    // URL-encodes the ids as UTF-8; an id text of 1,2 would become 1%2C2.
                    return "&candidate_ride_line_ids=" + URLEncoder.encode(ridesIds, "utf-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }

        return "";
    }

    public String formatAmount(double money) {
        if (PatchProxy.isSupport(new Object[]{new Double(money)}, this, changeQuickRedirect, false, 3237, new Class[]{Double.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(money)}, this, changeQuickRedirect, false, 3237, new Class[]{Double.TYPE}, String.class);
        }
        // All amounts on screen go through NumberFormatUtil.formatDouble via this method.
        return NumberFormatUtil.formatDouble(money);
    }


    private void startCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3243, new Class[0], Void.TYPE);
            return;
        }
        // The countdown targets the ride's planned start time and ticks every 1000 ms.
        long targetTime = DateUtils2.toMillis(ride.getPlan_start_time());
        // Avoids stacking schedules once ticking has begun.
        if (isCountingDown) return;
        countDownTimer.scheduleTimerWithListener(targetTime, 1000, new CountdownHelper.CountdownListener() {
            @Override
            public void onTick2(String day, String hour, String minute, String second) {
                if (PatchProxy.isSupport(new Object[]{day, hour, minute, second}, this, changeQuickRedirect, false, 3257, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{day, hour, minute, second}, this, changeQuickRedirect, false, 3257, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Each tick shows the countdown, hides the time-over text and writes the day,
                // hour, minute and second strings.
                isCountingDown = true;
                countDownLayout.setVisibility(View.VISIBLE);
                tvTimeOver.setVisibility(View.GONE);
                // A day value of "00" hides the day digits and separator and shows the short tip
                // instead.
                dayOne.setVisibility(day.equals("00") ? View.GONE : View.VISIBLE);
                pointOne.setVisibility(day.equals("00") ? View.GONE : View.VISIBLE);
                countDownTips.setVisibility(day.equals("00") ? View.VISIBLE : View.GONE);
                dayOne.setText(day);
                hourOne.setText(hour);
                minOne.setText(minute);
                secondOne.setText(second);
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3258, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3258, new Class[0], Void.TYPE);
                    return;
                }
                // At the target time the countdown hides and the time-over text shows.
                isCountingDown = false;
                countDownLayout.setVisibility(View.GONE);
                tvTimeOver.setVisibility(View.VISIBLE);
            }
        });

    }

    private void showWeeklyCard(PaymentGoodsInfoEntity cardInfo) {
        if (PatchProxy.isSupport(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3227, new Class[]{PaymentGoodsInfoEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3227, new Class[]{PaymentGoodsInfoEntity.class}, Void.TYPE);
            return;
        }
        // 周卡选中
        if(ivWeeklySelect.isSelected()){
            // The weekly tip shows only while the weekly card is unticked.
            tvWeeklyTips.setVisibility(View.GONE);
        }else {
            tvWeeklyTips.setVisibility(View.VISIBLE);
        }
        // Coupon count in size 26 between the surrounding words.
        SpanTextBuilder tvCardPageText = new SpanTextBuilder(getContext());
        tvCardPageText.appendText("共");
        tvCardPageText.appendSizedText(String.valueOf(cardInfo.getCouponCount()),26);
        tvCardPageText.appendText("张");
        tvCardPage.setText(tvCardPageText.getText());

        SpanTextBuilder discountBuilder = new SpanTextBuilder(getContext());
        discountBuilder.appendText("本单立减");
        // Card prices are in cents, divided by 100f for display.
        String money = formatAmount(cardInfo.getGoodsDiscount() / 100f);
        // Longer amounts use size 13. Example: a discount formatted as the single character 3 gets
        // size 26, while 1250 cents, at least two characters, gets 13.
        if(!TextUtils.isEmpty(money) && money.length() > 1){ // 金额多于一位时用小字号
            discountBuilder.appendSizedText(formatAmount(cardInfo.getGoodsDiscount() / 100f),13);
        }else {
            discountBuilder.appendSizedText(formatAmount(cardInfo.getGoodsDiscount() / 100f),26);
        }
        discountBuilder.appendText("元");
        tvDiscountMoney.setText(discountBuilder.getText());


        // The original price is shown with a yen sign and struck through by setting the paint
        // flags, which replaces any earlier paint flags.
        String originPrice = formatAmount(cardInfo.getGoodsOriginPrice() / 100f);
        tvCardOriginalPrice.setText(String.format("¥%s", originPrice));
        // 删除线
        tvCardOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvWeeklyCardDiscountTips.setText(String.format("购买券包立减%s元", NumberFormatUtil.formatDoubleSafe(cardInfo.getGoodsDiscount() / 100f)));

        // The current price shows a size-12 yen sign followed by the bold formatted amount.
        String currentPrice = formatAmount(cardInfo.getGoodsPrice() / 100f);
        SpanTextBuilder priceBuilder = new SpanTextBuilder(getContext());
        priceBuilder.appendSizedText("¥", 12);
        priceBuilder.appendTypefaceText(currentPrice, ResourceUtil.getInstance().getBoldTypeface());
        tvCardPrice.setText(priceBuilder.getText());
        // 显示卡优惠提示
        showCardDiscountTips(cardInfo);
        // 去掉无忧卡选中状态
        worryFreeCardView.setViewSelected(false);

        // Float arithmetic printed by string concatenation, not formatAmount. Example: 2000 and
        // 1000 cents give 20.0 − 10.0 = 10.0, shown as "10.0".
        float goodsDiscount = cardInfo.getGoodsOriginPrice() / 100f - cardInfo.getGoodsPrice() / 100f;
        tvWeeklyTips.setText("惊喜红包减" + goodsDiscount + "元");
        // Each weekly redraw tries to start the countdown; isCountingDown limits it to one running
        // schedule once ticking.
        startCountDown();
    }


    private void updateQuickPayButton(boolean isPaymentRequired) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPaymentRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3239, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPaymentRequired ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3239, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Returns early before the views are bound.
        if (tvOpenQuickPay == null) return;
        if(this.tv_pay_amount  != null){
            String price = this.tv_pay_amount.getText().toString();
            // A displayed price of exactly "0.01" hides the link and leaves useQuickPay unchanged.
            if("0.01".equals(price)){
                tvOpenQuickPay.setVisibility(View.GONE);
                return;
            }
        }
        // Nothing is offered unless the quick-pay config and ride switch allow it, even when the
        // pay-after option itself is available.
        if (isQuickPayEnabled()) {
            SpanTextBuilder builder = new SpanTextBuilder(getContext());
            builder.appendText(getString(R.string.prepay_fee_activate_now));
            builder.appendText("「");
            // When payment is required, the link always offers quick pay and useQuickPay is false.
            if (isPaymentRequired) {
                if (isQuickPayEnabled()) {
                    builder.appendBoldColoredText(getString(R.string.common_carpool_quick_pay), Color.parseColor("#FFFF7700"));
                    useQuickPay = false;
                }
            } else {
                // When payment is not required, the pay-after option wins if enabled, which sets
                // useQuickPay true; otherwise quick pay is offered.
                if (isZhimaPayEnabled()) {
                    builder.appendBoldColoredText(getString(R.string.zhima_take_after_pay), Color.parseColor("#FFFF7700"));
                    useQuickPay = true;
                } else if (isQuickPayEnabled()) {
                    builder.appendBoldColoredText(getString(R.string.common_carpool_quick_pay), Color.parseColor("#FFFF7700"));
                    useQuickPay = false;
                }
            }
            builder.appendText(getString(R.string.prepay_fee_activate_now_end));
            tvOpenQuickPay.setText(builder.getText());
            // The label is rebuilt for order entry too, but stays hidden there.
            if(SOURCE_TYPE_ORDER==sourceType){
                tvOpenQuickPay.setVisibility(View.GONE);
            }else {
                tvOpenQuickPay.setVisibility(View.VISIBLE);
            }
        } else {
            // With quick pay disabled the link hides and useQuickPay keeps its previous value.
            tvOpenQuickPay.setVisibility(View.GONE);
        }
    }

    private void trackWeeklyCard(String weekId) {
        if (PatchProxy.isSupport(new Object[]{weekId}, this, changeQuickRedirect, false, 3244, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weekId}, this, changeQuickRedirect, false, 3244, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Weekly card exposure event with a fixed type 2, the ride id and the card's goods id.
        params.put("type", 2);
        params.put("order_id", ride.getId());
        params.put("weekid", weekId);
        AdReporter.onEvent(getContext(), "ckd_paybank_weekcark_view", params);
    }

    private void refreshPayMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Void.TYPE);
            return;
        }
        // Parses the formatted amount: "20.3" sets 20.3, while null or unparsable text sets 0.
        String payText = payAmount;
        try {
            payTypeView.setPayMoney(Double.parseDouble(payText));
        } catch (Exception e) {
            payTypeView.setPayMoney(0);
        }
    }

    private void showMinPayDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3238, new Class[0], Void.TYPE);
            return;
        }
        ResourceUtil.getInstance().getString(R.string.str_content_min_pay_dialog);
        String title = ResourceUtil.getInstance().getString(R.string.str_info_min_pay_title);
        // The notice shows only when user info is available.
        if (UserManager.getUserInfo() != null) {
            // The message ends with a link to the coupon rules page, and link movement is enabled
            // so the link is tappable.
            String helpUrl = ApiConfig.getWebUrl("web/baseh5/go/code/qQiW2");
            SpanTextBuilder stb = new SpanTextBuilder(getActivity());
            stb.appendText("了解详情可查看优惠券");
            stb.appendLinkText("使用规则", helpUrl);
            stb.appendText("。");

            // Confirm-only alert shown through getFragmentManager() under its class name.
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setHideCancel(true)
                    .setConfirmText("我知道了")
                    .setTitle(title)
                    .setMessage(stb.getText())
                    .setLinkMovement(true);
            builder.build().show(getFragmentManager(), AlertDialog.class.getSimpleName());
        }
    }

    // 显示立减金额与卡金额
    private void showCardDiscountTips(PaymentGoodsInfoEntity cardInfo) {
        if (PatchProxy.isSupport(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3229, new Class[]{PaymentGoodsInfoEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3229, new Class[]{PaymentGoodsInfoEntity.class}, Void.TYPE);
            return;
        }
        // Fills the discount tip from the card's cents. The card amount line reads the bundle
        // wording when weekly is flagged, the membership wording when worry-free is flagged, and
        // stays unchanged when neither is.
        tvWeeklyCardDiscountTips.setText(String.format("购买券包立减%s元", NumberFormatUtil.formatDoubleSafe(cardInfo.getGoodsDiscount() / 100f)));
        String currentPrice = formatAmount(cardInfo.getGoodsPrice() / 100f);
        if (isWeeklyCardSelected) {
            tv_weekly_card_amount.setText(String.format("含%s元券包", currentPrice));
        }else if(isWorryCardSelected){
            tv_weekly_card_amount.setText(String.format("含%s元无忧卡会员卡", currentPrice));
        }
    }

    /**
     * 显示无忧卡，刷新卡优惠提示并取消周卡选中
     */
    private void showWorryCard(PaymentGoodsInfoEntity cardInfo) {
        if (PatchProxy.isSupport(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3228, new Class[]{PaymentGoodsInfoEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3228, new Class[]{PaymentGoodsInfoEntity.class}, Void.TYPE);
            return;
        }
        // Binds the card data, refreshes the tips and unticks the weekly view; the weekly flag
        // itself is left unchanged.
        worryFreeCardView.setCardData(cardInfo);
        showCardDiscountTips(cardInfo);
        ivWeeklySelect.setSelected(false);
    }

    /**
     * 顺风金使用提示文案
     */
    private String buildBonusText(NewGetObteRixInfo rideBonusInfo) {
        if (PatchProxy.isSupport(new Object[]{rideBonusInfo}, this, changeQuickRedirect, false, 3230, new Class[]{NewGetObteRixInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rideBonusInfo}, this, changeQuickRedirect, false, 3230, new Class[]{NewGetObteRixInfo.class}, String.class);
        }
        // Returns an empty string when ride is null.
        String str = "";
        if (ride != null) {
            // The usable amount is capped by the ride maximum. Example: 800 bonus cents with a
            // 500-cent maximum gives 500.
            int maxAmount = Math.min(rideBonusInfo.getPayInfo().getPayaccount_info().getBonus_cent(), ride.getMax_bonus_cent());
            // An expiration date text, when present, replaces the usage hint entirely.
            if (TextUtils.isEmpty(rideBonusInfo.getPayInfo().getPayaccount_info().getBonus_expiration_date())) {
                // At or above the threshold, the hint states the capped maximum; below it, the
                // hint states the threshold in yuan.
                if (rideBonusInfo.getPayInfo().getPayaccount_info().getBonus_cent() >= ride.getThreshold_bonus_cent()) {
                    str = ResourceUtil.getInstance().getFormattedString(R.string.carpool_bonus_max_use, formatAmount(maxAmount / 100f));
                } else {
                    str = ResourceUtil.getInstance().getFormattedString(R.string.carpool_bonus_use_tips, formatAmount(ride.getThreshold_bonus_cent() / 100f));
                }
            } else {
                str = rideBonusInfo.getPayInfo().getPayaccount_info().getBonus_expiration_date();
            }
        }
        return str;
    }

    /**
     * With candidate line ids, the ride coupon list is requested first; otherwise the picker opens
     * with goods only.
     */
    private void fetchCoupons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3240, new Class[0], Void.TYPE);
            return;
        }
        // 有候选行程时先请求行程券列表
        if (ride != null && !TextUtils.isEmpty(ride.getCandidate_ride_line_ids_to_str())) {
            // The helper is typed on this dialog and its callback opens the picker on success.
            RideCouponHelper<FarePaymentDialog> rideCouponHelper = new RideCouponHelper<>();
            rideCouponHelper.requestCoupon(ride.getId(), ride.getCandidate_ride_line_ids_to_str(), new RideCouponHelper.RideCouponCallback<FarePaymentDialog>() {
                @Override
                public void onSuccess2(RideCouponEntity rideCouponEntity) {
                    if (PatchProxy.isSupport(new Object[]{rideCouponEntity}, this, changeQuickRedirect, false, 3263, new Class[]{RideCouponEntity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{rideCouponEntity}, this, changeQuickRedirect, false, 3263, new Class[]{RideCouponEntity.class}, Void.TYPE);
                        return;
                    }
                    // A null result opens nothing.
                    if(rideCouponEntity == null) return;
                    showCouponDialog(rideCouponEntity.getList());
                }

                @Override
                public void fail() {
                    // The failure is handed to RideCouponHandler with the callback itself.
                    RideCouponHandler.handleRideCoupon(this);
                }
            });
        } else {
            // The explicit cast selects the List overload for the null argument.
            showCouponDialog((List<UserCouponEntity>) null);
        }
    }

    /**
     * Builds a fresh picker, preselects the current coupon, wires three listeners back into the
     * view model, and shows it with either goods only or the coupon list.
     */
    private void showCouponDialog(List<UserCouponEntity> coupons) {
        if (PatchProxy.isSupport(new Object[]{coupons}, this, changeQuickRedirect, false, 3241, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coupons}, this, changeQuickRedirect, false, 3241, new Class[]{List.class}, Void.TYPE);
            return;
        }
        couponDialog = new PayCouponDialog();
        // Preselects couponKey from the latest summary; before any summary it is null.
        couponDialog.updateCouponSelection(couponKey, false);
        // Passes the ride id and the ride total so the picker can evaluate coupons.
        couponDialog.setRideId(ride.getId(), totalAmount);
        couponDialog.setCouponSelectListener(new PayCouponDialog.OnCouponSelectedListener() {
            @Override
            public void onCouponSelected(UserCouponEntity coupon, int couponSize) {
                if (PatchProxy.isSupport(new Object[]{coupon, new Integer(couponSize)}, this, changeQuickRedirect, false, 3264, new Class[]{UserCouponEntity.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{coupon, new Integer(couponSize)}, this, changeQuickRedirect, false, 3264, new Class[]{UserCouponEntity.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Pushing the chosen coupon into the view model triggers recalculation; the redraw
                // comes through the summary observers.
                viewModel.setSelectedCoupon(coupon);
            }
        });
        couponDialog.setWeeklyCardListener(new PayCouponDialog.OnWeeklyCardCheckedListener() {
            @Override
            public void onWeeklyCardChecked(boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3265, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3265, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }// 券包来源选中状态
                // A weekly tick from the picker marks the coupon-dialog source, which onConfirmPay
                // later receives.
                source = COUPON_DIALOG_SOURCE;
                selectedType = 1;
                ivWeeklySelect.setSelected(isChecked);
                tvWeeklyTips.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                isWeeklyCardSelected = isChecked;
                if (isChecked) {
                    isWorryCardSelected = false;
                }
                // Same order as the inline weekly tap: goods selection, then type 1.
                viewModel.setGoodsSelected(isChecked);
                viewModel.switchGoodsType(isChecked, 1);
            }
        });
        couponDialog.setWorryFreeListener(new PayCouponDialog.OnWorryFreeCheckedListener() {
            @Override
            public void onWorryFreeChecked(boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3266, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3266, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Worry-free tick from the picker: it records selectedType 2 and clears the weekly
                // flag when selecting, as the card view does.
                selectedType = 2;
                worryFreeCardView.setViewSelected(isChecked);
                tvWeeklyTips.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                isWorryCardSelected = isChecked;
                // 不能与周卡并存
                if (isChecked) {
                    isWeeklyCardSelected = false;
                }
                viewModel.setGoodsSelected(isChecked);
                viewModel.switchGoodsType(isChecked, 2);
            }
        });
        // A null list means goods only, with both card flags passed. A coupon list passes only the
        // weekly flag.
        if (coupons == null) {
            // getActivity() is cast to BaseActivity, so the host must be one.
            couponDialog.showWithGoods((BaseActivity) getActivity(), isWeeklyCardSelected, isWorryCardSelected, goodsList, null);
        } else {
            couponDialog.showWithCoupons((BaseActivity) getActivity(), isWeeklyCardSelected, goodsList, coupons);
        }
    }

    /**
     * Must be set before the confirm tap; without it the tap does nothing.
     */
    public void setPayConfirmListener(PayConfirmListener payConfirmListener) {
        this.payConfirmListener = payConfirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setQuickPayListener(QuickPayListener quickPayListener) {
        this.quickPayListener = quickPayListener;
    }

    /**
     * Called from onDismiss whenever the dialog closes without a confirm hand-off.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * Receives the prepared PayInfo and the selections at the moment of confirm.
     */
    public interface PayConfirmListener {

        /**
         * The booleans are read from the wallet and weekly ticks; source is one of the two source
         * constants.
         */
        void onConfirmPay(PayFragment.PayInfo payInfo, boolean isLingqianSelected, boolean isWeeklyCardSelected,
                          String source);
    }

    public interface RefreshListener {

        void onRefresh();
    }

    /**
     * The info is null when the view model is missing or pay info has not arrived yet.
     */
    public interface QuickPayListener {
        void onQuickPay(@Nullable PayFragment.PayInfo info);
    }
}
