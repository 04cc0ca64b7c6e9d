/*
 * Handles WeChat deduction-agreement payments with no client SDK call: onPayOrder only queries the
 * payment result with false, and resetRequestCount tags the pay info as type weixin, subtype pau
 * after the base reset.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;

/**
 * @Description: 微信扣款协议
 */
public class WXSignPay extends BasePay{


    public WXSignPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessType, boolean quickPay) {
        super(activity, callBack, businessType, quickPay);

    }

    @Override
    public void onPayOrder(CommonPayOrderResult result) {
        queryPayResult(false);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayType("weixin");
        payInfo.setPaySubType("pau");
    }


}
