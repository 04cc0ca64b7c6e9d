/*
 * Runs the carpool prepay screen, where a hosted page drives payment through named events that
 * reach handleJsEvent via registerEvent. Results go back to the page with sendEvent under
 * EVENT_NEW_RIDE_PAY_INFO, EVENT_CALCULATE_CHARGE and EVENT_UPDATE_RIDE_PAY_INFO. A payment goes
 * from the "PayNew" event into startPayWithChannel, then to a PayManager strategy, either
 * directly, after a realCashier lookup, or through PayTypeDialog. Every outcome code ends in
 * handlePayResult. rideEntity, payInfo, payChannel, zhiMaPaymentType and the radar flags are
 * shared by all these paths. onCreate must create the network client, disposables and wxApi, and
 * read the intent, before the event handler is registered.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserProfitInfoResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.common.user.GetUserProfitCase;
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserProfitInfoParam;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.entity.OrderChangeEntity;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.PrepayGoods;
import com.belralor.booking.entity.UserCouponEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DOrderUpdateEvent;
import com.belralor.booking.notification.event.PaymentBankCardChangeEvent;
import com.belralor.booking.notification.event.WxOrAliPayResultNewEvent;
import com.belralor.booking.passenger.dialog.RouteTipsDialog;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.entity.getRealCashierResp;
import com.belralor.booking.passenger.event.PassengerOrderUpdateEvent;
import com.belralor.booking.passenger.event.PaySuccessEvent;
import com.belralor.booking.passenger.helper.ZhimaStatusStore;
import com.belralor.booking.pay.PayCouponDialog;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.pay.payserver.payment_mode.ALiPauPay;
import com.belralor.booking.pay.payserver.payment_mode.ALiPay;
import com.belralor.booking.pay.payserver.payment_mode.BankCardPay;
import com.belralor.booking.pay.payserver.payment_mode.DiDaPay;
import com.belralor.booking.pay.payserver.payment_mode.DouYinPauPay;
import com.belralor.booking.pay.payserver.payment_mode.DouYinPay;
import com.belralor.booking.pay.payserver.payment_mode.JDPay;
import com.belralor.booking.pay.payserver.payment_mode.UnionPay;
import com.belralor.booking.pay.payserver.payment_mode.WXPauPay;
import com.belralor.booking.pay.payserver.payment_mode.WXPay;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.SingleLiveEvent;
import com.evterix.config.DynamicConfigManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ss.android.dypay.api.DyPay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.booking.api.PayApi;
import com.belralor.booking.utils.LiveDataBus;
import app.order.callback.OrderChangeListener;
import app.order.callback.PayInfoListener;
import app.report.AppLogger;
import app.ui.SpannableTextBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description TS预支付页面
 */
public class ThreshPrePayActivity extends DidaThreshActivity implements BasePay.PayCallback, PayFragment.PayCallback {

    /**
     * Scene value passed to every payWithStrategy call and to PayTypeDialog in this screen.
     */
    public static final int PAY_SCENE = 1;
    /**
     * Compared against the channel sent with "PayNew". With a non-null channel, only this value
     * and WX_PAU_PAY_CHANNEL start a payment.
     */
    public static final String ALI_PAU_PAY_CHANNEL = "ALiPauPay";
    public static final String WX_PAU_PAY_CHANNEL = "WXPauPay";


    /**
     * 该页面名
     */
    public static final String PREVIEW_PAGE = "PreviewCarpoolPayPage";

    /**
     * Created in onCreate with the release or test app id and detached in onDestroy.
     * onPaymentEntitySelected uses it to check the supported API level of the "weixin" channel.
     */
    public IWXAPI wxApi;
    public PayApi apiService;
    /**
     * Holds the realCashier subscriptions. They are disposed in onDestroy so their callbacks
     * cannot touch a destroyed activity.
     */
    public CompositeDisposable disposables;
    public RideEntity rideEntity;
    public PayCouponDialog couponDialog;
    /**
     * Last pay info accepted from a fetch. startPayWithChannel, onPaymentEntitySelected and
     * isPauHidden read it without a null check, so it must be loaded before a payment starts.
     */
    public NewGetObteRixInfo payInfo;
    //订单支付渠道
    public String payChannel;
    /**
     * Replaced by a new dialog on each showPayTypeDialog call. fetchPayInfo(true, ...) refreshes
     * only this instance.
     */
    public PayTypeDialog payTypeDialog;
    //支付方式类型，"pau" 时使用 Pau 支付
    public String zhiMaPaymentType;
    public Gson gson = new Gson();
    //雷达相关流程化变量
    public boolean radarPayWay1Pending;
    public boolean radarPayWay2Pending;
    public boolean radarPayWay3Pending = false;
    //周卡类型
    public String weeklyCardType = "周卡月卡";
    /**
     * Filled asynchronously by fetchUserProfit after a successful charge and handed to
     * PayTypeDialog. It stays null until the first success and is reset to null on failure.
     */
    public GetUserProfitInfoResp userProfitInfo = null;
    /**
     * Observed in initIntentData. fetchPayInfo posts null here on failure, and onPayInfoChanged
     * ignores that null.
     */
    public SingleLiveEvent<NewGetObteRixInfo> payInfoLiveData = new SingleLiveEvent<>();
    public MutableLiveData<OrderChangeEntity> orderChangeLiveData = new MutableLiveData<>();
    public GetUserProfitCase userProfitCase = new GetUserProfitCase();

