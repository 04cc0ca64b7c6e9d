/*
 * Runs WeChat's pay-after-use flow: requestFreepay asks the server for a signing URL and, when one
 * comes back, stores the agreement number, sets pendingResume and opens WeChat's pay-score signing
 * view. When the activity later resumes, resume clears the flag and starts polling the agreement's
 * status, but only for a PAU or quick-click pay. A successful poll goes on to pay3, while a failed
 * one reports -10 or -11 to the pay fragment's callback. Orders placed after signing are confirmed
 * by querying the payment result.
 */
package com.belralor.booking.pay.payserver.payment_mode;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FreepayInfo;
import com.belralor.booking.me.entity.FreepayResult;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.helper.FreepayStatusPoller;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.BasePay;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.util.ProviderConfig;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import app.report.AppLogger;

/**
 * @Description: 微信先享后付
 */
public class WXPauPay extends BasePay {
    /**
     * Created and registered in the constructor and detached in destroy.
     */
    public IWXAPI wxApi;

    /**
     * PAU 签约状态回调处理标记，此变量用于区分回调事件是来自于当前功能的-7签约成功。
     */
    public boolean pendingResume = false;
    /**
     * Taken from the freepay response; it names the agreement to poll and is attached to the -10
     * result.
     */
    public String agreementNo;


    /**
     * The release channel selects which app id is used, and registerApp gets the same id that
     * createWXAPI was given.
     */
    public WXPauPay(FragmentActivity activity, PayFragment.PayCallback callBack, int businessType, boolean quickPay) {
        super(activity, callBack, businessType, quickPay);

        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(this.activity, "wx_release_app_id");
            wxApi.registerApp("wx_release_app_id");
        } else {
            wxApi = WXAPIFactory.createWXAPI(this.activity, "wx_test_app_id");
            wxApi.registerApp("wx_test_app_id");
        }
    }

    /**
     * 微信先享后付签约
     */
    public void requestFreepay(String oldRideId) {
        Map<String, String> values = new HashMap<>();
        values.put("user_cid", UserManager.getCid());
        values.put("channel", "weixin_pau");

        // ride_id is sent only for a non-empty id, so null and "" both leave it out.
        if (!TextUtils.isEmpty(oldRideId)) {
            values.put("ride_id", oldRideId);
        }

        ChannelHelper.getInstance().postAsync("payment/user/userprofile/freepay", values, new NetClient.ResultCallback<FreepayResult>() {
            @Override
            public void onResponse(FreepayResult response) {
                // An empty protocol URL changes no state and sends no callback.
                if (!TextUtils.isEmpty(response.getProtocol_url())) {
                    // This must be set before WeChat opens, because resume only starts polling
                    // when the user returns with the flag still set.
                    pendingResume = true;
                    agreementNo = response.getAgreement_no();

                    //小程序签约成功回来后，再调用支付
                    AppLogger.INSTANCE.info(TAG, "微信先享后付款，签约成功");
                    openWxPayScoreView(response.getProtocol_url());

                    // -7 is reported on both the response and the failure path.
                    if (payFragmentCallBack != null) {
                        payFragmentCallBack.onPayResultCode(-7, null);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                AppLogger.INSTANCE.info(TAG, "微信先享后付款，签约失败" + baseEntity.getCode());
                // On server error code 140023 it skips signing and calls pay3 directly, and it
                // still reports -7 afterwards.
                if (baseEntity.getCode() == 140023) {
                    pay3(null, null);
                }
                if (null != payFragmentCallBack) {
                    payFragmentCallBack.onPayResultCode(-7, null);
                }
            }
        });
    }

    /**
     * 跳转微信支付签约页面
     */
    public final void openWxPayScoreView(String protocolUrl) {
        // If WeChat is not installed this does nothing, not even a toast.
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            try {
                // 微信版本需支持打开业务视图
                if (wxApi.getWXAppSupportAPI() >= 620889344) {
                    WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                    req.businessType = "wxpayScoreEnable";
                    // The protocol URL is passed as the value of apply_permissions_token.
                    req.query = "apply_permissions_token=" + protocolUrl;
                    //miniProgramType = 0 打开正式版
                    req.extInfo = "{\"miniProgramType\": 0}";
                    wxApi.sendReq(req);
                } else {
                    ToastUtil.showToastText("当前版本微信不支持，请升级微信App");
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the SDK is logged and swallowed, so the caller
                // sees no error.
                AppLogger.INSTANCE.error("WXPay微信SDK状态异常");
            }
        }
    }

    /**
     * 签约成功后轮询签约状态
     */
    public final void startPayStatusPolling() {
        // Loading is shown here and hidden on each result the poller emits.
        if (payFragmentCallBack != null) {
            payFragmentCallBack.showLoading("支付处理中");
        }
        FreepayStatusPoller statusPoller = new FreepayStatusPoller(activity);
        statusPoller.startPolling(agreementNo, "weixin_pau");

        // Each call creates a new poller and observer, and the observer is bound to the activity's
        // lifecycle.
        statusPoller.getResultLiveData().observe(activity, new Observer<Pair<Boolean, FreepayInfo>>() {
            @Override
            public void onChanged(Pair<Boolean, FreepayInfo> booleanFreepayInfoPair) {
                AppLogger.INSTANCE.info(TAG, "微信先享后付款，轮询" + booleanFreepayInfoPair.getFirst());
                if (payFragmentCallBack != null) {
                    payFragmentCallBack.hideLoading();
                }
                if (booleanFreepayInfoPair.getFirst()) {
                    AppLogger.INSTANCE.info(TAG, "PrePayState:" + PayManager.getInstance().prePayState + " CurPayState:" + PayManager.getInstance().curPayState + "微信先享后付成功之后调用支付接口 ");
                    pay3(null, null);

                } else {
                    FreepayInfo info = booleanFreepayInfoPair.getSecond();
                    // For example, weixin_pau_enable "0" gives -11, while a null info, an empty
                    // value or any other value such as "1" gives -10 with the agreement number.
                    if (info == null || TextUtils.isEmpty(info.getWeixin_pau_enable()) || !info.getWeixin_pau_enable().equals("0")) {
                        PayResultEntity resultEntity = new PayResultEntity();
                        if (!TextUtils.isEmpty(agreementNo)) {
                            resultEntity.setAgreement_no(agreementNo);
                        }
                        if (payFragmentCallBack != null) {
                            payFragmentCallBack.onPayResultCode(-10, resultEntity);
                        }
                    } else {
                        if (payFragmentCallBack != null) {
                            payFragmentCallBack.onPayResultCode(-11, null);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK is detached after the base cleanup.
        wxApi.detach();
    }

    @Override
    public void onWxPrePay(String oldRideId) {
        requestFreepay(oldRideId);
    }

    @Override
    public void onPayOrder(CommonPayOrderResult result) {
        // No SDK call is made; the order is confirmed only by querying the result.
        queryPayResult(false);
    }

    @Override
    public void resetRequestCount() {
        super.resetRequestCount();
        // The base reset runs first, then the pay info is tagged as weixin/pau again.
        payInfo.setPayType("weixin");
        payInfo.setPaySubType("pau");
    }

    @Override
    public void resume() {
        super.resume();
        // The flag is cleared before polling starts, so a later resume does not start a second
        // poll.
        if ((isPauPay() || quickClick) && pendingResume) {
            AppLogger.INSTANCE.info(TAG, "微信先享后付款，resume回调");
            pendingResume = false;
            startPayStatusPolling();
        }
    }

}
