/*
 * Runs one checkout for an order kind chosen by the payType argument. It fetches the pay channels,
 * shows a channel picker, and creates a pay order on the server for the chosen channel. It then
 * hands the returned payload to the matching pay SDK and polls the server until the order is paid,
 * fails, or the query budget runs out. Callers set things up through a show... method,
 * loadOrderGoods or payWithChannel, and those lead into fetchPayChannels or pay. Results reach the
 * caller only through PayCallBack.onPayFinish, and the fragment removes itself when a flow ends.
 * SDK results come back through onActivityResult, EventBus events, RxJava callbacks and onResume,
 * all on the main thread, and they share mutable fields such as payChannelId, orderCode,
 * orderParams and requestPayResultCount.
 */
package com.belralor.booking.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.tortelix.dialogprovider.delegate.DialogProviderListener;
import com.tortelix.order.service.data.api.response.pay.CommonPayResp;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderGoodsResp;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderResp;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderStatusEntity;
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderSubmitResp;
import com.tortelix.order.service.data.api.response.pay.PaymentInfoEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.pay.CommonSubmitShopOrderCase;
import com.tortelix.order.service.logic.interactor.pay.CommonSubmitShopOrderGoodsCase;
import com.tortelix.order.service.logic.interactor.pay.CommonSubmitShopOrderPassengerCase;
import com.tortelix.order.service.logic.interactor.pay.DidaThirdPaymentInfoCase;
import com.tortelix.order.service.logic.modle.pay.DidaThirdPaymentInfoModel;
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderGoodsParam;
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderParam;
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderPassengerParam;
import com.tortelix.order.service.logic.param.pay.DidaThirdPaymentInfoParam;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.DriverGoodsEntity;
import com.belralor.booking.entity.Goods;
import com.belralor.booking.entity.GoodsInfo;
import com.belralor.booking.entity.WeixinPayloadEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.BaseBridgeEvent;
import com.belralor.booking.notification.event.CashCouponPaySuccessEvent;
import com.belralor.booking.notification.event.EquityDialogPayEvent;
import com.belralor.booking.notification.event.FreepayFailedEvent;
import com.belralor.booking.notification.event.PaymentBankCardChangeEvent;
import com.belralor.booking.notification.event.PushBridgeEvent;
import com.belralor.booking.notification.event.WeekCardPayResultEvent;
import com.belralor.booking.notification.event.WxPayResultEvent;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.entity.CommonPayShopOrderEntity;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.event.ZhiMaClickBackEvent;
import com.belralor.booking.passenger.helper.OrderStatusPoller;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ProviderConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.author.JDPayAuthor;
import com.ss.android.dypay.api.DyPay;
import com.ss.android.dypay.api.IDyPayResultCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import abtest.flags.TestKeyResolver;
import app.net.api.PayApi;
import app.report.AppLogger;
import tracker.PayMethodTracker;

/**
 * Holds the state of one checkout at a time. It must be attached and past onCreate before any
 * entry point runs, because onCreate creates wxApi, payApi, compositeDisposable and dyPay, and the
 * flows use them without null checks. Most flows also call payCallBack without a check, so a
 * PayCallBack must be handed in by the entry point first.
 */
public class CommonPayFragment extends BaseFragment implements DialogProviderListener {

    /**
     * Argument keys. newInstance and onCreate write and read the literals "TYPE" and "SOURCE"
     * directly, so renaming these constants would not change the keys that are stored.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_SOURCE = "SOURCE";

    /**
     * The only non-negative code this class passes to onPayFinish; every failure, cancel or abort
     * uses one of the negative constants below.
     */
    public static final int PAY_RESULT_SUCCESS = 1;

    /**
     * Codes are reused across channels. ERROR_UNIONPAY is sent whenever a flow is cancelled or
     * aborted, whatever the channel. ERROR_ALIPAY is sent when a payment fails or stays
     * unconfirmed after the last status query. ERROR_JDPAY_DIRECTPAY is sent right after the
     * pay-later signing page is opened.
     */
    public static final int ERROR_ALIPAY = -1;
    public static final int ERROR_WXPAY = -2;
    public static final int ERROR_UNIONPAY = -3;
    public static final int ERROR_JDPAY = -4;
    public static final int ERROR_JDPAY_NORMAL = -5;
    public static final int ERROR_JDPAY_DIRECTPAY = -6;
    public static final int ERROR_DOUYINPAY = -7;
    public static final int ERROR_FREEPAY = -8;

    /**
     * Values read from the "TYPE" argument into payType. PAY_TYPE_PAY_THANK_FEE (7) lives in the
     * PayType annotation below. pay, queryPayResult and fetchPayChannels only branch on 1, 5, 6, 7
     * and 9. PAY_TYPE_WITH_VERIFY_CODE only changes how network errors and one fail code are
     * handled. Any other type ends in the default branches, so pay aborts with ERROR_UNIONPAY.
     */
    public static final int PAY_TYPE_WEEK_CARD = 1;
    public static final int PAY_TYPE_WITH_VERIFY_CODE = 2;
    public static final int PAY_TYPE_RESERVED_THREE = 3;
    public static final int PAY_TYPE_RESERVED_FOUR = 4;
    public static final int PAY_TYPE_DGT_PAY = 5;
    public static final int PAY_TYPE_DRIVER_WEEK_CARD = 6;
    public static final int PAY_TYPE_DOPEN_CARD_PAY = 8;
    public static final int PAY_TYPE_CARPOOL_PAY_COMPENSATION = 9;

    /**
     * Compared with the guide payment type returned by the shop order submit; a match sets
     * payLaterShow to true.
     */
    public static final String WEEK_CARD_PAGE_GUIDE_SWITCH = "zhima_pau2";

    /**
     * Title text handed to both dialogs. The show... methods set it, and loadGoodsPreview may
     * later replace it with the goods buy or use notice.
     */
    public String payTitle;
    /**
     * Channel list passed in by showDriverWeekCardPay; fetchPayChannels only uses it for the
     * driver week card flow without new goods.
     */
    public ArrayList<PaymentInfoEntity> paymentInfoList;
    /**
     * Sent as the "scence" tracking value when the week card dialog is shown.
     */
    public int scene;
    /**
     * Ad data used for tracking keys and the ad_position request parameter. Null is allowed, and
     * every read checks for it.
     */
    public AdEntityVO adInfo;
    public DyPay dyPay;
    /**
     * The current channel picker. showSelectPayTypeDialog replaces it, and refresh paths push new
     * channel data into it instead of opening a new one.
     */
    public CommonPayDialog commonPayDialog;
    public WeekCardPayDialog weekCardPayDialog;
    /**
     * Server shop order code. The submit methods clear it first and set it from their response;
     * shop pay and shop status queries send it. Failures reset it to "".
     */
    public String orderCode;
    public OrderGoodsCallBack orderGoodsCallBack;
    public RefreshCallBack refreshCallBack;
    public PayCallBack payCallBack;
    public PayOrderParams orderParams;
    public String payChannelId;
    public IWXAPI wxApi;
    /**
     * Number of status queries issued for the current payment. pay resets it to 0, and
     * queryPayResult raises it before each request. At 5 the flows stop retrying.
     * FreepayFailedEvent forces it to 5 to end retries early.
     */
    public int requestPayResultCount;
    public PayApi payApi;
    public int payType;
    /**
     * Holds pay and query requests so onDestroy can dispose them. FreepayFailedEvent clears it to
     * drop queries that are in flight.
     */
    public CompositeDisposable compositeDisposable;
    public InputPayPswDialog inputPayPswDialog;
    /**
     * Boxed flags that are unboxed in conditions, so they must never hold null. payWithChannel
     * skips null arguments, and showNewGoodsPay turns null into false.
     */
    public Boolean isNewGoods = Boolean.FALSE;
    public Boolean isNewGoodsPassenger = Boolean.FALSE;

    /**
     * Set when the union pay SDK was started; checked in onResume.
     */
    public boolean unionPayStarted = false;
    public Boolean fromOrderGoods = Boolean.FALSE;
    /**
     * Read from the "SOURCE" argument, which defaults to 0; it is passed to CommonPayDialog and
     * sent with the picker tracking event.
     */
    public int source = 0;

    /**
     * Whether the free pay failed.
     */
    public boolean freePayFailed = false;
    /**
     * Ids from the pay response. Each query flow sends a different one: orderCid for the legacy
     * week card, orderId for the legacy driver week card, and tradeOrderId for PAY_TYPE_DGT_PAY.
     */
    public String orderCid = "";
    public String orderId = "";
    public String tradeOrderId = "";

    /**
     * Pay entry, used for tracking.
     */
    public String trackPosition = "";
    /**
     * Kept so that showGoodsPay can copy it into orderParams even when setOriginPrice was called
     * before orderParams existed.
     */
    public String originPrice = "";

    /**
     * Whether the pay-later service is opened.
     */
    public boolean payLaterOpen = false;

    /**
     * Whether the pay-later switch is shown.
     */
    public boolean payLaterShow = false;

    /**
     * Whether the pay-later order failed.
     */
    public boolean payLaterFailed = false;
    public Gson gson = new Gson();
    /**
     * Flow marker passed to the picker and to tracking: "1" for showArrearsPay and "2" for the
     * goods and driver week card entry points.
     */
    public String fromType = "0";

    /**
     * Set when the payment is started directly with a chosen channel.
     */
    public boolean isOuterPay = false;
    /**
     * Extra parameters merged into every status query before the fixed keys. The fixed keys are
     * written after the merge, so they win on duplicate names. payWithChannel may set this field
     * to null, and queryPayResult checks for that.
     */
    public HashMap<String, String> queryOutParams = new HashMap<>();
    public DidaThirdPaymentInfoCase thirdPaymentInfoCase = new DidaThirdPaymentInfoCase();
    public CommonSubmitShopOrderCase submitShopOrderCase = new CommonSubmitShopOrderCase();
    public CommonSubmitShopOrderPassengerCase submitShopOrderPassengerCase = new CommonSubmitShopOrderPassengerCase();
    public CommonSubmitShopOrderGoodsCase submitShopOrderGoodsCase = new CommonSubmitShopOrderGoodsCase();
    /**
     * When true, dismissing a picker before a channel is chosen does not remove the fragment.
     * onResume resets it to false.
     */
    public boolean keepOnDismiss = false;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them; the
     * arguments come from the factory methods below.
     */
    public CommonPayFragment() {
    }

