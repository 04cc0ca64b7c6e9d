/*
 * Runs a passenger payment: it is created with a pay type, shows a dialog for choosing a channel,
 * creates a pay order on the server, hands the signed order to the chosen channel SDK, then polls
 * the server for the order status and reports result codes to a PayCallback before removing
 * itself. There are two routes. On the client route (startPay, startOtherPay, startCarpoolPay) the
 * work goes through onPayTypeSelected, pay2, the SDK launch and queryPayResult. On the strategy
 * route (startServerPay, or the ZhiMa and WeChat starts when the dynamic switch is 1) the work
 * goes to PayManager.payWithStrategy. The serverPay flag, together with that switch, decides which
 * route the resume, event and activity-result handlers serve. A start method must set callback and
 * payInfo first, because later steps dereference both.
 */
package com.belralor.booking.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserProfitInfoResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.WeixinPayloadEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FreepayResult;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.FreepayFailedEvent;
import com.belralor.booking.notification.event.PaymentBankCardChangeEvent;
import com.belralor.booking.notification.event.WxPayResultEvent;
import com.belralor.booking.passenger.entity.CarpoolFreePayResultEntity;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.event.ZhiMaClickBackEvent;
import com.belralor.booking.passenger.helper.FreepayStatusPoller;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.pay.payserver.payment_mode.ALiPauPay;
import com.belralor.booking.pay.payserver.payment_mode.ALiPay;
import com.belralor.booking.pay.payserver.payment_mode.BankCardPay;
import com.belralor.booking.pay.payserver.payment_mode.DiDaPay;
import com.belralor.booking.pay.payserver.payment_mode.JDPay;
import com.belralor.booking.pay.payserver.payment_mode.UnionPay;
import com.belralor.booking.pay.payserver.payment_mode.WXPauPay;
import com.belralor.booking.pay.payserver.payment_mode.WXPay;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ProviderConfig;
import com.quanotor.author.JDPayAuthor;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import app.rx.Schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.report.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.net.api.PayApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements BasePay.PayCallback so the PayManager strategies can report back to this fragment;
 * only the start, finish and retry callbacks below do anything.
 */
public class PayFragment extends BaseFragment implements BasePay.PayCallback {
    /**
     * Limit on status polls. Polling ends once requestPayResultCount reaches this value, and
     * FreepayFailedEvent jumps the counter straight to it so the next poll answer is treated as
     * final.
     */
    private static final int MAX_QUERY_COUNT = 5;
    /**
     * Codes passed to PayCallback.onPayResultCode. CODE_ALIPAY_JUMP, CODE_PROTOCOL_REQUIRED and
     * CODE_WXPAY_LAUNCHED are intermediate: an external app was opened, and the final outcome
     * comes later from polling.
     */
    public static final int CODE_SUCCESS = 1;        // 支付成功
    public static final int CODE_PAY_FAILED = -1;        // 支付失败
    public static final int CODE_NET_ERROR = -2;        // 网络请求失败
    public static final int CODE_CANCELLED = -3;         // 用户取消
    public static final int CODE_RESERVED_4 = -4;
    public static final int CODE_FREE_PAY_FAILED = -5;   // 免密支付失败
    public static final int CODE_ALIPAY_JUMP = -6;       // 跳转支付宝
    public static final int CODE_PROTOCOL_REQUIRED = -7; // 需要微信免密协议
    public static final int CODE_WXPAY_LAUNCHED = -8; // 已调起微信支付
    public static final int CODE_RESERVED_9 = -9;
    public static final int CODE_RESERVED_10 = -10;
    public static final int CODE_RESERVED_11 = -11;

    /**
     * Marker placed on the resultCode parameter of onPayResultCode; it declares no allowed values,
     * so the compiler does not restrict the codes passed.
     */
    public @interface ErrorCode {
    }

    /**
     * 支付结果回调
     */
    public interface PayCallback {
        void hideLoading();

        void showLoading(String msg);

        void resetPayState();

        void onPayResultCode(@PayFragment.ErrorCode int resultCode, PayResultEntity payResult);
    }

    /**
     * Gives no-op bodies for the three UI hooks, so a caller that only needs the result implements
     * just onPayResultCode.
     */
    public static abstract class PayCallbackAdapter implements PayCallback {
        @Override
        public void hideLoading() {
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void resetPayState() {
        }
    }

    public interface ResultTextCallback {
        void onResult(String result);
    }

    /**
     * Per-channel record of a failed password-free payment. They are passed inverted into
     * PayTypeDialog so a later dialog can switch off free pay for that channel. Failures in pay2,
     * in polling, in requestFreePay and in FreepayFailedEvent set them, and nothing in this class
     * clears them, so they last for the fragment's lifetime.
     */
    public boolean alipayFreePayFailed = false;
    public boolean weixinFreePayFailed = false;
    public boolean otherFreePayFailed = false;
    public static final int PAY_TYPE_CARPOOL = 1;
    public static final int PAY_TYPE_HIGHWAY = 2;
    public static final int PAY_TYPE_TAXI = 3;
    public static final int PAY_TYPE_COMPENSATION = 4;
    public static final int PAY_TYPE_RESERVED_5 = 5;
    public static final int PAY_TYPE_RESERVED_6 = 6;
    public static final int PAY_TYPE_RESERVED_7 = 7;
    public static final int PAY_TYPE_RESERVED_8 = 8;
    public static final int PAY_TYPE_RESERVED_9 = 9;
    public static final int PAY_TYPE_RESERVED_10 = 10;
    /**
     * Set by FreepayFailedEvent and reset by the start methods. queryPayResultWithDelay reads it
     * to skip reporting CODE_PAY_FAILED when a free-pay failure push has already opened the result
     * screen.
     */
    public boolean freePayFailed = false;
    /** 等待用户完成微信支付分开通授权 */
    public boolean protocolPending = false;
    /** 等待先乘后付微信开通完成 */
    public boolean wxPauPending = false;

    /**
     * Only carpool, highway and compensation build request paths in requestPayInfo and pay2; for
     * any other type requestPayInfo returns silently and pay2 reports CODE_CANCELLED.
     */
    @IntDef({
            PAY_TYPE_CARPOOL,
            PAY_TYPE_HIGHWAY,
            PAY_TYPE_TAXI,
            PAY_TYPE_COMPENSATION,
            PAY_TYPE_RESERVED_5,
            PAY_TYPE_RESERVED_6,
            PAY_TYPE_RESERVED_7,
            PAY_TYPE_RESERVED_8,
            PAY_TYPE_RESERVED_9,
            PAY_TYPE_RESERVED_10
    })
    public @interface PayType {
    }

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    public static final String EXTRA_PAY_TYPE = "TYPE";
    public IWXAPI wxApi;
    public PayApi payApi;
    /**
     * Read from the arguments in onCreate; stays 0 when no arguments are set, and 0 matches no
     * PayType branch.
     */
    public int payType;
    public PayInfo payInfo;
    /**
     * Number of status queries issued in the current round. It picks the delay in
     * queryPayResultWithDelay, and the start methods and pay2 reset it to 0.
     */
    public int requestPayResultCount;
    public PayCallback callback;
    /**
     * Kept only for the client route, so a bank card change can refresh the open dialog in place;
     * the strategy route's dialog is a local variable.
     */
    public PayTypeDialog payTypeDialog = null;
    /**
     * Assigned from outside this class. pay2 clears its input after a failed password or SMS
     * payment and dismisses it on success; onActivityResult fills in a returned SMS code.
     */
    public InputPayPswDialog pswDialog;
    /**
     * Set when the dialog's ad is tapped for highway or compensation payments. It stops the
     * dismiss handlers from reporting a cancel, and the next client-route onResume refetches the
     * pay info, which shows a fresh dialog.
     */
    public boolean adClicked = false;
    /**
     * Channel string picked in the dialog. pay2 syncs it from payInfo. When it is null or empty at
     * dialog dismissal, the user left without choosing.
     */
    public String payChannelId;
    public boolean selected = false;
    public RideEntity ride;
    public CompositeDisposable disposables;
    /**
     * Starts true. When true and the dynamic switch is nonzero, onResume and the ZhiMa and WeChat
     * result handlers return early, because the strategy classes handle the result.
     */
    public boolean serverPay = true; // 是否是服务端支付流程，用于开关切流

