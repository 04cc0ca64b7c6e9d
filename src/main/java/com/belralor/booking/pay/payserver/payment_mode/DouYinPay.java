/*
 * Pays through the DyPay SDK. The signed order string is parsed as a JSON object, and its keys and
 * string values become the map passed to DyPay.pay. The SDK callback reports -3 and hides loading
 * for result code "1"; an empty code or any other code starts a delayed payment-result query
 * instead.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.ss.android.dypay.api.DyPay;
import com.ss.android.dypay.api.IDyPayResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抖音
 */
public class DouYinPay extends BasePay {
    public DyPay dyPay;

    public DouYinPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
        dyPay = new DyPay(activity);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayChannel("douyinpay");
    }

    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        String payStr = entity.payment_signed_order_info_string;
        payByOrderInfo(payStr);
    }

    //传输orderInfo进行支付操作
    public final void payByOrderInfo(String orderInfo) {
        if (dyPay == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();

            // orderInfo must be a JSON object with only string values. Malformed JSON becomes a
            // RuntimeException thrown from this method, and a non-string value fails the cast
            // below.
            JSONObject object = new JSONObject(orderInfo);
            Iterator<String> stringIterator = object.keys();
            while (stringIterator.hasNext()) {
                String s = stringIterator.next();
                String v = (String) object.get(s);
                map.put(s, v);
            }
            dyPay.pay(map, new IDyPayResultCallback() {
                @Override
                public void onResult(@NonNull Map<String, String> map) { //移动支付回调（抖音）
                    String resultCode = map.get("resultCode");
                    // A missing code is not treated as failure; the server query settles the
                    // outcome.
                    if (StringUtils.isEmpty(resultCode)) {
                        queryPayResultDelayed();
                        return;
                    }
                    if ("1".equals(resultCode)) {
                        if (payFragmentCallBack != null) {
                            payFragmentCallBack.onPayResultCode(-3, null);
                            payFragmentCallBack.hideLoading();
                        }
                        return;
                    }
                    // Every code other than "1" ends here, so both success and failure are
                    // confirmed by the server.
                    queryPayResultDelayed();
                }
            }
                    , true);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
