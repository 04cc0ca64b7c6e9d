/*
 * Shows the fare of a finished taxi ride and drives its payment, either for an ordinary order
 * (coupons, a prepaid goods card and the wallet) or for an enterprise order (a company rule
 * allowance). The host sets the order type and then passes in the ride through setTaxiRideDetail,
 * which fills the fee rows and loads pay info from the server. The responses fill shared fields
 * such as totalPrice, payMoney, balanceUsed and couponId, and updatePayView or
 * updateEnterpriseView turns them into the amounts and the button text. Tapping pay either submits
 * at once when nothing is left to charge, or opens PaymentFlow, whose choice goes through
 * submitPaymentWithVerify to a regular, enterprise or free-pay request and then to the channel
 * SDK. The outcome is found by polling a status endpoint at growing intervals, and the host must
 * forward onResume, onPause, onActivityResult and destroy.
 */
package com.belralor.booking.taxi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserPayaccountEntity;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.PrepayGoods;
import com.belralor.booking.entity.ObteRixInfoEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.WeixinPayloadEntity;
import com.belralor.booking.entity.jsonentity.GetObteRixInfo;
import com.belralor.booking.entity.jsonentity.JDBTAccountStatusEntity;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.entity.EnterpriseRuleInfoEntity;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.entity.TaxiCompanyPayInfo;
import com.belralor.booking.pay.PayCouponDialog;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.FeeDetailResult;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.widget.NoScrollListView;
import com.quanotor.author.JDPayAuthor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WxPayResultEvent;
import app.chat.model.MarkerType;
import app.main.base.event.model.PayChannelEvent;
import app.main.base.event.model.RidePaidEvent;
import app.main.base.event.model.RideRefreshEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import app.analytics.events.ApiConfig;
import app.pay.dialog.PaymentFlow;
import app.util.TextHelper;
import app.taxi.adapter.FeeDetailAdapter2;
import app.taxi.payment.ui.PayInterceptorDialog;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.app.AppConfig;
import app.util2.NumberFormatUtil;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;
import app.ui.text.FontStyleSpan;
import app.log2.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Amounts are kept in yuan as floats and combined through add, subtract and deduct, which round to
 * two decimals with BigDecimal. Server values in cents, such as rule allowances and goods prices,
 * are divided by 100 before they are combined with them.
 */
@Instrumented
public class TaxiOrderPayItem extends LinearLayout implements View.OnClickListener {
    /**
     * Each method first hands its arguments, this field and a method number to PatchProxy.proxy.
     * It returns at once, with the proxy's result where it has one, when that result reports
     * isSupported; otherwise its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values of orderType. Any other value leaves setOrderType's visibility untouched and makes
     * loadPayInfoView load nothing.
     */
    public static final int ORDER_TYPE_NORMAL = 1;
    public static final int ORDER_TYPE_ENTERPRISE = 2;
    /**
     * Floor that updatePayView puts on payMoney when discounts bring it to zero or below while the
     * wallet is off.
     */
    public static final float MIN_PAY_MONEY = 0.01F;
    /**
     * Upper bound, in yuan, on the cash amount for which a channel with free payment enabled goes
     * to the free-pay endpoint instead of the regular order request; 500 itself still qualifies.
     */
    public static final int FREE_PAY_LIMIT = 500;
    public static final String TAG = TaxiOrderPayItem.class.getSimpleName();

    /**
     * Host context kept from construction; the unchecked casts to BaseActivity and
     * FragmentActivity rely on its type. destroy sets it to null, after which updatePayView,
     * updateCouponView and the pay-order callbacks return early.
     */
    public Context context;

    /**
     * 如果选择了优惠券或者减免卡，那么这里就表示 总车费 - 优惠券/减免卡抵扣
     * 如果没有使用任何券或者减免卡，那么就表示总车费
     */
    public float payMoney;

    /**
     * 使用钱包的部分
     */
    public double balanceUsed;

    /**
     * 总的应付的钱
     */
    public float totalPrice;

    /**
     * 计价器车费
     */
    public float singlePrice;
    /**
     * Tolls in yuan. Together with singlePrice and the ride's extra fee they make up totalPrice,
     * and updatePayView keeps them out of coupon deductions.
     */
    public float tollsPrice;

    /**
     * Coupon bundle returned by the prepay request for the selected goods card. It stays null
     * until loaded and is reset to null for cards with the new-goods flag, whose discount comes
     * from goodsInfo instead.
     */
    public PrepayGoods prepayGoods;
    /**
     * Pay channels from the last pay-info response. While this is null, payWithCurrentMethod
     * reloads pay info instead of opening the payment flow.
     */
    public List<PaymentEntity> payments;

    /**
     * Ride being paid. Most requests and analytics read its id, so the methods that check it for
     * null skip their work until setTaxiRideDetail runs.
     */
    public TaxiRideEntity rideEntity;
    /**
     * Created on the first coupon tap and then reused.
     */
    @Nullable
    public PayCouponDialog couponDialog;

    /**
     * Coupon picked by the user, or preselected by the first pay-info response; null means no
     * explicit coupon is chosen.
     */
    public UserCouponEntity selectedCoupon;
    /**
     * Coupon reduction as formatted text, sent as coupon_credit. It is "0" when no discount
     * applies, and the minimum-pay tip parses it back into a number.
     */
    public String couponCredit;
    /**
     * Wallet balance in yuan from pay info; a value of zero or below disables the wallet row.
     */
    public double walletBalance;
    /**
     * Part of the wallet this payment can use: the smaller of walletBalance and payMoney.
     */
    public double walletUsable;

    /**
     * Account kind from pay info. It is sent back as balance_identifying and picks the wallet
     * label.
     */
    public int balanceIdentifying;
    /**
     * Stays 0 until setOrderType runs, and the switches on it then do nothing.
     */
    public int orderType;

    /**
     * Rows of the fee breakdown. They are built locally or replaced by the fee-detail response.
     */
    public List<FeeDetailEntity> feeDetails;

    /**
     * Goods card offered with this payment, taken from pay info; null hides the card row. Its
     * prices are in cents.
     */
    public PaymentGoodsInfoEntity goodsInfo;
    /**
     * Set when every enterprise rule is unavailable. updateEnterpriseView then shows no
     * permission, even though selectedRule holds the largest unavailable rule.
     */
    public boolean ruleDismissed = false;

    /**
     * Enterprise rules from the last enterprise pay-info response.
     */
    public List<EnterpriseRuleInfoEntity> ruleList;
    /**
     * Rule whose allowance, in cents, is taken off the enterprise fare. It is chosen automatically
     * on load and can be changed through the permission dialog.
     */
    public EnterpriseRuleInfoEntity selectedRule;

    /**
     * Coupons usable for this ride according to pay info. When the goods card is selected, the
     * card's coupons are added to it for display.
     */
    public int availableCouponCount = 0;
    /**
     * Lets updatePayView show the minimum-pay dialog. It is cleared before the reload that follows
     * a rejected pay order, so that reload does not show the dialog again, and set back after each
     * minimum-pay adjustment.
     */
    public boolean canShowMinPayTip = true;

    /**
     * Modal dialog shown during pay requests and polling; showLoadingDialog creates it once and
     * reuses it.
     */
    public PayInterceptorDialog loadingDialog;
    /**
     * WeChat SDK client, created in initView and set to null by destroy. The WeChat paths return
     * quietly when it is null.
     */
    public IWXAPI wxApi;

    /**
     * Per-channel flags, chosen by payChannel or by the event's channel. They are set after a free
     * payment is rejected, fails on the network or ends unpaid, and when a PayChannelEvent
     * arrives. They are passed to PaymentFlow; alipayPaid also rules out enterprise free pay and
     * makes getShowOnlyPayType return null.
     */
    public boolean alipayPaid = false;
    public boolean weixinPaid = false;
    public boolean otherPaid = false;
    /**
     * True while the current attempt went through a free-pay endpoint. A final non-success status
     * then sets that channel's flag and re-enables submit.
     */
    public boolean freePaying = false;
    /**
     * Set when the server accepted a pay request that needs no external app, and when a free
     * payment is answered. It is cleared when a channel SDK takes over and each time a poll runs.
     */
    public volatile boolean paySubmitted = false;

    public RequestResultListener resultListener;
    /**
     * Built once in initView and shown when a pay-info load fails. The isAdded check keeps it from
     * being added twice.
     */
    public AlertDialog networkErrorDialog;

    /**
     * Mirrors the host's onResume and onPause. The fee-change handler skips RideRefreshEvent only
     * while this is true and the fee differs.
     */
    public boolean isResumed;

    /**
     * Number of the next status poll, from 1 to 5. At 6 or more getPayResult stops, and
     * queryPayStatus treats a pending answer as final.
     */
    public int pollCount = 1;
    /**
     * Bound to the looper of the thread that constructs the view. It carries pollRunnable and the
     * Alipay follow-up, and onDetachedFromWindow clears everything queued on it.
     */
    public Handler handler = new Handler();
    /**
     * Value reported as pay_channel in analytics: "dida" or "mix" for wallet use, "qiyefu" for
     * enterprise, or the chosen channel id.
     */
    public String payMethod;
    /**
     * Channel id of the last submitted payment. The result and free-pay handlers and
     * onActivityResult branch on it.
     */
    public String payChannel;

    /**
     * Cleared while a free payment is in flight. The fee-change event is ignored until a failure
     * handler or a final status sets it back.
     */
    public boolean submitEnabled = true;
    /**
     * Tracks whether the view is in a window; a prepay response that arrives after detaching is
     * ignored.
     */
    public boolean isAttached = false;

    /**
     * Payment flow of the current attempt. onActivityResult passes password errors to it, and
     * submitPayOrder tells it to dismiss.
     */
    public PaymentFlow payDialog;

    /**
     * Pay info of a normal order. onCouponClick needs its ride money before it opens the coupon
     * dialog.
     */
    public ObteRixInfoEntity obteRixInfo;
    /**
     * Whole last pay-info response; its account info goes to PaymentFlow.
     */
    public GetObteRixInfo payInfoResult;

    /**
     * Tapping this row toggles ivWeeklySelect. While it is selected, the goods price is added to
     * payMoney and the goods fields go into the pay request.
     */
    @BindView(R.id.clWeeklySelect)
    public View clWeeklySelect;
    @BindView(R.id.ivWeeklySelect)
    public ImageView ivWeeklySelect;

    @BindView(R.id.tv_description)
    public TextView tvDescription;
    @BindView(R.id.tv_discount_money)
    public TextView tvDiscountMoney;

    @BindView(R.id.lv_fee_detail)
    public NoScrollListView lv_fee_detail;
    /**
     * Recreated on each setTaxiRideDetail call together with a fresh feeDetails list.
     */
    public FeeDetailAdapter2 feeDetailAdapter;
    // 价格
    @BindView(R.id.clPrice)
    public ConstraintLayout clPrice;
    @BindView(R.id.tv_card_original_price)
    public TextView tvCardOriginalPrice;
    @BindView(R.id.tv_card_price)
    public TextView tvCardPrice;
    @BindView(R.id.tv_weekly_card_name)
    public TextView tvWeeklyCardName;

    // 优惠券
    @BindView(R.id.buyCoupon)
    public View buyCoupon;
    /**
     * updateCouponView sets a Boolean tag on this row, true only when no coupon is usable.
     */
    @BindView(R.id.llCoupon)
    public RelativeLayout llCoupon;
    @BindView(R.id.tvAvailableCoupon)
    public TextView tvAvailableCoupon;
    @BindView(R.id.tvCoupon)
    public TextView tvCoupon;