    /**
     * The type is stored in the arguments Bundle so it survives when the fragment is recreated.
     */
    public static PayFragment newInstance(@PayFragment.PayType int type) {
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PAY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    public static String getPayChannelIdOf(@Nullable PaymentEntity paymentEntity) {
        if (paymentEntity == null) {
            return null;
        }
        switch (paymentEntity.getId()) {
            case 1:
                return "weixin";
            case 2:
                return "alipay";
            case 5:
                return "jingdong";
            case 6:
                return "cmbbank";
            case 7:
                return "unionpay";
            case 10:
                return "tonglian";
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        if (getArguments() != null) {
            payType = getArguments().getInt(EXTRA_PAY_TYPE);
        }
        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID_ALT");
            wxApi.registerApp("YOUR_WECHAT_APP_ID_ALT");
        }
        payApi = RxNetClient.getInstance().create(PayApi.class);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
        wxApi.detach();
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentBankCardChangeEvent event) {
        if (payType == PAY_TYPE_HIGHWAY) {
            requestPayInfo(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (serverPay && DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() != 0) {
            return;
        }
        if (adClicked) {
            adClicked = false;
            if (payType == PAY_TYPE_HIGHWAY || payType == PAY_TYPE_COMPENSATION) {
                requestPayInfo(false);
            }
        }
        if (isPauPay() || wxPauPending) {
            if (protocolPending) {
                protocolPending = false;
                // 协议签约返回后查询开通状态
                checkWxPayScoreAuth();
            } else {
                queryPayResult();
                clearZhiMaPaymentType();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhiMaCLickBack(ZhiMaClickBackEvent zhiMaClickBackEvent) {
        if (serverPay && DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() != 0) {
            return;
        }
        clearZhiMaPaymentType();
        ToastUtil.showToastText(getString(R.string.zhima_info_pay_open_fail));
    }

    @Override
    public void onPayResult(PayResultEntity response) {

    }

    @Override
    public <T, K> void onEvent(T observer, K error) {

    }

    @Override
    public void onQueryTimeout() {

    }

    @Override
    public void onPayStart() {
        dismissProgressDialog();
    }

    @Override
    public <T, K> void onPayFail(T payEntity, K object, String psw, String code) {

    }

    @Override
    public void onPayCancel() {
    }

    @Override
    public void onPayFinish() {
        finishPayFragment();
    }

    @Override
    public void onPayRetry() {
        showProgressDialog("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        if (serverPay && DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() != 0) {
            return;
        }
        queryPayResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreepayFailedEvent event) {
        AppLogger.instance.info(TAG, "onActivityResult（）-onEventMainThread-FreepayFailedEvent - 免密支付失败push-payType：" + payType + "，payCallBack：" + callback);
        requestPayResultCount = MAX_QUERY_COUNT;
        freePayFailed = true;
        if (payInfo == null) {
            return;
        }
        // payInfo.payChannelId is read here, not the fragment field, so the flag matches the order
        // that failed.
        if ("weixin".equals(payInfo.payChannelId)) {
            weixinFreePayFailed = true;
        } else if ("alipay".equals(payInfo.payChannelId)) {
            alipayFreePayFailed = true;
        } else {
            otherFreePayFailed = true;
        }
        // clear() cancels pending polls but keeps the container usable, unlike dispose().
        disposables.clear();
        if (callback != null) {
            callback.hideLoading();
        }
        PayResultNewActivity.launchCarpoolPayResult((BaseActivity) getContext(), payInfo.rideId, payInfo.getCandidateLineIdsValue(), true, 0, 0, payType == PAY_TYPE_CARPOOL ? 3 : 4, event.freeType);
    }

    @Override
    public void onSuccess() {

    }


    /**
     * 启动顺风车支付
     */
    public void startPay(PayCallback callBack, @NonNull PayInfo payInfo, GetUserProfitInfoResp getUserProfitInfoResp) {
        serverPay = false;
        AppLogger.instance.info(TAG, "开始支付");
        AppLogger.instance.info(TAG, "startPay - 顺风车支付使用");
        callback = callBack;
        this.payInfo = payInfo;
        requestPayResultCount = 0;
        if (payInfo.getMoneyValue() == 0) {
            this.payInfo.setPayChannelId("dida");
            AppLogger.instance.info(TAG, "startPay - 顺风车支付使用- 支付金额为0直接支付");
            pay2(null, null);
        } else {
            AppLogger.instance.info(TAG, "startPay - 顺风车支付使用- 调起支付类型dialog选择支付方式");
            // 调起支付类型dialog
            showPayTypeDialog(payInfo.getPayInfoRespValue(), getUserProfitInfoResp);
        }
        freePayFailed = false;
    }

    /**
     * 启动顺风车支付
     */
    public void startServerPay(PayCallback callBack, @NonNull PayInfo payInfo, GetUserProfitInfoResp getUserProfitInfoResp) {
        serverPay = true;
        AppLogger.instance.info(TAG, "server：开始支付");
        AppLogger.instance.info(TAG, "startPay - 顺风车支付使用");
        callback = callBack;
        this.payInfo = payInfo;
        requestPayResultCount = 0;
        if (payInfo.getMoneyValue() == 0) {
            this.payInfo.setPayChannelId("dida");
            AppLogger.instance.info(TAG, "startPay - 顺风车支付使用- 支付金额为0直接支付");
            PayManager.getInstance().payWithStrategy(DiDaPay.class, getActivity(), callback, this, payType, false);
        } else {
            AppLogger.instance.info(TAG, "startPay - 顺风车支付使用- 调起支付类型dialog选择支付方式");
            // 调起支付类型dialog
            showPayTypeDialogWithRide(payInfo.getPayInfoRespValue(), payInfo.getRideIdOrEmpty(), getUserProfitInfoResp);
        }
        freePayFailed = false;
    }

    /**
     * 启动其他费用支付及出租车支付补偿金
     */
    public void startOtherPay(PayCallback callBack, String rideId, int price) {
        AppLogger.instance.info(TAG, "startPay - 顺风车其他费用支付及出租车支付补偿金");
        serverPay = false;
        callback = callBack;
        payInfo = new PayInfo();
        payInfo.setPriceValue(price);
        payInfo.setRideIdValue(rideId);
        payInfo.setMoneyValue(price / 100f);
        requestPayInfo(false);
        freePayFailed = false;
    }

    /**
     * The amount shown comes from payInfo, except for highway payments, where the server's payment
     * money in cents is used, so 3650 shows 36.5. A subsidy button tip is passed only when the
     * subsidy is above 0. payInfo must already be set, because getRideIdOrEmpty is called on it.
     * Any earlier dialog is dismissed before the new one is stored.
     */
    public final void showPayTypeDialog(NewGetObteRixInfo data, GetUserProfitInfoResp getUserProfitInfoResp) {
        double money = payInfo != null ? payInfo.getMoneyValue() : 0;
        if (payType == PAY_TYPE_HIGHWAY && data != null) {
            money = ((float) data.getPaymentMoney()) / 100;
        }
        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-money：" + money);
        String button_tip = "";
        if (data != null && data.getHighwaySubsidyInfo() != null && data.getHighwaySubsidyInfo().getHighwaySubsidyMoney() > 0) {
            button_tip = data.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
        }
        if (payTypeDialog != null) {
            payTypeDialog.dismissAllowingStateLoss();
        }
        payTypeDialog = PayTypeDialog.newInstanceWithSubsidy(money, !alipayFreePayFailed, !weixinFreePayFailed, !otherFreePayFailed, payType, payInfo.getRideIdOrEmpty(), button_tip, getUserProfitInfoResp);
        payTypeDialog.setAdSelected(selected);
        payTypeDialog.setPayInfo(data, getContext());
        payTypeDialog.setItemClickListener(this::onPayTypeSelected);
        payTypeDialog.setAdClickListener(new PayTypeDialog.AdClickListener() {
            @Override
            public void onAdClicked() {
                if (payType == PAY_TYPE_HIGHWAY || payType == PAY_TYPE_COMPENSATION) {
                    adClicked = true;
                }
            }
        });
        payTypeDialog.setOnDismissListener(this::onPayTypeDialogDismissed);
        payTypeDialog.show(getFragmentManager(), PayTypeDialog.class.getName());
    }

    /**
     * Same amount and tip rules as showPayTypeDialog, but the dialog is not kept in payTypeDialog,
     * so bank card refreshes do not reach it, and its selection and dismissal go to the
     * strategy-route handlers.
     */
    public final void showPayTypeDialogWithRide(NewGetObteRixInfo data, String rideId, GetUserProfitInfoResp getUserProfitInfoResp) {
        double money = payInfo != null ? payInfo.getMoneyValue() : 0;
        if (payType == PAY_TYPE_HIGHWAY && data != null) {
            money = ((float) data.getPaymentMoney()) / 100;
        }
        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-money：" + money);
        String button_tip = "";
        if (data != null && data.getHighwaySubsidyInfo() != null && data.getHighwaySubsidyInfo().getHighwaySubsidyMoney() > 0) {
            button_tip = data.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
        }
        PayTypeDialog dialog = PayTypeDialog.newInstanceWithSubsidy(money, !alipayFreePayFailed, !weixinFreePayFailed, !otherFreePayFailed, payType, payInfo.getRideIdOrEmpty(), button_tip, getUserProfitInfoResp);
        dialog.setAdSelected(selected);
        dialog.setPayInfo(data, getContext());
        dialog.setItemClickListener(this::onPauPayTypeSelected);
        dialog.setAdClickListener(new PayTypeDialog.AdClickListener() {
            @Override
            public void onAdClicked() {
                if (payType == PAY_TYPE_HIGHWAY || payType == PAY_TYPE_COMPENSATION) {
                    adClicked = true;
                }
            }
        });
        dialog.setOnDismissListener(this::onPauPayTypeDialogDismissed);
        dialog.show(getFragmentManager(), PayTypeDialog.class.getName());
    }

    /**
     * Order details filled by the caller. The fragment overwrites payChannelId, freePay and
     * zhiMaPaymentType when a channel is selected. price is in cents and money in yuan, and
     * startOtherPay sets both from the same value. The OrEmpty getters turn null into "".
     */
    public static class PayInfo {
        public String rideId; // 订单号
        public String payChannelId; // 支付渠道
        public int price; // 金额 分
        public double money; // 金额 元
        public float sum;
        /**
         * Defaults to "0"; pay2 and requestFreePay send it as is.
         */
        public String couponId = "0"; // 选中的优惠券id
        public String couponCredit; // 使用优惠券抵用的金额
        public String balanceCredit; // 使用余额抵用的金额
        public int balanceIdentity; // 使用余额标识
        public int bonusCent;
        public String candidateLineIds; // 备选路线 id
        public boolean freePay; // 是否免密支付
        public int orderType = 0; // 订单类型
        public String goodsId; // 商品id
        public int goodsPrice; // 商品价格
        public boolean goodsFlag;
        public String couponSetId;
        public String goodsCode; // 商品标识
        public NewGetObteRixInfo payInfoResp;
        /**
         * "pau" marks a pay-later order (see isPauPay); an empty string means none. It is also
         * sent to the server as zhima_payment_type when not empty.
         */
        public String zhiMaPaymentType;
        public @HighwayFeeType
        int highwayFee; // 高速费类型
        public String highwayFeeLineId;
        public boolean newGoodsFlag;

        public String getCouponSetId() {
            return couponSetId;
        }

        public void setCouponSetId(String couponSetId) {
            this.couponSetId = couponSetId;
        }

        public boolean isNewGoodsFlag() {
            return newGoodsFlag;
        }

        public void setNewGoodsFlag(boolean newGoodsFlag) {
            this.newGoodsFlag = newGoodsFlag;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getZhiMaPaymentTypeValue() {
            return zhiMaPaymentType;
        }

        public void setZhiMaPaymentTypeValue(String zhiMaPaymentType) {
            this.zhiMaPaymentType = zhiMaPaymentType;
        }

        public String getRideIdOrEmpty() {
            return rideId == null ? "" : rideId;
        }

        public String getPayChannelIdOrEmpty() {
            return payChannelId == null ? "" : payChannelId;
        }

        public int getPriceValue() {
            return price;
        }

        public void setPriceValue(int price) {
            this.price = price;
        }

        public int getGoodsPriceValue() {
            return goodsPrice;
        }

        public void setGoodsPrice(int goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public double getMoneyValue() {
            return money;
        }

        public void setMoneyValue(double money) {
            this.money = money;
        }

        public String getCouponIdOrEmpty() {
            return couponId == null ? "" : couponId;
        }

        public String getCouponCreditOrEmpty() {
            return couponCredit == null ? "" : couponCredit;
        }

        public String getBalanceCreditOrEmpty() {
            return balanceCredit == null ? "" : balanceCredit;
        }

        public int getBonusCentValue() {
            return bonusCent;
        }

        public int getBalanceIdentityValue() {
            return balanceIdentity;
        }

        public void setPayChannelId(String payChannelIdOrEmpty) {
            this.payChannelId = payChannelIdOrEmpty;
        }

        public void setRideIdValue(String rideIdOrEmpty) {
            this.rideId = rideIdOrEmpty;
        }

        public void setCouponId(String couponIdOrEmpty) {
            this.couponId = couponIdOrEmpty;
        }

        public void setCouponCredit(String couponCreditOrEmpty) {
            this.couponCredit = couponCreditOrEmpty;
        }

        public void setBalanceCredit(String balanceCreditOrEmpty) {
            this.balanceCredit = balanceCreditOrEmpty;
        }

        public void setBalanceIdentity(int balanceIdentityValue) {
            this.balanceIdentity = balanceIdentityValue;
        }

        public void setBonusCent(int bonusCentValue) {
            this.bonusCent = bonusCentValue;
        }

        public void setFreePayFlag(boolean freePay) {
            this.freePay = freePay;
        }

        public boolean isFreePayValue() {
            return freePay;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsIdOrEmpty() {
            return goodsId == null ? "" : goodsId;
        }

        public boolean hasGoodsValue() {
            return goodsFlag;
        }

        public void setGoodsFlag(boolean goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        public float getSum() {
            return sum;
        }

        public void setSum(float sum) {
            this.sum = sum;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getOrderTypeValue() {
            return orderType;
        }

        public NewGetObteRixInfo getPayInfoRespValue() {
            return payInfoResp;
        }

        public void setPayInfoResp(NewGetObteRixInfo payInfoResp) {
            this.payInfoResp = payInfoResp;
        }

        public void setHighwayFee(@HighwayFeeType int highwayFee) {
            this.highwayFee = highwayFee;
        }


        public int getHighwayFeeValue() {
            return highwayFee;
        }

        public void setHighwayFeeLineId(String highwayFeeLineId) {
            this.highwayFeeLineId = highwayFeeLineId;
        }

        public String getHighwayFeeLineIdValue() {
            return highwayFeeLineId;
        }

        public String getCandidateLineIdsValue() {
            return candidateLineIds;
        }

        public void setCandidateLineIds(String candidateLineIds) {
            this.candidateLineIds = candidateLineIds;
        }
    }

    /**
     * Plain int constants for PayInfo.highwayFee; pay2 only checks whether the value is above 0.
     */
    public @interface HighwayFeeType {
        int NO_FEE = 0;
        int PARTIAL_FEE = 1;
        int FULL_FEE = 2;
        int EXTRA_FEE = 3;
    }

    /**
     * Starts opening WeChat pay-later for this order: the channel is forced to "weixin", the type
     * to "pau", and wxPauPending is set. When the switch is 1 the WeChatPau strategy takes over;
     * otherwise the protocol request runs and serverPay keeps its previous value, so resume
     * handling follows the last start call.
     */
    public void startWxPauPay(PayCallback callBack, @NonNull PayInfo payInfo) {
        callback = callBack;
        this.payInfo = payInfo;
        requestPayResultCount = 0;
        payInfo.setPayChannelId("weixin");
        this.payInfo.setZhiMaPaymentTypeValue("pau"); // 先乘后付标识
        AppLogger.instance.info(TAG, "startWxPauPay - 顺风车支付使用 - 微信开通先享后付");
        freePayFailed = false;
        wxPauPending = true;
        if (DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() == 1) {
            serverPay = true;
            PayManager.getInstance().payWithStrategy(WXPauPay.class, getActivity(), callback, this, payType, true);
        } else {
            // 先调用发起开通免密协议
            requestWxPauProtocol();
        }
    }

    /**
     * 微信先乘后付开通流程
     */
    public final void requestWxPauProtocol() {
        // Asks the server whether a pay-later protocol must be signed for channel "weixin_pau".
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("channel", "weixin_pau");

        ChannelHelper.getInstance().postAsync("payment/user/userprofile/freepay", params, new NetClient.ResultCallback<FreepayResult>() {
            @Override
            public void onResponse(FreepayResult data) {
                // A protocol URL means the user must authorize first: the WeChat page is opened,
                // and onResume later checks the result. An empty URL reports nothing.
                if (!TextUtils.isEmpty(data.getProtocol_url())) {
                    protocolPending = true;   // 标记协议待确认
                    openWxPayScore(data.getProtocol_url());
                    if (callback != null) {
                        callback.onPayResultCode(CODE_PROTOCOL_REQUIRED, null);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                // This one failure code goes straight to pay2. After that, CODE_PROTOCOL_REQUIRED
                // is reported for every failure, whatever its code.
                if (entity.getCode() == 140023) {
                    pay2(null, null);
                }
                if (callback != null) {
                    callback.onPayResultCode(CODE_PROTOCOL_REQUIRED, null);
                }
            }
        });
    }

    /**
     * 调起微信支付分开通页面
     */
    public final void openWxPayScore(String permissionToken) {
        // WeChat clients below this support level can't open the business view. In that case only
        // a toast appears, while protocolPending, set just before this call, stays true, so the
        // next resume still runs the authorization check.
        if (wxApi.getWXAppSupportAPI() >= 620889344) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "wxpayScoreEnable";
            req.query = "apply_permissions_token=" + permissionToken;
            req.extInfo = "{\"miniProgramType\": 0}";
            wxApi.sendReq(req);
        } else {
            ToastUtil.showToastText("当前版本微信不支持，请升级微信App");
        }
    }

    /**
     * 轮询微信先乘后付开通状态，成功后发起支付
     */
    public final void checkWxPayScoreAuth() {
        // The progress dialog stays up until the poller posts a result. The observer is tied to
        // this fragment's lifecycle, so no result is delivered after it is destroyed. A true first
        // value means the authorization succeeded and the order is created through pay2.
        showProgressDialog("");
        FreepayStatusPoller poller = new FreepayStatusPoller(getContext());
        poller.startPolling("", "weixin_pau");
        poller.getResultLiveData().observe(this, pair -> {
            dismissProgressDialog();
            if (pair.getFirst()) {
                pay2(null, null);
            } else {
                ToastUtil.showToastText("微信支付分 | 先乘后付开通失败");
            }
        });
    }

    /**
     * Fetches the channel list and amounts for the current payType. user_cid is put again after
     * the switch, overwriting the same value set for compensation. An unmatched type returns
     * before showLoading. callback must be set, because it is used without a null check.
     */
    public final void requestPayInfo(boolean isBankChanged) {
        Map<String, Object> params = new HashMap<>();
        String path = null;
        AppLogger.instance.info(TAG, "getPayInfo - 获取支付方式 -业务类型 payType：" + payType);
        switch (payType) {
            case PAY_TYPE_CARPOOL:
                params.put("ride_id", payInfo.rideId);
                path = "payment/carpool/query/payInfo";
                break;
            case PAY_TYPE_HIGHWAY:
                params.put("ride_id", payInfo.rideId);
                params.put("highway_price", String.valueOf(payInfo.getPriceValue()));
                path = "carpoolpay/highway/payinfo";
                break;
            case PAY_TYPE_COMPENSATION:
                params.put("user_cid", UserManager.getCid());
                params.put("taxi_ride_id", payInfo.rideId);
                params.put("compensation_account", NumberUtils.formatTwoDecimals(payInfo.getMoneyValue()));
                path = "payment/taxi/compensation/payinfo";
                break;
        }
        params.put("user_cid", UserManager.getCid());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        callback.showLoading("");
        Disposable disposable = payApi.getObteRixInfo(path, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<NewGetObteRixInfo>() {
                    // A failure the observer does not handle itself: hides loading and reports the
                    // flow as cancelled.
                    @Override
                    public void onFailIgnoreCase() {
                        AppLogger.instance.info(TAG, "getPayInfo - onFailIgnoreCase()");
                        callback.hideLoading();
                        callback.onPayResultCode(CODE_CANCELLED, null);
                        super.onFailIgnoreCase();
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        AppLogger.instance.info(TAG, "getPayInfo - onNetError()");
                        // For highway payments a network error shows a toast and then follows the
                        // cancel path; other types use the observer's default handling.
                        if (payType == PAY_TYPE_HIGHWAY) {
                            ToastUtil.showToastResource(R.string.net_error_message);
                            onFailIgnoreCase();
                        } else {
                            super.onNetError(e);
                        }
                    }

                    @Override
                    public void onSuccess(NewGetObteRixInfo data) {
                        AppLogger.instance.info(TAG, "getPayInfo - onSuccess() - showSelectPayTypeDialog - 选择支付方式");
                        callback.hideLoading();
                        // 高速费支付时存储支付信息
                        if (payType == PAY_TYPE_HIGHWAY) {
                            payInfo.setPayInfoResp(data);
                        }
                        if (isBankChanged) {
                            if (payTypeDialog != null) {
                                payTypeDialog.setPayInfo(data, getContext());
                            }
                        } else {
                            // 调起支付类型dialog
                            showPayTypeDialog(data, null);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Relies on payInfo having been set earlier: for carpool, requestPayInfo reads payInfo.rideId.
     */
    public void startCarpoolPay(PayCallback callBack) {
        // 顺风车dialog支付
        callback = callBack;
        requestPayInfo(false);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The isAdded guard covers a dialog click that arrives after this fragment was removed. Free
     * pay is on when the entity's flag is 1. The pau type is kept only when the entity's pay-later
     * option is open; otherwise it is cleared to "". An unknown channel leaves payChannelId null
     * and shows a toast. WeChat below the version threshold shows an install toast instead of
     * paying. WeChat pay-later first goes through the protocol request.
     */
    private void onPayTypeSelected(PaymentEntity payEntity) {
        if (!isAdded()) {
            return;
        }
        payChannelId = getPayChannelIdOf(payEntity);
        if (payInfo != null) {
            payInfo.setPayChannelId(payChannelId);
            payInfo.setFreePayFlag(payEntity.getEnable_free_payment() == 1);
            if (payEntity.getPayment_entity() != null) {
                if (payEntity.getPayment_entity().isOpen()) {
                    payInfo.setZhiMaPaymentTypeValue(payEntity.getPayment_entity().getPaymentType());
                } else {
                    payInfo.setZhiMaPaymentTypeValue("");
                }
            } else {
                payInfo.setZhiMaPaymentTypeValue("");
            }
        }
        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-payChannelId：" + payChannelId);
        if (TextUtils.isEmpty(payChannelId)) {
            ToastUtil.showToastText("无效的支付方式");
            return;
        }
        if ("weixin".equals(payChannelId) && wxApi.getWXAppSupportAPI() < 570425345) {
            AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-未安装最新版本微信客户端，请选择其他支付方式");
            ToastUtil.showToastResource(R.string.please_install_weixin);
        } else {
            AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-去支付");
            if ("weixin".equals(payChannelId) && isPauPay()) {
                requestWxPauProtocol();
            } else {
                pay2(null, null);
            }
        }
    }

    /**
     * True only when payInfo exists and its type is exactly "pau".
     */
    public final boolean isPauPay() {
        return payInfo != null && !TextUtils.isEmpty(payInfo.getZhiMaPaymentTypeValue()) && "pau".equals(payInfo.getZhiMaPaymentTypeValue());
    }

    /**
     * A successful selection has already set payChannelId, so dismissal after a choice, or after
     * an ad tap, does not count as a cancel.
     */
    private void onPayTypeDialogDismissed() {
        // 用户取消时才执行
        if (TextUtils.isEmpty(payChannelId) && !adClicked) {
            if (callback != null) {
                callback.onPayResultCode(CODE_CANCELLED, null);
            }
            finishPayFragment();
        }
    }

    /**
     * Same preparation and checks as onPayTypeSelected. Then the channel and the pau flag pick the
     * strategy class, for example "alipay" with pau gives ALiPauPay. A channel with no branch
     * here, such as "cmbbank", starts nothing.
     */
    private void onPauPayTypeSelected(PaymentEntity payEntity) {
        if (!isAdded()) {
            return;
        }
        payChannelId = getPayChannelIdOf(payEntity);
        if (payInfo != null) {
            payInfo.setPayChannelId(payChannelId);
            payInfo.setFreePayFlag(payEntity.getEnable_free_payment() == 1);
            if (payEntity.getPayment_entity() != null) {
                if (payEntity.getPayment_entity().isOpen()) {
                    payInfo.setZhiMaPaymentTypeValue(payEntity.getPayment_entity().getPaymentType());
                } else {
                    payInfo.setZhiMaPaymentTypeValue("");
                }
            } else {
                payInfo.setZhiMaPaymentTypeValue("");
            }
        }

        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-payChannelId：" + payChannelId);
        if (TextUtils.isEmpty(payChannelId)) {
            ToastUtil.showToastText("无效的支付方式");
            return;
        }
        if ("weixin".equals(payChannelId) && wxApi.getWXAppSupportAPI() < 570425345) {
            AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-未安装最新版本微信客户端，请选择其他支付方式");
            ToastUtil.showToastResource(R.string.please_install_weixin);
        } else {
            AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-去支付");
            if ("weixin".equals(payChannelId) && isPauPay()) {
                PayManager.getInstance().payWithStrategy(WXPauPay.class, getActivity(), callback, this, payType, false);
            } else if ("weixin".equals(payChannelId) && !isPauPay()) {
                PayManager.getInstance().payWithStrategy(WXPay.class, getActivity(), callback, this, payType, false);
            } else if ("alipay".equals(payChannelId) && isPauPay()) {
                PayManager.getInstance().payWithStrategy(ALiPauPay.class, getActivity(), callback, this, payType, false);
            } else if ("alipay".equals(payChannelId) && !isPauPay()) {
                PayManager.getInstance().payWithStrategy(ALiPay.class, getActivity(), callback, this, payType, false);
            } else if ("jingdong".equals(payChannelId)) {
                PayManager.getInstance().payWithStrategy(JDPay.class, getActivity(), callback, this, payType, false);
            } else if ("unionpay".equals(payChannelId)) {
                PayManager.getInstance().payWithStrategy(UnionPay.class, getActivity(), callback, this, payType, false);
            } else if ("tonglian".equals(payChannelId)) {
                PayManager.getInstance().payWithStrategy(BankCardPay.class, getActivity(), callback, this, payType, false);
            }
        }
    }

    private void onPauPayTypeDialogDismissed() {
        // 用户取消时才执行
        if (TextUtils.isEmpty(payChannelId) && !adClicked) {
            if (callback != null) {
                callback.onPayResultCode(CODE_CANCELLED, null);
            }
            finishPayFragment();
        }
    }

    /**
     * commitAllowingStateLoss lets the removal happen even after the host saved its state, for
     * example while an external payment app is in front; a plain commit would throw then.
     */
    public final void finishPayFragment() {
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Creates the pay order for the current payType and routes the server's answer to a channel
     * SDK or to polling. A password is sent only as its MD5 hash, and an empty password or code is
     * left out. The counter is reset because a new order starts a new polling round.
     */
    public final void pay2(String psw, String code) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(psw)) {
            params.put("bt_password", CryptoUtils.md5(psw));
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("bt_sms_code", code);
        }
        requestPayResultCount = 0;
        AppLogger.instance.info(TAG, "pay() - psw:" + (TextUtils.isEmpty(psw) ? psw : "******") + ",code:" + (TextUtils.isEmpty(code) ? code : "******") + ",payType:" + payType + ",requestPayResultCount:" + requestPayResultCount);
        String path = null;
        switch (payType) {
            case PAY_TYPE_CARPOOL:
                // Carpool free pay uses its own endpoint, and the remaining steps here are
                // skipped.
                if (payInfo.isFreePayValue()) {
                    requestFreePay(null);
                    return;
                }
                params.put("ride_id", payInfo.rideId);
                params.put("coupon_id", String.valueOf(payInfo.couponId));  // 优惠券
                params.put("coupon_credit", payInfo.couponCredit);    // 用户选择的优惠券优惠的金额

                params.put("balance_credit", payInfo.balanceCredit);   // 用户选择的余额抵用的金额
                params.put("payment_channel_id", payInfo.payChannelId);
                params.put("money", NumberUtils.formatTwoDecimals(payInfo.getMoneyValue()));
                params.put("balance_identifying", String.valueOf(payInfo.getBalanceIdentityValue()));
                params.put("bonus_cent", String.valueOf(payInfo.getBonusCentValue()));
                if (payInfo.hasGoodsValue()) {
                    params.put("goods_id", payInfo.goodsId);
                    params.put("goods_price", String.valueOf(payInfo.getGoodsPriceValue()));
                }
                if (!TextUtils.isEmpty(payInfo.getCandidateLineIdsValue())) {
                    params.put("candidate_ride_line_ids", payInfo.getCandidateLineIdsValue());
                }
                if (payInfo.getHighwayFeeValue() > 0) {
                    params.put("pay_highway_fee", String.valueOf(payInfo.getHighwayFeeValue()));
                    params.put("pay_highway_fee_line_id", String.valueOf(payInfo.getHighwayFeeLineIdValue()));
                }
                params.put("order_type", String.valueOf(payInfo.getOrderTypeValue()));
                if (!TextUtils.isEmpty(payInfo.getZhiMaPaymentTypeValue())) {
                    params.put("zhima_payment_type", payInfo.getZhiMaPaymentTypeValue());
                }
                params.put("new_goods_flag", payInfo.isNewGoodsFlag());
                if (!TextUtils.isEmpty(payInfo.getCouponSetId())) {
                    params.put("coupon_set_id", payInfo.getCouponSetId());
                }
                if (!TextUtils.isEmpty(payInfo.getGoodsCode())) {
                    params.put("goods_code", payInfo.getGoodsCode());
                }
                path = "payment/carpool/order/pay/new";
                break;
            case PAY_TYPE_HIGHWAY:
                params.put("ride_id", payInfo.rideId);
                // Highway price comes in cents from the stored requestPayInfo response, or 0 if
                // none was stored.
                params.put("price", String.valueOf(payInfo.getPayInfoRespValue() != null ? payInfo.getPayInfoRespValue().getPaymentMoney() : 0));
                params.put("payment_channel_id", payInfo.payChannelId);
                params.put("no_password", payInfo.isFreePayValue() ? "1" : "2");
                if (payInfo.getPayInfoRespValue() != null) {
                    params.put("initial_price", String.valueOf(payInfo.getPayInfoRespValue().getInitialMoney()));
                    if (payInfo.getPayInfoRespValue().getHighwaySubsidyInfo() != null) {
                        params.put("highway_subsidy", String.valueOf(payInfo.getPayInfoRespValue().getHighwaySubsidyInfo().getHighwaySubsidyMoney()));
                    }
                }
                path = "carpoolpay/highway/pay";
                break;
            case PAY_TYPE_COMPENSATION:
                params.put("user_cid", UserManager.getCid());
                params.put("taxi_ride_id", payInfo.rideId);
                // Compensation sends the same amount as price and money: cents divided by 100, so
                // 1250 becomes 12.5 before formatting.
                params.put("price", NumberUtils.formatFloatTwoDecimals(payInfo.getPriceValue() / 100f));
                params.put("money", NumberUtils.formatFloatTwoDecimals(payInfo.getPriceValue() / 100f));
                params.put("payment_channel_id", payInfo.payChannelId);
                params.put("no_password", payInfo.isFreePayValue() ? "1" : "2");
                path = "payment/taxi/compensation/pay";
                break;
        }
        params.put("user_cid", UserManager.getCid());
        // Syncs the field with the order, so the response handlers below branch on the channel
        // actually sent.
        if (payInfo != null) {
            payChannelId = payInfo.payChannelId;
        }
        AppLogger.instance.info(TAG, "pay() - payChannelId:" + payChannelId);
        // Reached for pay types without a branch: reports cancel and removes the fragment without
        // any request.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onPayResultCode(CODE_CANCELLED, null);
            }
            finishPayFragment();
            return;
        }
        // Zero-amount "dida" orders don't show the redirect loading text. callback must be set for
        // all other channels.
        if (!"dida".equals(payChannelId)) {
            callback.showLoading("正在跳转支付...");
        }

        Disposable disposable = payApi.createPayOrder(path, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<CommonPayOrderResult>() {
                    // Reports cancel and marks the channel's free-pay flag if free pay was tried;
                    // the fragment stays in place.
                    @Override
                    public void onFailIgnoreCase() {
                        AppLogger.instance.info(TAG, "pay() - onFailIgnoreCase");
                        if (callback != null) {
                            callback.hideLoading();
                            callback.onPayResultCode(CODE_CANCELLED, null);
                        }
                        boolean isFreePay = payInfo != null && payInfo.isFreePayValue();
                        AppLogger.instance.info(TAG, "pay() - onFailIgnoreCase - isFreePay:" + isFreePay);
                        if (isFreePay) {
                            if ("weixin".equals(payChannelId)) {
                                weixinFreePayFailed = true;
                            } else if ("alipay".equals(payChannelId)) {
                                alipayFreePayFailed = true;
                            } else {
                                otherFreePayFailed = true;
                            }
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        AppLogger.instance.info(TAG, "pay() - onNetError");

                        if (payType == PAY_TYPE_HIGHWAY) {
                            ToastUtil.showToastResource(R.string.net_error_message);
                            onFailIgnoreCase();
                        } else {
                            super.onNetError(e);
                        }
                        finishPayFragment();
                    }

                    @Override
                    public void onFail(CommonPayOrderResult baseEntity) {
                        boolean isFreePay = payInfo != null && payInfo.isFreePayValue();
                        AppLogger.instance.info(TAG, "pay() - onFail -isFreePay:" + isFreePay);
                        if (isFreePay) {
                            if ("weixin".equals(payChannelId)) {
                                weixinFreePayFailed = true;
                            } else if ("alipay".equals(payChannelId)) {
                                alipayFreePayFailed = true;
                            } else {
                                otherFreePayFailed = true;
                            }
                        }
                        // A password or SMS code was sent, so the input dialog is cleared for
                        // another try.
                        if ((!TextUtils.isEmpty(psw) || !TextUtils.isEmpty(code)) && pswDialog != null) {
                            AppLogger.instance.info(TAG, "pay() - onFail -清空密码");
                            pswDialog.refreshInputFocus();
                        }
                        if (baseEntity != null) {
                            AppLogger.instance.info(TAG, "pay() - onFail -baseEntity.getCode()：" + baseEntity.getCode() + "，msg:" + baseEntity.getMessage());
                            // This code skips the observer's default error handling; for highway
                            // payments it also resets the host's pay state and reports cancel.
                            if (baseEntity.getCode() != 149921) {
                                super.onFail(baseEntity);
                            }

                            if (payType == PAY_TYPE_HIGHWAY && baseEntity.getCode() == 149921) {
                                callback.resetPayState();
                                onFailIgnoreCase();
                            }

                            // This code is reported as CODE_PAY_FAILED, with the code kept in the
                            // result entity for the host.
                            if (baseEntity.getCode() == 149923) {
                                PayResultEntity payResult = new PayResultEntity();
                                payResult.setCode(baseEntity.getCode());
                                callback.onPayResultCode(CODE_PAY_FAILED, payResult);
                            }
                            // The fragment stays only for these two codes; any other failure with
                            // an entity removes it.
                            if (baseEntity.getCode() != 151102 && baseEntity.getCode() != 151103) {
                                finishPayFragment();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(CommonPayOrderResult baseEntity) {
                        AppLogger.instance.info(TAG, "pay() - onSuccess");
                        if (pswDialog != null) {
                            pswDialog.dismiss();
                        }
                        // With no channel there is nothing to launch, so the first status poll
                        // runs at once (count 0, no forced delay).
                        if (TextUtils.isEmpty(payChannelId)) {
                            queryPayResultWithDelay(false);
                            return;
                        }
                        // A signed order string is handed to its channel SDK. Alipay pay-later
                        // opens the Alipay app, and onResume polls on return. Regular Alipay polls
                        // when the SDK call ends. JD and UnionPay report back through
                        // onActivityResult.
                        if (!StringUtils.isEmpty(baseEntity.payment_signed_order_info_string)) {
                            String orderInfo = baseEntity.payment_signed_order_info_string;
                            if (TextUtils.equals(payChannelId, "alipay")) {
                                if (isPauPay()) {
                                    openAlipayMiniApp(orderInfo); // 跳转支付宝客户端
                                } else {
                                    payWithAlipay(orderInfo); // 常规支付宝支付
                                }
                            } else if (TextUtils.equals(payChannelId, "jingdong")) {
                                payWithJdPay(baseEntity.order_cid,
                                        baseEntity.payment_signed_order_info_string,
                                        baseEntity.getMerchant(),
                                        baseEntity.getApp_key());
                            } else if ("unionpay".equals(payChannelId)) {
                                payWithUnionPay(baseEntity.payment_signed_order_info_string);
                            }
                        } else if (baseEntity.weixin_payload != null) {
                            if (isPauPay() || wxPauPending) {
                                queryPayResultWithDelay(false);
                            } else {
                                sendWeixinPay(baseEntity.weixin_payload);
                                callback.hideLoading();
                            }
                        } else {
                            queryPayResultWithDelay(false);
                        }
                        // The pending pay-later step ends with this order, so later resumes fall
                        // back to the pau type check alone.
                        wxPauPending = false;
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Used after returning from an external app: the first poll waits 1 s, giving the server time
     * to record the payment.
     */
    public final void queryPayResult() {
        queryPayResultWithDelay(true);
    }

    /**
     * Delay per poll by counter: 0 gives 1000 ms if forced, otherwise 0; 1 and 2 give 2000; 3
     * gives 3000; 4 gives 2000. A forced round therefore spans up to 10 s over five polls. The
     * counter is incremented before the request, so the fifth response already sees 5 and is
     * final.
     */
    public final void queryPayResultWithDelay(boolean forceDelay) {
        AppLogger.instance.info(TAG, "queryPayResult - 查询支付结果 - requestPayResultCount：" + requestPayResultCount);
        long delay = 0L;
        switch (requestPayResultCount) {
            case 0:
                delay = forceDelay ? 1000 : 0;
                break;
            case 1:
            case 2:
                delay = 2000;
                break;
            case 3:
                delay = 3000;
                break;
            case 4:
                delay = 2000;
                break;
        }
        requestPayResultCount++;
        Map<String, Object> params = new HashMap<>();
        String path = "";
        params.put("user_cid", UserManager.getCid());
        params.put("request_type", "2");
        AppLogger.instance.info(TAG, "queryPayResult - payType：" + payType + " ，payCallBack：" + callback);
        switch (payType) {
            case PAY_TYPE_CARPOOL:
                params.put("ride_id", payInfo.rideId);
                if (!TextUtils.isEmpty(payInfo.getCandidateLineIdsValue())) {
                    params.put("candidate_ride_line_ids", payInfo.getCandidateLineIdsValue());
                }
                path = "payment/carpool/query/status";
                break;
            case PAY_TYPE_HIGHWAY:
                params.put("ride_id", payInfo.rideId);
                path = "carpoolpay/highway/status";
                break;
            case PAY_TYPE_TAXI:
                params.put("taxi_ride_id", payInfo.rideId);
                // The taxi case adds only the ride id and sets no path, so path stays "".
                break;
            case PAY_TYPE_COMPENSATION:
                params.put("taxi_ride_id", payInfo.rideId);
                path = "payment/taxi/compensation/status";
                break;
            default:
                break;
        }
        // Only the first poll of a forced round shows the loading text; later polls keep it up.
        if (requestPayResultCount == 1 && forceDelay) {
            callback.showLoading("检查支付状态...");
        }

        // delaySubscription holds back the request itself. Each poll is added to disposables, so
        // FreepayFailedEvent or onDestroy can cancel a waiting poll.
        Disposable disposable = payApi.getPayResult(path, params)
                .subscribeOn(Schedulers.io())
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<PayResultEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        AppLogger.instance.info(TAG, "queryPayResult - onFailIgnoreCase");
                        // A failed poll retries until the limit. At the limit it reports
                        // CODE_PAY_FAILED, marks the free-pay flag when free pay was used, and
                        // removes the fragment.
                        if (requestPayResultCount >= MAX_QUERY_COUNT) {
                            if (callback != null) {
                                callback.onPayResultCode(CODE_PAY_FAILED, null);
                                callback.hideLoading();
                            }
                            boolean isFreePayFailed = payInfo != null && payInfo.isFreePayValue();
                            if (isFreePayFailed) {
                                if ("weixin".equals(payChannelId)) {
                                    weixinFreePayFailed = true;
                                } else if ("alipay".equals(payChannelId)) {
                                    alipayFreePayFailed = true;
                                } else {
                                    otherFreePayFailed = true;
                                }
                            }
                            finishPayFragment();
                        } else {
                            queryPayResult();
                        }
                    }

                    @Override
                    public void onSuccess(PayResultEntity payStatus) {
                        AppLogger.instance.info(TAG, "queryPayResult - payStatus- onSuccess - pay_state：" + payStatus.pay_state);
                        // pay_state 0 is taken as paid. Any other state polls again until the
                        // limit.
                        if (payStatus.pay_state == 0) {
                            //支付成功
                            if (callback != null) {
                                callback.onPayResultCode(CODE_SUCCESS, null);
                                callback.hideLoading();
                            }
                            if (payType == PAY_TYPE_CARPOOL) {
                                reportPayResult(0, "");
                            }
                            finishPayFragment();
                        } else {
                            if (requestPayResultCount >= MAX_QUERY_COUNT) {
                                boolean isFreePayFailed = payInfo != null && payInfo.isFreePayValue();
                                // The failure is reported unless both are true: the order used
                                // free pay, and a FreepayFailedEvent push already opened the
                                // result screen. For example, free pay with the push already
                                // received skips the callback; free pay without the push still
                                // reports.
                                if (!isFreePayFailed || !freePayFailed) {
                                    callback.onPayResultCode(CODE_PAY_FAILED, payStatus);
                                }
                                if (isFreePayFailed) {
                                    if ("weixin".equals(payChannelId)) {
                                        weixinFreePayFailed = true;
                                    } else if ("alipay".equals(payChannelId)) {
                                        alipayFreePayFailed = true;
                                    } else {
                                        otherFreePayFailed = true;
                                    }
                                }
                                callback.hideLoading();
                                if (payType == PAY_TYPE_CARPOOL) {
                                    reportPayResult(1, "");
                                }
                                finishPayFragment();
                            } else {
                                queryPayResult();
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Sends a carpool tracking event. pay_channel is the channel when no balance was used; with
     * balance it is "mix", unless the channel is "dida". Exceptions are caught and printed, so a
     * tracking error, such as a null payInfo, does not interrupt the result handling.
     */
    public final void reportPayResult(int code, String msg) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("money", payInfo.getMoneyValue());
            map.put("order_id", payInfo.rideId);
            String payTypeSource;
            if (payInfo.getBalanceIdentityValue() == 0) {
                payTypeSource = payInfo.payChannelId;
            } else {
                if (StringUtils.equalsText(payInfo.payChannelId, "dida")) {
                    payTypeSource = payInfo.payChannelId;
                } else {
                    payTypeSource = "mix";
                }
            }
            map.put("pay_channel", payTypeSource);
            map.put("code", code);
            map.put("msg", msg);
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_pay", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carpool password-free payment. sdkToken is null when called from pay2 and is still put in
     * the map. On success it starts a delayed status poll. Failure reports CODE_FREE_PAY_FAILED
     * and a network error reports CODE_NET_ERROR; both mark the channel's free-pay flag and remove
     * the fragment.
     */
    public final void requestFreePay(String sdkToken) {
        AppLogger.instance.info(TAG, "freePay");
        final Map<String, String> params = new HashMap<>();
        params.put("ride_id", payInfo.rideId);
        params.put("coupon_id", String.valueOf(payInfo.couponId));
        params.put("coupon_credit", payInfo.couponCredit);
        params.put("balance_credit", payInfo.balanceCredit);
        params.put("payment_channel_id", payInfo.payChannelId);
        params.put("money", NumberUtils.formatTwoDecimals(payInfo.getMoneyValue()));
        params.put("balance_identifying", String.valueOf(payInfo.getBalanceIdentityValue()));
        params.put("bonus_cent", String.valueOf(payInfo.getBonusCentValue()));
        if (payInfo.hasGoodsValue()) {
            params.put("goods_id", payInfo.goodsId);
            params.put("goods_price", String.valueOf(payInfo.getGoodsPriceValue()));
        }
        params.put("sdk_token", sdkToken);
        if (!TextUtils.isEmpty(payInfo.getCandidateLineIdsValue())) {
            params.put("candidate_ride_line_ids", payInfo.getCandidateLineIdsValue());
        }
        params.put("order_type", String.valueOf(payInfo.getOrderTypeValue()));
        ChannelHelper.getInstance().postAsync("payment/carpool/order/pay/free", params, new NetClient.ResultCallback<CarpoolFreePayResultEntity>() {
            @Override
            public void onResponse(CarpoolFreePayResultEntity data) {
                AppLogger.instance.info(TAG, "freePay - onResponse -查询支付结果");
                queryPayResult();
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                AppLogger.instance.info(TAG, "freePay - onNeonFailtError - payCallBack：" + callback +
                        "，payEntity.isFreePay：" + payInfo.isFreePayValue());
                if (callback != null) {
                    callback.onPayResultCode(CODE_FREE_PAY_FAILED, null);
                }
                if (payInfo.isFreePayValue()) {
                    if ("weixin".equals(payInfo.payChannelId)) {
                        weixinFreePayFailed = true;
                    } else if ("alipay".equals(payInfo.payChannelId)) {
                        alipayFreePayFailed = true;
                    } else {
                        otherFreePayFailed = true;
                    }
                }
                finishPayFragment();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.instance.info(TAG, "freePay - onNetError -payCallBack：" + callback +
                        "，payEntity.isFreePay：" + payInfo.isFreePayValue());
                if (callback != null) {
                    callback.onPayResultCode(CODE_NET_ERROR, null);
                }
                if (payInfo.isFreePayValue()) {
                    if ("weixin".equals(payInfo.payChannelId)) {
                        weixinFreePayFailed = true;
                    } else if ("alipay".equals(payInfo.payChannelId)) {
                        alipayFreePayFailed = true;
                    } else {
                        otherFreePayFailed = true;
                    }
                }
                finishPayFragment();
            }
        });
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    /**
     * Alipay pay-later opening: forces channel "alipay" and type "pau". When the switch is 1 the
     * ALiPauPay strategy takes over. Otherwise pay2 creates the order, its signed string opens the
     * Alipay app, and onResume polls on return.
     */
    public void startZhiMaPay(PayCallback callBack, @NonNull PayInfo payInfo) {
        AppLogger.instance.info(TAG, "startPay - 顺风车支付使用");
        callback = callBack;
        this.payInfo = payInfo;
        requestPayResultCount = 0;
        payInfo.setPayChannelId("alipay");
        this.payInfo.setZhiMaPaymentTypeValue("pau");
        AppLogger.instance.info(TAG, "startZhiMaPay - 顺风车支付使用- 立即开通先乘后付");
        if (DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() == 1) {
            serverPay = true;
            PayManager.getInstance().payWithStrategy(ALiPauPay.class, getActivity(), callback, this, payType, false);
        } else {
            pay2(null, null);
        }
        freePayFailed = false;
    }

    /**
     * 调用支付宝支付
     */
    public final void payWithAlipay(String signedOrderInfo) {
        AppLogger.instance.info(TAG, "aliPay");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        PayTask aliPay = new PayTask(mActivity);
                        aliPay.payV2(signedOrderInfo, true);
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> PayFragment.this.onAlipayResult(result), error -> PayFragment.this.onAlipayError(error));
    }

    private void onAlipayResult(Boolean aBoolean) throws Exception {
        queryPayResult();
    }

    private void onAlipayError(Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onPayResultCode(CODE_CANCELLED, null);
        }
        finishPayFragment();
    }

    /**
     * 通过支付宝客户端打开签约串
     */
    public final void openAlipayMiniApp(String orderInfo) {
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url="
                + Uri.encode("https://render.alipay.com/p/yuyan/180020010000706007/index.html?signStr="
                + Uri.encode(orderInfo)));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        if (callback != null) {
            callback.onPayResultCode(CODE_ALIPAY_JUMP, null);
        }
    }

    /**
     * Clearing the pau type makes isPauPay() false, so later resumes don't start another poll for
     * this order.
     */
    public final void clearZhiMaPaymentType() {
        if (payInfo != null) {
            payInfo.setZhiMaPaymentTypeValue("");
        }
    }

    /**
     * 调用京东支付
     */
    public final void payWithJdPay(String payOrderId, String payInfo, String merchantId, String appKey) {
        AppLogger.instance.info(TAG, "jdPay");
        JDPayAuthor jdPayAuthor = new JDPayAuthor();
        String mId;
        String aKey;
        if (StringUtils.isEmpty(merchantId) || StringUtils.isEmpty(appKey)) {
            mId = "YOUR_JD_MERCHANT_ID";
            aKey = ProviderConfig.isReleaseChannel() ? "YOUR_JD_APP_KEY" : "YOUR_JD_APP_KEY_ALT";
        } else {
            mId = StringUtils.decryptPayValue(merchantId);
            aKey = StringUtils.decryptPayValue(appKey);
        }
        if (TextUtils.isEmpty(payOrderId) || TextUtils.isEmpty(payInfo) ||
                TextUtils.isEmpty(mId) || TextUtils.isEmpty(aKey)) {
            if (callback != null) {
                callback.onPayResultCode(CODE_CANCELLED, null);
            }
            finishPayFragment();
        } else {
            jdPayAuthor.author(mActivity, payOrderId, mId, aKey, payInfo, null);
        }
    }

    /**
     * 调用银联支付
     */
    public final void payWithUnionPay(String signedOrderInfo) {
        AppLogger.instance.info(TAG, "unionPay");
        // The result comes back in onActivityResult as the "pay_result" extra.
        UPPayAssistEx.startPay(mActivity, null, null, signedOrderInfo, "00");
    }

    /**
     * 调用微信支付
     */
    public final void sendWeixinPay(WeixinPayloadEntity weixinPayloadEntity) {
        // Copies the server's payload field by field into the SDK request, with the timestamp as a
        // string. CODE_WXPAY_LAUNCHED only means WeChat was opened; the result arrives through
        // WxPayResultEvent.
        AppLogger.instance.info(TAG, "wxPay");

        PayReq req = new PayReq();
        req.appId = weixinPayloadEntity.getAppid();
        req.partnerId = weixinPayloadEntity.getPartnerid();
        req.prepayId = weixinPayloadEntity.getPrepayid();
        req.nonceStr = weixinPayloadEntity.getNoncestr();
        req.timeStamp = String.valueOf(weixinPayloadEntity.getTimestamp());
        req.packageValue = weixinPayloadEntity.getWxpackage();
        req.sign = weixinPayloadEntity.getSign();
        wxApi.sendReq(req);
        if (callback != null) {
            callback.onPayResultCode(CODE_WXPAY_LAUNCHED, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if ("unionpay".equals(payChannelId)) {
            // 处理银联手机支付控件返回的支付结果
            if (serverPay && DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() == 1) {
                PayManager.getInstance().onPayResult(data);
            } else {
                 /*
                  * 支付控件返回字符串 fail、cancel 分别代表支付失败，支付取消
                  */
                AppLogger.instance.info(TAG, "onActivityResult（）-处理支付结果-UNION");
                String result = data != null && data.getExtras() != null ? data.getExtras().getString("pay_result") : null;
                if ("cancel".equalsIgnoreCase(result) || "fail".equalsIgnoreCase(result)) {
                    if (callback != null) {
                        callback.hideLoading();
                        int errCode = "cancel".equalsIgnoreCase(result) ? CODE_CANCELLED : CODE_PAY_FAILED;
                        callback.onPayResultCode(errCode, null);
                    }
                } else {
                    queryPayResult();
                }
            }
        }
        // JD results are handled only with this resultCode; the result string is logged, and the
        // status poll decides the outcome.
        if (1024 == resultCode && "jingdong".equals(payChannelId)) {
            if (serverPay && DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() == 1) {
                PayManager.getInstance().onPayResult(data);
            } else {
                //京东支付
                String result = data != null ? data.getStringExtra("jdpay_Result") : null;
                AppLogger.instance.info(TAG, "onActivityResult（）-处理支付结果-JD - result：" + result);
                queryPayResult();
            }
        }

        //短信验证码页面返回的验证码
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String verifyCode = data != null ? data.getStringExtra("code") : null;
            if (pswDialog != null) {
                pswDialog.setVerifyCode(verifyCode);
            }

        }
    }
}
