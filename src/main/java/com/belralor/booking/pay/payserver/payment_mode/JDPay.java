/*
 * Pays through JDPayAuthor. onPayOrder passes the order cid, the signed parameters and the
 * server's encrypted merchant and app key to payByJdPay, which decrypts them or falls back to
 * built-in values before starting the SDK. The answer arrives in onNewIntent as a JSON string in
 * the "jdpay_Result" extra. JDP_PAY_CANCEL reports -3 and hides loading, and every other case,
 * including a missing or unreadable result, ends in a delayed payment-result query.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.util.AuthorityConfig;
import com.quanotor.author.JDPayAuthor;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.AppLogger;

/**
 * 京东支付
 */
public class JDPay extends BasePay {

    public static final String LOG_TAG = "JDPay====";

    public JDPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayChannel("jingdong");
    }

    @Override
    public void onNewIntent(Intent data) {
        String result = null;
        if (data != null) {
            // A null intent leaves result null, which skips parsing and goes straight to the
            // delayed query.
            result = data.getStringExtra("jdpay_Result");
        }
        AppLogger.instance.info(LOG_TAG, "onActivityResult（）-处理支付结果-JD - result：" + result);
        if (result != null) {
            try {
                JSONObject resultMap = new JSONObject(result);
                // getString throws JSONException when payStatus is missing, and that case also
                // reaches the delayed query below.
                String payStatus = resultMap.getString("payStatus");
                if ("JDP_PAY_CANCEL".equals(payStatus)) {
                    if (payFragmentCallBack != null) {
                        payFragmentCallBack.onPayResultCode(-3, null);
                        payFragmentCallBack.hideLoading();
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        queryPayResultDelayed();
    }

    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        payByJdPay(entity.order_cid, entity.payment_signed_order_info_string, entity.getMerchant(), entity.getApp_key());
    }

    public final void payByJdPay(String orderCid, String payParamsStr, String m, String key) {
        AppLogger.instance.info(LOG_TAG, "PrePayState:" + PayManager.getInstance().prePayState
            + " CurPayState:" + PayManager.getInstance().curPayState + "京东支付");
        JDPayAuthor mJdpayAuthor = new JDPayAuthor();
        String merchant;
        String app_key;
        // 有下发的商户信息时解密使用，否则使用默认配置
        if (!StringUtils.isEmpty(m) && !StringUtils.isEmpty(key)) {
            merchant = StringUtils.decryptPayValue(m);
            app_key = StringUtils.decryptPayValue(key);
        } else {
            // The fallback app key depends on AuthorityConfig.isReleaseChannel(), while the
            // merchant fallback is the same in both cases.
            app_key = (AuthorityConfig.isReleaseChannel() ? "YOUR_JD_RELEASE_APP_KEY" : "YOUR_JD_DEBUG_APP_KEY");
            merchant = "YOUR_JD_MERCHANT_ID";
        }
        // Decryption may give an empty value, so merchant and app key are checked again together
        // with the order fields.
        if (TextUtils.isEmpty(orderCid) || TextUtils.isEmpty(payParamsStr) || TextUtils.isEmpty(merchant) || TextUtils.isEmpty(app_key)) {
            if (payFragmentCallBack != null) {
                payFragmentCallBack.onPayResultCode(-3, null);
            }
            if (callback != null) {
                // callback is a separate field from payFragmentCallBack. Both are notified on this
                // path, and no SDK call is made.
                callback.onPayFinish();
            }
        } else {
            // The last argument is passed as null; the result comes back later through
            // onNewIntent.
            mJdpayAuthor.author(activity, orderCid, merchant, app_key, payParamsStr, null);
        }
    }

}