    // 快车账户信息
    @BindView(R.id.llWallet)
    public LinearLayout llWallet;
    /**
     * Selected means the wallet pays part or all of payMoney. onAccountClick toggles it, and
     * loadObteRixInfo selects it whenever the balance is positive.
     */
    @BindView(R.id.ivWallet)
    public ImageView ivWallet;
    @BindView(R.id.tvWalletUsed)
    public TextView tvWalletUsed;
    @BindView(R.id.tvWallet)
    public TextView tvWallet;
    @BindView(R.id.tvMoneyType)
    public TextView tvMoneyType;

    //企业用车信息
    @BindView(R.id.llPermission)
    public ConstraintLayout llPermission;
    @BindView(R.id.tvPermission)
    public TextView tvPermission;
    @BindView(R.id.iv_next1)
    public ImageView iv_next1;
    @BindView(R.id.llCompanyWallet)
    public RelativeLayout llCompanyWallet;
    @BindView(R.id.tvCompanyWallet)
    public TextView tvCompanyWallet;

    // 支付
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    /**
     * Shown in place of tv_pay_btn_txt while a request runs. setLoadingStatus, showLoadingDialog
     * and dismissLoading swap the two.
     */
    @BindView(R.id.taxi_pay_loading_view)
    public TaxiPayLoadingView taxi_pay_loading_view;
    @BindView(R.id.tv_pay_btn_txt)
    public TextView tv_pay_btn_txt;

    /**
     * Each constructor ends in initView, which inflates and binds the layout, so the bound views
     * can be used right after construction.
     */
    public TaxiOrderPayItem(Context context) {
        super(context);
        initView(context);
    }

    public TaxiOrderPayItem(Context context, @Nullable AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public TaxiOrderPayItem(Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initView(context);
    }

    // 轮询支付结果，间隔逐次变长
    private void getPayResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The loading dialog stays up across the whole poll sequence. dismissLoading ends it on a
        // final status, or here when the count runs out.
        showLoadingDialog("检查支付状态...");
        int delay = 0;
        // The delay before the next status query grows with the attempt: 1s, 2s, 2s, 3s and 2s for
        // counts 1 to 5, about 10s in total. Any other count, including the 6 that PayChannelEvent
        // sets, stops polling and resets the count to 1.
        switch (pollCount) {
            case 1:
                delay = 1000;
                break;
            case 2:
            case 3:
            case 5:
                delay = 2000;
                break;
            case 4:
                delay = 3000;
                break;
            default:
                dismissLoading();
                pollCount = 1;
                return;
        }
        // Incremented before the query runs, so queryPayStatus sees the number of the next
        // attempt. After the fifth schedule it is 6, and a still-pending answer then becomes
        // final.
        pollCount++;
        handler.postDelayed(pollRunnable, delay);
    }

