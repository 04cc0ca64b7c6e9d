/*
 * Opens the DyPay pay-after-use agreement and then pays. onDouYinPay starts signFreepay, which
 * posts the user cid and the "douyinpay_pau" channel to the freepay endpoint. A response with a
 * protocol URL sets signed and passes its sign info to payByDyOrderInfo, which runs DyPay.pay. The
 * SDK result either reports -3 for code "1" or starts pollFreepayStatus. The poller's LiveData,
 * observed on the activity, then calls pay3 when the status is true and shows a toast otherwise.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.util.LogUtils2;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FreepayInfo;
import com.belralor.booking.me.entity.FreepayResult;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.helper.FreepayStatusPoller;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.ss.android.dypay.api.DyPay;
import com.ss.android.dypay.api.IDyPayResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.AppLogger;

/**
 * 先享后付抖音支付
 */
public class DouYinPauPay extends BasePay {
    public DyPay dyPay;
    /**
     * Starts false in the constructor and is set true only after a signing response carries a
     * non-empty protocol URL.
     */
    public boolean signed; //用户是否签约

    public DouYinPauPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
        this.signed = false;
        // Built here with the activity, so the null check in payByDyOrderInfo only returns early
        // if this public field is later set to null.
        dyPay = new DyPay(activity);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayChannel("douyinpay");
        // Same channel as DouYinPay, with the "pau" sub type added.
        payInfo.setPaySubType("pau");
    }

    @Override
    public void onDouYinPay() {
        // In this mode, payment starts with signing instead of with an order string.
        signFreepay();
    }

    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        String douyinPau = entity.payment_signed_order_info_string;
    }

    public final void payByDyOrderInfo(String orderInfo) {
        if (dyPay == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();

            JSONObject object = new JSONObject(orderInfo);
            Iterator<String> stringIterator = object.keys();
            while (stringIterator.hasNext()) {
                String s = stringIterator.next();
                // Every JSON value must be a string. A number or an object makes this cast throw
                // ClassCastException, which the JSONException catch does not handle.
                String v = (String) object.get(s);
                map.put(s, v);
            }
            dyPay.pay(map, new IDyPayResultCallback() {
                        @Override
                        public void onResult(@NonNull Map<String, String> map) { //移动支付回调（抖音）
                            String resultCode = map.get("resultCode");
                            // A missing or empty resultCode does not count as failure; the poller
                            // decides whether the agreement took effect.
                            if (StringUtils.isEmpty(resultCode)) {
                                pollFreepayStatus();
                                return;
                            }
                            // Only code "1" stops here with -3 and hides loading; any other code
                            // also falls through to polling.
                            if ("1".equals(resultCode)) {
                                if (payFragmentCallBack != null) {
                                    payFragmentCallBack.onPayResultCode(-3, null);
                                    payFragmentCallBack.hideLoading();
                                }
                                return;
                            }
                            pollFreepayStatus();
                        }
                    }
                    , true);
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no result code is reported to
            // payFragmentCallBack.
            LogUtils2.log(e.getMessage());
        }
    }

    // 抖音先享后付签约
    public final void signFreepay() {
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("channel", "douyinpay_pau");
        ChannelHelper.getInstance().postAsync("payment/user/userprofile/freepay", param, new NetClient.ResultCallback<FreepayResult>() {

            @Override
            public void onResponse(FreepayResult data) {
                // A response with an empty protocol URL leads to neither a pay call nor the -9
                // code.
                if (!TextUtils.isEmpty(data.getProtocol_url())) {
                    signed = true;
                    AppLogger.instance.info(TAG, "抖音先享后付款，签约成功");
                    payByDyOrderInfo(data.getSign_info());
                    if (payFragmentCallBack != null) {
                        // -9 is sent both here and in onFail, so the code alone does not tell
                        // success from failure.
                        payFragmentCallBack.onPayResultCode(-9, null);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                AppLogger.instance.info(TAG, "抖音先享后付款，签约失败" + baseEntity.getCode());
                if (payFragmentCallBack != null) {
                    payFragmentCallBack.onPayResultCode(-9, null);
                }
            }
        });
    }

    // 轮询先享后付开通状态，开通成功后调用支付接口
    public final void pollFreepayStatus() {
        if (payFragmentCallBack != null) {
            // Loading stays visible until the first LiveData value arrives, and it is hidden for
            // both true and false.
            payFragmentCallBack.showLoading("");
        }

        // Each call builds a new poller and adds a new observer, so calling this twice starts two
        // separate polls.
        FreepayStatusPoller poller = new FreepayStatusPoller(activity);
        // 开始轮询
        poller.startPolling("", "douyinpay_pau");
        // 订阅结果
        poller.getResultLiveData().observe(activity, new Observer<Pair<Boolean, FreepayInfo>>() {
            @Override
            public void onChanged(Pair<Boolean, FreepayInfo> booleanFreepayInfoPair) {
                AppLogger.instance.info(TAG, "抖音先享后付款，轮询" + booleanFreepayInfoPair.getFirst());
                if (payFragmentCallBack != null) {
                    payFragmentCallBack.hideLoading();
                }

                if (booleanFreepayInfoPair.getFirst()) {
                    AppLogger.instance.info(TAG, "PrePayState:" + PayManager.getInstance().prePayState
                            + " CurPayState:" + PayManager.getInstance().curPayState + "抖音先享后付成功之后调用支付接口 ");
                    // Once the poller reports true, control moves to the inherited pay3 with both
                    // arguments null.
                    pay3(null, null);
                } else {
                    ToastUtil.showToastText("抖音支付 | 先乘后付开通失败");
                }
            }
        });
    }
}
