/*
 * Pays through Alipay by one of two routes, chosen by the signed order string from the server. A
 * string that starts with "#alipay:" opens a mini program with the part after the marker, and a
 * later WxOrAliPayResultNewEvent triggers one delayed result query. Any other string goes to the
 * SDK's PayTask.payV2 on an RxJava io thread, and the result map is handled on the main thread. An
 * empty status or any status except "6001" leads to a delayed query, "6001" reports -3 and hides
 * loading, and an error reports -1.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WxOrAliPayResultNewEvent;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.util.RideNavigationHelper;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.AppLogger;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

/**
 * 支付宝
 */
public class ALiPay extends BasePay {

    /**
     * False only while the mini program route is in use, and the event handler acts only then.
     */
    public boolean awaitingResult = true;
    /**
     * Limits the mini program event to one query. Nothing in this class lowers it again, so later
     * events for this instance are ignored.
     */
    public int retryCount = 0;

    public ALiPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
    }

    @Override
    public void create() {
        super.create();
        EventBusHelper.register(ALiPay.this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBusHelper.unregister(ALiPay.this);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayChannel("alipay");
    }

    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        String aliPayParams = entity.payment_signed_order_info_string;
        if (!TextUtils.isEmpty(aliPayParams) && aliPayParams.startsWith("#alipay:")) {
            awaitingResult = false;
            // Example: "#alipay:abc" splits into "#" and "abc", so index 1 is the sign info. A
            // string that is only "#alipay:" gives one element, so nothing is opened and loading
            // is not hidden.
            String[] paramsArray = aliPayParams.split("alipay:");
            if (paramsArray.length > 1) {
                String signInfo = paramsArray[1];
                RideNavigationHelper.openAlipayPayMiniProgram(activity, signInfo);
                if (payFragmentCallBack != null) {
                    payFragmentCallBack.hideLoading();
                }
            }
        } else {
            awaitingResult = true;
            // Null and empty strings also end up here and are handed to payV2 unchanged.
            payByOrderInfo(aliPayParams);
        }
    }

    /*小程序支付回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxOrAliPayResultNewEvent event) {
        // Events that arrive while awaitingResult is true belong to the SDK route and are ignored.
        if (!awaitingResult && retryCount == 0) {
            retryCount++;
            queryPayResultDelayed();
        }
    }

    //传输orderInfo进行支付操作
    public final void payByOrderInfo(String orderInfo) {
        AppLogger.instance.info(TAG, "PrePayState:" + PayManager.getInstance().prePayState
            + " CurPayState:" + PayManager.getInstance().curPayState + "支付宝支付");
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, String>> emitter) {
                        PayTask alipay = new PayTask(activity);
                        // payV2 blocks until the Alipay flow returns. That is why the Observable
                        // subscribes on Schedulers.io() and delivers to the callbacks on the main
                        // thread.
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        if (result != null) {
                            emitter.onNext(result);
                        } else {
                            // A null map becomes an error, so onPayError reports -1 instead of
                            // querying. RxJava ignores the onComplete that follows onError.
                            emitter.onError(new Exception("支付结果为空"));
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> handlePayResult(result), e -> onPayError(e));
    }

    //移动支付回调（支付宝）
    private void handlePayResult(final Map<String,String> result) throws Exception {
        String resultStatus = result.get("resultStatus");
        if (StringUtils.isEmpty(resultStatus)) {
           queryPayResultDelayed();
            return;
        }
        // Only this status stops early with -3, the same code UnionPay and JDPay send for a cancel
        // result. Every other status still queries the server for the outcome.
        if ("6001".equals(resultStatus)) {
            if (payFragmentCallBack != null) {
                payFragmentCallBack.onPayResultCode(-3, null);
                payFragmentCallBack.hideLoading();
            }
            return;
        }
        queryPayResultDelayed();

    }

    /**
     * Reached when payV2 returns null or throws; it reports -1 without a server query.
     */
    private void onPayError(Throwable e) throws Exception {
        if (payFragmentCallBack != null) {
            payFragmentCallBack.onPayResultCode(-1, null);
            payFragmentCallBack.hideLoading();
        }
    }


}