    /**
     * Scheduled by getPayResult. It clears paySubmitted and queries the status for either order
     * type. The fee-change handler and detaching remove it.
     */
    public Runnable pollRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32717, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            paySubmitted = false;
            switch (orderType) {
                case ORDER_TYPE_NORMAL:
                case ORDER_TYPE_ENTERPRISE:
                    queryPayStatus();
                    break;
            }
        }
    };

    /**
     * Returns the first payment whose show_only is 1. It returns null when the list is missing or
     * empty, or once alipayPaid is set.
     */
    @Nullable
    private PaymentEntity getShowOnlyPayType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32696, new Class[0], PaymentEntity.class);
        if (proxyResult.isSupported) {
            return (PaymentEntity) proxyResult.result;
        }
        if (payments != null && payments.size() != 0 && !alipayPaid) {
            for (int i = 0; i < payments.size(); i++) {
                PaymentEntity payment = payments.get(i);
                if (payment.getShow_only() == 1) {
                    return payment;
                }
            }
        }
        return null;
    }

    /**
     * Writes the enterprise allowance, in yuan, into the company wallet row.
     */
    private void setCompanyAccount(float mount) {
        if (PatchProxy.proxy(new Object[]{new Float(mount)}, this, changeQuickRedirect, false, 32681, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tvCompanyWallet.setText(NumberFormatUtil.formatFloat(mount));
    }

    // 切换支付按钮文字与加载动画
    private void setLoadingStatus(boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32679, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Swaps the button label for the spinner and back. Unlike dismissLoading, it leaves the
        // modal dialog alone.
        if (isLoading) {
            tv_pay_btn_txt.setVisibility(GONE);
            taxi_pay_loading_view.setVisibility(VISIBLE);
        } else {
            tv_pay_btn_txt.setVisibility(VISIBLE);
            taxi_pay_loading_view.setVisibility(GONE);
        }
    }

    /**
     * 当前选中的优惠券id
     */
    public String couponId = "";

    /**
     * 标记是否从优惠券界面带出不使用优惠券
     */
    public boolean prepayCouponSkipped = false;

    public boolean needRefresh = false;

    // 快车账户
    @OnClick({R.id.llWallet, R.id.ivWallet, R.id.tvWallet, R.id.tvWalletUsed})
    public void onAccountClick(View view) {
        // Any of the four wallet views toggles the wallet, and updatePayView then recomputes
        // balanceUsed, payMethod and the button text. Clicks stop arriving once updatePayView has
        // disabled these views for a zero balance.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32672, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ivWallet.isSelected()) {
            ivWallet.setSelected(false);
        } else {
            ivWallet.setSelected(true);
        }
        updatePayView();
    }

    public boolean resultShown = false;

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        isAttached = true;
    }

    /**
     * 费用疑问
     */
    @OnClick(R.id.tv_fee_quesion)
    public void onFeeQuesionClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens before a ride is set. Otherwise the tap is reported and the fee feedback
        // page opens with the user's cid and the ride id in its query.
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> param4 = new HashMap<>();
        param4.put("order_id", rideEntity.getTaxi_ride_id());
        AdReporter.onEvent(getContext(), "ckd_service_czc_click_feeDoubt", param4);

        String url = ApiConfig.buildWebUrl("web-public-feedback/") + "?cid=" + UserManager.getCid() + "&rid=" + rideEntity.getTaxi_ride_id() + "&isfare=1&type=30&title=费用疑问";
        WebviewActivity.start(getContext(), url, "", false, false, false);
    }

    /**
     * Any MarkerType event only marks a refresh; the pay info is reloaded on the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkerType event) {
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayChannelEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 32702, new Class[]{PayChannelEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Setting pollCount to 6 makes the next getPayResult stop and makes queryPayStatus treat a
        // pending answer as final. resultShown keeps that answer from opening a second result
        // page, because this handler opens one itself.
        pollCount = 6;
        resultShown = true;
        if (TextUtils.equals(event.channel, "weixin")) {
            weixinPaid = true;
        } else if (TextUtils.equals(event.channel, "alipay")) {
            alipayPaid = true;
        } else {
            otherPaid = true;
        }
        if (context instanceof FragmentActivity) {
            PayResultNewActivity.launchTaxiPayResultType1((BaseActivity) context, rideEntity, true, 0, 0, event.channel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 32703, new Class[]{WxPayResultEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // WeChat's answer starts the same polling as the other channels, from the current
        // pollCount, which pay() resets to 1.
        getPayResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiDetailEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 32704, new Class[]{TaxiDetailEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only events for this ride count. For the type handled here, nothing happens while a free
        // payment is in flight; otherwise the fee dialog is shown, pending polls are cancelled and
        // this view is hidden. The branches differ only in RideRefreshEvent, which is skipped when
        // the driver's fee is positive, differs from totalPrice in cents and the host is resumed.
        // For example, 3600 against a totalPrice of 35.3 (3530 cents) skips it.
        if (rideEntity == null) {
            return;
        }
        if (rideEntity.getTaxi_ride_id() == event.getId()) {
            if (event.getType() == 1018) {
                if (!submitEnabled) {
                    return;
                }
                int fee = event.getDriver_balance();
                if (fee > 0 && fee != toCents(totalPrice) && isResumed) {
                    showFeeChangedDialog(event);
                    if (pollRunnable != null) {
                        handler.removeCallbacks(pollRunnable);
                    }
                    setVisibility(GONE);
                } else {
                    BusDispatcher.postToBus(new RideRefreshEvent());
                    showFeeChangedDialog(event);
                    if (pollRunnable != null) {
                        handler.removeCallbacks(pollRunnable);
                    }
                    setVisibility(GONE);
                }
            } else {
                event.getType();
            }
        }
    }

    @OnClick({R.id.tvPermission, R.id.iv_next1})
    public void onPermissionClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32676, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Lets the user switch the enterprise rule once rules are loaded. The dialog labels each
        // rule by name, and a pick replaces selectedRule and redraws the enterprise amounts.
        if (ruleList != null && ruleList.size() > 0) {
            CompanyPermissionDialog companyPermissionDialog = new CompanyPermissionDialog<>(context, ruleList, new CompanyPermissionDialog.DataFormatListener<EnterpriseRuleInfoEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String formatItem(EnterpriseRuleInfoEntity item) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 32734, new Class[]{EnterpriseRuleInfoEntity.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return item.getRule_name();
                }

                @Override
                public void onItemSelected(int index) {
                    if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 32735, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    selectedRule = ruleList.get(index);
                    updateEnterpriseView();
                }

            });
            companyPermissionDialog.showCancelLayout();
            companyPermissionDialog.show();
        }
    }

    /**
     * 支付按钮点击事件
     */
    @OnClick(R.id.tv_pay_btn)
    public void pay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resetting these starts a fresh attempt: polling begins again at the 1-second step, and a
        // final status may open the result page again.
        pollCount = 1;
        resultShown = false;

        switch (orderType) {
            case ORDER_TYPE_NORMAL:
                // The wallet covers everything when nothing remains after balanceUsed, for example
                // payMoney 25 with balanceUsed 25. The order is then submitted without a channel
                // and reported as "dida".
                if (deduct(payMoney, balanceUsed, 0f) <= 0f) {
                    payMethod = "dida";
                    submitPayment(null);
                } else {
                    payWithCurrentMethod();
                }
                break;
            // Any type other than normal is paid as enterprise. An available rule's allowance, in
            // cents, comes off the fare: payMoney 35 with an allowance of 5000 leaves 0, so no
            // channel is needed. An unavailable rule leaves the whole fare to pay.
            default:
                payMethod = "qiyefu";
                float real_price;
                if (selectedRule != null && selectedRule.getRule_available() != 0) {
                    real_price = deduct(payMoney, selectedRule.getRule_pay_money() / 100f, 0f);
                } else real_price = payMoney;
                if (real_price <= 0f) {
                    submitPayment(null);
                } else {
                    payWithCurrentMethod();
                }
                break;
        }
        // Analytics run after the submit or the dialog has been started. The second event is
        // wrapped so that a failure while reading the views cannot break the tap.
        if (rideEntity != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("order_id", rideEntity.getTaxi_ride_id());
            AdReporter.onEvent(context, "ckd_service_czc_passenger_click_toPay", param);
            try {
                Map<String, Object> addParam = new HashMap<>();
                addParam.put("order_id", rideEntity.getTaxi_ride_id());
                addParam.put("coupon", (buyCoupon.getVisibility() == VISIBLE) ? 1 : 0);
                addParam.put("pay_coupon", ivWeeklySelect.isSelected() ? 1 : 0);
                addParam.put("money", payMoney);
                addParam.put("type", (ivWallet.isSelected()) ? 1 : 2);
                AdReporter.onEvent(context, "ckd_service_czc_passenger_click_Pay", addParam);
            } catch (Exception ignored) {
            }
        }
    }

    /**优惠券点击事件*/
    @OnClick(R.id.llCoupon)
    public void onCouponClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32673, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog opens only after pay info and the ride are known, because it needs the ride
        // money. The current couponId is preselected, and for new-goods cards their coupon set ids
        // are passed as well.
        if (couponDialog == null) {
            couponDialog = new PayCouponDialog();
        }
        couponDialog.setSelectedCoupon(couponId, goodsInfo != null && goodsInfo.isNew_goods_flag());
        if (obteRixInfo != null && rideEntity != null) {
            float rideMoney = obteRixInfo.getRide_money();
            couponDialog.setTaxiRide("" + rideEntity.getTaxi_ride_id(), rideMoney);
            couponDialog.setCouponSelectListener(couponSelectListener);
            couponDialog.showForPayment((BaseActivity) context, ivWeeklySelect.isSelected(), false, null, goodsInfo != null && goodsInfo.isNew_goods_flag() ? goodsInfo.getCoupon_set_ids() : null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears every callback queued on handler, so a pending poll or Alipay follow-up is
        // dropped once the view leaves the window. isAttached then makes a late prepay response
        // leave the state alone.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isAttached = false;
    }

    /**
     * Receives the coupon dialog's choice and redraws the amounts.
     */
    public PayCouponDialog.CouponSelectListener couponSelectListener = new PayCouponDialog.CouponSelectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCouponSelected(UserCouponEntity selectedCoupon, int availableCount) {
            if (PatchProxy.proxy(new Object[]{selectedCoupon, new Integer(availableCount)}, this, changeQuickRedirect, false, 32722, new Class[]{UserCouponEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A null or disabled coupon means "use none": the credit is cleared, and
            // prepayCouponSkipped keeps updatePayView from falling back to the goods card's
            // coupon.
            if (selectedCoupon == null || selectedCoupon.getEnable() == 0) {
                couponCredit = "0";
                TaxiOrderPayItem.this.selectedCoupon = null;
                prepayCouponSkipped = true;
                updatePayView();
                return;
            }
            // A real pick clears the skip flag before it is stored.
            if (prepayCouponSkipped) {
                prepayCouponSkipped = false;
            }
            TaxiOrderPayItem.this.selectedCoupon = selectedCoupon;
            updatePayView();
        }
    };

    /**
     * These three views use this class's onClick rather than ButterKnife bindings. initView calls
     * this last, after the views are bound.
     */
    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        clWeeklySelect.setOnClickListener(this);
        tvWeeklyCardName.setOnClickListener(this);
        tvDescription.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The MethodInfo enter and end calls bracket the handler, and every exit path, including
        // the proxy one, calls onClickEventEnd.
        MethodInfo.onClickEventEnter(v, TaxiOrderPayItem.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32678, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        switch (v.getId()) {
            case R.id.tv_description:
                // Opens the goods detail page and marks a refresh, so onResume reloads pay info
                // when the user returns.
                if (goodsInfo != null) {
                    WebviewActivity.start((Activity) context, goodsInfo.getGoodsDetailUrl(), "", false, false, false);
                    needRefresh = true;
                }
                break;
            case R.id.clWeeklySelect:
                // Selecting the card: with the new-goods flag the discount comes from goodsInfo,
                // so any prepay bundle is dropped; otherwise the bundle is fetched, or reused when
                // already loaded. Deselecting clears the coupon choice.
                if (!ivWeeklySelect.isSelected()) {
                    ivWeeklySelect.setSelected(true);
                    if (goodsInfo != null && goodsInfo.isNew_goods_flag()) {
                        resetPrepayGoods();
                    } else {
                        loadPrepayGoods();
                    }
                    prepayCouponSkipped = false;
                } else {
                    ivWeeklySelect.setSelected(false);
                    couponId = null;
                    selectedCoupon = null;
                }
                updatePayView();
                break;
            case R.id.tv_weekly_card_name:
                // Shows the card's terms, taken from a string resource.
                DialogManager.showConfirmDialogWithBgFlag(getResources().getString(R.string.prepay_coupon_tips), -1, false);
                break;
        }

        MethodInfo.onClickEventEnd();
    }

    /**
     * Error lines are shown only by a TaxiOrderActivity host; in any other host they are dropped.
     */
    private void showErrorMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 32682, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context instanceof TaxiOrderActivity) {
            ((TaxiOrderActivity) context).showPayError(message);
        }
    }

    /**
     * Same host check as showErrorMessage.
     */
    private void hidePayError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context instanceof TaxiOrderActivity) {
            ((TaxiOrderActivity) context).hidePayError();
        }
    }

    /**
     * Must run before setTaxiRideDetail, because loadPayInfoView picks its request from orderType
     * and loads nothing while it is 0. Normal orders show the price, coupon and wallet rows;
     * enterprise orders show the permission and company wallet rows instead.
     */
    public void setOrderType(int orderType) {
        if (PatchProxy.proxy(new Object[]{new Integer(orderType)}, this, changeQuickRedirect, false, 32661, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.orderType = orderType;
        if (orderType == ORDER_TYPE_NORMAL) {
            clPrice.setVisibility(VISIBLE);
            llCoupon.setVisibility(VISIBLE);
            llWallet.setVisibility(VISIBLE);
            llPermission.setVisibility(GONE);
            llCompanyWallet.setVisibility(GONE);
        } else if (orderType == ORDER_TYPE_ENTERPRISE) {
            clPrice.setVisibility(GONE);
            llCoupon.setVisibility(GONE);
            llWallet.setVisibility(GONE);
            buyCoupon.setVisibility(GONE);
            llPermission.setVisibility(VISIBLE);
            llCompanyWallet.setVisibility(VISIBLE);
        }
    }

    /**
     * A null listener is ignored, so this cannot clear a listener that is already set.
     */
    public void setRequestResultListener(RequestResultListener listener) {
        if (listener == null) {
            return;
        }
        this.resultListener = listener;
    }

    /**
     * Takes the meter fare and tolls from the caller instead of the ride. totalPrice is meter plus
     * tolls plus the ride's extra fee, for example 30 + 5 + 0 = 35.00, and payMoney starts equal
     * to it until pay info arrives.
     */
    public void setTaxiRideDetail(TaxiRideEntity taxiRideEntity, float cal_single_fee, float tolls_price) {
        if (PatchProxy.proxy(new Object[]{taxiRideEntity, new Float(cal_single_fee), new Float(tolls_price)}, this, changeQuickRedirect, false, 32659, new Class[]{TaxiRideEntity.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.rideEntity = taxiRideEntity;
        singlePrice = cal_single_fee;
        tollsPrice = tolls_price;
        float extra_fee = NumberUtils.parseFloatOrZero(taxiRideEntity.getExtra_fee());
        totalPrice = add(add(cal_single_fee, tolls_price), extra_fee);
        payMoney = totalPrice;

        // Runs while the old adapter is still attached; the fee rows are built after it.
        updatePayView();
        feeDetails = new ArrayList<>();
        feeDetailAdapter = new FeeDetailAdapter2(getContext(), feeDetails);
        lv_fee_detail.setAdapter(feeDetailAdapter);
        //车费费用明细
        if (cal_single_fee != 0) {//计价器车费
            // A row is added only for a non-zero part, with its amount rounded to two places by
            // NumberUtils.roundToString.
            FeeDetailEntity fee1 = new FeeDetailEntity();
            fee1.setDesc("计价器金额");
            fee1.setMoney(NumberUtils.roundToString(cal_single_fee, 2));
            feeDetails.add(fee1);
        }
        if (tolls_price != 0) {//过路费
            FeeDetailEntity fee2 = new FeeDetailEntity();
            fee2.setDesc("高速费/过桥费等额外费用");
            fee2.setMoney(NumberUtils.roundToString(tolls_price, 2));
            feeDetails.add(fee2);
        }
        float feeValue = NumberUtils.parseFloatOrZero(taxiRideEntity.getExtra_fee());
        // The extra-fee row keeps the ride's own text and is added only when that text parses to a
        // positive value.
        if (feeValue > 0) {
            FeeDetailEntity fee;
            fee = new FeeDetailEntity();
            fee.setDesc("调度费");
            fee.setMoney("" + taxiRideEntity.getExtra_fee());
            feeDetails.add(fee);
        }
        if (feeDetails != null) {
            lv_fee_detail.setVisibility(VISIBLE);
            feeDetailAdapter.updateFees(feeDetails);
        } else {
            lv_fee_detail.setVisibility(GONE);
        }

        // Pay info is loaded last; its response recomputes payMoney and the coupon and wallet
        // state.
        loadPayInfoView();
    }

    /**
     * Reads the meter fare and tolls as text from the ride. An empty text counts as 0, while other
     * non-numeric text makes Float.parseFloat throw NumberFormatException. The fee rows come from
     * the server instead of being built here.
     */
    public void setTaxiRideDetail(TaxiRideEntity taxiRideEntity) {
        if (PatchProxy.proxy(new Object[]{taxiRideEntity}, this, changeQuickRedirect, false, 32660, new Class[]{TaxiRideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rideEntity = taxiRideEntity;
        singlePrice = TextUtils.isEmpty(taxiRideEntity.getSingle_price()) ? 0f : Float.parseFloat(taxiRideEntity.getSingle_price());
        float tolls = 0f;
        if (!TextUtils.isEmpty(taxiRideEntity.getTolls_price())) {
            tolls = Float.parseFloat(taxiRideEntity.getTolls_price());
        }
        tollsPrice = tolls;
        totalPrice = add(add(singlePrice, tolls), NumberUtils.parseFloatOrZero(taxiRideEntity.getExtra_fee()));
        payMoney = totalPrice;

        updatePayView();
        feeDetails = new ArrayList<>();
        feeDetailAdapter = new FeeDetailAdapter2(getContext(), feeDetails);
        lv_fee_detail.setAdapter(feeDetailAdapter);
        loadFeeDetail(taxiRideEntity);
        loadPayInfoView();
    }

    /**
     * Replaces the fee rows with the server's list. A null list hides the list view, and a null
     * result changes nothing.
     */
    private void loadFeeDetail(TaxiRideEntity taxiRideEntity) {
        if (PatchProxy.proxy(new Object[]{taxiRideEntity}, this, changeQuickRedirect, false, 32658, new Class[]{TaxiRideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (taxiRideEntity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", "" + taxiRideEntity.getTaxi_ride_id());
        RestNetClient.getInstance().getAsync("taxi/base/fee/detail", params, new NetClient.ApiCallback<FeeDetailResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(FeeDetailResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32727, new Class[]{FeeDetailResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result == null) {
                    return;
                }
                if (result.getList() != null) {
                    lv_fee_detail.setVisibility(VISIBLE);
                    feeDetails = result.getList();
                    feeDetailAdapter.updateFees(feeDetails);
                } else {
                    lv_fee_detail.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Sums two yuan amounts through BigDecimal and rounds half up to two places.
     * BigDecimal.valueOf widens the float to double first, so 35.3f enters as 35.29999923706055,
     * and the rounding brings it back to 35.30.
     */
    public static float add(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 32699, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        return (BigDecimal.valueOf(f1).add(BigDecimal.valueOf(f2))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Same rounding as add, applied to a difference; the result may be negative.
     */
    public static float subtract(float f1, float f2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f1), new Float(f2)}, null, changeQuickRedirect, true, 32698, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        return (BigDecimal.valueOf(f1).subtract(BigDecimal.valueOf(f2))).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // 扣减后不低于0，再加上补齐金额
    public static float deduct(float amount, double card_deduct, float incomplete_amount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(amount), new Double(card_deduct), new Float(incomplete_amount)}, null, changeQuickRedirect, true, 32697, new Class[]{Float.TYPE, Double.TYPE, Float.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        // String.valueOf keeps the short decimal form of each value, so 0.1f enters as 0.1 rather
        // than its widened binary expansion.
        BigDecimal amountValue = new BigDecimal(String.valueOf(amount));
        BigDecimal deductValue = new BigDecimal(String.valueOf(card_deduct));
        BigDecimal remaining = amountValue.subtract(deductValue);
        if (remaining.compareTo(new BigDecimal(String.valueOf(0f))) < 0) {
            remaining = new BigDecimal(String.valueOf(0f));
        }

        // For example, deduct(20, 25, 0.01) gives 20 - 25 = -5, which is raised to 0, and then
        // 0.01 is added, giving 0.01. deduct(35, 10, 0) gives 25.00.
        if (incomplete_amount != 0) {
            //BigDecimal补齐
            BigDecimal complete_amount = new BigDecimal(String.valueOf(incomplete_amount));
            return remaining.add(complete_amount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else
            return remaining.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // 元转分
    private int toCents(float yuan) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(yuan)}, this, changeQuickRedirect, false, 32700, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Multiplies by 100, rounds half up to one decimal and then drops the fraction. 35.3f
        // widens to 35.29999923706055, so the product 3529.9999... rounds to 3530.0 and gives
        // 3530; intValue alone would give 3529.
        BigDecimal cents = BigDecimal.valueOf(yuan).multiply(new BigDecimal(100));
        return cents.setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Drops the loaded prepay bundle, so updatePayView takes the card's discount from goodsInfo.
     */
    private void resetPrepayGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32708, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        prepayGoods = null;
        updatePayView();
    }

    /**
     * A bundle loaded earlier is reused and only restores couponId. Without goodsInfo nothing is
     * fetched. Otherwise the prepay request goes out with business_type 2 and the goods id;
     * rideEntity must be set, because its id is read without a check.
     */
    private void loadPrepayGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (prepayGoods != null) {
            couponId = prepayGoods.getCoupon_id();
            return;
        }
        if (goodsInfo == null) {
            return;
        }
        showLoadingDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("business_id", String.valueOf(rideEntity.getTaxi_ride_id()));
        params.put("business_type", "2");
        params.put("goods_id", goodsInfo.getGoodsId());
        RestNetClient.getInstance().postRequest("payment/taxi/goods/prepay", params, new NetClient.ApiCallback<PrepayGoods>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(final PrepayGoods result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32723, new Class[]{PrepayGoods.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result is kept only while the view is attached. A failure or network error
                // instead unselects the card, so the amounts fall back to no card.
                if (isAttached) {
                    prepayGoods = result;
                    updatePayView();
                }
                // The loading dialog is dismissed on success, failure and network error alike.
                dismissLoading();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32725, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                if (ivWeeklySelect != null) {
                    ivWeeklySelect.setSelected(false);
                    updatePayView();
                }
                dismissLoading();
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32724, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exception);
                if (ivWeeklySelect != null) {
                    ivWeeklySelect.setSelected(false);
                    updatePayView();
                }
                dismissLoading();
            }
        });
    }

    /**
     * Refreshes the ride from the server and reloads pay info from its meter fare and tolls.
     * totalPrice is not set here; for normal orders loadObteRixInfo recomputes it from the new
     * values. Float.valueOf needs both fields to hold numeric text.
     */
    private void fetchRideDetail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", "" + rideEntity.getTaxi_ride_id());
        RestNetClient.getInstance().getAsync("taxi/base/ride", params, new NetClient.ApiCallback<GetTaxiOrderDetailEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(GetTaxiOrderDetailEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 32721, new Class[]{GetTaxiOrderDetailEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response == null || response.getTaxi_ride() == null) {
                    return;
                }
                TaxiRideEntity rideEntity = response.getTaxi_ride();
                TaxiOrderPayItem.this.rideEntity = rideEntity;
                TaxiOrderPayItem.this.singlePrice = Float.valueOf(rideEntity.getSingle_price());
                TaxiOrderPayItem.this.tollsPrice = Float.valueOf(rideEntity.getTolls_price());
                loadPayInfoView();
            }
        });
    }

    /**
     * Sends the pay-info request that matches orderType. onResume, the network error dialog,
     * payWithCurrentMethod and the fetched ride detail all reload through it.
     */
    private void loadPayInfoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (orderType) {
            case ORDER_TYPE_NORMAL:
                loadObteRixInfo(false);
                break;
            case ORDER_TYPE_ENTERPRISE:
                loadEnterprisePayInfo();
                break;
        }
    }

    /**
     * Loads pay info for a normal order. The meter fare is sent only when getPkg_state() is 0, the
     * tolls always, both as the yuan values already held in the fields.
     */
    private void loadObteRixInfo(final boolean isReload) {
        if (PatchProxy.proxy(new Object[]{new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32668, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("taxi_ride_id", "" + (rideEntity.getTaxi_ride_id()));

            if (rideEntity != null && rideEntity.getPkg_state() == 0) {
                params.put("single_price", "" + singlePrice);
            }
            params.put("tolls_fee", "" + tollsPrice);

            RestNetClient.getInstance().getAsync("payment/taxi/query/payInfo", params, new NetClient.ApiCallback<GetObteRixInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(GetObteRixInfo result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32728, new Class[]{GetObteRixInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The view is shown and the listener told of success before any field is read
                    // from the result.
                    TaxiOrderPayItem.this.setVisibility(VISIBLE);
                    if (resultListener != null) {
                        resultListener.onSuccess();
                    }
                    payInfoResult = result;
                    payments = result.getPaymentInfo();
                    obteRixInfo = result.getPayInfo();
                    // On a first load the server's preselected coupon replaces the current choice;
                    // a reload keeps the user's pick.
                    if (!isReload) {
                        selectedCoupon = result.getSelectedCoupon();
                    }
                    // payMoney and totalPrice are reset to the undiscounted fare, for example 30 +
                    // 5 + 0 = 35.00. The updatePayView call at the end applies coupon, card and
                    // wallet again.
                    payMoney = add(add(singlePrice, tollsPrice), NumberUtils.parseFloatOrZero(rideEntity.getExtra_fee()));
                    totalPrice = payMoney;
                    if (obteRixInfo != null) {
                        availableCouponCount = obteRixInfo.getAvailableCoupons_count();
                        // The coupon row starts in its no-discount state with the server's count,
                        // and couponCredit is reset to match.
                        updateCouponView(0, availableCouponCount, -1f);
                        couponCredit = "0";
                        UserPayaccountEntity payaccount_info = obteRixInfo.getPayaccount_info();
                        if (payaccount_info != null) {
                            walletBalance = payaccount_info.getTotal_balance();
                            balanceIdentifying = payaccount_info.getBalance_identifying();
                            // A positive balance selects the wallet on every load, including the
                            // reload that follows a rejected payment.
                            if (walletBalance > 0.0) {
                                ivWallet.setSelected(true);
                            }
                        }
                    }
                    goodsInfo = result.getGoodsInfo();
                    // The card row shows goods prices converted from cents, so 990 becomes 9.90.
                    // The original price is struck through, and the discount line highlights the
                    // coupon count and the saving.
                    if (goodsInfo != null) {
                        buyCoupon.setVisibility(VISIBLE);
                        tvWeeklyCardName.setText(goodsInfo.getGoodsTitle());
                        tvDescription.setText(goodsInfo.getGoodsTitle());
                        tvCardOriginalPrice.setText(String.format("价值%s元", NumberFormatUtil.formatFloat(goodsInfo.getGoodsOriginPrice() / 100f)));
                        tvCardOriginalPrice.getPaint().setFlags(tvCardOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        SpanTextBuilder discountBuilder = new SpanTextBuilder(getContext());
                        discountBuilder.appendText("共");
                        discountBuilder.appendColoredText(String.format("%s张优惠券", Integer.valueOf(goodsInfo.getCouponCount())), getResources().getColor(R.color.color_DF9900));
                        discountBuilder.appendText("｜本单");
                        discountBuilder.appendColoredText(String.format("立减%s元", NumberFormatUtil.formatFloat(goodsInfo.getGoodsDiscount() / 100f)), getResources().getColor(R.color.color_DF9900));
                        tvDiscountMoney.setText(discountBuilder.getText());
                        String goodsPrice = NumberFormatUtil.formatFloat(goodsInfo.getGoodsPrice() / 100f);
                        SpanTextBuilder priceBuilder = new SpanTextBuilder(getContext());
                        priceBuilder.appendTypefaceText(goodsPrice, ResourceUtil.getInstance().getBoldTypeface());
                        priceBuilder.appendSizedText("元", 12);
                        tvCardPrice.setText(priceBuilder.getText());
                    } else {
                        // Without goods the card is hidden and unselected, so updatePayView adds
                        // no goods price.
                        buyCoupon.setVisibility(GONE);
                        ivWeeklySelect.setSelected(false);
                    }
                    updatePayView();
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32729, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A server rejection and a network error both report to the listener and show
                    // the retry dialog unless it is already added; its confirm button calls
                    // loadPayInfoView again. The cast needs a FragmentActivity host.
                    super.onFail(baseEntity);
                    if (resultListener != null) {
                        resultListener.onFail3();
                    }
                    if (networkErrorDialog != null && !networkErrorDialog.isAdded()) {
                        networkErrorDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), TAG);
                    }
                }

                @Override
                public void onNetError(Exception exception) {
                    if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32730, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNetError(exception);

                    if (resultListener != null) {
                        resultListener.onNetError3();
                    }
                    if (networkErrorDialog != null && !networkErrorDialog.isAdded()) {
                        networkErrorDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), TAG);
                    }
                }
            });
        }
    }

    /**
     * Loads pay info for an enterprise order with the same parameters as the normal load. The fare
     * then comes from the server in cents.
     */
    private void loadEnterprisePayInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("taxi_ride_id", "" + (rideEntity.getTaxi_ride_id()));
            if (rideEntity != null && rideEntity.getPkg_state() == 0) {
                params.put("single_price", "" + singlePrice);
            }
            params.put("tolls_fee", "" + tollsPrice);

            RestNetClient.getInstance().getAsync("payment/taxi/query/payInfo/enterprise", params, new NetClient.ApiCallback<TaxiCompanyPayInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(TaxiCompanyPayInfo result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32731, new Class[]{TaxiCompanyPayInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    TaxiOrderPayItem.this.setVisibility(VISIBLE);
                    if (resultListener != null) {
                        resultListener.onSuccess();
                    }
                    payments = result.getPayment_info();
                    ruleList = result.getRule_info();
                    if (result.getRule_info() != null && result.getRule_info().size() > 0) {
                        // 优先选可用规则中额度最大的，否则选不可用规则中额度最大的
                        int max_rule_pay_money = -1;
                        int ac_max_rule_pay_money = -1;
                        int max_rule_pay_money_ac = -1;
                        int max_rule_pay_money_ava = -1;
                        // For rules A (available, 3000), B (unavailable, 8000) and C (available,
                        // 5000), the loop picks C. With only unavailable rules, the largest of
                        // those is picked and ruleDismissed is set. Ties keep the earlier rule,
                        // and an empty or missing list leaves selectedRule as it was.
                        for (int i = 0; i < result.getRule_info().size(); i++) {
                            EnterpriseRuleInfoEntity rule = result.getRule_info().get(i);
                            if (rule.getRule_available() == 0 && rule.getRule_pay_money() > ac_max_rule_pay_money) {
                                ac_max_rule_pay_money = rule.getRule_pay_money();
                                max_rule_pay_money_ava = i;
                            } else if (rule.getRule_available() == 1 && rule.getRule_pay_money() > max_rule_pay_money) {
                                max_rule_pay_money = rule.getRule_pay_money();
                                max_rule_pay_money_ac = i;
                            }
                        }

                        if (max_rule_pay_money_ac >= 0) {
                            selectedRule = result.getRule_info().get(max_rule_pay_money_ac);
                        } else if (max_rule_pay_money_ava >= 0) {
                            selectedRule = result.getRule_info().get(max_rule_pay_money_ava);
                            ruleDismissed = true;
                        }
                    }

                    // taxi_ride_money is in cents, so 3530 becomes 35.3 yuan.
                    payMoney = result.getTaxi_ride_money() / 100f;
                    totalPrice = payMoney;
                    updateEnterpriseView();
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32732, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onFail(baseEntity);
                    if (resultListener != null) {
                        resultListener.onFail3();
                    }
                    if (networkErrorDialog != null && !networkErrorDialog.isAdded()) {
                        networkErrorDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), TAG);
                    }
                }

                @Override
                public void onNetError(Exception exception) {
                    if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32733, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNetError(exception);

                    if (resultListener != null) {
                        resultListener.onNetError3();
                    }
                    if (networkErrorDialog != null && !networkErrorDialog.isAdded()) {
                        networkErrorDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), TAG);
                    }
                }
            });
        }
    }

    /**
     * Shows the enterprise rows and works out remain2, the part of the fare the company pays, in
     * yuan. The button then asks for the rest.
     */
    private void updateEnterpriseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        llCoupon.setVisibility(GONE);
        llWallet.setVisibility(GONE);
        llPermission.setVisibility(VISIBLE);
        llCompanyWallet.setVisibility(VISIBLE);
        float remain2;
        if (selectedRule != null && !ruleDismissed) {
            tvPermission.setText(selectedRule.getRule_name());
            // A single rule leaves nothing to choose, so the picker is disabled.
            if (ruleList.size() == 1) {
                tvPermission.setEnabled(false);
                iv_next1.setVisibility(GONE);
            } else {
                tvPermission.setEnabled(true);
                iv_next1.setVisibility(VISIBLE);
            }

            // An unavailable rule covers nothing and shows its own message.
            if (selectedRule.getRule_available() == 0) {
                setCompanyAccount(0f);
                showErrorMessage(selectedRule.getRule_msg());
                remain2 = 0;
            } else {
                // An allowance below the fare covers only part of it. For example, 2000 cents
                // against 35.3 covers 20 and shows the pay-money message, and the button asks for
                // the remaining 15.3.
                if (selectedRule.getRule_pay_money() / 100f < totalPrice) {
                    if (selectedRule.getRule_pay_money() == 0) {
                        setCompanyAccount(0);
                    } else {
                        setCompanyAccount(selectedRule.getRule_pay_money() / 100f);
                    }
                    showErrorMessage(selectedRule.getPay_money_msg());
                    remain2 = selectedRule.getRule_pay_money() / 100f;
                } else {
                    // An allowance at or above the fare clears the error; 5000 against 35.3 covers
                    // it all.
                    hidePayError();
                    if (selectedRule.getRule_pay_money() == 0) {
                        setCompanyAccount(0f);
                        remain2 = 0f;
                    } else {
                        setCompanyAccount(selectedRule.getRule_pay_money() / 100f);
                        remain2 = selectedRule.getRule_pay_money() / 100f;
                    }
                }
            }
        } else {
            // No usable rule means nothing is covered. The first rule's message is shown when the
            // list has rules and that message is not empty; the generic message appears only when
            // there are no rules.
            tvPermission.setText(ResourceUtil.getInstance().getString(R.string.str_ppay_company_no_permission));
            tvPermission.setEnabled(false);
            iv_next1.setVisibility(GONE);
            setCompanyAccount(0);

            if (ruleList != null && ruleList.size() > 0) {
                if (!TextUtils.isEmpty(ruleList.get(0).getRule_msg()))
                    showErrorMessage(ruleList.get(0).getRule_msg());
            } else {
                showErrorMessage(ResourceUtil.getInstance().getString(R.string.str_ppay_company_error_no_permission));
            }

            remain2 = 0;
        }
        // A covered fare shows the finish label. Otherwise the remainder is recomputed with deduct
        // for display, for example 35.3 - 20 = 15.30.
        if (payMoney - remain2 <= 0f) {
            tv_pay_btn_txt.setText(ResourceUtil.getInstance().getString(R.string.str_finish_taxi_pay));
        } else {
            remain2 = deduct(payMoney, remain2, 0f);
            tv_pay_btn_txt.setText("支付" + NumberFormatUtil.formatFloat(remain2) + "元");
        }
    }

    /**
     * Recomputes payMoney, couponId, couponCredit, balanceUsed, walletUsable and payMethod for a
     * normal order from the current choices, then redraws the coupon, wallet, price and button.
     * Every choice handler calls it, so repeated calls must give the same result: totalPrice is
     * taken apart and put back together within each call.
     */
    private void updatePayView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        // With no coupon and no card, couponId is cleared and payMoney falls back to the whole
        // fare.
        if (selectedCoupon == null && !ivWeeklySelect.isSelected()) {
            couponId = "";
            updateCouponView(0, availableCouponCount, -1);
            payMoney = totalPrice;
            couponCredit = "0";
        } else {
            // 考虑选择优惠券和减免卡两种情况
            UserCouponEntity userCouponEntity = selectedCoupon;
            // The coupon applies only to the meter part. Extra fee and tolls are taken off
            // totalPrice, the discount is applied, and both are added back to totalPrice and
            // payMoney. When no ride is set, payMoney is left as it was.
            if (rideEntity != null) {
                float extra_extra = NumberUtils.parseFloatOrZero(rideEntity.getExtra_fee());
                if (extra_extra >= 0) {
                    totalPrice = subtract(totalPrice, extra_extra);
                }
                if (tollsPrice >= 0) {
                    totalPrice = subtract(totalPrice, tollsPrice);
                }

                // Order of choice: an explicit coupon; else the prepay bundle unless skipped; else
                // no discount when there is no new-goods card or the user skipped; else the
                // new-goods card's coupon set. Example: total 35 with tolls 5 and a coupon worth
                // 10 with unit cost 0 gives deduct(30, 10, 0) = 20, plus 5, so payMoney is 25.
                if (userCouponEntity != null) {
                    payMoney = deduct(totalPrice, selectedCoupon.getReal_unit_price(), selectedCoupon.getUnit_cost());
                    couponId = selectedCoupon.getId();
                } else if (prepayGoods != null && !prepayCouponSkipped) {
                    payMoney = deduct(totalPrice, prepayGoods.getCoupon_credit_amount() / 100f, prepayGoods.getUnit_cost());
                    if (prepayGoods != null) {
                        couponId = prepayGoods.getCoupon_id();
                    }
                } else if (goodsInfo == null || !goodsInfo.isNew_goods_flag() || prepayCouponSkipped) {
                    couponId = "";
                    payMoney = totalPrice;
                } else {
                    // The credit amount text is divided by 100, and the unit cost text is added as
                    // it is; both must parse as numbers.
                    payMoney = deduct(totalPrice, Double.parseDouble(goodsInfo.getCoupon_credit_amount()) / 100, Float.parseFloat(goodsInfo.getCouponSetInfo().getUnit_cost()));
                    couponId = goodsInfo.getCouponSetInfo().getId();
                }
                if (extra_extra >= 0) {
                    totalPrice = add(totalPrice, extra_extra);
                    payMoney = add(payMoney, extra_extra);
                }
                if (tollsPrice >= 0) {
                    totalPrice = add(totalPrice, tollsPrice);
                    payMoney = add(payMoney, tollsPrice);
                }
            }
            // payMoney never drops below the coupon's unit cost.
            if (selectedCoupon != null) {
                payMoney = Math.max(payMoney, selectedCoupon.getUnit_cost());
            }
            // couponReduce is the full discount, for example 35 - 25 = 10, and becomes
            // couponCredit. When the card is selected, the shown count includes the card's
            // coupons.
            float couponReduce = subtract(totalPrice, payMoney);
            if (prepayGoods != null && ivWeeklySelect.isSelected()) {
                updateCouponView(1, availableCouponCount + prepayGoods.getCoupon_available_count(), couponReduce);
            } else if (goodsInfo != null && goodsInfo.isNew_goods_flag() && ivWeeklySelect.isSelected()) {
                updateCouponView(1, availableCouponCount + Integer.valueOf(goodsInfo.getCoupon_available_count()), couponReduce);
            } else {
                updateCouponView(1, availableCouponCount, couponReduce);
            }

            couponCredit = NumberFormatUtil.formatFloat(couponReduce);
        }

        // walletBalance为0的时候
        if (walletBalance <= 0.0) {
            // All four wallet views are disabled together, so none of them can toggle ivWallet.
            llWallet.setEnabled(false);
            llWallet.setClickable(false);
            tvWallet.setClickable(false);
            tvWallet.setEnabled(false);
            tvWalletUsed.setClickable(false);
            tvWalletUsed.setEnabled(false);
            ivWallet.setClickable(false);
            ivWallet.setEnabled(false);
            tvWallet.setText(Html.fromHtml(ResourceUtil.getInstance().getString(R.string.str_taxi_pay_account_select_no_money)));
        } else {
            llWallet.setEnabled(true);
            llWallet.setClickable(true);
            tvWallet.setClickable(true);
            tvWallet.setEnabled(true);
            tvWalletUsed.setClickable(true);
            tvWalletUsed.setEnabled(true);
            ivWallet.setClickable(true);
            ivWallet.setEnabled(true);
        }

        // For example, a balance of 12 with payMoney 25 gives walletUsable 12.
        walletUsable = walletBalance >= payMoney ? payMoney : walletBalance;

        // With the wallet selected, it covers either everything ("dida") or part ("mix"). A
        // balance of 12 against payMoney 25 sets balanceUsed to 12 and leaves 13.
        if (ivWallet.isSelected()) {
            if (walletBalance >= payMoney) {
                balanceUsed = payMoney;
                payMethod = "dida";
            } else {
                balanceUsed = walletBalance;
                payMethod = "mix";
            }

            if (walletBalance > 0.0) {
                String formatedBalanceUsed = NumberFormatUtil.formatDouble(walletUsable);
                // The spans run to length - 1, so the last character of the formatted text stays
                // unstyled.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                FontStyleSpan boldSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                // 2 为余额，其余为零钱包
                if (balanceIdentifying == 2) {
                    tvMoneyType.setText("余额");
                    SpannableStringBuilder moneyWalletUsed = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_account_select_driver, formatedBalanceUsed));
                    moneyWalletUsed.setSpan(sizeSpan, 0, moneyWalletUsed.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    moneyWalletUsed.setSpan(boldSpan, 0, moneyWalletUsed.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvWalletUsed.setText(moneyWalletUsed);
                    tvWallet.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_account_unselect, NumberFormatUtil.formatDouble(walletBalance))));
                } else {
                    tvMoneyType.setText("零钱包");
                    SpannableStringBuilder moneyWalletUsed = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_account_select_driver, NumberFormatUtil.formatDouble(walletUsable)));
                    moneyWalletUsed.setSpan(sizeSpan, 0, moneyWalletUsed.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    moneyWalletUsed.setSpan(boldSpan, 0, moneyWalletUsed.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvWalletUsed.setText(moneyWalletUsed);
                    tvWallet.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_account_unselect, NumberFormatUtil.formatDouble(walletBalance))));
                }
            } else {
                tvWallet.setText(Html.fromHtml(ResourceUtil.getInstance().getString(R.string.str_taxi_pay_account_select_no_money)));
            }
        } else {
            // An unselected wallet uses nothing, and payMethod keeps its previous value.
            balanceUsed = 0;
            if (walletBalance > 0.0) {
                if (balanceIdentifying == 2) {
                    tvMoneyType.setText("余额");
                    tvWalletUsed.setText("");
                    tvWallet.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_account_unselect, NumberFormatUtil.formatDouble(walletBalance))));
                } else {
                    tvMoneyType.setText("零钱包");
                    tvWalletUsed.setText("");
                    tvWallet.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_account_unselect, NumberFormatUtil.formatDouble(walletBalance))));
                }
            } else {
                tvWallet.setText(Html.fromHtml(ResourceUtil.getInstance().getString(R.string.str_taxi_pay_account_select_no_money)));
            }
        }

        // The card price is added here, after the wallet figures were set, so balanceUsed and
        // walletUsable do not include it. A goods price of 990 cents adds 9.90.
        if (ivWeeklySelect.isSelected()) {
            if (goodsInfo != null) {
                payMoney = add(payMoney, goodsInfo.getGoodsPrice() / 100f);
            }
        }
        // When a discount brings the amount to 0 or below with the wallet off, it is raised to
        // 0.01. If the tip is allowed and a user is logged in, a dialog explains the rule and the
        // coupon text shows the credit less 0.01.
        if (payMoney <= 0.0f && !ivWallet.isSelected()) {
            payMoney = MIN_PAY_MONEY;
            if (canShowMinPayTip) {
                ResourceUtil.getInstance().getString(R.string.str_content_min_pay_dialog);
                String title = ResourceUtil.getInstance().getString(R.string.str_info_min_pay_title);
                if (UserManager.getUserInfo() != null) {
                    String url = ApiConfig.buildWebUrl("web/baseh5/go/code/qQiW2");
                    SpanTextBuilder builder = new SpanTextBuilder(context);
                    builder.appendText("了解详情可查看优惠券");
                    builder.appendLinkText("使用规则", url);
                    builder.appendText("。");
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder();
                    BaseDialogFragment dialog = alertBuilder.setHideCancel(true).setTitle(title)
                            .setConfirmText("我知道了").setMessage(builder.getText()).setClickable(true).build();
                    if (context instanceof TaxiOrderActivity) {
                        dialog.show(((TaxiOrderActivity) context).getSupportFragmentManager(), TAG);
                    }
                    SpannableStringBuilder moneyUse = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_use_coupon, NumberFormatUtil.formatFloat(Float.parseFloat(couponCredit) - 0.01f)));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                    FontStyleSpan boldSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                    moneyUse.setSpan(sizeSpan, 0, moneyUse.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    moneyUse.setSpan(boldSpan, 0, moneyUse.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCoupon.setText(moneyUse);
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_DF9900));
                }
            }
            // Set back after every adjustment, so only the call right after it was cleared skips
            // the dialog.
            canShowMinPayTip = true;
        }

        // The button shows the finish label when nothing is left after the wallet, and otherwise
        // the remainder, for example 25 - 12 = 13.
        if (payMoney <= 0f) {
            tv_pay_btn_txt.setText(ResourceUtil.getInstance().getString(R.string.str_finish_taxi_pay));
        } else {
            float remain1 = deduct(payMoney, balanceUsed, 0f);
            if (remain1 <= 0f) {
                tv_pay_btn_txt.setText(ResourceUtil.getInstance().getString(R.string.str_finish_taxi_pay));
            } else {
                tv_pay_btn_txt.setText(String.format(ResourceUtil.getInstance().getString(R.string.common_pay_fee),
                        NumberFormatUtil.formatFloat(remain1)));
            }
        }
        // The price line shows the cash part, which is payMoney less balanceUsed when the wallet
        // is on. The bold span covers the number, and the size span covers only the trailing 元.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (ivWallet.isSelected()) {
            builder.append(NumberFormatUtil.formatDouble(payMoney - balanceUsed));
        } else {
            builder.append(NumberFormatUtil.formatFloat(payMoney));
        }
        builder.append("元");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 15));
        FontStyleSpan boldSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
        builder.setSpan(sizeSpan, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(boldSpan, 0, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(builder);
    }

    /**
     * couponCount 1 means a coupon path is active and creditAmount is its reduction; 0 means none
     * is active and only the count matters. A positive credit is shown highlighted. Under 1, with
     * no credit and no count, the previous text stays. The tag is true only for 0 with no usable
     * coupons.
     */
    private void updateCouponView(int couponCount, int availableCount, float creditAmount) {
        if (PatchProxy.proxy(new Object[]{new Integer(couponCount), new Integer(availableCount), new Float(creditAmount)}, this, changeQuickRedirect, false, 32694, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        switch (couponCount) {
            case 1:
                llCoupon.setEnabled(true);
                llCoupon.setTag(false);

                if (creditAmount > 0) {
                    tvCoupon.setTypeface(Typeface.DEFAULT_BOLD);

                    SpannableStringBuilder moneyUse = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.str_taxi_pay_use_coupon, NumberFormatUtil.formatFloat(creditAmount)));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                    FontStyleSpan boldSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                    moneyUse.setSpan(sizeSpan, 0, moneyUse.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    moneyUse.setSpan(boldSpan, 0, moneyUse.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCoupon.setText(moneyUse);
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_DF9900));
                    tvAvailableCoupon.setVisibility(INVISIBLE);
                    tvCoupon.setVisibility(VISIBLE);
                } else if (availableCount > 0) {
                    tvAvailableCoupon.setText(availableCount + "张可用");
                    tvAvailableCoupon.setVisibility(VISIBLE);
                    tvCoupon.setVisibility(INVISIBLE);
                }
                break;
            case 0:
                if (availableCount <= 0) {
                    tvCoupon.setText("无可用券");
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(true);
                    tvAvailableCoupon.setVisibility(INVISIBLE);
                    tvCoupon.setVisibility(VISIBLE);

                    tvCoupon.setTypeface(Typeface.DEFAULT);
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_8D99A5));
                } else {
                    tvAvailableCoupon.setText(availableCount + "张可用");
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(false);
                    tvAvailableCoupon.setVisibility(VISIBLE);
                    tvCoupon.setVisibility(INVISIBLE);
                }
                break;
            default:
                llCoupon.setTag(false);
                break;
        }
    }

    // 查询支付结果，成功或失败后跳转到对应界面
    private void queryPayStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The ride id is read without a check, so a ride must be set before polling. request_type
        // is 2 for both order types.
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", "" + (rideEntity.getTaxi_ride_id()));
        params.put("request_type", "2");
        RestNetClient.getInstance().getAsync("payment/taxi/query/status", params, new NetClient.ApiCallback<PayResultEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PayResultEntity result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32718, new Class[]{PayResultEntity.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Both states at 0 mean the ride is paid: a RidePaidEvent goes out, the error line
                // is hidden, and a TaxiOrderActivity host that is not finishing refreshes its
                // ride.
                if (result.order_state == 0 && result.pay_state == 0) {
                    dismissLoading();
                    BusDispatcher.postToBus(new RidePaidEvent(rideEntity));
                    ToastUtil.showToast("支付成功");
                    trackPayResult(0, "");
                    hidePayError();

                    if (context instanceof TaxiOrderActivity && !((TaxiOrderActivity) context).isFinishing()) {
                        ((TaxiOrderActivity) context).refreshRideDetail();
                    }
                } else if (result.order_state == 0 && result.pay_state != 0 && pollCount < 6) {
                    // Order open but payment not yet settled: poll again while pollCount is below
                    // 6.
                    getPayResult();
                } else {
                    // Any other answer, or a pending one after the last attempt, is final. For a
                    // free payment it sets the flag of its channel and re-enables submit. The
                    // result page opens unless a PayChannelEvent has already opened one.
                    dismissLoading();
                    trackPayResult(result.getCode(), result.getMessage());
                    if (freePaying) {
                        if (TextUtils.equals(payChannel, "weixin")) {
                            weixinPaid = true;
                        } else if (TextUtils.equals(payChannel, "alipay")) {
                            alipayPaid = true;
                        } else {
                            otherPaid = true;
                        }
                        submitEnabled = true;
                    }
                    if (!resultShown) {
                        if (orderType == ORDER_TYPE_NORMAL) {
                            if (context instanceof FragmentActivity) {
                                PayResultNewActivity.launchTaxiPayResultType1((BaseActivity) context, rideEntity, false, result.order_state, result.pay_state, payChannel);
                            }
                        } else if (orderType == ORDER_TYPE_ENTERPRISE) {
                            if (context instanceof FragmentActivity) {
                                PayResultNewActivity.launchTaxiPayResultType1((BaseActivity) context, rideEntity, false, result.order_state, result.pay_state, payChannel);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32719, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Errors retry on the same schedule. After the last attempt they are reported with
                // the server's code, or with -1 for a network error, and submit is re-enabled.
                if (pollCount < 6) {
                    getPayResult();
                } else {
                    trackPayResult(baseEntity.getCode(), baseEntity.getMessage());
                    submitEnabled = true;
                    dismissLoading();
                    super.onFail(baseEntity);
                }
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32720, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (pollCount < 6) {
                    getPayResult();
                } else {
                    trackPayResult(-1, "网络错误");
                    submitEnabled = true;
                    dismissLoading();
                    super.onNetError(exception);
                }
            }
        });
    }

    /**
     * Works out the cash amount and opens PaymentFlow with the channels, the ride id and the
     * per-channel flags. Without loaded channels it only reloads pay info, so the user has to tap
     * pay again.
     */
    private void payWithCurrentMethod() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (payments == null) {
            loadPayInfoView();
            return;
        }

        float payAmount = payMoney;
        JDBTAccountStatusEntity account_flag = null;
        switch (orderType) {
            case ORDER_TYPE_NORMAL:
                // Normal order: the fare left after the wallet, plus the account info from pay
                // info.
                payAmount = deduct(payMoney, balanceUsed, 0f);
                if (payInfoResult != null) {
                    account_flag = payInfoResult.getBtAccountInfo();
                }
                break;
            case ORDER_TYPE_ENTERPRISE:
                // Enterprise order: meter plus tolls plus extra fee, less the allowance when a
                // rule is usable and non-zero, for example 30 + 5 + 0 - 2000/100 = 15.00. Dividing
                // cents by 100 always terminates, so divide needs no MathContext.
                BigDecimal price = BigDecimal.valueOf(singlePrice).add(BigDecimal.valueOf(tollsPrice)).add(new BigDecimal(String.valueOf(NumberUtils.parseFloatOrZero(rideEntity.getExtra_fee()))));
                if (selectedRule == null || selectedRule.getRule_available() == 0 || selectedRule.getRule_pay_money() == 0) {
                    payAmount = price.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                } else {
                    payAmount = price.subtract(BigDecimal.valueOf(selectedRule.getRule_pay_money()).divide(new BigDecimal(100)))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
        }
        payDialog = new PaymentFlow((BaseActivity) context, payAmount, payments,
                account_flag, String.valueOf(rideEntity.getTaxi_ride_id()), alipayPaid, weixinPaid, otherPaid);
        payDialog.setListener(new PaymentFlow.PaymentFlowListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPaymentSubmit(PaymentEntity payment, String payPassword, String smsCode) {
                if (PatchProxy.proxy(new Object[]{payment, payPassword, smsCode}, this, changeQuickRedirect, false, 32736, new Class[]{PaymentEntity.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (context == null) {
                    return;
                }

                // For payment id 1, the WeChat app must be installed and report a support API
                // level of at least the value compared here; otherwise a toast asks for another
                // method. A null wxApi, as after destroy, drops the submit silently.
                if (payment.getId() == 1) {
                    if (wxApi == null) {
                        return;
                    }
                    if (!wxApi.isWXAppInstalled() || wxApi.getWXAppSupportAPI() < 570425345) {
                        ToastUtil.showToast("未安装最新版本微信客户端，请选择其他支付方式");
                        return;
                    }
                }
                submitPaymentWithVerify(payment, payPassword, smsCode);
            }

            @Override
            public void onDialogDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32738, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Closing the dialog puts the pay label back in place of the spinner.
                setLoadingStatus(false);
            }

            @Override
            public void onVerifyRequired() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32737, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A verification step shows the spinner on the pay button.
                setLoadingStatus(true);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restores the pay button label and hides the modal dialog if it is showing; when nothing
        // is showing it only resets the button views.
        tv_pay_btn_txt.setVisibility(VISIBLE);
        taxi_pay_loading_view.setVisibility(GONE);
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 32666, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        tv_pay_btn_txt.setVisibility(GONE);
        taxi_pay_loading_view.setVisibility(VISIBLE);
        // The dialog is created once and shown only if it is not already showing, so repeated
        // polls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new PayInterceptorDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32662, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host must forward its lifecycle. A pending refresh, from a marker event or the goods
        // page, reloads pay info once.
        isResumed = true;
        if (needRefresh) {
            loadPayInfoView();
            needRefresh = false;
        }
    }

    public void onPause() {
        // Makes the fee-change handler treat the host as not resumed.
        isResumed = false;
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32663, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases the WeChat client, leaves the event bus and drops the context, after which the
        // context checks stop further UI work. wxApi is used without a check, so destroy must run
        // only once.
        wxApi.detach();
        wxApi = null;
        EventBusHelper.unregister(this);
        dismissLoading();
        if (taxi_pay_loading_view != null) {
            taxi_pay_loading_view.setVisibility(GONE);
        }
        context = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 32664, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The branches are checked in order. Result code 1024 with a "jingdong" channel polls.
        // Request 100 with result 1000 refreshes the ride, and with 1001 restarts the pay dialog
        // from the first poll step. A "unionpay" channel polls on any other result. Only after
        // these does request 100 with RESULT_OK pass the returned code to the pay dialog as a
        // password error.
        if (1024 == resultCode && "jingdong".equals(payChannel)) {
            data.getStringExtra("jdpay_Result");
            getPayResult();
        } else if (requestCode == 100 && resultCode == 1000) {
            if (context instanceof TaxiOrderActivity) {
                ((TaxiOrderActivity) context).refreshRideDetail();
            }
        } else if (requestCode == 100 && resultCode == 1001) {
            pollCount = 1;
            payWithCurrentMethod();
        } else if ("unionpay".equals(payChannel)) {
            getPayResult();
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("code");
            payDialog.showPasswordError(code);
        }
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 32657, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context must be stored before anything calls updatePayView. The layout is inflated
        // into this view and bound by ButterKnife, so every @BindView field is set from here on.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.bind(!(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.view_taxi_order_pay, this, true)
                : XMLParseInstrumentation.inflate(inflater, R.layout.view_taxi_order_pay, this, true));
        // Registered here and unregistered in destroy; the @Subscribe handlers run on the main
        // thread.
        EventBusHelper.register(this);
        // Test builds and production use different app ids.
        if (AppConfig.isTestEnv()) {
            wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER_A", true);
        } else {
            wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER_B", true);
        }
        ResourceUtil.getInstance().applyBoldTypeface(tvCompanyWallet);
        // The network error dialog is built once: cancel finishes a TaxiOrderActivity host, and
        // confirm reloads pay info.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setMessage("网络异常,请检查你的网络情况");
        builder.setCancelText("取消");
        builder.setConfirmText("刷新");
        builder.setCancelClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TaxiOrderPayItem.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32710, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(view);
                if (getContext() instanceof TaxiOrderActivity) {
                    ((TaxiOrderActivity) getContext()).finish();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        builder.setConfirmClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TaxiOrderPayItem.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32726, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(view);
                loadPayInfoView();
                MethodInfo.onClickEventEnd();
            }
        });
        networkErrorDialog = builder.build();
        // Must follow binding, since it sets listeners on bound views.
        bindClickListeners();
    }

    /**
     * Tells the user the driver's fee, so driver_balance 3600 gives 36 yuan in the message. After
     * more than one price change, a general notice is shown instead. Requires a BaseActivity host.
     */
    private void showFeeChangedDialog(TaxiDetailEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 32701, new Class[]{TaxiDetailEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("确认车费");
        String message = "司机收款" + NumberFormatUtil.formatFloat(event.getDriver_balance() / 100f) + "元，请以该金额为准。";
        builder.setMessage(event.getPriceChangeCount() > 1
                ? "司机修改了车费，请核对后尽快支付。"
                : (CharSequence) message);
        builder.setConfirmText("我知道了");
        builder.setHideCancel(true);
        builder.build().show(((BaseActivity) context).getSupportFragmentManager(), TAG);
    }

    /**
     * Submits with no password or SMS code. pay() uses it with a null payment when nothing is left
     * to charge.
     */
    private void submitPayment(PaymentEntity payment) {
        if (PatchProxy.proxy(new Object[]{payment}, this, changeQuickRedirect, false, 32684, new Class[]{PaymentEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        submitPaymentWithVerify(payment, null, null);
    }

    /**
     * Builds and sends the pay request for the chosen payment. Without a payment, payMethod and
     * payChannel keep their values, such as the "dida" or "qiyefu" that pay() set.
     */
    private void submitPaymentWithVerify(PaymentEntity payment, String payPassword, String smsCode) {
        if (PatchProxy.proxy(new Object[]{payment, payPassword, smsCode}, this, changeQuickRedirect, false, 32685, new Class[]{PaymentEntity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String channel = PayFragment.getPayChannelIdOf(payment);
        if (payment != null) {
            payMethod = channel;
            payChannel = channel;
        }
        // An empty channel is allowed only when nothing remains to pay: for enterprise, a usable
        // rule must cover payMoney; for normal orders, the wallet must.
        if (orderType != ORDER_TYPE_NORMAL) {
            if (orderType == ORDER_TYPE_ENTERPRISE && TextUtils.isEmpty(channel)) {
                if (selectedRule == null || selectedRule.getRule_available() == 0 || deduct(payMoney, selectedRule.getRule_pay_money() / 100f, 0f) > 0f) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
            }
        } else if (TextUtils.isEmpty(channel) && deduct(payMoney, balanceUsed, 0f) > 0f) {
            ToastUtil.showToast("请选择支付方式");
            return;
        }
        // enterpriseChannel stays empty unless the code below fills it.
        String enterpriseChannel = "";
        if (orderType != ORDER_TYPE_NORMAL) {
            if (orderType == ORDER_TYPE_ENTERPRISE && rideEntity != null) {
                Map<String, String> params = new HashMap<>();
                params.put("user_cid", UserManager.getCid());
                params.put("taxi_ride_id", "" + rideEntity.getTaxi_ride_id());
                params.put("price", "" + singlePrice);
                params.put("tolls_fee", "" + tollsPrice);
                params.put("extra_fee", "" + rideEntity.getExtra_fee());
                if (selectedRule != null) {
                    params.put("rule_id", "" + selectedRule.getRule_id());
                }
                // money is meter plus tolls plus extra fee minus an available rule's allowance,
                // clamped at 0, e.g. 30 + 5 + 0 - 2000/100 = 15.00. An extra fee that does not
                // parse counts as 0.
                BigDecimal price = BigDecimal.valueOf(singlePrice).add(BigDecimal.valueOf(tollsPrice)).add(new BigDecimal(String.valueOf(NumberUtils.parseFloatOrZero(rideEntity.getExtra_fee()))));
                float money;
                if (selectedRule != null && selectedRule.getRule_available() != 0 && selectedRule.getRule_pay_money() != 0) {
                    money = price.subtract(new BigDecimal(selectedRule.getRule_pay_money()).divide(new BigDecimal(100)))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                } else {
                    money = price.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                if (money < 0f) {
                    money = 0f;
                }
                params.put("money", "" + money);
                if (selectedRule != null) {
                    // rule_money goes out in cents, as the rule stores it, while money is in yuan.
                    params.put("rule_money", "" + selectedRule.getRule_pay_money());
                    // The channel is sent only when the total exceeds the allowance, when the rule
                    // is unavailable, or when there is no rule at all; a fully covered ride goes
                    // with an empty channel.
                    if (selectedRule.getRule_available() == 0 || totalPrice > selectedRule.getRule_pay_money() / 100f) {
                        enterpriseChannel = channel;
                    }
                } else {
                    params.put("rule_money", "0");
                    enterpriseChannel = channel;
                }
                params.put("payment_channel_id", enterpriseChannel);
                // The SMS code and the MD5 of the password are added only when they were given.
                if (!TextUtils.isEmpty(smsCode)) {
                    params.put("bt_sms_code", smsCode);
                }
                if (!TextUtils.isEmpty(payPassword)) {
                    params.put("bt_password", CryptoUtils.md5(payPassword));
                }
                // Free pay needs a channel, a payment with free payment enabled, at most 500 yuan
                // and alipayPaid unset. Everything else goes through the regular enterprise order,
                // which also resets freePaying and resultShown.
                if (!TextUtils.isEmpty(enterpriseChannel) && payment.getEnable_free_payment() == 1 && money <= FREE_PAY_LIMIT && !alipayPaid) {
                    startFreePay(2, params);
                } else {
                    freePaying = false;
                    resultShown = false;
                    submitEnterpriseOrder(params, enterpriseChannel);
                }
            }
        } else if (rideEntity != null) {
            // Normal order: the parameters carry the fare parts, the coupon, the wallet credit and
            // the cash amount.
            Map<String, String> params = new HashMap<>();
            params.put("taxi_ride_id", "" + rideEntity.getTaxi_ride_id());
            params.put("price", "" + singlePrice);
            params.put("tolls_fee", "" + tollsPrice);
            params.put("extra_fee", "" + rideEntity.getExtra_fee());
            String coupon_id;
            // Coupon id order: the card's prepay coupon when no coupon is picked, the card is
            // selected and its bundle is loaded and not skipped; else the picked coupon; else "0".
            if (selectedCoupon == null && ivWeeklySelect.isSelected() && prepayGoods != null && !prepayCouponSkipped) {
                coupon_id = prepayGoods.getCoupon_id();
            } else if (selectedCoupon != null) {
                coupon_id = selectedCoupon.getId();
            } else {
                coupon_id = "0";
            }
            params.put("coupon_id", coupon_id);
            params.put("coupon_credit", couponCredit);
            params.put("balance_credit", "" + balanceUsed);
            // money is the cash part after the wallet, for example 25 - 12 = 13.
            float money = deduct(payMoney, balanceUsed, 0f);
            params.put("money", "" + money);
            // With nothing left to pay, no channel is sent. The empty channel also ends the
            // free-pay check below before it reads payment, which is null when pay() submits
            // directly.
            if (!(money > 0f)) {
                channel = "";
            }
            params.put("payment_channel_id", channel);
            params.put("offline", "0");
            params.put("balance_identifying", "" + balanceIdentifying);
            if (!TextUtils.isEmpty(smsCode)) {
                params.put("bt_sms_code", smsCode);
            }
            if (!TextUtils.isEmpty(payPassword)) {
                params.put("bt_password", CryptoUtils.md5(payPassword));
            }
            // The card adds its goods id and its price in cents, as getGoodsPrice holds it. A
            // new-goods card also adds its goods code and the coupon set of the picked coupon, or
            // else the card's default set.
            if (ivWeeklySelect.isSelected()) {
                if (goodsInfo != null) {
                    params.put("goods_id", goodsInfo.getGoodsId());
                    params.put("goods_price", String.valueOf(goodsInfo.getGoodsPrice()));
                }
            }
            if (ivWeeklySelect.isSelected()) {
                params.put("new_goods_flag", String.valueOf(goodsInfo != null && goodsInfo.isNew_goods_flag()));
                if (goodsInfo != null && goodsInfo.isNew_goods_flag()) {
                    params.put("goods_code", goodsInfo.getGoods_code());
                    if (selectedCoupon != null) {
                        params.put("coupon_set_id", selectedCoupon.getCoupon_set_info().getId());
                    } else {
                        params.put("coupon_set_id", goodsInfo.getCouponSetInfo().getId());
                    }
                }
            }
            // Free pay uses the same parameters plus user_cid, and the limit is compared with the
            // cash amount in yuan.
            if (!TextUtils.isEmpty(channel) && payment.getEnable_free_payment() == 1 && money <= FREE_PAY_LIMIT) {
                params.put("user_cid", UserManager.getCid());
                startFreePay(1, params);
            } else {
                freePaying = false;
                resultShown = false;
                submitPayOrder(params, channel);
            }
        }
    }

    /**
     * Sends the normal pay order and hands the answer to the channel. A signed order string goes
     * to the SDK of the "alipay", "jingdong" or "unionpay" channel and a WeChat payload goes to
     * wxApi. With neither, polling starts at once.
     */
    private void submitPayOrder(Map<String, String> params, final String channel) {
        if (PatchProxy.proxy(new Object[]{params, channel}, this, changeQuickRedirect, false, 32686, new Class[]{Map.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The logged copy leaves out the password hash and the SMS code.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("bt_password");
        logParams.remove("bt_sms_code");
        Logger2.tag(TAG).i("requestSubmitTaxiOrder() - params = " + logParams);
        // With a channel, an external app will open; without one, the button spinner also runs.
        if (!TextUtils.isEmpty(channel)) {
            showLoadingDialog("正在跳转支付...");
        } else {
            showLoadingDialog("正在支付...");
            setLoadingStatus(true);
        }
        RestNetClient.getInstance().postRequest("payment/taxi/order/pay/new", params, new NetClient.ApiCallback<CommonPayOrderResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CommonPayOrderResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32739, new Class[]{CommonPayOrderResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissLoading();
                setLoadingStatus(false);
                if (context == null) {
                    return;
                }
                if (payDialog != null) {
                    payDialog.onDialogDismiss();
                }
                // paySubmitted is set for the case where the server settled the order, and cleared
                // again below when an external app takes over.
                paySubmitted = true;
                if (!TextHelper.isEmpty(result.payment_signed_order_info_string)) {
                    payChannel = channel;
                    paySubmitted = false;
                    final String orderInfo = result.payment_signed_order_info_string;
                    if (TextUtils.equals(channel, "alipay")) {
                        // PayTask.payV2 blocks until the app returns, so it runs on a new thread,
                        // and the status poll is then posted back to handler.
                        new Thread() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32742, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (context instanceof Activity) {
                                    new PayTask((Activity) context).payV2(orderInfo, true);
                                    Handler mainHandler = handler;
                                    Runnable queryRunnable = new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32743, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            getPayResult();
                                        }
                                    };
                                    if (!(mainHandler instanceof Handler)) {
                                        mainHandler.post(queryRunnable);
                                    } else {
                                        AsynchronousInstrumentation.handlerPost(mainHandler, queryRunnable);
                                    }
                                }
                            }
                        }.start();
                    } else if (TextUtils.equals(channel, "jingdong")) {
                        payChannel = channel;
                        startJdPay(result.order_cid, result.payment_signed_order_info_string);
                    } else if ("unionpay".equals(channel) && context instanceof Activity) {
                        // The UnionPay result comes back through onActivityResult, which polls for
                        // a "unionpay" channel.
                        UPPayAssistEx.startPay((Activity) context, null, null, result.payment_signed_order_info_string, "00");
                    }
                } else if (result.weixin_payload != null) {
                    if (wxApi == null) {
                        return;
                    }
                    payChannel = channel;
                    PayReq req = new PayReq();
                    WeixinPayloadEntity weixin_payload = result.weixin_payload;
                    req.appId = weixin_payload.getAppid();
                    req.partnerId = weixin_payload.getPartnerid();
                    req.prepayId = weixin_payload.getPrepayid();
                    req.nonceStr = weixin_payload.getNoncestr();
                    req.timeStamp = String.valueOf(weixin_payload.getTimestamp());
                    req.packageValue = weixin_payload.getWxpackage();
                    req.sign = weixin_payload.getSign();
                    // No poll starts from here for WeChat: WeChat's answer (WxPayResultEvent) starts it.
                    wxApi.sendReq(req);
                    dismissLoading();
                } else {
                    getPayResult();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32740, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A rejected order reloads pay info. Clearing canShowMinPayTip first keeps that
                // reload from showing the minimum-pay dialog.
                super.onFail(baseEntity);
                dismissLoading();
                setLoadingStatus(false);
                canShowMinPayTip = false;
                loadObteRixInfo(false);
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32741, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A network error only releases the button and leaves the state as it was.
                super.onNetError(exception);
                dismissLoading();
                setLoadingStatus(false);
            }
        });
    }

    /**
     * Same flow as submitPayOrder for enterprise orders, against the enterprise endpoint. A
     * rejected order reloads the enterprise pay info.
     */
    private void submitEnterpriseOrder(Map<String, String> params, final String channel) {
        if (PatchProxy.proxy(new Object[]{params, channel}, this, changeQuickRedirect, false, 32687, new Class[]{Map.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("bt_password");
        logParams.remove("bt_sms_code");
        Logger2.tag(TAG).i("requestSubmitTaxiOrder() - params = " + logParams);
        showLoadingDialog("数据提交中，请稍后...");
        RestNetClient.getInstance().postRequest("payment/taxi/order/pay/enterprise", params, new NetClient.ApiCallback<CommonPayOrderResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CommonPayOrderResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32744, new Class[]{CommonPayOrderResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissLoading();
                paySubmitted = true;
                if (context == null) {
                    return;
                }
                if (!TextHelper.isEmpty(result.payment_signed_order_info_string)) {
                    payChannel = channel;
                    paySubmitted = false;
                    final String orderInfo = result.payment_signed_order_info_string;
                    if (TextUtils.equals(channel, "alipay")) {
                        new Thread() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32747, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (context instanceof Activity) {
                                    new PayTask((Activity) context).payV2(orderInfo, true);
                                    Handler mainHandler = handler;
                                    Runnable queryRunnable = new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32748, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            getPayResult();
                                        }
                                    };
                                    if (!(mainHandler instanceof Handler)) {
                                        mainHandler.post(queryRunnable);
                                    } else {
                                        AsynchronousInstrumentation.handlerPost(mainHandler, queryRunnable);
                                    }
                                }
                            }
                        }.start();
                    } else if (TextUtils.equals(channel, "jingdong")) {
                        startJdPay(result.order_cid, result.payment_signed_order_info_string);
                    } else if ("unionpay".equals(channel) && context instanceof Activity) {
                        UPPayAssistEx.startPay((Activity) context, null, null, result.payment_signed_order_info_string, "00");
                    }
                } else if (result.weixin_payload != null) {
                    // payChannel is set before the wxApi check, and the loading dialog was already
                    // dismissed when the response arrived.
                    payChannel = channel;
                    if (wxApi == null) {
                        return;
                    }
                    PayReq req = new PayReq();
                    WeixinPayloadEntity weixin_payload = result.weixin_payload;
                    req.appId = weixin_payload.getAppid();
                    req.partnerId = weixin_payload.getPartnerid();
                    req.prepayId = weixin_payload.getPrepayid();
                    req.nonceStr = weixin_payload.getNoncestr();
                    req.timeStamp = String.valueOf(weixin_payload.getTimestamp());
                    req.packageValue = weixin_payload.getWxpackage();
                    req.sign = weixin_payload.getSign();
                    wxApi.sendReq(req);
                } else {
                    getPayResult();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32745, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                dismissLoading();
                loadEnterprisePayInfo();
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32746, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exception);
                dismissLoading();
            }
        });
    }

    /**
     * Starts the "jingdong" SDK with the order id and signed data, using the test or production
     * key. Its result arrives in onActivityResult with the result code that method checks for this
     * channel.
     */
    private void startJdPay(String orderId, String signData) {
        if (PatchProxy.proxy(new Object[]{orderId, signData}, this, changeQuickRedirect, false, 32688, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JDPayAuthor author = new JDPayAuthor();
        String appKey = AppConfig.isTestEnv() ? "JD_APP_ID_PLACEHOLDER" : "JD_APP_KEY_PLACEHOLDER";
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(signData) && !TextUtils.isEmpty("JD_MERCHANT_ID_PLACEHOLDER")) {
            TextUtils.isEmpty(appKey);
        }
        if (context instanceof Activity) {
            author.author((Activity) context, orderId, "JD_MERCHANT_ID_PLACEHOLDER", appKey, signData, null);
        }
    }

    // 免密支付：1 为快车订单，2 为企业订单
    private void startFreePay(int type, Map params) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), params}, this, changeQuickRedirect, false, 32689, new Class[]{Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Submit is disabled and the spinner shown before the request, so the fee-change handler
        // ignores events while the attempt runs. A type other than 1 or 2 sets these flags and
        // sends nothing.
        submitEnabled = false;
        setLoadingStatus(true);
        freePaying = true;
        if (type == 1) {
            freePay(params);
        } else if (type == 2) {
            enterpriseFreePay(params);
        }
    }

    /**
     * On a non-null answer the payment counts as submitted and polling starts; the status poll
     * then decides the outcome.
     */
    private void freePay(Map params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 32690, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        RestNetClient.getInstance().postRequest("payment/taxi/order/pay/free", params, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 32711, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                setLoadingStatus(false);
                if (entity != null) {
                    paySubmitted = true;
                    getPayResult();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32713, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                // A rejected free payment sets its channel flag, which the next PaymentFlow
                // receives. It also re-enables submit and reloads pay info.
                if (TextUtils.equals(payChannel, "weixin")) {
                    weixinPaid = true;
                } else if (TextUtils.equals(payChannel, "alipay")) {
                    alipayPaid = true;
                } else {
                    otherPaid = true;
                }
                submitEnabled = true;
                setLoadingStatus(false);
                loadObteRixInfo(false);
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32712, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exception);
                // A network error sets the channel flag too but does not reload pay info.
                submitEnabled = true;
                setLoadingStatus(false);
                if (TextUtils.equals(payChannel, "weixin")) {
                    weixinPaid = true;
                } else if (TextUtils.equals(payChannel, "alipay")) {
                    alipayPaid = true;
                } else {
                    otherPaid = true;
                }
            }
        });
    }

    /**
     * Enterprise counterpart of freePay; a rejection reloads the enterprise pay info.
     */
    private void enterpriseFreePay(Map params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 32691, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        RestNetClient.getInstance().postRequest("payment/taxi/order/pay/enterprise/free", params, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 32714, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                setLoadingStatus(false);
                if (entity != null) {
                    paySubmitted = true;
                    getPayResult();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32716, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                submitEnabled = true;
                setLoadingStatus(false);
                loadEnterprisePayInfo();
                if (TextUtils.equals(payChannel, "weixin")) {
                    weixinPaid = true;
                } else if (TextUtils.equals(payChannel, "alipay")) {
                    alipayPaid = true;
                } else {
                    otherPaid = true;
                }
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 32715, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exception);
                submitEnabled = true;
                setLoadingStatus(false);
                if (TextUtils.equals(payChannel, "weixin")) {
                    weixinPaid = true;
                } else if (TextUtils.equals(payChannel, "alipay")) {
                    alipayPaid = true;
                } else {
                    otherPaid = true;
                }
            }
        });
    }

    /**
     * Reports the amount, ride id, payMethod and outcome code. Any exception, such as one from a
     * missing ride, is swallowed, so analytics cannot break the pay flow.
     */
    private void trackPayResult(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 32705, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("money", payMoney);
            params.put("order_id", rideEntity.getTaxi_ride_id());
            params.put("pay_channel", payMethod);
            params.put("code", code);
            params.put("msg", msg);
            AdReporter.onEvent(getContext(), "ckd_service_czc_passenger_pay", params);
        } catch (Exception ignored) {

        }
    }

    /**
     * Consumes every touch that reaches this layout, so none passes to views beneath it; children
     * still handle their own touches first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Host callbacks for the pay-info load of either order type: onSuccess on a response, onFail3
     * when the server rejects the request, and onNetError3 when the network fails.
     */
    public interface RequestResultListener {
        void onSuccess();

        void onNetError3();

        void onFail3();

    }
}
