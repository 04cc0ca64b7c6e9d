/*
 * Runs the Alipay pay-after-use authorization. When the server returns a signed order,
 * launchPrePayAuth opens the Alipay app through an alipays deep link, sets prePayPending and turns
 * quickClick on. When the activity resumes, resume sees the pending flag, clears it, starts a
 * delayed payment-result query and drops the "pau" sub type. A ZhiMaClickBackEvent, delivered on
 * the main thread while this object is registered between create and destroy, also drops the sub
 * type and stops further events.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.event.ZhiMaClickBackEvent;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.AppLogger;

/**
 * 先享后付支付宝支付
 */
public class ALiPauPay extends BasePay {

    /**
     * Set only by launchPrePayAuth and cleared by resume, so one hand-off to Alipay leads to at
     * most one result query.
     */
    public boolean prePayPending = false;

    public ALiPauPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessPayType, boolean isQuickClick) {
        super(activity, callBack, businessPayType, isQuickClick);
    }

    @Override
    public void create() {
        super.create();
        EventBusHelper.register(ALiPauPay.this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBusHelper.unregister(ALiPauPay.this);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        // Requests are tagged with the "pau" sub type here; resetPayOrder later blanks it again.
        payInfo.setPayChannel("alipay");
        payInfo.setPaySubType("pau");
    }

    @Override
    public void resume() {
        super.resume();
        // launchPrePayAuth sets quickClick to true, so this gate passes after a launch even when
        // isPauPay() is false.
        if (isPauPay() || quickClick) {
            AppLogger.instance.info(TAG, "支付宝先享后付，resume");
            if (prePayPending) {
                AppLogger.instance.info(TAG, "支付宝先享后付，resume先享后付");
                prePayPending = false;
                queryPayResultDelayed();
                resetPayOrder();
            }
        }
    }

    @Override
    public void onPayOrder(CommonPayOrderResult entity) {
        // The signed order string is used as it stands; it is not checked for null or empty before
        // it is encoded into the link.
        launchPrePayAuth(entity.payment_signed_order_info_string);
    }

    public final void resetPayOrder() {
        if (payInfo != null) {
            // Undoes the "pau" sub type set in resetRequestCount; a null payInfo is skipped.
            payInfo.setPaySubType("");
        }
    }

    // 跳转支付宝进行先享后付授权
    public final void launchPrePayAuth(String signInfo) {
        AppLogger.instance.info(TAG, "PrePayState:" + PayManager.getInstance().prePayState
            + " CurPayState:" + PayManager.getInstance().curPayState + "支付宝先享后付授权 ");
        prePayPending = true;
        final String orderPath = "https://render.alipay.com/p/yuyan/180020010000706007/index.html?signStr=";
        // signInfo is encoded into the page URL, then the whole page URL is encoded again, so it
        // stays intact as the url parameter of the alipays scheme link.
        final String sharePayStr = "alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(orderPath + Uri.encode(signInfo));
        Uri link;
        link = Uri.parse(sharePayStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        activity.startActivity(intent);
        if (payFragmentCallBack != null) {
            // This code is sent as soon as startActivity returns, before the user finishes in
            // Alipay; the real outcome comes later through resume.
            payFragmentCallBack.onPayResultCode(-6, null);
        }
        quickClick = true;
    }

    /**
     * 支付宝先享后付返回按钮回调
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhiMaCLickBack(ZhiMaClickBackEvent zhiMaClickBackEvent) {
        AppLogger.instance.info(TAG, "支付宝先享后付回调");
        AppLogger.instance.info(TAG, "PrePayState:" + PayManager.getInstance().prePayState
            + " CurPayState:" + PayManager.getInstance().curPayState + "支付宝先享后付返回按钮回调");
        resetPayOrder();
        // After the back event, this object stops receiving events even before destroy runs.
        EventBusHelper.unregister(ALiPauPay.this);
    }

}