    /**
     * Stores only the pay type; source then defaults to 0 in onCreate.
     */
    public static CommonPayFragment newInstance(@PayType int payType) {
        CommonPayFragment fragment = new CommonPayFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", payType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance but also stores source, which goes to the dialog and tracking.
     */
    public static CommonPayFragment newInstanceWithSource(@PayType int payType, int source) {
        CommonPayFragment fragment = new CommonPayFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", payType);
        args.putInt("SOURCE", source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a server payment id to the channel string that every later branch compares against. For
     * example, id 2 gives "alipay_sdk" when payType is PAY_TYPE_WEEK_CARD and "alipay" for any
     * other type. Null input or an unknown id gives null, and callers then show the invalid pay
     * method toast.
     */
    @Nullable
    public static String resolveChannelId(@Nullable PaymentInfoEntity paymentInfoEntity, @PayType int payType) {
        if (paymentInfoEntity == null) {
            return null;
        }
        switch (paymentInfoEntity.getId()) {
            case 1:
                return "weixin";
            case 2:
                if (payType == PAY_TYPE_WEEK_CARD) {
                    return "alipay_sdk";
                }
                return "alipay";
            case 5:
                return "jingdong";
            case 6:
                return "cmbbank";
            case 7:
                return "unionpay";
            case 10:
                return "tonglian";
            case 11:
                return "douyinpay";
            default:
                return null;
        }
    }

    /**
     * An empty payChannelId means the week card dialog closed without a choice. The caller then
     * gets the abort code and the fragment is removed. Choosing a channel sets payChannelId before
     * the dialog is dismissed, so a real choice never triggers this abort.
     */
    private void onWeekCardDialogDismiss() {
        if (TextUtils.isEmpty(payChannelId) && !keepOnDismiss) {
            if (payCallBack != null) {
                payCallBack.onPayFinish(ERROR_UNIONPAY, null);
            }
            dismissSelf();
        }
    }

    /**
     * Only the cancel status ends the flow here. Every other status, success or error, leads to
     * the server query, so the server state decides the result.
     */
    private void onAliPayResult(Map<String, String> result) throws Exception {
        // resultStatus 6001: the user cancelled the payment
        if ("6001".equals(result.get("resultStatus"))) {
            onPayCancel();
            return;
        }
        // The first query waits one second before it is sent; see queryPayResult.
        queryPayResult();
    }

    /**
     * A throwable from payV2 is treated the same as a user cancel: the caller gets the abort code
     * and the fragment is removed.
     */
    private void onAliPayError(Throwable throwable) throws Exception {
        onPayCancel();
    }

    /**
     * Reports the ad page for the current adInfo; the call does not change any pay state.
     */
    private void onAdDetailClick() {
        AdTrackUtil.reportAdPage(getActivity(), adInfo);
    }

    /**
     * Handler for the CommonPayDialog confirm button. It does nothing if the fragment is already
     * detached.
     */
    private void onPayTypeSelected(boolean isWeeklyCard, PaymentInfoEntity entity) {
        if (isAdded()) {
            // Mirrored into orderParams because pay copies orderParams.paymentChannelId back into
            // payChannelId after it builds the request.
            payChannelId = resolveChannelId(entity, payType);
            if (orderParams != null) {
                orderParams.paymentChannelId = payChannelId;
            }
            AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-payChannelId：" + payChannelId);
            if (TextUtils.isEmpty(payChannelId)) {
                ToastUtil.showToastText("无效的支付方式");
                return;
            }
            // The pay-later choice is only recorded when the remote gate is on and the switch is
            // shown; otherwise selectAliPayLater keeps its old value.
            if (isWeeklyCard && isPayLaterEnabled() && payLaterShow) {
                // True only when the chosen entry carries a payment entity that reports open.
                // Later this flag makes shop pay open the signing page, and it makes onResume poll
                // the order.
                orderParams.selectAliPayLater = entity != null && entity.getPaymentEntity() != null
                        && entity.getPaymentEntity().isOpen();
            }
            // The installed WeChat support API level must reach a fixed minimum. If it does not,
            // the picker stays open so the user can choose another channel.
            if ("weixin".equals(payChannelId) && wxApi.getWXAppSupportAPI() < 570425345) {
                AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-未安装最新版本微信客户端，请选择其他支付方式");
                ToastUtil.showToastText("未安装最新版本微信客户端，请选择其他支付方式");
            } else {
                AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-去支付");
                // Dismissed before pay so the dismiss listener already sees a non-empty
                // payChannelId and keeps the fragment.
                commonPayDialog.dismissAllowingStateLoss();
                pay(null, null, null);
            }
        }
    }

    /**
     * Unlike the week card dialog, closing this picker without a choice removes the fragment
     * without any onPayFinish call.
     */
    private void onPayDialogDismiss() {
        if (TextUtils.isEmpty(payChannelId) && !keepOnDismiss) {
            dismissSelf();
        }
    }

    /**
     * Opens the detail page of the first goods entry in the driver week card info.
     */
    private void onWeekCardDetailClick() {
        if (orderParams != null && orderParams.payInfo != null && orderParams.payInfo.getGoodsInfo() != null
                && orderParams.payInfo.getGoodsInfo().get(0) != null) {
            WebviewActivity.start(getActivity(), orderParams.payInfo.getGoodsInfo().get(0).getGoodsDetailUrl(), "",
                    false, false, false);
        }
    }

    /**
     * Week card dialog counterpart of onPayTypeSelected, without the pay-later step.
     */
    private void onWeekCardPayTypeSelected(PaymentInfoEntity entity) {
        if (isAdded()) {
            payChannelId = resolveChannelId(entity, payType);
            if (orderParams != null) {
                orderParams.paymentChannelId = payChannelId;
            }
            AppLogger.instance.info(TAG, "showSelectPayTypeDialogForWxPau（）-payChannelId：" + payChannelId);

            if (TextUtils.isEmpty(payChannelId)) {
                ToastUtil.showToastText("无效的支付方式");
                return;
            }

            if ("weixin".equals(payChannelId) && wxApi.getWXAppSupportAPI() < 570425345) {
                AppLogger.instance.info(TAG, "showSelectPayTypeDialogForWxPau（）-未安装最新版本微信客户端，请选择其他支付方式");
                ToastUtil.showToastText("未安装最新版本微信客户端，请选择其他支付方式");
            } else {
                AppLogger.instance.info(TAG, "showSelectPayTypeDialogForWxPau（）-去支付");
                weekCardPayDialog.dismissAllowingStateLoss();
                pay(null, null, null);
            }
        }
    }

    /**
     * Shared cancel path for the SDK callbacks. It hides loading, reports the abort code and
     * removes the fragment.
     */
    public final void onPayCancel() {
        if (payCallBack != null) {
            payCallBack.hideLoading();
            payCallBack.onPayFinish(ERROR_UNIONPAY, null);
        }
        dismissSelf();
    }

    /**
     * Removes this fragment.
     */
    public final void dismissSelf() {
        // Returns early once detached, so repeated calls from overlapping callbacks do nothing.
        // commitAllowingStateLoss lets removal happen even after the host saved its state, such as
        // when a result arrives in the background.
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
    }

    /**
     * Creates the pay order for the current channel. It builds the parameters and endpoint from
     * payType and sends them with the legacy or the shop observer; the observer then starts the
     * SDK or the status query. For a thank fee, stringPrice "12.5" is sent as price "1250", from
     * 12.5 × 100 rounded.
     */
    public final void pay(String pswStr, String verifyStr, HashMap<String, String> outParams) {
        Map<String, Object> params = new HashMap<>();
        // Each pay attempt gets a fresh budget of five status queries.
        requestPayResultCount = 0;
        // Caller parameters go in first, so the fixed keys put below replace any caller value of
        // the same name.
        if (outParams != null) {
            params.putAll(outParams);
        }
        params.put("user_cid", UserManager.getCid());
        String url = "activity-platform/shop/order/pay";
        switch (payType) {
            case PAY_TYPE_WEEK_CARD:
                // Legacy week card when no new-goods flag and no goods code; otherwise the shop
                // order endpoint. queryPayResult and fetchPayChannels test the same condition, and
                // all three must agree or a payment is queried at the wrong endpoint.
                if (!isNewGoods && (orderParams == null || TextUtils.isEmpty(orderParams.goodsCode))) {
                    params.put("goods_id", orderParams.goodsId);
                    params.put("count", "1");
                    params.put("pay_channel", payChannelId);
                    params.put("sign", orderParams.sign);
                    url = "active/carmall/doPay";
                } else {
                    params.put("userCid", UserManager.getCid());
                    params.put("orderCode", orderCode);
                    params.put("payChannel", payChannelId);
                    params.put("appType", "appSdk");
                    // Sent as "1" when the user picked pay-later in the picker and "0" otherwise.
                    params.put("payLaterType", String.valueOf(orderParams.selectAliPayLater ? 1 : 0));
                }
                break;
            case PAY_TYPE_CARPOOL_PAY_COMPENSATION:
                params.put("ride_id", orderParams.rideId);
                params.put("user_cid", UserManager.getCid());
                params.put("price", "" + orderParams.intPrice);
                params.put("payment_channel_id", payChannelId);
                url = "carpoolpay/compensation/pay";
                break;
            case PAY_TYPE_DGT_PAY:
                params.put("business_type", orderParams.businessType);
                params.put("source", "evterix_app");
                params.put("third_money", String.valueOf(orderParams.stringPrice));
                params.put("third_channel", payChannelId);
                url = "payment/trade/common/pay";
                break;
            case PAY_TYPE_DRIVER_WEEK_CARD:
                if (isNewGoodsPassenger) {
                    params.put("userCid", UserManager.getCid());
                    params.put("orderCode", orderCode);
                    params.put("payChannel", payChannelId);
                    params.put("appType", "appSdk");
                } else {
                    params.put("ride_id", orderParams.rideId);
                    params.put("goods_id", orderParams.goodsId);
                    params.put("goods_price", String.valueOf(orderParams.stringPrice));
                    params.put("payment_channel_id", payChannelId);
                    url = "carpoolpay/cardPack/pay";
                }
                break;
            // PayType.PAY_TYPE_PAY_THANK_FEE is 7, which none of the outer PAY_TYPE constants use,
            // so the cases cannot collide.
            case PayType.PAY_TYPE_PAY_THANK_FEE:
                params.put("ride_id", orderParams.rideId);
                params.put("user_cid", UserManager.getCid());
                // stringPrice must be a decimal number string here; Double.parseDouble throws on
                // anything else.
                params.put("price",
                        String.valueOf((int) Math.round(Double.parseDouble(orderParams.stringPrice) * 100.0)));
                params.put("payment_channel_id", payChannelId);
                params.put("thank_fee_id", orderParams.thankFeeId);
                url = "carpoolpay/thankfee/pay";
                break;
            // Unknown pay types leave the url null, and the check below turns that into an abort.
            default:
                url = null;
                break;
        }
        // This runs after the parameters are built, so the request carries the value payChannelId
        // had before. For the picker and payWithChannel paths both values are already equal.
        if (orderParams != null) {
            payChannelId = orderParams.paymentChannelId;
        }
        AppLogger.instance.info(TAG, "pay() - payChannelId:" + payChannelId);
        // Abort path: the caller gets the abort code and the fragment is removed without any
        // network call.
        if (TextUtils.isEmpty(url)) {
            if (payCallBack != null) {
                payCallBack.onPayFinish(ERROR_UNIONPAY, null);
            }
            dismissSelf();
            return;
        }
        // Loading is shown for every channel id except the single literal checked here.
        // payCallBack must be set at this point.
        if (!"dida".equals(payChannelId)) {
            payCallBack.showLoading("正在跳转支付...");
        }

        Disposable disposable;
        // Legacy endpoints return CommonPayOrderResult directly. Shop endpoints wrap a JSON
        // payload in CommonShopOrderResp, which needs the shop observer.
        if (payType == PAY_TYPE_WEEK_CARD) {
            if (!isNewGoods && (orderParams == null || TextUtils.isEmpty(orderParams.goodsCode))) {
                disposable = (Disposable) payApi.createPayOrder(url, params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(createPayObserver(pswStr, verifyStr));
            } else {
                disposable = (Disposable) payApi.submitShopOrder(url, (Map) params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(createShopPayObserver(pswStr, verifyStr));
            }
        } else if (payType == PAY_TYPE_DRIVER_WEEK_CARD && isNewGoodsPassenger.booleanValue()) {
            disposable = (Disposable) payApi.submitShopOrder(url, (Map) params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(createShopPayObserver(pswStr, verifyStr));
        } else {
            disposable = (Disposable) payApi.createPayOrder(url, params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(createPayObserver(pswStr, verifyStr));
        }
        // Registered so onDestroy disposes a request that is still in flight.
        compositeDisposable.add(disposable);
    }

    /**
     * Finishes with a failure once the query limit is reached, otherwise queries again.
     */
    public final void onQueryExhausted() {
        // Called after a failed or undecided status query. Because queryPayResult raises the
        // counter before sending, the counter reads 5 here after the fifth query, and the flow
        // then ends with ERROR_ALIPAY instead of querying again.
        if (requestPayResultCount >= 5) {
            if (payCallBack != null) {
                payCallBack.onPayFinish(ERROR_ALIPAY, null);
                payCallBack.hideLoading();
            }
            // Only the week card flow reports the failed result to tracking.
            if (payType == PAY_TYPE_WEEK_CARD) {
                reportPayResult(1, "");
            }
            dismissSelf();
        } else {
            queryPayResult();
        }
    }

    /**
     * Pays directly with the given channel.
     */
    public void payWithChannel(PaymentInfoEntity paymentEntity, String isPau, String orderCode, String rideId,
            PayCallBack callBack, PayOrderParams preparedEntity, Boolean isNewGoods, Boolean isNewGoodsPassenger,
            HashMap<String, String> outParams, HashMap<String, String> mQueryOutParams) {
        // Skips the picker and pays with a channel the caller already chose, using the payType
        // from the fragment arguments.
        this.payCallBack = callBack;
        this.orderCode = orderCode;
        // Cleared so a free-pay failure from an earlier attempt does not hide this attempt's final
        // failure callback.
        freePayFailed = false;
        // Marks a direct payment. launchAlipayWithOrder then sends no ERROR_JDPAY_DIRECTPAY, and
        // onPayLaterSubmitFailed aborts instead of submitting the order again.
        this.isOuterPay = true;
        if (isNewGoods != null) {
            this.isNewGoods = isNewGoods;
        }
        if (isNewGoodsPassenger != null) {
            this.isNewGoodsPassenger = isNewGoodsPassenger;
        }

        // Resolved before the order params are chosen, so an invalid entity still replaces
        // orderParams before the early return below.
        this.payChannelId = resolveChannelId(paymentEntity, payType);
        // A prepared params object replaces the current one. Null keeps the current object, or
        // creates an empty one if there is none.
        if (preparedEntity != null) {
            this.orderParams = preparedEntity;
        } else if (this.orderParams == null) {
            this.orderParams = new PayOrderParams();
        }

        // The early returns here and below show a toast only; the caller gets no onPayFinish.
        if (TextUtils.isEmpty(payChannelId)) {
            ToastUtil.showToastText("无效的支付方式");
            return;
        }
        this.orderParams.paymentChannelId = payChannelId;

        if (!TextUtils.isEmpty(rideId)) {
            this.orderParams.rideId = rideId;
        }

        // Same WeChat support level check as the picker paths.
        if ("weixin".equals(payChannelId) && wxApi.getWXAppSupportAPI() < 570425345) {
            AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-未安装最新版本微信客户端，请选择其他支付方式");
            ToastUtil.showToastText("未安装最新版本微信客户端，请选择其他支付方式");
            return;
        }

        // Both Alipay channel ids need the Alipay app package installed. The check is skipped when
        // the fragment has no context.
        if ("alipay_sdk".equals(payChannelId) || "alipay".equals(payChannelId)) {
            if (getContext() != null) {
                if (!PackageUtil.isPackageInstalled(getContext(), "com.eg.android.AlipayGphone")) {
                    ToastUtil.showToastResource(R.string.please_install_zhifubao);
                    return;
                }
            }
        }

        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-去支付");
        // Replaced even when null; queryPayResult treats null as no extra parameters.
        this.queryOutParams = mQueryOutParams;
        pay(null, null, outParams);
    }

    /**
     * Normal entry for status checks; the first query waits a second so the server can record the
     * payment.
     */
    public final void queryPayResult() {
        queryPayResult(true);
    }

    /**
     * Queries the pay result with retries.
     *
     * @param needDelay whether the first query is delayed
     */
    public final void queryPayResult(boolean needDelay) {
        // Queries the server and either finishes or calls itself again through the callbacks. The
        // delay depends on the counter before it is raised: 0 waits 1000 ms, or none when
        // needDelay is false. 1 and 2 wait 2000 ms, 3 waits 3000 ms, 4 waits 2000 ms, and 5 or
        // more wait none. A full delayed run waits 10 s before the fifth query.
        AppLogger.instance.info(TAG, "queryPayResult - 查询支付结果 - requestPayResultCount：" + requestPayResultCount);
        int count = requestPayResultCount;
        int delay = 0;
        switch (count) {
            case 0:
                if (needDelay) {
                    delay = 1000;
                }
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
            default:
                break;
        }
        // Raised before sending, so the callbacks see how many queries have gone out.
        requestPayResultCount = count + 1;

        Map<String, Object> params = new HashMap<>();
        if (queryOutParams != null) {
            params.putAll(queryOutParams);
        }
        String url = "active/carmall/getOrderStatus";
        switch (payType) {
            case PAY_TYPE_WEEK_CARD:
                if (!isNewGoods && (orderParams == null || TextUtils.isEmpty(orderParams.goodsCode))) {
                    params.put("userCid", UserManager.getCid());
                    params.put("orderCid", orderCid);
                } else {
                    params.put("userCid", UserManager.getCid());
                    params.put("orderCode", orderCode);
                    url = "activity-platform/shop/order/status";
                }
                break;
            case PAY_TYPE_CARPOOL_PAY_COMPENSATION:
                // Clears isNewGoods as a side effect. The shop status branch below also needs
                // PAY_TYPE_WEEK_CARD, so these types always reach the generic result query.
                isNewGoods = Boolean.FALSE;
                params.put("userCid", UserManager.getCid());
                params.put("rideId", orderParams.rideId);
                url = "carpoolpay/compensation/status";
                break;
            case PAY_TYPE_DGT_PAY:
                params.put("user_cid", UserManager.getCid());
                params.put("trade_order_id", tradeOrderId);
                url = "payment/trade/common/pay/query/result";
                break;
            case PAY_TYPE_DRIVER_WEEK_CARD:
                if (!isNewGoodsPassenger) {
                    params.put("userCid", UserManager.getCid());
                    params.put("orderCid", orderId);
                } else {
                    params.put("userCid", UserManager.getCid());
                    params.put("orderCode", orderCode);
                    url = "activity-platform/shop/order/status";
                }
                break;
            case PayType.PAY_TYPE_PAY_THANK_FEE:
                isNewGoods = Boolean.FALSE;
                params.put("userCid", UserManager.getCid());
                params.put("rideId", orderParams.rideId);
                params.put("thankFeeId", orderParams.thankFeeId);
                url = "carpoolpay/thankfee/status";
                break;
            default:
                url = "";
                break;
        }

        // The status loading text is shown only with the first delayed query; later retries keep
        // the loading that is already shown.
        if (requestPayResultCount == 1 && needDelay) {
            payCallBack.showLoading("检查支付状态...");
        }

        Disposable disposable;
        // Shop week card orders are checked through the shop status endpoint, which reports a
        // numeric payStatus.
        if ((isNewGoods || (orderParams != null && !TextUtils.isEmpty(orderParams.goodsCode)))
                && payType == PAY_TYPE_WEEK_CARD) {
            // payStatus: 30 paid, 40/50 failed
            disposable = (Disposable) payApi.getShopOrderStatus(url, params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .delaySubscription(delay, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpResponseObserver<CommonShopOrderResp<CommonShopOrderStatusEntity>>() {
                        // Network errors and failed responses both spend one query from the budget
                        // through onQueryExhausted.
                        @Override
                        public void onNetError(Throwable throwable) {
                            super.onNetError(throwable);
                            AppLogger.instance.info(TAG, "DRIVER_WEEK_CARD_PAY:queryPayResult - onNetError");
                            onQueryExhausted();
                        }

                        @Override
                        public void onFail(CommonShopOrderResp<CommonShopOrderStatusEntity> baseEntity) {
                            AppLogger.instance.info(TAG, "DRIVER_WEEK_CARD_PAY:queryPayResult - onFail");
                            onQueryExhausted();
                        }

                        @Override
                        public void onSuccess(CommonShopOrderResp<CommonShopOrderStatusEntity> baseResult) {
                            if (baseResult != null && baseResult.getData() != null
                                    && baseResult.getData().getPayStatus() != null) {
                                // Success: the caller is told, tracking gets code 0, and the
                                // posted event also closes this fragment's own dialogs.
                                if (30 == baseResult.getData().getPayStatus().intValue()) {
                                    if (payCallBack != null) {
                                        payCallBack.onPayFinish(PAY_RESULT_SUCCESS, null);
                                        payCallBack.hideLoading();
                                    }
                                    reportPayResult(0, "");
                                    EventBusHelper.post(new CashCouponPaySuccessEvent());
                                    dismissSelf();
                                } else if (50 != baseResult.getData().getPayStatus().intValue()
                                        && 40 != baseResult.getData().getPayStatus().intValue()) {
                                    // Any status other than paid or failed counts as still pending
                                    // and uses the retry budget.
                                    onQueryExhausted();
                                } else {
                                    // A final failure passes the server payStatus to the caller
                                    // inside a PayResultEntity.
                                    if (payCallBack != null) {
                                        PayResultEntity payResultEntity = new PayResultEntity();
                                        payResultEntity.payStatus = baseResult.getData().getPayStatus();
                                        payCallBack.onPayFinish(ERROR_ALIPAY, payResultEntity);
                                        payCallBack.hideLoading();
                                    }
                                    reportPayResult(1, "");
                                    dismissSelf();
                                }
                            } else {
                                onQueryExhausted();
                            }
                        }
                    });
            compositeDisposable.add(disposable);
            return;
        }

        // New-goods driver week cards use the shop status endpoint, with their own handling of the
        // retry limit.
        if (isNewGoodsPassenger.booleanValue() && payType == PAY_TYPE_DRIVER_WEEK_CARD) {
            disposable = pollWeekCardPayStatus(url, params, delay);
        } else {
            disposable = (Disposable) payApi.getPayResult(url, params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .delaySubscription(delay, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpResponseObserver<PayResultEntity>() {
                        @Override
                        public void onNetError(Throwable throwable) {
                            super.onNetError(throwable);
                            AppLogger.instance.info(TAG, "queryPayResult - onNetError");
                            onQueryExhausted();
                        }

                        @Override
                        public void onFail(PayResultEntity baseEntity) {
                            AppLogger.instance.info(TAG, "queryPayResult - onFail");
                            onQueryExhausted();
                        }

                        @Override
                        public void onSuccess(PayResultEntity baseResult) {
                            // What counts as success depends on payType; see isPaySuccessResult.
                            if (isPaySuccessResult(baseResult)) {
                                if (payCallBack != null) {
                                    payCallBack.onPayFinish(PAY_RESULT_SUCCESS, null);
                                    payCallBack.hideLoading();
                                }
                                if (payType == PAY_TYPE_WEEK_CARD) {
                                    reportPayResult(0, "");
                                    EventBusHelper.post(new CashCouponPaySuccessEvent());
                                }
                                if (payType == PAY_TYPE_DRIVER_WEEK_CARD) {
                                    EventBusHelper.post(new CashCouponPaySuccessEvent());
                                }
                                dismissSelf();
                            } else if (requestPayResultCount >= 5) {
                                boolean isFreePay = orderParams != null && orderParams.freePay;
                                // When a free payment already failed, the FreepayFailedEvent
                                // handler has opened the result page, so the failure callback is
                                // skipped. Loading is still hidden.
                                if (!isFreePay || !freePayFailed) {
                                    payCallBack.onPayFinish(ERROR_ALIPAY, baseResult);
                                }
                                payCallBack.hideLoading();
                                if (payType == PAY_TYPE_WEEK_CARD) {
                                    reportPayResult(1, "");
                                }
                                dismissSelf();
                            } else {
                                // Still pending, so the next query waits according to the counter.
                                queryPayResult();
                            }
                        }
                    });
        }
        compositeDisposable.add(disposable);
    }

    /**
     * Loads the rights preview for the goods code and updates orderParams, payTitle and the open
     * picker in place. It does nothing without a goods code, and empty responses leave everything
     * unchanged.
     */
    public final void loadGoodsPreview() {
        if (orderParams != null && !TextUtils.isEmpty(orderParams.getGoodsCode())) {
            HashMap<String, String> paramsMap = new HashMap<>();
            HashMap<String, String> transExtraMap = new HashMap<>();
            // orderType is "1" for city type 0 and "2" for any other value.
            transExtraMap.put("orderType", orderParams.getOrderCityType() == 0 ? "1" : "2");
            transExtraMap.put("ad_position", (adInfo != null && adInfo.getAdPosition() != null) ? adInfo.getAdPosition() : "");
            transExtraMap.put("scene", "android");
            paramsMap.put("userCid", UserManager.getCid());
            paramsMap.put("goodsCode", orderParams.getGoodsCode() != null ? orderParams.getGoodsCode() : "");
            paramsMap.put("goodsSign", orderParams.getGoodsSign() != null ? orderParams.getGoodsSign() : "");
            paramsMap.put("rideId", orderParams.getRideId() != null ? orderParams.getRideId() : "");
            paramsMap.put("transExtra", GsonUtil.toJson(transExtraMap));
            ChannelHelper.getInstance().getAsync("activity-platform/shop/goods/preview/right", paramsMap,
                    new NetClient.ResultCallback<DriverGoodsEntity>() {
                @Override
                public void onResponse(DriverGoodsEntity response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        GoodsInfo goodsInfo = response.getData().getGoodsInfo();
                        if (goodsInfo == null) {
                            return;
                        }
                        if (orderParams != null) {
                            orderParams.setCouponSetIds(goodsInfo.getCouponSetIds() != null ? goodsInfo.getCouponSetIds() : "");
                            orderParams.setGoodsList(goodsInfo.getGoodsList());
                            // Negative prices are ignored, so the price already in orderParams
                            // stays.
                            if (goodsInfo.getSalePrice() != null && goodsInfo.getSalePrice().intValue() >= 0) {
                                orderParams.stringPrice = MoneyFormatter.formatFenAsYuanInt(goodsInfo.getSalePrice());
                            }
                            if (goodsInfo.getOriginPrice() != null && goodsInfo.getOriginPrice().intValue() >= 0) {
                                orderParams.setOriginPrice(MoneyFormatter.formatFenAsYuanInt(goodsInfo.getOriginPrice()));
                            }
                        }
                        // The buy notice wins over the use notice; if both are empty, payTitle
                        // keeps its value.
                        if (!TextUtils.isEmpty(goodsInfo.getBuyNotice())) {
                            payTitle = goodsInfo.getBuyNotice();
                        } else if (!TextUtils.isEmpty(goodsInfo.getUseNotice())) {
                            payTitle = goodsInfo.getUseNotice();
                        }
                        // The picker is normally already shown when this answer arrives, so it is
                        // updated in place.
                        if (commonPayDialog != null) {
                            commonPayDialog.setGoodsInfo(goodsInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clearing the type makes isPauPay false, which stops onResume from querying again on every
     * return.
     */
    public final void clearZhiMaPaymentType() {
        if (orderParams != null) {
            orderParams.setZhiMaPaymentType("");
        }
    }

    public void setRefreshCallBack(RefreshCallBack callBack) {
        this.refreshCallBack = callBack;
    }

    /**
     * Null is stored as "". The field copy lets a later showGoodsPay apply the value to a fresh
     * orderParams.
     */
    public void setOriginPrice(String originPrice) {
        if (originPrice == null) {
            originPrice = "";
        }
        this.originPrice = originPrice;
        if (orderParams != null) {
            orderParams.setOriginPrice(originPrice);
        }
    }

    /**
     * Shown after a pay-later order succeeds when remote config does not route the success to the
     * bridge event.
     */
    public final void showPayLaterSuccessDialog(Long payPrice) {
        DCardPayLaterSuccessDialog.newInstance(payPrice).show(getFragmentManager(),
                DCardPayLaterSuccessDialog.class.getName());
    }

    /**
     * Shows the dialog for choosing the pay channel.
     */
    public final void showSelectPayTypeDialog(ArrayList<PaymentInfoEntity> payments, String payDescription,
            String couponText, boolean isWeeklyCard) {
        // Builds a new picker from orderParams and the given channel list and wires its listeners;
        // it replaces any picker already shown.
        double money = orderParams != null ? orderParams.money : 0.0;
        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-money：" + money);

        // A dialog that is still shown must be dismissed first.
        if (commonPayDialog != null) {
            commonPayDialog.dismissAllowingStateLoss();
        }

        // orderParams is passed to the dialog, and most later reads in this method use it without
        // a null check.
        commonPayDialog = CommonPayDialog.newInstance(orderParams, payTitle, payType, couponText, isWeeklyCard,
                source, fromType);
        commonPayDialog.setTopViewSrc(ContextCompat.getDrawable(getContext(), R.drawable.icon_weekly_card_pay_top_bg));
        commonPayDialog.setGoodsList(orderParams.goodsList);
        commonPayDialog.setTrackingInfo(adInfo != null ? adInfo.getAdType() + "_" + adInfo.getAdPosition() : "",
                orderParams.goodsCode != null ? orderParams.goodsCode : "", orderCode == null ? "" : orderCode);
        // The close button is shown only for goods-code orders that are not flagged as new goods.
        if (!isNewGoods && orderParams != null && !TextUtils.isEmpty(orderParams.goodsCode)) {
            commonPayDialog.setShowClose(true);
        }
        // The pay-later section receives the channel list as JSON, or "" when there is none.
        if (isWeeklyCard && isPayLaterEnabled() && payLaterShow) {
            String paymentsJson = payments == null ? "" : gson.toJson(payments);
            commonPayDialog.setPayLaterState(payLaterOpen, payLaterShow, payLaterFailed, isWeeklyCard, paymentsJson);
        }

        // The picker view event is tracked only when the pay-later switch is not in use.
        if (!isPayLaterEnabled() || !payLaterShow) {
            Map<String, Object> params = new HashMap<>();
            params.put("is_payAfterUse", 0);
            params.put("view_position", adInfo != null ? adInfo.getAdType() + "_" + adInfo.getAdPosition() : "");
            params.put("goods_id", orderParams.goodsCode != null ? orderParams.goodsCode : "");
            params.put("order_no", orderCode == null ? "" : orderCode);
            params.put("payment_list", payments != null ? gson.toJson(payments) : "");
            params.put("source", source);
            params.put("from_type", fromType);
            AdTrackUtil.onEvent(getContext(), "ckd_paybank_driverweekcard_view", params);
        }
        // Listeners are set after the data, and before show.
        commonPayDialog.setGoodsPayData(getActivity(), payments, payDescription);
        commonPayDialog.setDetailListener(() -> onAdDetailClick());
        commonPayDialog.setConfirmClickListener(entity -> onPayTypeSelected(isWeeklyCard, entity));
        commonPayDialog.setOnDismissListener(() -> onPayDialogDismiss());
        commonPayDialog.show(getFragmentManager(), CommonPayDialog.class.getName());
        // For weekly card pickers with a goods code, the preview fills in prices and notices after
        // the dialog is up.
        if (isWeeklyCard && orderParams != null && !TextUtils.isEmpty(orderParams.getGoodsCode())) {
            loadGoodsPreview();
        }
    }

    /**
     * Shows the driver week card dialog only when stringPrice is set; otherwise nothing is shown
     * and no callback is made.
     */
    public final void showWeekCardDialog(ArrayList<PaymentInfoEntity> payments, String title) {
        if (orderParams != null && !StringUtils.isEmpty(orderParams.stringPrice)) {
            // stringPrice must be an integer string here, and it is divided by 100 for display:
            // "990" shows 9.9.
            weekCardPayDialog = WeekCardPayDialog.newInstance(
                    MoneyFormatter.formatPriceString(Integer.parseInt(orderParams.stringPrice) / 100.0F), "");
            weekCardPayDialog.setData(getActivity(), payments, title);
            weekCardPayDialog.setDetailClickListener(() -> onWeekCardDetailClick());
            weekCardPayDialog.setConfirmClickListener(entity -> onWeekCardPayTypeSelected(entity));
            weekCardPayDialog.setOnDismissListener(() -> onWeekCardDialogDismiss());
            weekCardPayDialog.show(getFragmentManager(), WeekCardPayDialog.class.getName());

            Map<String, Object> params = new HashMap<>();
            if (orderParams != null && orderParams.payInfo != null && orderParams.payInfo.getGoodsInfo() != null
                    && orderParams.payInfo.getGoodsInfo().get(0) != null) {
                params.put("goods_id", orderParams.payInfo.getGoodsInfo().get(0).getGoodsId());
            }
            if (orderParams != null) {
                params.put("ride_id", orderParams.rideId);
            }
            // The key is spelled "scence", and the tracking event is sent with that key.
            params.put("scence", scene);
            AdTrackUtil.onEvent(getContext(), "ckd_xchf_weekcard_casher_pager_view", params);
        }
    }

    /**
     * Opens the alipay pay-after-use signing page.
     */
    public final void launchAlipayWithOrder(String orderInfo) {
        // Opens the Alipay signing page through a deep link. orderInfo is encoded into the inner
        // URL, and that whole URL is encoded again as the link's url value. The result is checked
        // on return in onResume, through isPauPay or selectAliPayLater.
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url="
                + Uri.encode("https://render.alipay.com/p/yuyan/180020010000706007/index.html?signStr="
                + Uri.encode(orderInfo)));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        // Callers using the picker get ERROR_JDPAY_DIRECTPAY as soon as the page is launched;
        // direct payments get no callback here.
        if (payCallBack != null && !isOuterPay) {
            payCallBack.onPayFinish(ERROR_JDPAY_DIRECTPAY, null);
        }
    }

    /**
     * Pays the price passed in through the third-party channel list. fromType "1" marks this flow
     * for the picker and tracking.
     */
    public void showArrearsPay(PayCallBack callBack, String price) {
        this.payCallBack = callBack;
        this.orderParams = new PayOrderParams();
        orderParams.stringPrice = price;
        orderParams.businessType = "carpool_arrears_recharge";
        this.fromType = "1";
        fetchPayChannels(false);
        freePayFailed = false;
    }

    /**
     * Fresh params with only the ride id; payType decides which channel request runs.
     */
    public void showObteRix(PayCallBack callBack, String rideId) {
        this.payCallBack = callBack;
        this.orderParams = new PayOrderParams();
        orderParams.rideId = rideId;
        fetchPayChannels(false);
        freePayFailed = false;
    }

    /**
     * Shared setup for goods payments. It fills orderParams, extends the ad URL, and loads the
     * channels. An existing orderParams is kept, so fields set by showNewGoodsPay or
     * showQueuePrivilegePay survive.
     */
    public void showGoodsPay(PayCallBack callBack, String price, String good_id, String sign, String trackPosition,
            String weeklyCardDescription, AdEntityVO adInfo, List<Goods> goodsList) {
        this.payCallBack = callBack;
        // Only a missing orderParams is replaced; the object that is already there is updated in
        // place.
        if (orderParams == null) {
            orderParams = new PayOrderParams();
        }
        orderParams.stringPrice = price;
        orderParams.goodsId = good_id;
        orderParams.sign = sign;
        orderParams.setGoodsList(goodsList);
        // Takes the fragment's originPrice field; set it through setOriginPrice before this call.
        orderParams.setOriginPrice(originPrice);
        this.trackPosition = trackPosition;
        this.payTitle = weeklyCardDescription;
        // Adds the pay-later flag, ride id, order channel, ad position and order type to the ad
        // URL. With nothing set it ends
        // "&payLaterShowFlag=false&rideId=&orderChannel=&ad_position=&orderType=1".
        if (adInfo != null && adInfo.getInformation() != null) {
            adInfo.getInformation().setAdUrl(adInfo.getAdUrl() + "&payLaterShowFlag=" + (isPayLaterEnabled() && payLaterShow)
                    + "&rideId=" + (orderParams.rideId != null ? orderParams.rideId : "")
                    + "&orderChannel=" + (orderParams.orderChannel != null ? orderParams.orderChannel : "")
                    + "&ad_position=" + (adInfo.getAdPosition() != null ? adInfo.getAdPosition() : "")
                    + "&orderType=" + (orderParams.orderCityType == 0 ? "1" : "2"));
        }
        this.adInfo = adInfo;
        this.fromType = "2";
        fetchPayChannels(false);
        freePayFailed = false;
    }

    /**
     * Sets up new-goods params and pay-later flags, then hands off to showGoodsPay.
     */
    public void showNewGoodsPay(PayCallBack callBack, String price, String good_id, String coupon_set_ids,
            String goodsCode, String goodsSign, Boolean isNewGoods, String sign, String trackPosition,
            String weeklyCardDescription, AdEntityVO adInfo, Boolean payLaterOpenFlag, Boolean payLaterShowFlag,
            List<Goods> goodsList) {
        // A new params object is created first, so showGoodsPay keeps and fills it instead of
        // creating its own.
        this.orderParams = new PayOrderParams();
        orderParams.couponSetIds = coupon_set_ids;
        orderParams.goodsCode = goodsCode;
        orderParams.goodsSign = goodsSign;
        orderParams.setGoodsList(goodsList);
        // Null Booleans become false; this also keeps isNewGoods from ever holding null.
        this.isNewGoods = isNewGoods != null && isNewGoods;
        this.payLaterOpen = payLaterOpenFlag != null ? payLaterOpenFlag.booleanValue() : false;
        this.payLaterShow = payLaterShowFlag != null ? payLaterShowFlag.booleanValue() : false;
        this.fromType = "2";
        showGoodsPay(callBack, price, good_id, sign, trackPosition, weeklyCardDescription, adInfo, goodsList);
    }

    /**
     * Like showNewGoodsPay, plus ride, coupon set and channel fields, and a coupon text built from
     * the goods list.
     */
    public void showQueuePrivilegePay(PayCallBack callBack, String price, String good_id, String coupon_set_ids,
            String goodsCode, String goodsSign, Boolean isNewGoods, String sign, String trackPosition,
            String weeklyCardDescription, AdEntityVO adInfo, String rideId, String couponSetId, List<Goods> goodList,
            String orderChannel, int orderCityType) {
        this.orderParams = new PayOrderParams();
        orderParams.couponSetIds = coupon_set_ids;
        orderParams.goodsCode = goodsCode;
        orderParams.goodsSign = goodsSign;
        orderParams.rideId = rideId;
        orderParams.couponSetId = couponSetId;
        orderParams.setGoodsList(goodList);
        orderParams.orderChannel = orderChannel;
        orderParams.orderCityType = orderCityType;
        // The text lists each goods entry as face value, unit, "x", quantity and "张", joined by
        // "、". Two entries 5/元/2 and 10/元/1 give "5元x2张、10元x1张".
        if (!ListUtils.isEmpty(goodList)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < goodList.size(); i++) {
                Goods item = goodList.get(i);
                if (item != null) {
                    builder.append(item.getGoodsFaceValue());
                    builder.append(item.getGoodsUnit());
                    builder.append("x");
                    builder.append(item.getGoodsQuantity());
                    builder.append("张");
                    if (i < goodList.size() - 1) {
                        builder.append("、");
                    }
                }
            }
            orderParams.couponText = builder.toString();
        }
        this.fromType = "2";
        showGoodsPay(callBack, price, good_id, sign, trackPosition, weeklyCardDescription, adInfo, goodList);
    }

    /**
     * Polls the shop order with OrderStatusPoller. The observer is tied to this fragment's
     * lifecycle, so results stop after the fragment is destroyed. Each call starts a new poller.
     */
    public final void queryWeekCardOrder(String orderCode) {
        if (payCallBack != null) {
            payCallBack.showLoading("");
        }
        // onResume may call this on every return while selectAliPayLater is set, so several
        // pollers can run at once.
        OrderStatusPoller poller = new OrderStatusPoller();
        poller.startPolling(orderCode, "");
        // The pair's first value says whether the order succeeded; its second carries the pay
        // data.
        poller.getResultLiveData().observe(this, booleanFreepayInfoPair -> {
            if (booleanFreepayInfoPair.getFirst()) {
                if (payCallBack != null) {
                    payCallBack.hideLoading();
                }
                // When the pay-later gate is off, success only hides loading.
                if (isPayLaterEnabled()) {
                    if (payLaterOpen) {
                        ToastUtil.showToastText("周卡购买成功");
                        EventBusHelper.post(new CashCouponPaySuccessEvent());
                    } else {
                        ToastUtil.showToastText("周卡购买成功");
                        EventBusHelper.post(new CashCouponPaySuccessEvent());
                        // The paid amount is read from the poll result and shown in the success
                        // dialog or sent with the bridge event.
                        Long payPrice = booleanFreepayInfoPair.getSecond().getData().getPayPrice();
                        // Cleared so onResume stops polling this order.
                        orderParams.selectAliPayLater = false;
                        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                            BaseBridgeEvent baseEvent = new PushBridgeEvent();
                            HashMap<String, Object> maps = new HashMap<>();
                            maps.put("payPrice", payPrice.toString());
                            baseEvent.setKey("ALI_PAU_SUCCESS_DIALOG_SHOW");
                            baseEvent.setMap(maps);
                            EventBusHelper.post(baseEvent);
                        } else {
                            showPayLaterSuccessDialog(payPrice);
                        }
                    }
                }
            } else {
                // Failure switches to the regular channels; see onPayLaterSubmitFailed.
                onPayLaterSubmitFailed();
            }
        });
    }

    /**
     * Thank fee payment with type 1; requestPayInfo loads the amount and channels.
     */
    public void showThankFeePay(PayCallBack callBack, String rideId, String thankFeeId) {
        this.payCallBack = callBack;
        this.orderParams = new PayOrderParams();
        orderParams.businessType = "carpool_arrears_recharge";
        orderParams.rideId = rideId;
        orderParams.thankFeeId = thankFeeId;
        orderParams.type = 1;
        fetchPayChannels(false);
        freePayFailed = false;
    }

    /**
     * Same as above with the caller's type. requestPayInfo sends "1" for any type of 0 or less.
     */
    public void showThankFeePay(PayCallBack callBack, String rideId, String thankFeeId, int type) {
        this.payCallBack = callBack;
        this.orderParams = new PayOrderParams();
        orderParams.businessType = "carpool_arrears_recharge";
        orderParams.rideId = rideId;
        orderParams.thankFeeId = thankFeeId;
        orderParams.type = type;
        fetchPayChannels(false);
        freePayFailed = false;
    }

    /**
     * entity must not be null. The first goods entry supplies price, id, title, code and the
     * new-goods flag.
     */
    public void showDriverWeekCardPay(PayCallBack callBack, String rideId, NewGetObteRixInfo entity,
            ArrayList<PaymentInfoEntity> payment_info, int scence) {
        this.payCallBack = callBack;
        this.orderParams = new PayOrderParams();
        orderParams.payInfo = entity;
        orderParams.rideId = rideId;
        // Without a usable first goods entry, price and goods fields stay unset and
        // isNewGoodsPassenger keeps its value.
        if (entity.getGoodsInfo() != null && entity.getGoodsInfo().size() > 0 && entity.getGoodsInfo().get(0) != null) {
            orderParams.stringPrice = String.valueOf(entity.getGoodsInfo().get(0).getGoodsPrice());
            orderParams.goodsId = String.valueOf(entity.getGoodsInfo().get(0).getGoodsId());
            this.payTitle = entity.getGoodsInfo().get(0).getGoods_title();
            orderParams.goodsCode = entity.getGoodsInfo().get(0).getGoods_code();
            // Decides in fetchPayChannels between submitting a passenger order and showing the
            // dialog with payment_info.
            isNewGoodsPassenger = entity.getGoodsInfo().get(0).isNew_goods_flag();
        }
        this.paymentInfoList = payment_info;
        this.scene = scence;
        this.fromType = "2";
        fetchPayChannels(false);
        freePayFailed = false;
    }

    /**
     * Creates the server shop order for a week card. The response either starts polling directly,
     * when pay-later is already open, or supplies the channels for the picker. With refreshDialog
     * true, the open picker gets the new list instead of a new dialog.
     */
    public final void submitShopOrder(boolean refreshDialog) {
        // Cleared first so a failed submit leaves no stale order code for pay or the status
        // queries.
        orderCode = "";
        if (orderParams != null) {
            if (payCallBack != null) {
                payCallBack.showLoading("");
            }
            // Asks for pay-later only when the remote gate is on and the switch is shown.
            int payLaterType = isPayLaterEnabled() && payLaterShow ? 1 : 0;
            HashMap<String, String> transExtraMap = new HashMap<>();
            transExtraMap.put("ad_type", adInfo != null && adInfo.getAdType() != null ? adInfo.getAdType() : "");
            transExtraMap.put("ad_position", adInfo != null && adInfo.getAdPosition() != null ? adInfo.getAdPosition() : "");
            transExtraMap.put("scene", "android");
            // "bindRide" is sent only when the order is not flagged as new goods; otherwise the
            // value is "".
            CommonSubmitShopOrderParam param = new CommonSubmitShopOrderParam(UserManager.getCid(),
                    orderParams.goodsCode, orderParams.goodsSign, Boolean.TRUE,
                    !isNewGoods.booleanValue() ? "bindRide" : "", orderParams.rideId, orderParams.couponSetId,
                    payLaterType, GsonUtil.toJson(transExtraMap));
            submitShopOrderCase.execute(param, new DefaultCallBack<CommonShopOrderSubmitResp>() {
                @Override
                public void onFail(CommonShopOrderSubmitResp baseEntity) {
                    super.onFail(baseEntity);
                }

                @Override
                public void success(CommonShopOrderSubmitResp commonShopOrderResp) {
                    if (payCallBack != null) {
                        payCallBack.hideLoading();
                    }
                    if (commonShopOrderResp != null && commonShopOrderResp.getData() != null
                            && !TextUtils.isEmpty(commonShopOrderResp.getData().getPayMethods())) {
                        // Each response sets payLaterShow again, so the next picker follows the
                        // server.
                        payLaterShow = WEEK_CARD_PAGE_GUIDE_SWITCH.equals(commonShopOrderResp.getData().getGuidePaymentType());
                        // A missing open status keeps the previous payLaterOpen value.
                        if (commonShopOrderResp.getData().getPayLaterOpenStatus() != null) {
                            payLaterOpen = commonShopOrderResp.getData().getPayLaterOpenStatus().intValue() == 1;
                        }
                        // Auto-polling is skipped once payLaterFailed is set, so after one failed
                        // pay-later order the user picks a channel instead.
                        if (isPayLaterEnabled() && payLaterOpen && payLaterShow && !payLaterFailed) {
                            // Pay-later is already opened: the order is paid by the service, only poll its status.
                            if (payCallBack != null) {
                                payCallBack.showLoading("");
                            }
                            orderCode = commonShopOrderResp.getData().getOrderCode();
                            queryWeekCardOrder(orderCode);
                        } else {
                            try {
                                // The channels arrive as a JSON string. If it cannot be parsed, or
                                // the list is empty, loading is hidden but no dialog or callback
                                // follows.
                                ArrayList<PaymentInfoEntity> list = (ArrayList<PaymentInfoEntity>) GsonUtil.fromJson(
                                        commonShopOrderResp.getData().getPayMethods(),
                                        new TypeToken<ArrayList<PaymentInfoEntity>>() {}.getType());
                                if (!ListUtils.isEmpty(list)) {
                                    orderCode = commonShopOrderResp.getData().getOrderCode();
                                    // Refresh mode needs an open picker; without one the new list
                                    // is dropped.
                                    if (refreshDialog) {
                                        if (commonPayDialog != null) {
                                            commonPayDialog.setGoodsPayData(getActivity(), list,
                                                    commonShopOrderResp.getData().getPayMethodTitle());
                                        }
                                    } else {
                                        showSelectPayTypeDialog(list, commonShopOrderResp.getData().getPayMethodTitle(),
                                                orderParams.getCouponText(), 1 == payType);
                                    }
                                    if (getContext() != null && orderParams != null) {
                                        PayMethodTracker.INSTANCE.trackPayMethods(getContext(), orderParams.goodsId,
                                                trackPosition, commonShopOrderResp.getData().getPayMethods());
                                    }
                                }
                            } catch (Exception e) {
                                // Unparsable pay methods are ignored.
                            }
                        }
                    }
                }

                // Submit failure: the caller gets the abort code, but the fragment is not removed
                // here.
                @Override
                public void failure() {
                    orderCode = "";
                    if (payCallBack != null) {
                        payCallBack.hideLoading();
                        payCallBack.onPayFinish(ERROR_UNIONPAY, null);
                    }
                }
            });
        }
    }

    /**
     * Loads channels for the existing orderCode, which is not cleared first, and shows them under
     * fixed guarantee fee texts.
     */
    public final void submitGoodsOrder(boolean refreshDialog) {
        if (orderParams != null) {
            // orderCode must already be set, because this call only reads it.
            CommonSubmitShopOrderGoodsParam param = new CommonSubmitShopOrderGoodsParam(UserManager.getCid(), orderCode);
            submitShopOrderGoodsCase.execute(param, new DefaultCallBack<CommonShopOrderGoodsResp>() {
                @Override
                public void success(CommonShopOrderGoodsResp commonShopOrderResp) {
                    if (payCallBack != null) {
                        payCallBack.hideLoading();
                    }
                    if (commonShopOrderResp != null && commonShopOrderResp.getData() != null
                            && !TextUtils.isEmpty(commonShopOrderResp.getData().getPayMethods())) {
                        try {
                            ArrayList<PaymentInfoEntity> list = (ArrayList<PaymentInfoEntity>) GsonUtil.fromJson(
                                    commonShopOrderResp.getData().getPayMethods(),
                                    new TypeToken<ArrayList<PaymentInfoEntity>>() {}.getType());
                            if (!ListUtils.isEmpty(list)) {
                                if (refreshDialog) {
                                    if (commonPayDialog != null) {
                                        commonPayDialog.setGoodsPayData(getActivity(), list, "保障权益费");
                                    }
                                } else {
                                    showSelectPayTypeDialog(list, "保障权益费",
                                            "使用保障服务，出行更安心；保障生效后不可退款", true);
                                }
                            }
                        } catch (Exception e) {
                            // Unparsable pay methods are ignored.
                        }
                    }
                }

                @Override
                public void failure() {
                    orderCode = "";
                    if (payCallBack != null) {
                        payCallBack.hideLoading();
                        payCallBack.onPayFinish(ERROR_UNIONPAY, null);
                    }
                }
            });
        }
    }

    /**
     * Starts the alipay SDK.
     */
    public final void startAliPaySdk(String orderInfo) {
        // payV2 blocks until the Alipay screen returns, so it runs on the io scheduler and the
        // result is handled on the main thread.
        AppLogger.instance.info(TAG, "aliPay");
        io.reactivex.Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                // mActivity comes from BaseFragment and must be set while the SDK runs.
                Map<String, String> resultMap = new PayTask(mActivity).payV2(orderInfo, true);
                // A null result becomes an empty map. Its status is then not the cancel value, so
                // the flow goes on to the server query.
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onAliPayResult(result), throwable -> onAliPayError(throwable));
    }

    /**
     * Fetches the goods of orderCode and returns the whole response to orderGoodsCallBack as JSON.
     */
    public final void queryOrderGoods() {
        if (orderGoodsCallBack != null) {
            orderGoodsCallBack.showLoading("");
        }
        CommonSubmitShopOrderGoodsParam param = new CommonSubmitShopOrderGoodsParam(UserManager.getCid(), orderCode);
        submitShopOrderGoodsCase.execute(param, new DefaultCallBack<CommonShopOrderGoodsResp>() {
            @Override
            public void success(CommonShopOrderGoodsResp commonShopOrderResp) {
                if (orderGoodsCallBack != null) {
                    orderGoodsCallBack.hideLoading();
                    // The caller gets the serialized response even when its data is empty; only a
                    // request failure skips this.
                    orderGoodsCallBack.onOrderGoods(GsonUtil.toJson(commonShopOrderResp));
                }
            }

            @Override
            public void failure() {
                // On failure the code is cleared and loading hidden, but onOrderGoods is not
                // called.
                orderCode = "";
                if (orderGoodsCallBack != null) {
                    orderGoodsCallBack.hideLoading();
                }
            }
        });
    }

    /**
     * Either dialog may be null, and each one is dismissed only if it exists.
     */
    public void dismissAllDialogs() {
        if (commonPayDialog != null) {
            commonPayDialog.dismissAllowingStateLoss();
        }
        if (weekCardPayDialog != null) {
            weekCardPayDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Creates the passenger shop order for a new-goods driver week card and feeds its channels to
     * the week card dialog.
     */
    public final void submitPassengerOrder(boolean refreshDialog) {
        orderCode = "";
        if (orderParams != null) {
            // Boolean.TRUE, Boolean.FALSE and "rideScene" are fixed here for every request.
            CommonSubmitShopOrderPassengerParam param = new CommonSubmitShopOrderPassengerParam(UserManager.getCid(),
                    orderParams.goodsCode, Boolean.TRUE, orderParams.rideId, Boolean.FALSE, "rideScene");
            submitShopOrderPassengerCase.execute(param, new DefaultCallBack<CommonShopOrderSubmitResp>() {
                @Override
                public void success(CommonShopOrderSubmitResp commonShopOrderResp) {
                    if (payCallBack != null) {
                        payCallBack.hideLoading();
                    }
                    if (commonShopOrderResp != null && commonShopOrderResp.getData() != null
                            && !TextUtils.isEmpty(commonShopOrderResp.getData().getPayMethods())) {
                        try {
                            ArrayList<PaymentInfoEntity> list = (ArrayList<PaymentInfoEntity>) GsonUtil.fromJson(
                                    commonShopOrderResp.getData().getPayMethods(),
                                    new TypeToken<ArrayList<PaymentInfoEntity>>() {}.getType());
                            if (!ListUtils.isEmpty(list)) {
                                orderCode = commonShopOrderResp.getData().getOrderCode();
                                // Refresh mode updates the open week card dialog; otherwise a new
                                // one is shown through showWeekCardDialog.
                                if (refreshDialog) {
                                    if (weekCardPayDialog != null) {
                                        weekCardPayDialog.setData(getActivity(), list, payTitle);
                                    }
                                } else {
                                    showWeekCardDialog(list, payTitle);
                                }
                            }
                        } catch (Exception e) {
                            // Unparsable pay methods are ignored.
                        }
                    }
                }

                @Override
                public void failure() {
                    orderCode = "";
                    if (payCallBack != null) {
                        payCallBack.hideLoading();
                        payCallBack.onPayFinish(ERROR_UNIONPAY, null);
                    }
                }
            });
        }
    }

    /**
     * Starts the douyin pay SDK.
     */
    public final void startDouyinPaySdk(String payLoad) {
        // Turns the JSON payload into a string map for the Douyin pay SDK. It does nothing if
        // dyPay was never created.
        if (dyPay == null) {
            return;
        }
        try {
            Map<String, String> results = new HashMap<>();
            JSONObject jsonObject = new JSONObject(payLoad);
            // Every value in the payload must be a JSON string, because the cast below fails on
            // numbers or nested objects.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Keys keep the payload's names, and the SDK receives them unchanged.
                results.put(key, (String) jsonObject.get(key));
            }
            // Any SDK result, cancel included, leads to the server query, which decides the
            // outcome.
            dyPay.pay(results, new IDyPayResultCallback() {
                @Override
                public void onResult(@NonNull Map<String, String> map) {
                    queryPayResult();
                }
            }, true);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the pay result to tracking: code 0 on success and 1 on failure, as the callers pass
     * them. Exceptions, such as a null orderParams, are caught, so tracking never breaks a flow.
     */
    public final void reportPayResult(int code, String msg) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("money", orderParams.money);
            params.put("order_id", orderParams.rideId);
            // The channel is reported as is when balanceIdentity is 0. Otherwise it is reported as
            // is only for the one literal id checked here, and as "mix" for any other id.
            params.put("pay_channel", orderParams.balanceIdentity == 0 ? orderParams.paymentChannelId
                    : StringUtils.equalsText(orderParams.paymentChannelId, "dida") ? orderParams.paymentChannelId : "mix");
            params.put("code", code);
            params.put("msg", msg);
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_pay", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the amount and channel list for thank fee and compensation orders. Other types reach
     * the request with a null url.
     */
    public final void requestPayInfo(boolean refreshDialog) {
        Map<String, Object> params = new HashMap<>();
        String url;
        switch (payType) {
            case PayType.PAY_TYPE_PAY_THANK_FEE:
                params.put("userCid", UserManager.getCid());
                params.put("rideId", orderParams.rideId);
                params.put("thankFeeId", orderParams.thankFeeId);
                // A type of 0 or below is sent as "1".
                params.put("type", orderParams.type <= 0 ? "1" : String.valueOf(orderParams.type));
                params.put("sourceCid", "evterix_app");
                url = "carpoolpay/thankfee/payinfo";
                break;
            case PAY_TYPE_CARPOOL_PAY_COMPENSATION:
                params.put("userCid", UserManager.getCid());
                params.put("rideId", orderParams.rideId);
                params.put("sourceCid", "evterix_app");
                url = "carpoolpay/compensation/payinfo";
                break;
            default:
                url = null;
                break;
        }
        // payCallBack must be set here, because it is called without a check.
        payCallBack.showLoading("");
        Disposable disposable = (Disposable) payApi.getPayResp(url, (Map) params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<CommonPayResp>() {
                    @Override
                    public void onFailIgnoreCase() {
                        AppLogger.instance.info(TAG, "getPayInfo - onFailIgnoreCase()");
                        payCallBack.hideLoading();
                        payCallBack.onPayFinish(ERROR_UNIONPAY, null);
                        super.onFailIgnoreCase();
                    }

                    @Override
                    public void onNetError(Throwable throwable) {
                        AppLogger.instance.info(TAG, "getPayInfo - onNetError()");
                        // For the verify code type, a network error shows a toast and takes the
                        // abort path; other types use the default handling only.
                        if (payType == PAY_TYPE_WITH_VERIFY_CODE) {
                            ToastUtil.showToastResource(R.string.net_error_message);
                            onFailIgnoreCase();
                        } else {
                            super.onNetError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(CommonPayResp response) {
                        AppLogger.instance.info(TAG, "getPayInfo - onSuccess() - showSelectPayTypeDialog - 选择支付方式");
                        payCallBack.hideLoading();
                        if (response != null && response.isSuccess()) {
                            // The thank fee amount is formatted into stringPrice, which pay later
                            // parses as a decimal and multiplies by 100.
                            if (payType == PayType.PAY_TYPE_PAY_THANK_FEE) {
                                orderParams.stringPrice = MoneyFormatter.formatFenAsYuanInt(response.getThankFee());
                                if (refreshDialog) {
                                    if (commonPayDialog != null) {
                                        commonPayDialog.setGoodsPayData(getActivity(), response.getPayment_info(), "送车主礼物");
                                    }
                                } else {
                                    showSelectPayTypeDialog(response.getPayment_info(), "送车主礼物", "",
                                            1 == payType);
                                }
                            } else if (payType == PAY_TYPE_CARPOOL_PAY_COMPENSATION) {
                                orderParams.stringPrice = MoneyFormatter.formatFenAsYuanInt(response.getCompensationFee());
                                // intPrice keeps the raw server amount, and pay sends it
                                // unchanged: 500 here is sent as price "500".
                                orderParams.intPrice = response.getCompensationFee();
                                if (refreshDialog) {
                                    if (commonPayDialog != null) {
                                        commonPayDialog.setGoodsPayData(getActivity(), response.getPayment_info(),
                                                "「取消补偿金」");
                                    }
                                } else {
                                    showSelectPayTypeDialog(response.getPayment_info(), "「取消补偿金」", "", false);
                                }
                            }
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Hands the signed order to the UnionPay SDK. The result arrives in onActivityResult.
     */
    public final void startUnionPaySdk(String sign) {
        AppLogger.instance.info(TAG, "unionPay");
        // If the fragment resumes before any status query, onResume treats this flag as a failed
        // payment.
        unionPayStarted = true;
        UPPayAssistEx.startPay(mActivity, null, null, sign, "00");
    }

    /**
     * Sets the callback and order code before loading channels; orderGoodsCallBack also receives
     * the results of queryOrderGoods.
     */
    public void loadOrderGoods(OrderGoodsCallBack callBack, String orderCode) {
        this.orderGoodsCallBack = callBack;
        this.orderCode = orderCode;
        this.fromOrderGoods = Boolean.TRUE;
        fetchPayChannels(false);
    }

    /**
     * Starts the wechat pay SDK.
     */
    public final void startWxPaySdk(WeixinPayloadEntity weixin_payload_info) {
        // Copies the server's WeChat payload into a PayReq. The outcome comes back as a
        // WxPayResultEvent.
        AppLogger.instance.info(TAG, "wxPay");
        PayReq request = new PayReq();
        request.appId = weixin_payload_info.getAppid();
        request.partnerId = weixin_payload_info.getPartnerid();
        request.prepayId = weixin_payload_info.getPrepayid();
        request.nonceStr = weixin_payload_info.getNoncestr();
        // PayReq takes the timestamp as text, so the number is converted here.
        request.timeStamp = String.valueOf(weixin_payload_info.getTimestamp());
        request.packageValue = weixin_payload_info.getWxpackage();
        request.sign = weixin_payload_info.getSign();
        wxApi.sendReq(request);
    }

    /**
     * Handles the response of a legacy pay order. Failures end or keep the flow according to the
     * server code. Success stores the order ids and starts the SDK for payChannelId, or goes
     * straight to the status query.
     */
    public final HttpResponseObserver<CommonPayOrderResult> createPayObserver(final String pswStr, final String verifyStr) {
        return new HttpResponseObserver<CommonPayOrderResult>() {
            // Abort path shared by the other callbacks: hide loading and send the abort code. The
            // fragment stays attached.
            @Override
            public void onFailIgnoreCase() {
                AppLogger.instance.info(TAG, "pay() - onFailIgnoreCase");
                if (payCallBack != null) {
                    payCallBack.hideLoading();
                    payCallBack.onPayFinish(ERROR_UNIONPAY, null);
                }
                boolean isFreePay = orderParams != null && orderParams.freePay;
                AppLogger.instance.info(TAG, "pay() - onFailIgnoreCase - isFreePay:" + isFreePay);
            }

            // Network errors always remove the fragment after the handling below.
            @Override
            public void onNetError(Throwable throwable) {
                AppLogger.instance.info(TAG, "pay() - onNetError");
                if (payType == PAY_TYPE_WITH_VERIFY_CODE) {
                    ToastUtil.showToastResource(R.string.net_error_message);
                    onFailIgnoreCase();
                } else {
                    super.onNetError(throwable);
                }
                // Runs for the verify code type too, so that path also ends the flow.
                dismissSelf();
            }

            // Server rejection. The server code decides whether the default handling runs, whether
            // a new verify code is requested, and whether the fragment is removed.
            @Override
            public void onFail(CommonPayOrderResult baseEntity) {
                boolean isFreePay = orderParams != null && orderParams.freePay;
                AppLogger.instance.info(TAG, "pay() - onFail -isFreePay:" + isFreePay);
                // A password or code that was entered and then rejected has its input field
                // refocused through refreshInputFocus.
                if ((!TextUtils.isEmpty(pswStr) || !TextUtils.isEmpty(verifyStr)) && inputPayPswDialog != null) {
                    AppLogger.instance.info(TAG, "pay() - onFail -清空密码");
                    inputPayPswDialog.refreshInputFocus();
                }
                if (baseEntity != null) {
                    AppLogger.instance.info(TAG, "pay() - onFail -baseEntity.getCode()：" + baseEntity.getCode() + "，msg:" + baseEntity.getMessage());
                    // Code 149921 skips the default failure handling; the verify code type then
                    // asks for a new code and aborts.
                    if (baseEntity.getCode() != 149921) {
                        super.onFail(baseEntity);
                    }
                    // Only the verify code type requests a new code; other types just skip the
                    // default handling for this code.
                    if (payType == PAY_TYPE_WITH_VERIFY_CODE && baseEntity.getCode() == 149921) {
                        payCallBack.requestVerifyCode();
                        onFailIgnoreCase();
                    }
                    // Code 149923 is passed on to the caller inside the result entity, along with
                    // ERROR_ALIPAY.
                    if (baseEntity.getCode() == 149923) {
                        PayResultEntity payResultEntity = new PayResultEntity();
                        payResultEntity.setCode(baseEntity.getCode());
                        payCallBack.onPayFinish(ERROR_ALIPAY, payResultEntity);
                    }
                    // Codes 151102 and 151103 keep the fragment attached; any other code removes
                    // it.
                    if (baseEntity.getCode() != 151102 && baseEntity.getCode() != 151103) {
                        dismissSelf();
                    }
                }
            }

            // A successful order creation closes the password dialog first, if one is open.
            @Override
            public void onSuccess(CommonPayOrderResult baseResult) {
                AppLogger.instance.info(TAG, "pay() - onSuccess");
                if (inputPayPswDialog != null) {
                    inputPayPswDialog.dismiss();
                }
                // Stored for the status query, which sends the id that matches payType.
                orderCid = baseResult.order_cid;
                orderId = baseResult.getOrder_id();
                tradeOrderId = baseResult.getTrade_order_id();

                // No channel means nothing to launch, so the status is queried at once without the
                // first delay.
                if (TextUtils.isEmpty(payChannelId)) {
                    queryPayResult(false);
                } else if (!StringUtils.isEmpty(baseResult.payment_signed_order_info_string)) {
                    // The payment is handled by a pay SDK
                    String payloadInfo = baseResult.payment_signed_order_info_string;
                    // Pay-after-use orders open the signing page; any other Alipay order starts
                    // the app SDK.
                    if (TextUtils.equals(payChannelId, "alipay_sdk") || TextUtils.equals(payChannelId, "alipay")) {
                        if (isPauPay()) {
                            launchAlipayWithOrder(payloadInfo);
                        } else {
                            startAliPaySdk(payloadInfo);
                        }
                    } else if (TextUtils.equals(payChannelId, "jingdong")) {
                        // Other types pass order_cid to the JD SDK directly; the week card reads
                        // the id from the data JSON, as the comment below describes.
                        if (payType != PAY_TYPE_WEEK_CARD) {
                            startQuanoTor(orderCid, baseResult.payment_signed_order_info_string,
                                    baseResult.getMerchant(), baseResult.getApp_key());
                        } else {
                            // For week cards the JD order id is read from the JSON in data instead
                            // of order_cid. If it cannot be read, startQuanoTor gets an empty id
                            // and finishes with ERROR_UNIONPAY.
                            String data = baseResult.getData();
                            String order_cid;
                            try {
                                order_cid = new JSONObject(data).getString("order_cid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                order_cid = "";
                            }
                            startQuanoTor(order_cid, baseResult.payment_signed_order_info_string,
                                    baseResult.getMerchant(), baseResult.getApp_key());
                        }
                    } else if ("unionpay".equals(payChannelId)) {
                        startUnionPaySdk(baseResult.payment_signed_order_info_string);
                    }
                } else {
                    // Without a signed payload, a WeChat payload starts WeChat; otherwise the
                    // server is asked for the status at once.
                    if (baseResult.weixin_payload != null) {
                        startWxPaySdk(baseResult.weixin_payload);
                        // Loading is hidden once WeChat is launched, because the result comes
                        // later through an event.
                        payCallBack.hideLoading();
                    } else {
                        queryPayResult(false);
                    }
                }
            }
        };
    }

    /**
     * Shop order version of createPayObserver. The failure handling is the same. On success the
     * order fields come from a JSON payload, and two more branches cover pay-later signing and the
     * Douyin SDK.
     */
    public final HttpResponseObserver<CommonShopOrderResp<CommonPayShopOrderEntity>> createShopPayObserver(
            final String pswStr, final String verifyStr) {
        return new HttpResponseObserver<CommonShopOrderResp<CommonPayShopOrderEntity>>() {
            @Override
            public void onFailIgnoreCase() {
                AppLogger.instance.info(TAG, "pay() - onFailIgnoreCase");
                if (payCallBack != null) {
                    payCallBack.hideLoading();
                    payCallBack.onPayFinish(ERROR_UNIONPAY, null);
                }
                boolean isFreePay = orderParams != null && orderParams.freePay;
                AppLogger.instance.info(TAG, "pay() - onFailIgnoreCase - isFreePay:" + isFreePay);
            }

            @Override
            public void onNetError(Throwable throwable) {
                AppLogger.instance.info(TAG, "pay() - onNetError");
                if (payType == PAY_TYPE_WITH_VERIFY_CODE) {
                    ToastUtil.showToastResource(R.string.net_error_message);
                    onFailIgnoreCase();
                } else {
                    super.onNetError(throwable);
                }
                dismissSelf();
            }

            @Override
            public void onFail(CommonShopOrderResp<CommonPayShopOrderEntity> baseEntity) {
                boolean isFreePay = orderParams != null && orderParams.freePay;
                AppLogger.instance.info(TAG, "pay() - onFail -isFreePay:" + isFreePay);
                if ((!TextUtils.isEmpty(pswStr) || !TextUtils.isEmpty(verifyStr)) && inputPayPswDialog != null) {
                    AppLogger.instance.info(TAG, "pay() - onFail -清空密码");
                    inputPayPswDialog.refreshInputFocus();
                }
                if (baseEntity != null) {
                    AppLogger.instance.info(TAG, "pay() - onFail -baseEntity.getCode()：" + baseEntity.getCode() + "，msg:" + baseEntity.getMessage());
                    if (baseEntity.getCode() != 149921) {
                        super.onFail(baseEntity);
                    }
                    if (payType == PAY_TYPE_WITH_VERIFY_CODE && baseEntity.getCode() == 149921) {
                        payCallBack.requestVerifyCode();
                        onFailIgnoreCase();
                    }
                    if (baseEntity.getCode() == 149923) {
                        PayResultEntity payResultEntity = new PayResultEntity();
                        payResultEntity.setCode(baseEntity.getCode());
                        payCallBack.onPayFinish(ERROR_ALIPAY, payResultEntity);
                    }
                    if (baseEntity.getCode() != 151102 && baseEntity.getCode() != 151103) {
                        dismissSelf();
                    }
                }
            }

            @Override
            public void onSuccess(CommonShopOrderResp<CommonPayShopOrderEntity> baseResult) {
                AppLogger.instance.info(TAG, "pay() - onSuccess");
                if (inputPayPswDialog != null) {
                    inputPayPswDialog.dismiss();
                }
                // With no payload, or one that parses to null, nothing follows: loading stays
                // shown and no callback is made.
                if (baseResult != null && baseResult.getData() != null && baseResult.getData().getPayLoad() != null) {
                    // The payload is a JSON string with the same fields as a legacy pay response.
                    CommonPayOrderResult data = GsonUtil.fromJson(baseResult.getData().getPayLoad(), CommonPayOrderResult.class);
                    if (data != null) {
                        orderCid = data.order_cid;
                        orderId = data.getOrder_id();
                        tradeOrderId = data.getTrade_order_id();

                        if (TextUtils.isEmpty(payChannelId)) {
                            queryPayResult(false);
                        } else if (!StringUtils.isEmpty(data.payment_signed_order_info_string)) {
                            // The payment is handled by a pay SDK
                            String payloadInfo = data.payment_signed_order_info_string;
                            if (TextUtils.equals(payChannelId, "alipay_sdk") || TextUtils.equals(payChannelId, "alipay")) {
                                if (isPauPay()) {
                                    launchAlipayWithOrder(payloadInfo);
                                } else if (orderParams.selectAliPayLater) {
                                    if (TextUtils.isEmpty(payloadInfo)) {
                                        queryWeekCardOrder(orderCode);
                                    } else {
                                        launchAlipayWithOrder(payloadInfo);
                                    }
                                } else {
                                    startAliPaySdk(payloadInfo);
                                }
                            } else if (TextUtils.equals(payChannelId, "jingdong")) {
                                if (payType != PAY_TYPE_WEEK_CARD) {
                                    startQuanoTor(orderCid, data.payment_signed_order_info_string, data.getMerchant(),
                                            data.getApp_key());
                                } else {
                                    String dataInfo = data.getData();
                                    String order_cid;
                                    try {
                                        order_cid = new JSONObject(dataInfo).getString("order_cid");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        order_cid = "";
                                    }
                                    startQuanoTor(order_cid, data.payment_signed_order_info_string, data.getMerchant(),
                                            data.getApp_key());
                                }
                            } else if ("unionpay".equals(payChannelId)) {
                                startUnionPaySdk(data.payment_signed_order_info_string);
                            } else if (TextUtils.equals(payChannelId, "douyinpay")) {
                                // Douyin pay is only started from shop orders; the SDK result then
                                // leads to the status query.
                                startDouyinPaySdk(payloadInfo);
                            }
                        } else {
                            if (data.weixin_payload != null) {
                                startWxPaySdk(data.weixin_payload);
                                if (payCallBack != null) {
                                    payCallBack.hideLoading();
                                }
                            } else {
                                queryPayResult(false);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Starts the channel loading that matches payType. With refreshDialog true, the loaded
     * channels go into the open dialog. Types with no branch do nothing, and no callback is made.
     */
    public final void fetchPayChannels(boolean refreshDialog) {
        AppLogger.instance.info(TAG, "getPayInfo - 获取支付方式 -业务类型 payType：" + payType);
        switch (payType) {
            case PAY_TYPE_WEEK_CARD:
                // Legacy week cards load generic third-party channels with business type "mall";
                // goods-code orders submit a shop order first.
                if (!isNewGoods && (orderParams == null || TextUtils.isEmpty(orderParams.goodsCode))) {
                    submitThirdPartyPayInfo("mall", refreshDialog);
                } else {
                    submitShopOrder(refreshDialog);
                }
                // Runs right after the async request is started; the request callbacks hide it
                // again.
                payCallBack.showLoading("");
                break;
            case PayType.PAY_TYPE_PAY_THANK_FEE:
            // Both types share requestPayInfo, which shows its own loading.
            case PAY_TYPE_CARPOOL_PAY_COMPENSATION:
                requestPayInfo(refreshDialog);
                break;
            case PAY_TYPE_DGT_PAY:
                submitThirdPartyPayInfo("carpool_arrears_recharge", refreshDialog);
                payCallBack.showLoading("");
                break;
            case PAY_TYPE_DRIVER_WEEK_CARD:
                // New-goods passengers submit an order to get channels; otherwise the list passed
                // to showDriverWeekCardPay is shown as is.
                if (isNewGoodsPassenger) {
                    submitPassengerOrder(refreshDialog);
                } else {
                    showWeekCardDialog(paymentInfoList, payTitle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the generic channel list for businessType and shows or refreshes the picker with it,
     * then tracks the offered methods.
     */
    public final void submitThirdPartyPayInfo(String businessType, boolean refreshDialog) {
        DidaThirdPaymentInfoParam param = new DidaThirdPaymentInfoParam(UserManager.getCid(), "evterix_app", businessType);
        thirdPaymentInfoCase.execute(param, new DefaultCallBack<DidaThirdPaymentInfoModel>() {
            @Override
            public void success(DidaThirdPaymentInfoModel didaThirdPaymentInfoModel) {
                payCallBack.hideLoading();
                if (refreshDialog) {
                    if (commonPayDialog != null) {
                        commonPayDialog.setGoodsPayData(getActivity(), didaThirdPaymentInfoModel.getAllInfoList(),
                                didaThirdPaymentInfoModel.getTitle());
                    }
                } else {
                    showSelectPayTypeDialog(didaThirdPaymentInfoModel.getAllInfoList(),
                            didaThirdPaymentInfoModel.getTitle(), "", 1 == payType);
                }
                // Tracking gets the same list as JSON; orderParams must be set for the goods id
                // read below.
                String payMethods = gson.toJson(didaThirdPaymentInfoModel.getAllInfoList());
                PayMethodTracker.INSTANCE.trackPayMethods(getContext(), orderParams.goodsId, trackPosition, payMethods);
            }

            @Override
            public void failure() {
                // On failure the caller gets the abort code, and the fragment stays attached.
                payCallBack.hideLoading();
                payCallBack.onPayFinish(ERROR_UNIONPAY, null);
            }
        });
    }

    /**
     * Polls the status of a driver week card shop order.
     */
    public final Disposable pollWeekCardPayStatus(String path, Map<String, Object> params, int delayTime) {
        // One status query for a new-goods driver week card, delayed by delayTime. The caller adds
        // the returned disposable. Results are read as for shop week cards, but the undecided case
        // at the limit is handled here so the free-pay state can be checked.
        return payApi.getShopOrderStatus(path, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .delaySubscription(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<CommonShopOrderResp<CommonShopOrderStatusEntity>>() {
                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        AppLogger.instance.info(TAG, "DRIVER_WEEK_CARD_PAY:queryPayResult - onNetError");
                        onQueryExhausted();
                    }

                    @Override
                    public void onFail(CommonShopOrderResp<CommonShopOrderStatusEntity> baseEntity) {
                        AppLogger.instance.info(TAG, "DRIVER_WEEK_CARD_PAY:queryPayResult - onFail");
                        onQueryExhausted();
                    }

                    @Override
                    public void onSuccess(CommonShopOrderResp<CommonShopOrderStatusEntity> baseResult) {
                        if (baseResult != null && baseResult.getData() != null
                                && baseResult.getData().getPayStatus() != null) {
                            int payStatus = baseResult.getData().getPayStatus();
                            // Neither paid nor failed: retry while the budget lasts, otherwise
                            // fail with the same free-pay suppression as the generic query.
                            if (30 != payStatus && 50 != baseResult.getData().getPayStatus().intValue()
                                    && 40 != baseResult.getData().getPayStatus().intValue()) {
                                // The counter was already raised for this query, so 5 means five
                                // queries have gone out.
                                if (requestPayResultCount >= 5) {
                                    boolean isFreePay = orderParams != null && orderParams.freePay;
                                    // Skipped when a free payment already failed, because the
                                    // FreepayFailedEvent handler opened the result page.
                                    if (!isFreePay || !freePayFailed) {
                                        payCallBack.onPayFinish(ERROR_ALIPAY, null);
                                    }
                                    payCallBack.hideLoading();
                                    if (payType == PAY_TYPE_WEEK_CARD) {
                                        reportPayResult(1, "");
                                    }
                                    dismissSelf();
                                } else {
                                    queryPayResult();
                                }
                            } else if (30 != payStatus) {
                                if (payCallBack != null) {
                                    PayResultEntity payResultEntity = new PayResultEntity();
                                    payResultEntity.payStatus = baseResult.getData().getPayStatus();
                                    payCallBack.onPayFinish(ERROR_ALIPAY, payResultEntity);
                                    payCallBack.hideLoading();
                                }
                                if (payType == PAY_TYPE_WEEK_CARD) {
                                    reportPayResult(1, "");
                                }
                                dismissSelf();
                            } else {
                                if (payCallBack != null) {
                                    payCallBack.onPayFinish(PAY_RESULT_SUCCESS, null);
                                    payCallBack.hideLoading();
                                }
                                if (payType == PAY_TYPE_WEEK_CARD) {
                                    reportPayResult(0, "");
                                    EventBusHelper.post(new CashCouponPaySuccessEvent());
                                }
                                if (payType == PAY_TYPE_DRIVER_WEEK_CARD) {
                                    EventBusHelper.post(new CashCouponPaySuccessEvent());
                                }
                                dismissSelf();
                            }
                        } else {
                            onQueryExhausted();
                        }
                    }
                });
    }

    /**
     * Called when a pay-later order does not succeed. It falls back to the regular channels, or
     * aborts a direct payment.
     */
    public final void onPayLaterSubmitFailed() {
        // Makes the next submitShopOrder show the picker instead of polling an auto-paid order
        // again.
        payLaterFailed = true;
        orderParams.selectAliPayLater = false;
        // This fragment also receives the event and closes its own dialogs, so the new picker
        // replaces any that is still open.
        EventBusHelper.post(new CashCouponPaySuccessEvent());
        // Direct payments have no picker to fall back to, so they end with the abort code.
        if (isOuterPay) {
            if (payCallBack != null) {
                payCallBack.hideLoading();
                payCallBack.onPayFinish(ERROR_UNIONPAY, null);
            }
        } else {
            submitShopOrder(false);
        }
        ToastUtil.showToastText("「芝麻先享｜先用后付」 下单失败");
    }

    /**
     * Handles SDK results that arrive as activity results or are forwarded from
     * WeekCardPayResultEvent. The channel decides what the result means, and requestCode 100
     * carries a verify code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0, Activity.RESULT_CANCELED, is ignored completely; unionPayStarted
        // then stays set for onResume.
        if (resultCode == 0) {
            return;
        }
        // Only a UnionPay payment reads the "pay_result" extra.
        if ("unionpay".equals(payChannelId)) {
            AppLogger.instance.info(TAG, "onActivityResult（）-处理支付结果-UNION");
            unionPayStarted = false;
            String result = null;
            if (data != null && data.getExtras() != null) {
                result = data.getExtras().getString("pay_result");
            }
            // Any result other than cancel or fail, including a missing one, leads to the server
            // query.
            if (!"cancel".equalsIgnoreCase(result) && !"fail".equalsIgnoreCase(result)) {
                queryPayResult();
            } else if (payCallBack != null) {
                payCallBack.hideLoading();
                // Cancel sends the abort code and fail sends ERROR_ALIPAY; the fragment stays
                // attached in both cases.
                int errorCode = "cancel".equalsIgnoreCase(result) ? ERROR_UNIONPAY : ERROR_ALIPAY;
                payCallBack.onPayFinish(errorCode, null);
            }
        }
        // 1024: result code of the JD pay SDK
        if (1024 == resultCode && "jingdong".equals(payChannelId)) {
            // The JD result string is only logged; the server query decides the outcome.
            String result = data != null ? data.getStringExtra("jdpay_Result") : null;
            AppLogger.instance.info(TAG, "onActivityResult（）-处理支付结果-JD - result：" + result);
            queryPayResult();
        }
        // A returned verify code is passed into the open password dialog; the code is null when
        // the result has no data.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String code = null;
            if (data != null) {
                code = data.getStringExtra("code");
            }
            if (inputPayPswDialog != null) {
                inputPayPswDialog.setVerifyCode(code);
            }
        }
    }

    /**
     * Reads the arguments and creates the SDK and network objects that every flow needs; the
     * show... entry points depend on this running first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        if (getArguments() != null) {
            payType = getArguments().getInt("TYPE");
            source = getArguments().getInt("SOURCE", 0);
        }
        // Picks the release or test WeChat app id from ProviderConfig.isReleaseChannel and
        // registers it with the WeChat SDK.
        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
        } else {
            wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_TEST_APP_ID");
            wxApi.registerApp("YOUR_WX_TEST_APP_ID");
        }
        payApi = RxNetClient.getInstance().create(PayApi.class);
        compositeDisposable = new CompositeDisposable();
        dyPay = new DyPay(mActivity);
    }

    /**
     * Releases in reverse order: WeChat detach, disposal of queued requests, then the EventBus
     * registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        wxApi.detach();
        // dispose stops all tracked requests; unlike clear, no request can be added to the
        // container after this.
        compositeDisposable.dispose();
        EventBusHelper.unregister(this);
    }

    /**
     * A bank card change reloads the channels. A RefreshCallBack set by the host takes the event
     * instead of the built-in reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentBankCardChangeEvent event) {
        if (refreshCallBack != null) {
            refreshCallBack.onRefresh();
            return;
        }
        fetchPayChannels(true);
    }

    /**
     * Each pause posts an EquityDialogPayEvent for other listeners.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.post(new EquityDialogPayEvent());
    }

    /**
     * Runs when an external pay app returns control. It settles a UnionPay launch that produced no
     * result and re-checks pay-after-use and pay-later orders.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Activity results arrive before onResume. A UnionPay result has therefore already cleared
        // the flag, or started a query that raised the counter. A flag still set with no query
        // means the app returned without a usable result.
        if (unionPayStarted && requestPayResultCount < 1) {
            if (payCallBack != null) {
                payCallBack.hideLoading();
                payCallBack.onPayFinish(ERROR_ALIPAY, null);
            }
        }
        unionPayStarted = false;
        // Picker dismissals after this resume follow the normal rule again.
        if (keepOnDismiss) {
            keepOnDismiss = false;
        }
        // Pay-after-use orders are queried on every return until clearZhiMaPaymentType runs right
        // after.
        if (isPauPay()) {
            queryPayResult();
            clearZhiMaPaymentType();
        } else if (orderParams != null && orderParams.selectAliPayLater) {
            // Repeats on each resume until a poll result clears selectAliPayLater.
            queryWeekCardOrder(orderCode);
        }
    }

    /**
     * Fired when the user backs out of the zhima flow; clearing the type stops the onResume query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhiMaCLickBack(ZhiMaClickBackEvent zhiMaClickBackEvent) {
        clearZhiMaPaymentType();
    }

    /**
     * Remote gate for pay-later, read fresh on every call, so it can change during a flow. It is
     * open only when the config value resolves to "test_1".
     */
    public final boolean isPayLaterEnabled() {
        String ddUseFirstPayLater = DynamicConfigManager.getInstance().getConfig().getDDUseFirstPayLater_d();
        return "test_1".equals(TestKeyResolver.INSTANCE.resolveTestKey(ddUseFirstPayLater));
    }

    /**
     * Success rules differ by type. Week cards need pay_state 0 and status "success". Compensation
     * and thank fee need pay_state 0 and order_state 0. Driver week cards need status "success",
     * and other types need status "1". Types that read status need a non-null status.
     */
    public final boolean isPaySuccessResult(PayResultEntity entity) {
        switch (payType) {
            case PAY_TYPE_WEEK_CARD:
                return entity.pay_state == 0 && entity.status.equals("success");
            case PAY_TYPE_CARPOOL_PAY_COMPENSATION:
                return entity.pay_state == 0 && entity.order_state == 0;
            case PAY_TYPE_DRIVER_WEEK_CARD:
                return entity.status.equals("success");
            case PayType.PAY_TYPE_PAY_THANK_FEE:
                return entity.pay_state == 0 && entity.order_state == 0;
            default:
                return entity.status.equals("1");
        }
    }

    /**
     * Whether the order is paid through zhima pay-after-use.
     */
    public final boolean isPauPay() {
        // True only when zhiMaPaymentType is exactly "pau".
        return orderParams != null && !TextUtils.isEmpty(orderParams.zhiMaPaymentType)
                && "pau".equals(orderParams.zhiMaPaymentType);
    }

    /**
     * Starts the JD pay SDK.
     */
    public final void startQuanoTor(String orderId, String sign, String jdMerchant, String app_key) {
        // Starts JD pay through JDPayAuthor. The SDK answers through onActivityResult with result
        // code 1024.
        AppLogger.instance.info(TAG, "jdPay");
        JDPayAuthor author = new JDPayAuthor();
        String merchant;
        String appKey;
        // Both server values must be present to be used; they are then passed through
        // StringUtils.decryptPayValue. Otherwise built-in values for the release or test channel
        // are used.
        if (!StringUtils.isEmpty(jdMerchant) && !StringUtils.isEmpty(app_key)) {
            merchant = StringUtils.decryptPayValue(jdMerchant);
            appKey = StringUtils.decryptPayValue(app_key);
        } else {
            appKey = ProviderConfig.isReleaseChannel() ? "YOUR_JD_APP_KEY" : "YOUR_JD_TEST_APP_KEY";
            merchant = "YOUR_JD_MERCHANT_ID";
        }
        // All four values must be non-empty to launch. Otherwise the flow aborts and the fragment
        // is removed; an unreadable week card order id takes this path.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(merchant)
                && !TextUtils.isEmpty(appKey)) {
            author.author(mActivity, orderId, merchant, appKey, sign, null);
            return;
        }
        if (payCallBack != null) {
            payCallBack.hideLoading();
            payCallBack.onPayFinish(ERROR_UNIONPAY, null);
        }
        dismissSelf();
    }

    /**
     * DialogProviderListener hook; the fragment ignores the listener passed to it.
     */
    @Override
    public void setDismissLister(Function0<Unit> listener) {
        // Not needed by this fragment.
    }

    /**
     * This fragment posts the same event after a success, so its own pickers close as well as
     * those of other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CashCouponPaySuccessEvent event) {
        dismissAllDialogs();
    }

    /**
     * WeChat results arrive as an event because the SDK reports them outside this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        // -2: the user cancelled the wechat payment
        if (event != null && event.getCode() == -2) {
            onPayCancel();
            return;
        }
        queryPayResult();
    }

    /**
     * Forwards a result delivered by event to onActivityResult, so channel handling stays in one
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeekCardPayResultEvent event) {
        if (event != null) {
            onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

    /**
     * Ends a free payment that the server reported as failed and opens the result page instead of
     * waiting for the polls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreepayFailedEvent event) {
        AppLogger.instance.info(TAG, "onActivityResult（）-onEventMainThread-FreepayFailedEvent - 免密支付失败push-payType：" + payType + "，payCallBack：" + payCallBack);
        // Set before the null check, so even without orderParams any later query stops at once and
        // skips the failure callback.
        requestPayResultCount = 5;
        freePayFailed = true;
        if (orderParams == null) {
            return;
        }
        // clear drops the queued status queries but keeps the container usable for later requests.
        compositeDisposable.clear();
        if (payCallBack != null) {
            payCallBack.hideLoading();
        }
        // The context must be a BaseActivity. The last-but-one argument is 3 for week cards and 4
        // for every other type.
        PayResultNewActivity.launchCarpoolPayResult((BaseActivity) getContext(), orderParams.rideId,
                orderParams.getCandidateLineIds(), true, 0, 0, payType == PAY_TYPE_WEEK_CARD ? 3 : 4, event.freeType);
    }

    /**
     * Parameters of an order to pay.
     */
    public static class PayOrderParams {
        /**
         * Mutable order data shared by the flows. Each entry point replaces or fills it, and it is
         * passed to CommonPayDialog. The format of stringPrice depends on the flow: thank fee pay
         * parses it as a decimal and multiplies by 100, while showWeekCardDialog parses an integer
         * and divides by 100.
         */
        public String candidateLineIds;
        public String businessType;
        public String couponText;
        public List<Goods> goodsList;
        public String rideId;
        public float sum;
        public String couponCredit;
        public String balanceCredit;
        /**
         * Only logged and sent to tracking; no request here sends it.
         */
        public double money;
        /**
         * Kept in step with the fragment's payChannelId; pay copies it back into that field.
         */
        public String paymentChannelId;
        /**
         * 0 makes reportPayResult send the channel id as is.
         */
        public int balanceIdentity;
        public int bonusCent;
        public int intPrice;
        /**
         * Sent as third_money or goods_price, or converted first, depending on payType.
         */
        public String stringPrice;
        /**
         * Together with freePayFailed, this suppresses the final failure callback after a
         * FreepayFailedEvent.
         */
        public boolean freePay;
        public NewGetObteRixInfo payInfo;
        public boolean bugGoods;
        public String goodsId;
        public String couponSetIds;
        public String goodsCode;
        public String goodsSign;
        public int goodsPrice;
        public String sign;
        /**
         * "pau" routes Alipay orders to the signing page and re-queries on resume.
         */
        public String zhiMaPaymentType;
        @PayFragment.HighwayFeeType
        public int payHighwayFee;
        public String payHighwayFeeLineId;
        public String thankFeeId;
        public String couponId = "0";
        public int orderType = 0;
        /**
         * Set from the picker. It routes shop pay to the signing page and makes onResume poll the
         * order.
         */
        public boolean selectAliPayLater = false;
        /**
         * Defaults to 1; requestPayInfo sends "1" for any value of 0 or less.
         */
        public int type = 1;
        public String couponSetId = "";
        public String orderChannel = "";
        public String originPrice = "";
        /**
         * 0 is sent as order type "1" and any other value as "2".
         */
        public int orderCityType = 0;

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setCandidateLineIds(String candidateLineIds) {
            this.candidateLineIds = candidateLineIds;
        }

        public void setCouponSetId(String couponSetId) {
            this.couponSetId = couponSetId;
        }

        public void setCouponSetIds(String couponSetIds) {
            this.couponSetIds = couponSetIds;
        }

        public void setCouponText(String couponText) {
            this.couponText = couponText;
        }

        public void setCouponCredit(String coupon_credit) {
            this.couponCredit = coupon_credit;
        }

        public void setCouponId(String coupon_id) {
            this.couponId = coupon_id;
        }

        public void setFreePay(boolean freePay) {
            this.freePay = freePay;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        public void setGoodsPrice(int goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setGoodsSign(String goodsSign) {
            this.goodsSign = goodsSign;
        }

        public int getBalanceIdentity() {
            return balanceIdentity;
        }

        public void setIntPrice(int intPrice) {
            this.intPrice = intPrice;
        }

        /**
         * This getter and several others below return "" for null (balance credit, coupon credit,
         * coupon id, goods id, channel id, ride id, thank fee id); the other getters may return
         * null.
         */
        public String getBalanceCredit() {
            return balanceCredit == null ? "" : balanceCredit;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getBonusCent() {
            return bonusCent;
        }

        public void setOrderChannel(String orderChannel) {
            this.orderChannel = orderChannel;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setOrderCityType(int orderCityType) {
            this.orderCityType = orderCityType;
        }

        public String getCandidateLineIds() {
            return candidateLineIds;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getCouponSetId() {
            return couponSetId;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public String getCouponSetIds() {
            return couponSetIds;
        }

        public void setPayInfo(NewGetObteRixInfo payInfo) {
            this.payInfo = payInfo;
        }

        public String getCouponText() {
            return couponText;
        }

        public void setPayHighwayFee(@PayFragment.HighwayFeeType int pay_highway_fee) {
            this.payHighwayFee = pay_highway_fee;
        }

        public String getCouponCredit() {
            return couponCredit == null ? "" : couponCredit;
        }

        public void setPayHighwayFeeLineId(String pay_highway_fee_line_id) {
            this.payHighwayFeeLineId = pay_highway_fee_line_id;
        }

        public String getCouponId() {
            return couponId == null ? "" : couponId;
        }

        public void setPaymentChannelId(String payment_channel_id) {
            this.paymentChannelId = payment_channel_id;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setRideId(String ride_id) {
            this.rideId = ride_id;
        }

        public String getGoodsId() {
            return goodsId == null ? "" : goodsId;
        }

        public void setSelectAliPayLater(boolean selectAliPayLater) {
            this.selectAliPayLater = selectAliPayLater;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getGoodsPrice() {
            return goodsPrice;
        }

        public void setStringPrice(String stringPrice) {
            this.stringPrice = stringPrice;
        }

        public String getGoodsSign() {
            return goodsSign;
        }

        public void setSum(float sum) {
            this.sum = sum;
        }

        public int getIntPrice() {
            return intPrice;
        }

        public void setThankFeeId(String thankFeeId) {
            this.thankFeeId = thankFeeId;
        }

        public double getMoney() {
            return money;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOrderChannel() {
            return orderChannel;
        }

        public void setZhiMaPaymentType(String zhiMaPaymentType) {
            this.zhiMaPaymentType = zhiMaPaymentType;
        }

        public int getOrderCityType() {
            return orderCityType;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public NewGetObteRixInfo getPayInfo() {
            return payInfo;
        }

        public int getPayHighwayFee() {
            return payHighwayFee;
        }

        public String getPayHighwayFeeLineId() {
            return payHighwayFeeLineId;
        }

        public String getPaymentChannelId() {
            return paymentChannelId == null ? "" : paymentChannelId;
        }

        public String getRideId() {
            return rideId == null ? "" : rideId;
        }

        public String getSign() {
            return sign;
        }

        public String getStringPrice() {
            return stringPrice;
        }

        public float getSum() {
            return sum;
        }

        public String getThankFeeId() {
            return thankFeeId == null ? "" : thankFeeId;
        }

        public int getType() {
            return type;
        }

        public String getZhiMaPaymentType() {
            return zhiMaPaymentType;
        }

        public boolean isBugGoods() {
            return bugGoods;
        }

        public boolean isFreePay() {
            return freePay;
        }

        public boolean isSelectAliPayLater() {
            return selectAliPayLater;
        }

        public void setBalanceIdentity(int balanceIdentity) {
            this.balanceIdentity = balanceIdentity;
        }

        public void setBalanceCredit(String balance_credit) {
            this.balanceCredit = balance_credit;
        }

        public void setBonusCent(int bonus_cent) {
            this.bonusCent = bonus_cent;
        }

        public void setBugGoods(boolean bugGoods) {
            this.bugGoods = bugGoods;
        }
    }

    /**
     * Called when the pay channels must be refreshed.
     */
    public interface RefreshCallBack {
        /**
         * When set, bank card change events call onRefresh instead of reloading the channels.
         */
        void onRefresh();
    }

    /**
     * Callback for queryOrderGoods; it receives the whole response as a JSON string.
     */
    public interface OrderGoodsCallBack {
        void hideLoading();

        void showLoading(String message);

        void onOrderGoods(String orderGoodsJson);
    }

    /**
     * The caller's view of a checkout. It is called on the main thread, and several paths use it
     * without a null check. onPayFinish receives PAY_RESULT_SUCCESS or one of the negative ERROR_
     * codes.
     */
    public interface PayCallBack {
        void hideLoading();

        void showLoading(String message);

        /**
         * The verify code must be requested again.
         */
        void requestVerifyCode();

        /**
         * Called when the payment is finished.
         */
        void onPayFinish(@ErrorCode int code, PayResultEntity result);
    }

    /**
     * Leaves loading and verify code requests as no-ops, so a subclass only has to implement
     * onPayFinish.
     */
    public abstract static class SimplePayCallBack implements PayCallBack {
        @Override
        public void hideLoading() {
        }

        @Override
        public void showLoading(String message) {
        }

        @Override
        public void requestVerifyCode() {
        }
    }

    public interface VerifyCodeCallBack {
        void onCode(String code);
    }

    public @interface TrackPosition {
        String DRIVER_RADAR = "driver_radar";
        String USUALLY_ROUTE = "usually_route";
        String INNERCITY_TEMPORARY_ROUTE = "innercity_temporary_route";
        String INTERCITY_TEMPORARY_ROUTE = "intercity_temporary_route";
    }

    public @interface HighwayFeeType {
        int FEE_NONE = 0;
        int FEE_ONLY = 1;
        int FEE_WITH_TOLL = 2;
        int FEE_FREE = 3;
    }

    /**
     * Marks the code passed to onPayFinish; the values are the PAY_RESULT_ and ERROR_ constants of
     * the outer class.
     */
    public @interface ErrorCode {
    }

    /**
     * Holds the thank fee type next to the outer PAY_TYPE constants; 7 is free among them, so the
     * switches never get a duplicate case.
     */
    public @interface PayType {
        int PAY_TYPE_PAY_THANK_FEE = 7;
    }
}
