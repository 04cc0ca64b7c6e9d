/*
 * Pays through the UnionPay SDK. payByUnionPay hands the signed order string to
 * UPPayAssistEx.startPay, and the answer returns through onNewIntent in the "pay_result" extra.
 * "cancel" reports -3 and "fail" reports -1, both matched without regard to case and both hiding
 * loading; any other value, or a missing one, leads to a delayed payment-result query.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.unionpay.UPPayAssistEx;

import app.report.AppLogger;

/**
 * 银联支付
 */
public class UnionPay extends BasePay {

    public static final String LOG_TAG = "UnionPay====";

    public UnionPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayChannel("unionpay");
    }

    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        payByUnionPay(entity.payment_signed_order_info_string);
    }

    @Override
    public void onNewIntent(Intent data) {
        AppLogger.instance.info(LOG_TAG, "onActivityResult（）-处理支付结果-UNION");
        String str = null;
        if (data != null && data.getExtras() != null) {
            str = data.getExtras().getString("pay_result");
        }
        // Example: "CANCEL" gives -3 and "Fail" gives -1, while "success" or a null string take
        // the else branch.
        if ("cancel".equalsIgnoreCase(str) || "fail".equalsIgnoreCase(str)) {
            if (payFragmentCallBack != null) {
                // Codes and loading are handled only when payFragmentCallBack exists; otherwise
                // cancel and fail end without any report.
                payFragmentCallBack.hideLoading();
                int code = "cancel".equalsIgnoreCase(str) ? -3 : -1;
                payFragmentCallBack.onPayResultCode(code, null);
            }
        } else {
            queryPayResultDelayed();
        }
    }

    public final void payByUnionPay(String orderInfo) {
        AppLogger.instance.info(LOG_TAG, "PrePayState:" + PayManager.getInstance().prePayState
            + " CurPayState:" + PayManager.getInstance().curPayState + "银联支付 ");
        // The two null arguments and the fixed mode string are passed as they stand.
        UPPayAssistEx.startPay(activity, null, null, orderInfo, "00");
    }
}
