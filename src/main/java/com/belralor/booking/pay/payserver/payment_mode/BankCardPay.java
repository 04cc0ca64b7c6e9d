/*
 * Handles bank card payment. Requests are tagged with the "tonglian" channel, and once the order
 * is created no app or SDK is opened: the class only logs the pay states and starts a delayed
 * payment-result query.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;

import app.report.AppLogger;

/**
 * 银行卡支付
 */
public class BankCardPay extends BasePay {

    public BankCardPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayChannel("tonglian");
    }

    //银行卡支付
    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        AppLogger.instance.info(TAG, "PrePayState:" + PayManager.getInstance().prePayState
            + " CurPayState:" + PayManager.getInstance().curPayState + "银行卡支付");
        // The outcome is learned only from this delayed query, since nothing is launched on the
        // device.
        queryPayResultDelayed();
    }
}
