/*
 * Handles balance payment under the "dida" channel. Once the order is created, it logs the pay
 * states and asks for the payment result straight away, with no external app and no delay.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;

import app.report.AppLogger;

/**
 * 余额支付
 */
public class DiDaPay extends BasePay {

    public DiDaPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayChannel("dida");
    }

    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        AppLogger.instance.info(TAG, "PrePayState:" + PayManager.getInstance().prePayState
            + " CurPayState:" + PayManager.getInstance().curPayState + "余额支付");
        // Unlike the other modes here, this query runs at once instead of after a delay; the false
        // argument is passed through to BasePay.queryPayResult.
        queryPayResult(false);
    }

}