    /**
     * Fields up to chooseCommonPayResult keep the last "PayNew" request. resultCode 1001 in
     * onActivityResult can then restart the same payment, and isPauHidden reads
     * chooseCommonPayResult.
     */
    public String payChannelParam = "";
    public int needPayFen = 0;
    public boolean goodsSelected = false;
    public boolean equitySelected = false;
    public boolean chooseCommonPayResult = false;
    /**
     * Sent with each pay info request and with the payment-mode coupon dialog. It is reset to ""
     * when a "getPayInfo" event omits it.
     */
    public String selectType = "";
    /**
     * Event names used when sending data back through sendEvent.
     */
    public static final String EVENT_NEW_RIDE_PAY_INFO = "NewGetObteRixInfo";
    public static final String EVENT_CALCULATE_CHARGE = "CalculateCharge";
    public static final String EVENT_UPDATE_RIDE_PAY_INFO = "UpdateObteRixInfo";

    /**
     * Only FROM_TYPE_3 changes behaviour here: finishPayFlow opens the passenger order page first.
     */
    public @interface FromType {
        int FROM_TYPE_0 = 0;
        int FROM_TYPE_1 = 1;
        int FROM_TYPE_2 = 2;
        int FROM_TYPE_3 = 3;
    }

    /**
     * Default used until initIntentData reads "from_source" from the launch bundle.
     */
    public int fromSource = FromType.FROM_TYPE_3;

    /**
     * Puts the ride into the intent twice: as JSON inside the "parameter" map with the page name,
     * and serialized inside the "bundle" extra that initIntentData reads. A null activity makes
     * the call a no-op.
     */
    public static void launch(Activity activity, RideEntity rideEntity, String rideId, int fromSource) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ThreshPrePayActivity.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("rideEntity", GsonUtil.toJson(rideEntity));
        parameter.put("rideId", rideId);
        parameter.put("from", fromSource);
        parameter.put("user_cid", UserManager.getCid());
        intent.putExtra("parameter", parameter)
                .putExtra("page", PREVIEW_PAGE)
                .putExtra("destroy_engine_with_activity", true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ride", rideEntity);
        bundle.putString("ride_id", rideId);
        bundle.putInt("from_source", fromSource);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * True when the carpool detail config sends the prepay flow to this Thresh page (1) instead of
     * PrepayFeeActivity.
     */
    public static boolean shouldUseThreshPrePay() {
        // Reads the dynamic config each time, so its value can change between calls in one
        // session.
        return DynamicConfigManager.getInstance().getConfig().getPassengerCarpoolDetail_ShowPrePayPage() == 1;
    }

    /**
     * 根据支付方式获取支付渠道标识
     */
    public @Nullable
    static String getPayChannelId(@Nullable PaymentEntity paymentEntity) {
        if (paymentEntity == null)
            return null;

        // Maps a payment id to the channel string the strategy selection compares. For example, id
        // 2 gives "alipay". Ids not listed, such as 3, give null, which onPaymentEntitySelected
        // reports as an invalid payment method.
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
            case 11:
                return "douyinpay";
            default:
                return null;
        }
    }


    /**
     * A null response (from a failed fetch) or one without inner pay info is dropped, and payInfo
     * keeps its previous value. Otherwise the whole response is stored and sent to the page as
     * JSON.
     */
    private void onPayInfoChanged(NewGetObteRixInfo response) {
        if (response == null || response.getPayInfo() == null) {
            return;
        }
        payInfo = response;
        Map<String, Object> param = new HashMap<>();
        param.put("newGetObteRixInfoJson", GsonUtil.toJson(payInfo));
        sendEvent(EVENT_NEW_RIDE_PAY_INFO, param);
    }

    /**
     * Sends an event even for a failed calculation. Then chargeEntity is "", and requestCode is
     * the response code, or -1 when the response is null.
     */
    private void onChargeChanged(OrderChangeEntity response) {
        Map<String, Object> event = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        if (response != null && response.isSuccess()) {
            data.put("chargeEntity", GsonUtil.toJson(response));
        } else {
            data.put("chargeEntity", "");
        }
        event.put("data", data);
        event.put("requestCode", response != null ? response.getCode() : -1);
        sendEvent(EVENT_CALCULATE_CHARGE, event);
    }

