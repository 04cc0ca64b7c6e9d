/*
 * Base of the payment channels. It creates a pay order on the server, hands any channel payload to
 * the subclass through onPayOrder, and then polls the server for the result until the payment
 * succeeds or five queries have run. Callers first inject payInfo, businessType (which supplies
 * request paths and parameters), the callbacks, and optional params and extras through setters,
 * then call startPay. Outcomes go out three ways: result codes 1, -1 or -3 to payFragmentCallBack,
 * callback.onPayFinish, and payResultLiveData. Meanwhile PayManager's state moves through PAY and
 * QUERY back to UNDEFINED. The object observes the activity lifecycle and disposes its tracked
 * requests on ON_DESTROY.
 */
package com.belralor.booking.pay.payserver;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.payment_mode.DouYinPauPay;
import com.belralor.booking.pay.payserver.payment_mode.WXPauPay;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.AdTrackUtil;

import app.net.api.PayApi;
import app.report.AppLogger;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import obterix.PayRequestProvider;
import paymodel.PayParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BasePay implements LifecycleObserver {
    /**
     * Values for businessPayType. Only TYPE_RESULT_ONLY and TYPE_BACKEND are tested in this class,
     * and the value 10 is tested directly to take a short path that never queries results.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RESULT_ONLY = 1;
    public static final int TYPE_BACKEND = 2;
    public static final int TYPE_RETRY_SHORT = 3;
    public static final int TYPE_RETRY_LONG = 4;

    public static final String TAG = "DIDA-" + BasePay.class.getSimpleName();
    /**
     * Receives the loading show/hide calls and the numeric result codes of the flow.
     */
    public PayFragment.PayCallback payFragmentCallBack;

    /**
     * Counts the result queries in the current polling run. pay3 and setPayInfo reset it to 0, and
     * its value selects the delay before each query.
     */
    public int requestCount;
    public PayParams payInfo;
    public PayCallback callback;
    public PayRequestProvider businessType;
    public PayApi payApi;
    public CompositeDisposable disposables;
    public HashMap<String, Object> extras;
    public ComponentActivity activity;

    public int businessPayType;

    /**
     * When true, a weixin_payload alone does not trigger onPayOrder. pay3's success handler resets
     * it to false; outside type 10 this happens only when payChannelId is set.
     */
    public boolean quickClick = false;
    /**
     * Copied from payInfo in pay3. An empty value sends a created order straight to result
     * querying.
     */
    public String payChannelId;

    /**
     * Extra parameters merged first into every result query, so same-named status params from
     * businessType override them.
     */
    public HashMap<String, Object> params;
    /**
     * Receives true once the payment is confirmed and false on a failed or timed-out result.
     * postValue allows posting from any thread.
     */
    public MutableLiveData<Boolean> payResultLiveData = new MutableLiveData<>();

    public BasePay(FragmentActivity activity, PayFragment.PayCallback callback, int businessType, boolean quickClick) {
        this.activity = activity;
        this.payFragmentCallBack = callback;
        this.businessPayType = businessType;
        this.quickClick = quickClick;
        // Registering here ties the annotated methods below to the activity's lifecycle, so the
        // activity must be non-null.
        this.activity.getLifecycle().addObserver(this);

        payApi = RxNetClient.getInstance().create(PayApi.class);
        disposables = new CompositeDisposable();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        AppLogger.INSTANCE.info(TAG, "BasePayResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        AppLogger.INSTANCE.info(TAG, "BasePayCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        AppLogger.INSTANCE.info(TAG, "BasePayDestroy");
        // Disposing cancels the order request and any delayed result query, so none of their
        // handlers run after destruction. A CompositeDisposable also disposes anything added to it
        // afterwards.
        disposables.dispose();
    }

    /**
     * Empty hook. startPay calls it instead of pay3 when this object is a DouYinPauPay.
     */
    public void onDouYinPay() {

    }

    /**
     * 是否为先享后付（pau）支付
     */
    public boolean isPauPay() {
        // True only when payInfo is set and its pay mode equals "pau". In pay3 this stops a
        // weixin_payload from being launched through onPayOrder.
        return null != payInfo && !TextUtils.isEmpty(payInfo.getPayMode()) && "pau".equals(payInfo.getPayMode());
    }

    /**
     * 微信先享后付授权，默认空实现
     *
     * @param rideId rideID
     */
   public void onWxPrePay(String rideId) {

   }

    public int getBusinessPayType() {
        return businessPayType;
    }

    public void onNewIntent(Intent intent) {

    }


    /**
     * @param password 支付密码
     * @param otpCode 短信验证码
     * 发起支付请求
     */
    public void pay3(String password, String otpCode) {
        // PayManager moves to PAY here. It returns to UNDEFINED only through the result-query
        // handlers or onPayFinished.
        PayManager.getInstance().changeState(PayState.PAY);
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(password)) {
            // The password is passed through CryptoUtils.md5 before it is sent. An empty or null
            // password or code adds no key at all.
            map.put("bt_password", CryptoUtils.md5(password));
        }
        if (!TextUtils.isEmpty(otpCode)) {
            map.put("bt_sms_code", otpCode);
        }
        // Each new payment restarts the query back-off from the first step.
        requestCount = 0;
        // 密码与验证码不写入日志
        AppLogger.INSTANCE.info(TAG, "pay() - psw:" + (TextUtils.isEmpty(password) ? "" : "***") + ",code:" + (TextUtils.isEmpty(otpCode) ? "" : "***") + ",payType:" + businessPayType + ",requestPayResultCount:" + requestCount);
        // Business params are added after the password and code, so a same-named key from
        // getPayParams overrides them.
        map.putAll(businessType.getPayParams());
        String payUrl = businessType.getPayPath();

        if (payInfo != null) {
            payChannelId = payInfo.getPayChannelId();
        }
        AppLogger.INSTANCE.info(TAG, "pay() - payChannelId:" + payChannelId);
        // Without a pay path no order is created: the fragment gets -3 and the callback is
        // finished at once.
        if (TextUtils.isEmpty(payUrl)) {
            if (payFragmentCallBack != null) {
                payFragmentCallBack.onPayResultCode(-3, null);
            }
            if (callback != null) {
                callback.onPayFinish();
            }
            return;
        }
        if (payFragmentCallBack != null) {
            payFragmentCallBack.showLoading("正在跳转支付...");
        }
        // The order is created on the io scheduler and its result is handled on the main thread.
        // The subscription is added to disposables so destroy() can cancel it.
        Disposable subscribe = payApi.createPayOrder(payUrl, map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<CommonPayOrderResult>() {
                    @Override
                    public void onFailIgnoreCase() {
                        AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +"  CurPayState:"+ PayManager.getInstance().curPayState+"  "+getClass().getName()+"  支付onFailIgnoreCase");
                        if (payFragmentCallBack != null) {
                            payFragmentCallBack.hideLoading();
                            payFragmentCallBack.onPayResultCode(-3, null);
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +"  CurPayState:"+ PayManager.getInstance().curPayState+"  "+getClass().getName()+"  支付onNetError");
                        // For type 10, a network error ends the flow as a failure through
                        // onPayFinished and skips the callbacks below.
                        if (businessPayType == 10) {
                            onPayFinished(false);
                            return;
                        }

                        // TYPE_BACKEND shows its own toast and reports -3 through
                        // onFailIgnoreCase. Other types leave the error to the base observer.
                        if(businessPayType == TYPE_BACKEND){
                            ToastUtil.showToastResource(R.string.net_error_message);
                            onFailIgnoreCase();
                        }else {
                            super.onNetError(e);
                        }

                        if (callback != null) {
                            callback.onPayFinish();
                        }
                    }

                    @Override
                    public void onFail(CommonPayOrderResult baseEntity) {
                        AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +"  CurPayState:"+ PayManager.getInstance().curPayState+"  "+getClass().getName()+"  支付onFail");
                        if (businessPayType == 10) {
                            onPayFinished(false);
                            return;
                        }
                        if (callback != null) {
                            // Outside type 10, onPayFail runs first for every failed order and
                            // receives the password and code that were used.
                            callback.onPayFail(this, baseEntity, password, otpCode);
                        }
                        if (baseEntity != null) {
                            AppLogger.INSTANCE.info(TAG, "pay() - onFail -baseEntity.getCode()：" + baseEntity.getCode() + "，msg:" + baseEntity.getMessage());
                            // Code 149921 skips the base observer's failure handling. For
                            // TYPE_BACKEND it also resets the fragment's pay state and reports -3.
                            if (baseEntity.getCode() != 149921) {
                                super.onFail(baseEntity);
                            }

                            if (businessPayType == TYPE_BACKEND && baseEntity.getCode() == 149921) {
                                payFragmentCallBack.resetPayState();
                                onFailIgnoreCase();
                            }
                            // Code 149923 reaches the fragment as -1, with a result entity that
                            // carries only that code.
                            if (baseEntity.getCode() == 149923) {
                                PayResultEntity payStatusEntity = new PayResultEntity();
                                payStatusEntity.setCode(baseEntity.getCode());
                                payFragmentCallBack.onPayResultCode(-1, payStatusEntity);
                            }

                            // For codes 151102 and 151103, onPayFinish is not called here. Any
                            // other code finishes the callback.
                            if (baseEntity.getCode() != 151102 && baseEntity.getCode() != 151103) {
                                if (callback != null) {
                                    callback.onPayFinish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(CommonPayOrderResult baseEntity) {
                        AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +"  CurPayState:"+ PayManager.getInstance().curPayState + " "+getClass().getName()+"  支付成功");
                        // The ride id returned with the order replaces the one held in payInfo.
                        if (baseEntity.getRide_id() != null) {
                            payInfo.setRideId(String.valueOf(baseEntity.getRide_id()));
                        }

                        // Type 10 never queries results. It launches the channel when a payload
                        // calls for it and otherwise reports success immediately.
                        if (businessPayType == 10) {
                            if (!TextUtils.isEmpty(payChannelId) && (!StringUtils.isEmpty(baseEntity.payment_signed_order_info_string) ||
                                    (baseEntity.weixin_payload != null) && !isPauPay() && !quickClick)) {
                                onPayOrder(baseEntity);
                            } else {
                                onPayFinished(true);
                            }
                            quickClick = false;
                            return;
                        }

                        // For example, with a channel set and a signed order string present,
                        // onPayOrder runs. With a channel set, only a weixin_payload, and pay mode
                        // "pau", the result is queried instead. With no channel, the result is
                        // queried at once with no delay.
                        if (TextUtils.isEmpty(payChannelId)) {
                            queryPayResult(false); // 支付渠道为空，直接查询支付结果
                        } else {
                            if (!StringUtils.isEmpty(baseEntity.payment_signed_order_info_string)
                                    || (baseEntity.weixin_payload != null) && !isPauPay() && !quickClick) { // 需要拉起渠道支付
                                onPayOrder(baseEntity);
                            } else {
                                queryPayResult(false);
                            }
                            quickClick = false;
                        }
                    }
                });
        disposables.add(subscribe);
    }


    /**
     * 首次查询延迟1s的支付结果查询
     */
    public void queryPayResultDelayed() {
        queryPayResult(true);
    }

    public void queryPayResult(boolean delayed) {
        // Type 10 skips querying and reports success straight away.
        if (businessPayType == 10) {
            onPayFinished(true);
            return;
        }
        PayManager.getInstance().changeState(PayState.QUERY);
        AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +" CurPayState:"+ PayManager.getInstance().curPayState+" "+ getClass().getSimpleName() + "开始查询支付结果 " + requestCount);
        long time = 0L;
        // The delay before a query depends on requestCount: 0 waits 1000 ms only when delayed, 1
        // and 2 wait 2000 ms, 3 waits 3000 ms, 4 waits 2000 ms, and anything else waits 0. Retries
        // always pass delayed true. Starting from pay3, the five queries therefore wait 0, 2, 2, 3
        // and 2 seconds; starting from queryPayResultDelayed, they wait 1, 2, 2, 3 and 2 seconds.
        switch (requestCount) {
            case 0:
                if (delayed) {
                    time = 1000L;
                }
                break;
            case 1:
            case 2:
                time = 2000L;
                break;
            case 3:
                time = 3000L;
                break;
            case 4:
                time = 2000L;
                break;
        }
        // The count is incremented before the request is sent, so after the fifth query
        // requestCount is 5 and the handlers stop retrying.
        requestCount++;
        Map<String, Object> map = new HashMap<>();

        if (params != null) {
            map.putAll(params);
        }

        map.putAll(businessType.getStatusParams());
        String path = businessType.getStatusPath();
        // The loading text is shown only when queryPayResultDelayed starts polling from 0. A start
        // from pay3 keeps the loading shown there.
        if (requestCount == 1 && delayed) {
            payFragmentCallBack.showLoading("检查支付状态...");
        }

        // delaySubscription postpones the request by the chosen time, and disposing cancels a
        // query that is still waiting.
        Disposable disposable = payApi.getPayResult(path, map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .delaySubscription(time, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<PayResultEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        AppLogger.INSTANCE.info(TAG, "queryPayResult - onFailIgnoreCase");
                        AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +" CurPayState:"+ PayManager.getInstance().curPayState+" "+ getClass().getName()+"查询支付结果 onFailIgnoreCase");
                        // A failed query is retried until five have run. It is then treated as a
                        // timeout: the fragment gets -1, the callback gets onQueryTimeout and
                        // onPayFinish, and the live data gets false.
                        if (requestCount >= 5) {
                            if (payFragmentCallBack != null) {
                                payFragmentCallBack.onPayResultCode(-1, null);
                                payFragmentCallBack.hideLoading();
                            }

                            if(callback != null){
                                callback.onQueryTimeout();
                                callback.onPayFinish();
                            }
                            PayManager.getInstance().changeState(PayState.UNDEFINED);
                            payResultLiveData.postValue(false);
                        } else {
                            queryPayResultDelayed();
                        }
                    }

                    @Override
                    public void onSuccess(PayResultEntity entity) {
                        AppLogger.INSTANCE.info(TAG, "queryPayResult - payStatus- onSuccess - pay_state：" + entity.pay_state);
                        AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +"  CurPayState:"+ PayManager.getInstance().curPayState+"  "+getClass().getName()+"  查询支付结果 " + entity.pay_state);
                        // pay_state 0 takes the success path. Any other state keeps polling until
                        // five queries have run, then reports -1 with the entity.
                        if (entity.pay_state == 0) {
                            if (payFragmentCallBack != null) {
                                payFragmentCallBack.onPayResultCode(1, entity);
                                payFragmentCallBack.hideLoading();
                            }
                            // Only TYPE_RESULT_ONLY records the pay event, with code 0 here and
                            // code 1 on a final unsuccessful result.
                            if (businessPayType == BasePay.TYPE_RESULT_ONLY) {
                                trackPayEvent(0, "");
                            }
                            if (callback != null) {
                                callback.onPayFinish();
                            }


                            payResultLiveData.postValue(true);
                            PayManager.getInstance().changeState(PayState.UNDEFINED);
                        } else {
                            if (requestCount >= 5) {
                                if (callback != null) {
                                    callback.onPayResult(entity);
                                }
                                payFragmentCallBack.onPayResultCode(-1, entity);
                                payFragmentCallBack.hideLoading();

                                if (businessPayType == BasePay.TYPE_RESULT_ONLY) {
                                    trackPayEvent(1, "");
                                }

                                if (callback != null) {
                                    callback.onPayFinish();
                                }
                                PayManager.getInstance().changeState(PayState.UNDEFINED);

                                payResultLiveData.postValue(false);
                            } else {
                                queryPayResultDelayed();
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Ends the flow in one step without querying. true maps to 1 and false to -1; the callback is
     * finished, the result is posted, and PayManager returns to UNDEFINED.
     */
    public final void onPayFinished(boolean resultFlag) {
        if (payFragmentCallBack != null) {
            payFragmentCallBack.hideLoading();
            payFragmentCallBack.onPayResultCode(resultFlag ? 1 : -1, null);
        }

        if(callback != null){
            callback.onPayFinish();
        }

        payResultLiveData.postValue(resultFlag);
        PayManager.getInstance().changeState(PayState.UNDEFINED);
    }


    /**
     * Subclasses launch the channel payment from the order response here. pay3 calls this only
     * when a signed order string, or a weixin_payload that is allowed to launch, is present.
     */
    public abstract void onPayOrder(CommonPayOrderResult result);



    public final void trackPayEvent(int code, String msg) {
        // The whole report sits inside try, so an exception while building or sending it only
        // prints a stack trace and leaves the payment flow running.
        try {
            Map map = new HashMap<>();
            map.put("money", MoneyFormatter.formatYuanFlexible(payInfo.getMoney()));
            map.put("order_id", payInfo.getOrderId());
            // pay_channel is the channel id when getMixPayType is 0. Otherwise it is the id only
            // if that equals "dida", and "mix" in every other case.
            map.put("pay_channel", payInfo.getMixPayType() == 0 ? payInfo.getPayChannelId() : StringUtils.equalsText(payInfo.getPayChannelId(), "dida") ? payInfo.getPayChannelId() : "mix");
            map.put("code", code);
            map.put("msg", msg);
            // extras are added last and can override any of the standard keys.
            if (extras != null) {
                map.putAll(extras);
            }

            AdTrackUtil.onEvent(activity.getBaseContext(), "ckd_service_sfc_passenger_pay", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public BasePay setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }


    public void setBusinessType(PayRequestProvider businessType) {
        // pay3 and queryPayResult read their paths and params from this object, so it is set
        // before either runs.
        AppLogger.INSTANCE.info(TAG, "CurPayState:"+ PayManager.getInstance().curPayState+"  PrePayState:"+ PayManager.getInstance().prePayState+"  BasePay注入业务策略");
        this.businessType = businessType;
    }

    public BasePay setFragmentCallBack(PayFragment.PayCallback callBack) {
        this.payFragmentCallBack = callBack;
        return this;
    }

    public void setPayInfo(PayParams payInfo) {
        AppLogger.INSTANCE.info(TAG, "CurPayState:"+ PayManager.getInstance().curPayState+"  PrePayState:"+ PayManager.getInstance().prePayState+"  BasePay注入PayInfoEntityNew");
        this.payInfo = payInfo;
        // Besides resetting the count, this clears the pay order info on payInfo, so payInfo must
        // be non-null here.
        resetRequestCount();
    }

    public void resetRequestCount() {
        requestCount = 0;
        payInfo.setPayOrderInfo("");
    }


    /**
     * Events the pay flow sends to the caller. onPayFail, onPayResult and onQueryTimeout carry
     * details, and onPayFinish follows them on their paths.
     */
    public interface PayCallback {
        void onPayStart();

        void onPayFinish();

        void onSuccess();

        void onPayRetry();

        void onPayCancel();

        void onPayResult(PayResultEntity entity);

        <T, K> void onEvent(T tag, K msg);

        <T, K> void onPayFail(T tag, K response, String password, String code);

        void onQueryTimeout();
    }

    public void setParams(HashMap<String, Object> params) {
        // These are used as extra result-query parameters and are merged before businessType's
        // status params.
        this.params = params;
    }

    public void setExtras(HashMap<String, Object> extras) {
        // These are merged last into the tracked pay event map.
        this.extras = extras;
    }



    /**
     * 发起支付：微信先享后付先授权，抖音走抖音支付，其余直接下单
     *
     * @param rideId
     */
    public void startPay(String rideId){
        // The subclass type decides how payment starts: WXPauPay goes to onWxPrePay with the ride
        // id, DouYinPauPay goes to onDouYinPay, and any other channel creates the order with no
        // password or code.
        if (this instanceof WXPauPay ) {
            AppLogger.INSTANCE.info(TAG, "PrePayState:"+ PayManager.getInstance().prePayState +" CurPayState:"+ PayManager.getInstance().curPayState+"  开始微信先享后付授权");
            onWxPrePay(rideId);
        } else if (this instanceof DouYinPauPay) {
            onDouYinPay();
        } else {
            pay3(null, null);
        }
    }


}
