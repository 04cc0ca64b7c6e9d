/*
 * Pays an order through WeChat, either by opening a mini-program page, when the signed order info
 * begins with "#weixin:", or by building a PayReq from the order's payload and sending it through
 * the SDK. Results arrive as EventBus events, and the subscription exists only between create and
 * destroy. A WxPayResultEvent triggers a delayed result query unless the user cancelled. A
 * WxOrAliPayResultNewEvent triggers one only on the mini-program path, and only the first time.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.entity.WeixinPayloadEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WxOrAliPayResultNewEvent;
import com.belralor.booking.notification.event.WxPayResultEvent;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.RideNavigationHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.AppLogger;

public class WXPay extends BasePay {

    public IWXAPI wxApi;
    /**
     * Set for each order in onPayOrder: false for the mini-program path, true for the SDK path.
     */
    public boolean useSdkPay = true;

    /**
     * Counts handled mini-program result events; only the first one queries, and nothing here
     * resets the count.
     */
    public int resultHandled = 0;


    public WXPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessType, boolean quickPay) {
        super(activity, callBack, businessType, quickPay);

        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(this.activity, "wx_release_app_id");
            wxApi.registerApp("wx_release_app_id");
        } else {
            wxApi = WXAPIFactory.createWXAPI(this.activity, "wx_test_app_id");
            wxApi.registerApp("wx_test_app_id");
        }

    }

    @Override
    public void create() {
        super.create();

        EventBusHelper.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();

        EventBusHelper.unregister(this);

        wxApi.detach();
    }

    @Override
    public void onPayOrder(CommonPayOrderResult result) {
        String offlineDiDaInfo = result.payment_signed_order_info_string;

        // For example, "#weixin:pages/pay" split on "weixin:" gives ["#", "pages/pay"], so element
        // 1 is the page that gets opened.
        if (!TextUtils.isEmpty(offlineDiDaInfo) && offlineDiDaInfo.startsWith("#weixin:")) {
            useSdkPay = false;

            String[] infoArr = offlineDiDaInfo.split("weixin:");
            // With nothing after the prefix, split drops the trailing empty string and leaves one
            // element, so no page opens but loading is still hidden.
            if (infoArr.length > 1) {
                String weiXinOfficialUrl = infoArr[1];
                RideNavigationHelper.openWeChatMiniProgramPage(activity, weiXinOfficialUrl);
            }
        }
        else {
            useSdkPay = true;
            sendPayRequest(result.weixin_payload);
        }

        payFragmentCallBack.hideLoading();
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        payInfo.setPayType("weixin");
    }

    public final void sendPayRequest(WeixinPayloadEntity wxpayInfo) {

        AppLogger.INSTANCE.info(TAG,"PrePayState:" + PayManager.getInstance().prePayState + " CurPayState:" +  PayManager.getInstance().curPayState + "微信支付");

        PayReq payReq = new PayReq();
        payReq.appId = wxpayInfo.getAppid();
        payReq.partnerId = wxpayInfo.getPartnerid();
        payReq.prepayId = wxpayInfo.getPrepayid();

        payReq.nonceStr = wxpayInfo.getNoncestr();
        // The payload's timestamp is turned into the string field that PayReq expects.
        payReq.timeStamp = String.valueOf(wxpayInfo.getTimestamp());
        payReq.packageValue = wxpayInfo.getWxpackage();
        payReq.sign = wxpayInfo.getSign();

        wxApi.sendReq(payReq);

        // -8 is reported as soon as the request is sent, before WeChat returns any result.
        if (payFragmentCallBack != null) {
            payFragmentCallBack.onPayResultCode(-8, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxOrAliPayResultNewEvent e) {
        if (!useSdkPay && resultHandled == 0) {
            resultHandled++;
            queryPayResultDelayed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent e) {

        AppLogger.INSTANCE.info(TAG,"微信支付回调");
        // A cancel reports -3 and hides loading without querying; a null event or any other code
        // falls through to the delayed query.
        if (e != null && e.getCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (payFragmentCallBack != null) {
                payFragmentCallBack.onPayResultCode(-3, null);
                payFragmentCallBack.hideLoading();
            }

            return;
        }

        queryPayResultDelayed();
    }


}