    /**
     * Returns null for all events, and unknown event names are ignored. The casts expect the page
     * to send these keys with these exact types.
     */
    private String handleJsEvent(String event, Map param) {
        switch (event) {
            case "PayNew":
                if (param != null) {
                    // need_pay, goods_select and isChooseCommonPayResult must be present, because
                    // unboxing a missing value throws. Only equity_select may be absent, and it
                    // then defaults to false.
                    payChannelParam = (String) param.get("pay_channel");
                    needPayFen = (int) param.get("need_pay");
                    goodsSelected = (boolean) param.get("goods_select");
                    if (param.get("equity_select") != null) {
                        equitySelected = (boolean) param.get("equity_select");
                    } else {
                        equitySelected = false;
                    }
                    chooseCommonPayResult = (boolean) param.get("isChooseCommonPayResult");
                    startPayWithChannel(needPayFen, payChannelParam, goodsSelected, equitySelected);
                }
                break;
            case "onRideChange":
                if (param != null) {
                    // A missing rideEntity key is parsed as "". Only a non-null parse replaces
                    // rideEntity; the update event is then posted and PayManager gets the new ride
                    // id.
                    String json = "";
                    if (param.get("rideEntity") != null) {
                        json = (String) param.get("rideEntity");
                    }
                    RideEntity result = GsonUtil.fromJson(json, RideEntity.class);
                    if (result != null) {
                        rideEntity = result;
                        EventBusHelper.post(new PassengerOrderUpdateEvent(rideEntity.getId()));
                        PayManager.getInstance().setRideId(rideEntity.getId());
                    }
                }
                break;
            case "backPage":
                if (param != null) {
                    // For a group booking ride, the ride request goes out first and the page
                    // closes in its callbacks. Otherwise the page closes at once through
                    // finishPayFlow.
                    boolean isGroupBookingRide = (boolean) param.get("isGroupBookingRide");
                    if (isGroupBookingRide) {
                        fetchRideAndFinish();
                    } else {
                        finishPayFlow();
                    }
                }
                break;
            case "showOpenLocationDialog":
                checkLocationService();
                break;
            case "getPayInfo":
                // Loading is shown only when hideLoading is present and false. The fetch still
                // runs when param is null, using the previous selectType.
                boolean needShowLoading = false;
                if (param != null) {
                    if (param.get("selectType") != null) {
                        selectType = (String) param.get("selectType");
                    } else {
                        selectType = "";
                    }
                    if (param.get("hideLoading") != null) {
                        needShowLoading = !(boolean) param.get("hideLoading");
                    }

                }
                fetchPayInfo(false, needShowLoading);
                break;
            case "showCouponDialog":
                if (param != null) {
                    // Passing null as the list makes showCouponDialog use its payment mode. The
                    // goodslist JSON is parsed into PaymentGoodsInfoEntity items.
                    showCouponDialog(null, (String) param.get("coupon_Id"), (boolean) param.get("isNew_goods_flag"), (boolean) param.get("isGoodsSelect"), (ArrayList<PaymentGoodsInfoEntity>) GsonUtil.fromJsonType((String) param.get("goodslist"), new TypeToken<ArrayList<PaymentGoodsInfoEntity>>() {
                    }.getType()));
                }
                break;
            case "showRouteTipDialog":
                // Type 1 is set only for group booking rides, and only when payInfo is loaded.
                RouteTipsDialog dialog = RouteTipsDialog.newInstance();
                if (payInfo != null && payInfo.isGroupBookingRide()) {
                    dialog.setType(1);
                }
                dialog.show(getSupportFragmentManager(), RouteTipsDialog.class.getName());
                break;
            case "calculateOrderCharge":
                AppLogger.instance.info("Ts预支付页面算价调用");
                if (param != null) {
                    PaymentGoodsInfoEntity goods = gson.fromJson((String) param.get("goods"), PaymentGoodsInfoEntity.class);
                    GoodsOrderEntity goodsOrderEntity = gson.fromJson((String) param.get("goodsOrder"), GoodsOrderEntity.class);
                    boolean prepayGoodsSelect = goods != null;
                    // Selects the goods type for pricing. No goods gives 0, a goods type of "周卡月卡"
                    // gives 1, and any other goods type gives 2.
                    int tempType = goods != null ? goods.getType().equals("周卡月卡") ? 1 : 2 : 0;
                    boolean didaMoneySelect = (boolean) param.get("bonus_selected");
                    boolean walletSelect = (boolean) param.get("balance_selected");
                    UserCouponEntity selectCoupon = gson.fromJson((String) param.get("coupon"), UserCouponEntity.class);
                    // No coupon JSON, or one that parses to null, counts as the user giving up the
                    // coupon.
                    boolean userAbandonCoupon = selectCoupon == null;
                    PrepayGoods prepayGoods = gson.fromJson((String) param.get("prepayGoods"), PrepayGoods.class);
                    String rideId = (String) param.get("ride_id");
                    calculateCharge(prepayGoodsSelect, tempType, didaMoneySelect, walletSelect, selectCoupon, userAbandonCoupon, prepayGoods, rideId, goodsOrderEntity);
                }
                break;
            default:
                break;
        }
        return null;
    }

    private void onPaymentEntitySelected(boolean withGoods, PaymentEntity paymentEntity) {
        // payChannel is set before anything else, so onPayTypeDialogDismissed sees a non-empty
        // channel once a usable method was picked.
        this.payChannel = getPayChannelId(paymentEntity);
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideEntity.getId());
        map.put("pay_channel", payChannel);
        // is_select_xchf is 1 only when the entity's payment_entity exists and is open. In that
        // case its payment type becomes zhiMaPaymentType; otherwise the type is "" and
        // isPauPayment returns false.
        if (paymentEntity.getPayment_entity() != null) {
            if (paymentEntity.getPayment_entity().isOpen()) {
                setZhiMaPaymentType(paymentEntity.getPayment_entity().getPaymentType());
                map.put("is_select_xchf", 1);
            } else {
                setZhiMaPaymentType("");
                map.put("is_select_xchf", 0);
            }
        } else {
            setZhiMaPaymentType("");
            map.put("is_select_xchf", 0);
        }
        AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_prepay_page_pay_button_ck", map);
        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-payChannelId：" + payChannel);
        if (TextUtils.isEmpty(payChannel)) {
            ToastUtil.showToastText("无效的支付方式");
        } else {
            // A "weixin" choice stops with a toast when the client reports an API level below this
            // constant. No strategy is started then.
            if ("weixin".equals(payChannel) && wxApi.getWXAppSupportAPI() < 0x22000001) {
                AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-未安装最新版本微信客户端，请选择其他支付方式");
                ToastUtil.showToastResource(R.string.wechat_version_not_supported);
            } else {
                // goods_code_list is added only from the first goods order, and only when the
                // goods flag is set and that entry and its goods info exist.
                if (withGoods && payInfo.getGoodsOrderList() != null && payInfo.getGoodsOrderList().get(0) != null && payInfo.getGoodsOrderList().get(0).getGoodsInfo() != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("goods_code_list", payInfo.getGoodsOrderList().get(0).getGoodsInfo().getGoodsCode());
                    PayManager.getInstance().addParams(params);
                }
                AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-去支付");
                HashMap<String, Object> payParams = new HashMap<>();
                payParams.put("is_select_pay_discount", paymentEntity.getHas_discount());
                PayManager.getInstance().setPayParams(payParams);
                // The strategy class comes from the channel plus isPauPayment. For example,
                // "alipay" with type "pau" runs ALiPauPay and without it runs ALiPay. "jingdong",
                // "unionpay" and "tonglian" ignore the Pau type.
                if ("weixin".equals(payChannel) && isPauPayment()) {
                    PayManager.getInstance().payWithStrategy(WXPauPay.class, this, this, this, PAY_SCENE, false);
                } else if ("weixin".equals(payChannel) && !isPauPayment()) {
                    PayManager.getInstance().payWithStrategy(WXPay.class, this, this, this, PAY_SCENE, false);
                } else if ("alipay".equals(payChannel) && isPauPayment()) {
                    PayManager.getInstance().payWithStrategy(ALiPauPay.class, this, this, this, PAY_SCENE, false);
                } else if ("alipay".equals(payChannel) && !isPauPayment()) {
                    PayManager.getInstance().payWithStrategy(ALiPay.class, this, this, this, PAY_SCENE, false);
                } else if ("jingdong".equals(payChannel)) {
                    PayManager.getInstance().payWithStrategy(JDPay.class, this, this, this, PAY_SCENE, false);
                } else if ("unionpay".equals(payChannel)) {
                    PayManager.getInstance().payWithStrategy(UnionPay.class, this, this, this, PAY_SCENE, false);
                } else if ("tonglian".equals(payChannel)) {
                    PayManager.getInstance().payWithStrategy(BankCardPay.class, this, this, this, PAY_SCENE, false);
                } else if ("douyinpay".equals(payChannel) && !isPauPayment()) {
                    DyPay.isDypayAppUsable(DiDaApplicationLike.context);
                    PayManager.getInstance().payWithStrategy(DouYinPay.class, this, this, this, PAY_SCENE, false);
                } else if ("douyinpay".equals(payChannel) && isPauPayment()) {
                    DyPay.isDypayAppUsable(DiDaApplicationLike.context);
                    PayManager.getInstance().payWithStrategy(DouYinPauPay.class, this, this, this, PAY_SCENE, false);
                }
            }
        }
    }
    /**
     * Only an empty payChannel is treated as a cancel, and -3 then just dismisses progress. A
     * channel left over from an earlier selection stays set.
     */
    private void onPayTypeDialogDismissed() {
        if (TextUtils.isEmpty(payChannel)) {
            onPayResultCode(-3, null);
        }
    }
    /**
     * Each call builds a fresh dialog from the current payInfo and userProfitInfo. Item clicks go
     * to onPaymentEntitySelected and dismissal goes to onPayTypeDialogDismissed.
     */
    public void showPayTypeDialog(double money, boolean withGoods, boolean withEquity) {
        AppLogger.instance.info(TAG, "showSelectPayTypeDialog（）-money：" + money);
        payTypeDialog = PayTypeDialog.newInstanceWithSubsidy(money, false, false, false, PAY_SCENE, rideEntity.getId(),"", userProfitInfo);
        payTypeDialog.setAdSelected(withGoods);
        payTypeDialog.setPromoSelected(withEquity);
        payTypeDialog.setPayInfo(payInfo, getContext());
        payTypeDialog.setItemClickListener(paymentEntity -> onPaymentEntitySelected(withEquity, paymentEntity));
        payTypeDialog.setAdClickListener(new PayTypeDialog.AdClickListener() {
            @Override
            public void onAdClicked() {
            }
        });
        payTypeDialog.setOnDismissListener(() -> onPayTypeDialogDismissed());
        payTypeDialog.show(getSupportFragmentManager(), PayTypeDialog.class.getName());
    }
    /**
     * 按支付渠道发起支付
     */
    public void startPayWithChannel(Integer needPayFen, String channel, final boolean prepayGoodsSelect, boolean equitySelect) {
        // Converts fen to yuan, so 1990 fen gives 19.9. A null needPayFen throws when it is
        // unboxed.
        double needPay = (double) needPayFen * 1.0d / 100.0d;
        // Runs before any dispatch, so the payment list already carries the right Pau flags when
        // realCashier or the dialog uses it.
        updatePauVisibility(needPay);
        if (channel == null) {
            // A zero amount pays with DiDaPay directly, with no dialog. The adapter maps loading
            // to the progress dialog and forwards results to handlePayResult.
            if (needPay == 0) {
                payChannel = "dida";
                //零付款直接走这里
                PayManager.getInstance().payWithStrategy(DiDaPay.class, this, new PayFragment.PayCallbackAdapter() {

                    @Override
                    public void hideLoading() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void showLoading(String notice) {
                        showProgressDialog("");
                    }

                    @Override
                    public void onPayResultCode(int action, PayResultEntity payResultEntity) {
                        handlePayResult(action, payResultEntity);
                    }
                }, this, PAY_SCENE, false);
            } else if (payInfo.getSuggestPaymentWay() != null) {
                requestRealCashier(needPay, prepayGoodsSelect, equitySelect, needPayFen, payInfo.getPayinfo_key());
            } else {
                showPayTypeDialog(needPay, prepayGoodsSelect, equitySelect);
            }
        } else {
            // With an explicit channel, goods codes are added only when the equity flag is set.
            // After that, only the two Pau channel constants start a payment, and any other
            // channel string starts nothing.
            if (equitySelect && payInfo.getGoodsOrderList() != null && payInfo.getGoodsOrderList().get(0) != null && payInfo.getGoodsOrderList().get(0).getGoodsInfo() != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("goods_code_list", payInfo.getGoodsOrderList().get(0).getGoodsInfo().getGoodsCode());
                PayManager.getInstance().addParams(params);
            }
            if (ALI_PAU_PAY_CHANNEL.equals(channel)) {
                payChannel = "alipay";
                PayManager.getInstance().payWithStrategy(ALiPauPay.class, this, new PayFragment.PayCallbackAdapter() {
                    @Override
                    public void hideLoading() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void showLoading(String notice) {
                        showProgressDialog("");
                    }

                    @Override
                    public void onPayResultCode(int action, PayResultEntity payResultEntity) {
                        handlePayResult(action, payResultEntity);
                    }
                }, this, PAY_SCENE, false);
            } else if (WX_PAU_PAY_CHANNEL.equals(channel)) {
                payChannel = "weixin";
                PayManager.getInstance().payWithStrategy(WXPauPay.class, this, new PayFragment.PayCallbackAdapter() {
                    @Override
                    public void hideLoading() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void showLoading(String notice) {
                        showProgressDialog("");
                    }

                    @Override
                    public void onPayResultCode(int action, PayResultEntity payResultEntity) {
                        handlePayResult(action, payResultEntity);
                    }
                }, this, PAY_SCENE, true);
            }
        }
    }

    /**
     * 上报支付结果
     */
    public void reportPayResult(int code, String msg) {
        // type is 2 for ride type 7, the case isCarpoolRide treats as not carpool, and 1
        // otherwise. Without rideEntity, order_id and type are left out.
        Map<String, Object> params = new HashMap<>();
        if (rideEntity != null) {
            params.put("order_id", rideEntity.getId());
            params.put("type", rideEntity.getType() == 7 ? 2 : 1);
        }
        params.put("code", code);
        params.put("msg", msg);
        params.put("page_name", 2);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_advance_paid_result", params);
    }
    /**
     * The empty callbacks in this class take no action; outcomes here are handled through
     * onPayResultCode and handlePayResult.
     */
    @Override
    public void onPayResult(PayResultEntity result) {

    }

    @Override
    public <T, K> void onEvent(T order, K ride) {

    }

    @Override
    public void onQueryTimeout() {

    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showLoading(String miNo) {
        showProgressDialog("");
    }

    @Override
    public void onPayStart() {
        // Closes the progress dialog once the payment has been handed off.
        dismissProgressDialog();
    }

    @Override
    public void resetPayState() {

    }

    /**
     * 进行算价
     */
    public void calculateCharge(boolean prepayGoodsSelect, int tempSelectedType, boolean didaMoneySelect, boolean walletSelect, com.belralor.booking.entity.UserCouponEntity selectedCoupon, boolean userAbandonCoupon, PrepayGoods prepayGoods, String rideId, GoodsOrderEntity goodsOrderEntity) {
        AppLogger.instance.info("Ts预支付页面开始算价");
        // The ride id comes from rideEntity, not from the rideId argument. onOrderChanged forwards
        // any response. onOrderStatusChanged forwards only successful ones, also refreshes user
        // profit, and shows the coupon rule dialog when extra payment is required.
        PayManager.getInstance().calculateMoney(null, prepayGoodsSelect, tempSelectedType, didaMoneySelect, walletSelect, selectedCoupon, userAbandonCoupon, prepayGoods, rideEntity.getId(), getRideType(), goodsOrderEntity, new OrderChangeListener() {
            @Override
            public void onOrderChanged(OrderChangeEntity response) {
                orderChangeLiveData.postValue(response);
            }

            @Override
            public void onOrderStatusChanged(OrderChangeEntity response) {
                if (response != null && response.isSuccess()) {
                    fetchUserProfit(response);
                    orderChangeLiveData.postValue(response);
                    if (response.isMust_pay_addition_money()) {
                        showCouponRuleDialog();
                    }
                }

            }

            @Override
            public void onCleared() {

            }
        });
    }

    /**
     * 请求行程接口后关闭页面
     */
    public void fetchRideAndFinish() {
        // With no ride there is no request and the page stays open. Success shows a cancel-success
        // toast before closing, and failure or a network error closes the page without a toast.
        if (rideEntity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ride_id", rideEntity.getId());
        // Location is optional; the request goes out without center coordinates when none is
        // known.
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        // The endpoint depends on isCarpoolRide, so ride type 7 uses the intercity path.
        String url = isCarpoolRide() ? "carpool/book/passenger/ride" : "carpool/book/passenger/intercity";
        ChannelHelper.getInstance().deleteAsync(url, params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
            }

            @Override
            public void onResponse(BaseEntity response) {
                ToastUtil.showToastText(getString(R.string.cancel_ride_success));
                // Only isFinishing is checked here, while the failure paths also check
                // isDestroyed.
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void onPayResultCode(int action, PayResultEntity payResultEntity) {
        handlePayResult(action, payResultEntity);
    }

    /**
     * Sets the Pau flag on each payment entry. show_type 10 shows Pau, because isPauHidden returns
     * false for it. Otherwise an amount formatted as "0.01" hides Pau, and any other amount
     * follows chooseCommonPayResult.
     */
    public void updatePauVisibility(double needPay) {
        if (payInfo != null && payInfo.getPaymentInfo() != null) {
            for (PaymentEntity paymentEntitie : payInfo.getPaymentInfo()) {
                if (payInfo.getShow_type() == 10) {
                    paymentEntitie.setShowPau(!isPauHidden());
                } else if (MoneyFormatter.formatYuanString(NumberUtils.formatTwoDecimals(needPay)).equals("0.01")) {
                    paymentEntitie.setShowPau(false);
                } else {
                    paymentEntitie.setShowPau(!isPauHidden());
                }
            }
        }
    }

    /**
     * With init true, only the open dialog gets the new info, and payInfo and the LiveData stay as
     * they were. With init false, payInfo is replaced and the page is notified. Progress is
     * dismissed in both callbacks even when none was shown.
     */
    public void fetchPayInfo(boolean init, boolean showLoading) {
        if (showLoading) {
            showProgressDialog("");
        }
        PayManager.getInstance().getPayInfo(true, 10, this, rideEntity.getId(), 1, 0, selectType, null, new PayInfoListener() {
            @Override
            public void onPayUrl(String url) {

            }

            @Override
            public void onPayInfo(NewGetObteRixInfo response) {
                dismissProgressDialog();
                if (init) {
                    if (payTypeDialog != null) {
                        payTypeDialog.setPayInfo(response, getContext());
                    }
                } else {
                    payInfo = response;
                    payInfoLiveData.postValue(response);
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                dismissProgressDialog();
                payInfoLiveData.postValue(null);
            }
        });
    }

    /**
     * Runs on the io scheduler and returns on the main thread. Every failure path opens the dialog
     * with the existing payment list. Success first replaces that list, then recomputes Pau flags
     * for it.
     */
    public void requestRealCashier(double finalNeedPay, boolean prepayGoodsSelect, boolean equitySelect, Integer needPayAmount, String payinfoKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideEntity.getId());
        params.put("rideType", getRideType());
        params.put("needPayAmount", needPayAmount);
        params.put("user_cid", UserManager.getCid());
        params.put("payinfo_key", payinfoKey);
        io.reactivex.disposables.Disposable disposable = apiService.realCashier("payment/tradeplatform/realCashier", params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<getRealCashierResp>() {
                    @Override
                    public void onNetError(Throwable e) {
                        showPayTypeDialog(finalNeedPay, prepayGoodsSelect, equitySelect);
                    }

                    @Override
                    public void onFail(getRealCashierResp response) {
                        showPayTypeDialog(finalNeedPay, prepayGoodsSelect, equitySelect);
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        showPayTypeDialog(finalNeedPay, prepayGoodsSelect, equitySelect);
                    }

                    @Override
                    public void onSuccess(getRealCashierResp response) {
                        payInfo.setPaymentInfo(response.getPayment_info());
                        updatePauVisibility(finalNeedPay);
                        showPayTypeDialog(finalNeedPay, prepayGoodsSelect, equitySelect);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * The mixed-ride flag from loaded pay info wins over the one on rideEntity. For example, a
     * mixed ride gives "carpool_mix".
     */
    public String getRideType() {
        boolean isMixRideType;
        if (payInfo != null && payInfo.getPayInfo() != null) {
            isMixRideType = payInfo.getPayInfo().isMixRideType();
        } else {
            isMixRideType = rideEntity.isMixRideType();
        }
        return isMixRideType ? "carpool_mix" : "carpool_order";
    }

    /**
     * Skipped when logged out. need_pay arrives in fen and is converted to whole yuan before the
     * query. The result is stored only on success, so a dialog opened before it arrives uses the
     * older value.
     */
    public void fetchUserProfit(OrderChangeEntity response) {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        userProfitCase.execute(new GetUserProfitInfoParam(UserManager.getCid(), 3, MoneyFormatter.formatFenAsYuanInt(response.getNeed_pay())), new DefaultCallBack<GetUserProfitInfoResp>() {
            @Override
            public void success(GetUserProfitInfoResp response) {
                if (response != null && response.isSuccess()) {
                    userProfitInfo = response;
                }
            }

            @Override
            public void failure() {
                userProfitInfo = null;
            }
        });
    }

    /**
     * Returns the first entry whose type equals weeklyCardType. A null list, an empty list or no
     * match gives null, and onGoodsSelected then sends that as JSON.
     */
    public PaymentGoodsInfoEntity findWeeklyCardGoods(ArrayList<PaymentGoodsInfoEntity> goodsList) {
        if (goodsList != null && goodsList.size() > 0) {
            for (PaymentGoodsInfoEntity goodsInfoEntity : goodsList) {
                if (goodsInfoEntity != null && goodsInfoEntity.getType().equals(weeklyCardType)) {
                    return goodsInfoEntity;
                }
            }
        }
        return null;
    }

    /**
     * The activity must be started through launch: a missing "bundle" extra throws here. The
     * observers are bound to this activity's lifecycle.
     */
    public void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        rideEntity = (RideEntity) bundle.getSerializable("ride");
        fromSource = bundle.getInt("from_source");
        payInfoLiveData.observe(this, newGetObteRixInfo -> onPayInfoChanged(newGetObteRixInfo));
        orderChangeLiveData.observe(this, orderChangeEntity -> onChargeChanged(orderChangeEntity));
    }

    /**
     * Reads payInfo directly, so pay info must be loaded first. show_type 10 never hides Pau.
     */
    public boolean isPauHidden() {
        if (payInfo.getShow_type() == 10) {
            return false;
        }
        return chooseCommonPayResult;
    }

    public boolean isCarpoolRide() {
        return rideEntity != null && rideEntity.getType() != 7;
    }

    /**
     * True only for the exact value "pau".
     */
    public boolean isPauPayment() {
        return !TextUtils.isEmpty(zhiMaPaymentType) && "pau".equals(zhiMaPaymentType);
    }

    /**
     * 2000 closes the flow. 1001 repeats the last "PayNew" payment with its saved values, and 1000
     * is ignored. Other codes pass data to PayManager when the channel is "unionpay", or when the
     * code is 1024 and the channel is "jingdong".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            //用户放弃支付，不做任何操作
            return;
        }
        if (resultCode == 2000) {
            finishPayFlow();
        } else if (resultCode == 1001) {
            //重新发起支付
            startPayWithChannel(needPayFen, payChannelParam, goodsSelected, equitySelected);
        } else if(resultCode == 1000){
            //1000 不做处理
        } else if (resultCode == 0) {
            return;
        } else {
            if ("unionpay".equals(payChannel)) {
                //银联回调
                PayManager.getInstance().onPayResult(data);
            }
            if (1024 == resultCode && "jingdong".equals(payChannel)) {
                //京东支付回调
                PayManager.getInstance().onPayResult(data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: the handler registered last uses apiService, disposables, wxApi
        // and rideEntity, which the earlier steps set.
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        apiService = RxNetClient.getInstance().create(PayApi.class);
        disposables = new CompositeDisposable();
        if (ProviderConfig.isReleaseChannel()) {
            // The app id is chosen by the release channel, and the same id is used to create and
            // register the API object.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_RELEASE");
            wxApi.registerApp("YOUR_WECHAT_APP_ID_RELEASE");
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_TEST");
            wxApi.registerApp("YOUR_WECHAT_APP_ID_TEST");
        }
        initIntentData();
        registerEvent((event, params) -> {
            return handleJsEvent(event, params);
        });
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate set up: the API object, the EventBus registration and pending
        // network subscriptions.
        super.onDestroy();
        wxApi.detach();
        EventBusHelper.unregister(this);
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent event) {
        // Closes only for a cancel event of this ride. rideEntity must be set here, because this
        // handler has no null check.
        if (event.getRideId().equals(rideEntity.getId())) {
            finishPayFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts this event with value 0 on each resume, including the first one after onCreate.
        EventBusHelper.post(new WxOrAliPayResultNewEvent(0));
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public <T, K> void onPayFail(T response, K tK, String msg, String title) {

    }

    public void finishPayFlow() {
        // For FROM_TYPE_3, the passenger order page is opened before this page closes.
        if (fromSource == FromType.FROM_TYPE_3) {
            RideNavigationHelper.openPassengerOrderWithOptions(this, rideEntity.getId(), false, null,null, true,null, false);
        }
        finish();
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayFinish() {

    }

    @Override
    public void onPayRetry() {
        // Shows progress again while PayManager retries.
        showProgressDialog("");
    }


    /**
     * Code 1 is success. -3 only dismisses progress, -5 dismisses it and reloads pay info without
     * loading, and -4 opens the result page. -6, -7 and -9 each set one radar flag and track
     * pay_way 1, 2 or 3; only -6 dismisses progress. -8 clears flags 1 and 2. -1 is failure.
     */
    public void handlePayResult(int parsedCode, PayResultEntity payResultEntity) {
        switch (parsedCode) {
            case 1:
                dismissProgressDialog();
                // A pending radar flag marks the ride's Zhima status as opened and clears the flag
                // instead of showing the success toast.
                if (radarPayWay1Pending) {
                    ZhimaStatusStore.INSTANCE.setZhimaOpened(rideEntity.getId(), true);
                    radarPayWay1Pending = false;
                } else if (radarPayWay2Pending) {
                    ZhimaStatusStore.INSTANCE.setZhimaOpened(rideEntity.getId(), true);
                    radarPayWay2Pending = false;
                } else if (radarPayWay3Pending) {
                    ZhimaStatusStore.INSTANCE.setZhimaOpened(rideEntity.getId(), true);
                    radarPayWay3Pending = false;
                } else {
                    ToastUtil.showToastText("支付成功");
                }
                if (rideEntity != null) {
                    // Posted sticky with type "2" for ride type 2 and "1" otherwise.
                    EventBusHelper.postSticky(new PaySuccessEvent("prepayment", rideEntity.getType() == 2 ? "2" : "1", rideEntity.getId(), rideEntity.isInterCityRide()));
                }
                reportPayResult(0, null);

                // Group booking rides signal "group_order_finish", open the group order detail and
                // close. Other rides go through finishPayFlow.
                if (payInfo != null && payInfo.isGroupBookingRide()) {
                    LiveDataBus.getInstance().with("group_order_finish").postValue(true);
                    ThreshPassengerGroupOrderDetailActivity.launch(ThreshPrePayActivity.this, rideEntity.getId(), false, true);
                    finish();
                } else {
                    finishPayFlow();
                }
                break;
            case -3:
                dismissProgressDialog();
                break;
            case -5:
                dismissProgressDialog();
                fetchPayInfo(false, false);
                break;
            case -4:
                dismissProgressDialog();
                //跳转到支付结果页
                reportPayResult(-1, "免密失败");
                PayResultNewActivity.launchCarpoolPayResult(ThreshPrePayActivity.this, rideEntity.getId(), rideEntity.getCandidate_ride_line_ids_to_str(), true, 0, 0, 3, "");
                break;
            case -6:
                dismissProgressDialog();
                radarPayWay1Pending = true;
                radarPayWay2Pending = false;
                radarPayWay3Pending = false;
                HashMap<String, Object> map1 = new HashMap<>();
                String order_id_501 = "";
                if (!TextUtils.isEmpty(rideEntity.getId()))
                    order_id_501 = rideEntity.getId();
                map1.put("order_id", order_id_501);
                map1.put("pay_way", 1);
                AdTrackUtil.onEvent(this, "qckd_passenger_radar_sfc_cashier_enjoy_first_and_pay_later_click", map1);
                break;
            case -7:
                radarPayWay2Pending = true;
                radarPayWay1Pending = false;
                radarPayWay3Pending = false;
                HashMap<String, Object> map2 = new HashMap<>();
                String order_id_502 = "";
                if (!TextUtils.isEmpty(rideEntity.getId()))
                    order_id_502 = rideEntity.getId();
                map2.put("order_id", order_id_502);
                map2.put("pay_way", 2);
                AdTrackUtil.onEvent(this, "qckd_passenger_radar_sfc_cashier_enjoy_first_and_pay_later_click", map2);
                break;
            case -8:
                radarPayWay2Pending = false;
                radarPayWay1Pending = false;
                break;
            case -9:
                radarPayWay3Pending = true;
                radarPayWay2Pending = false;
                radarPayWay1Pending = false;
                HashMap<String, Object> map3 = new HashMap<>();
                String order_id_503 = "";
                if (!TextUtils.isEmpty(rideEntity.getId()))
                    order_id_503 = rideEntity.getId();
                map3.put("order_id", order_id_503);
                map3.put("pay_way", 3);
                AdTrackUtil.onEvent(this, "qckd_passenger_radar_sfc_cashier_enjoy_first_and_pay_later_click", map3);
                break;
            case -1:
                dismissProgressDialog();
                if (payResultEntity != null) {
                    reportPayResult(-1, payResultEntity.getMessage());
                    // Code 149923 is only reported, with no toast and no page. If
                    // radarPayWay1Pending is set, it is cleared and a toast is shown. Any other
                    // failure opens the result page with the entity's order and pay states.
                    if (payResultEntity.getCode() != 149923) {
                        if (radarPayWay1Pending) {
                            radarPayWay1Pending = false;
                            ToastUtil.showToastText(getString(R.string.pay_failed_tip));
                        } else {
                            //跳转到支付结果页
                            PayResultNewActivity.launchCarpoolPayResult(ThreshPrePayActivity.this, rideEntity.getId(), rideEntity.getCandidate_ride_line_ids_to_str(), false, payResultEntity.order_state, payResultEntity.pay_state, 3, "");
                        }
                    }
                } else {
                    // Without a result entity, the result page opens with order state 0 and pay
                    // state -1.
                    reportPayResult(-1, null);
                    //跳转到支付结果页
                    PayResultNewActivity.launchCarpoolPayResult(ThreshPrePayActivity.this, rideEntity.getId(), rideEntity.getCandidate_ride_line_ids_to_str(), false, 0, -1, 3, "");
                }
                break;
            default:
                break;
        }

    }
    /**
     * 设置支付方式类型
     */
    public void setZhiMaPaymentType(String zhiMaPaymentType) {
        this.zhiMaPaymentType = zhiMaPaymentType;
    }

    /**
     * The dialog is created once and reused, but its listeners and selection are reset on every
     * call. The coupon choice goes to the page as coupon JSON plus count. The goods toggle sends
     * the weekly card goods JSON, or "" when toggled off.
     */
    public void showCouponDialog(List<UserCouponEntity> list, String couponId, boolean isNew_goods_flag, boolean goodsSelect, ArrayList<PaymentGoodsInfoEntity> goodslist) {
        if (couponDialog == null) {
            couponDialog = new PayCouponDialog();
        }
        couponDialog.setSelectedCoupon(couponId, isNew_goods_flag);
        couponDialog.setTrackRideId(rideEntity.getId());
        if (rideEntity != null) {
            couponDialog.setRide(rideEntity.getId(), rideEntity.getSuggest_price());
        }
        couponDialog.setCouponSelectListener(new PayCouponDialog.CouponSelectListener() {
            @Override
            public void onCouponSelected(UserCouponEntity selectCoupon, int couponSize) {
                Map<String, Object> map = new HashMap<>();
                map.put("selectCoupon", GsonUtil.toJson(selectCoupon));
                map.put("couponSize", couponSize);
                sendEvent(EVENT_UPDATE_RIDE_PAY_INFO, map);
            }
        });

        couponDialog.setGoodsSelectListener(new PayCouponDialog.GoodsSelectListener() {
            @Override
            public void onGoodsSelected(boolean flag) {
                Map<String, Object> map = new HashMap<>();
                if (flag) {
                    map.put("selectGoods", GsonUtil.toJson(findWeeklyCardGoods(goodslist)));
                } else {
                    map.put("selectGoods", "");
                }
                sendEvent(EVENT_UPDATE_RIDE_PAY_INFO, map);
            }
        });
        couponDialog.setCouponToggleListener(new PayCouponDialog.CouponToggleListener() {
            @Override
            public void onCouponToggled(boolean isCouponActivity) {

            }
        });
        // A null list shows the payment mode, which also takes selectType. A given list shows the
        // goods mode.
        if (list == null) {
            couponDialog.showForPaymentWithType(this, goodsSelect, false, goodslist, null, selectType);
        } else {
            couponDialog.showForGoods(this, goodsSelect, goodslist, list);
        }
    }

    /**
     * 优惠券使用规则弹窗
     */
    public void showCouponRuleDialog() {
        String title = ResourceUtil.getInstance().getStringById(R.string.coupon_rule_dialog_title);
        // The dialog appears only when a current user exists, because the rule link is added only
        // then.
        if (UserManager.getCurrentUser() != null) {
            String url = AppConfig.getH5Url("web/baseh5/go/code/qQiW2");
            SpannableTextBuilder titleBuilder = new SpannableTextBuilder(this);
            titleBuilder.appendText("了解详情可查看优惠券");
            titleBuilder.appendLinkOrange("使用规则", url);
            titleBuilder.appendText("。");
            new AlertDialog.Builder()
                    .setHide(true)
                    .setConfirmText("我知道了")
                    .setTitle(title)
                    .setMessage(titleBuilder.getText())
                    .setClickable(true)
                    .create().show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        }
    }
    /**
     * 检查定位权限，未授权时弹出引导
     */
    public boolean checkLocationService() {
        // Returns true when fine location is not granted and the authorization dialog was shown,
        // and false otherwise.
        LocationPermissionHelper helper = new LocationPermissionHelper(this);

        if (!helper.isFineLocationGranted()) {
            String sceneName = getString(R.string.location_scene_name);
            String promotion = getString(R.string.location_permission_tip);
            helper.showAuthorizationDialogForRide("PlaceAnOrderHelper",
                    sceneName,
                    promotion,
                    rideEntity != null?rideEntity.getId():"");
            return true;
        }
        return false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentBankCardChangeEvent event) {
        // A bank card change refreshes only the open pay-type dialog, through the init path of
        // fetchPayInfo.
        fetchPayInfo(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DOrderUpdateEvent event) {
        // Null events, or events arriving before rideEntity is set, are ignored. A matching ride
        // id closes the flow.
        if (event == null || rideEntity == null) return;
        if (event.getRideId().equals(rideEntity.getId())) {
            finishPayFlow();
        }
    }
}
