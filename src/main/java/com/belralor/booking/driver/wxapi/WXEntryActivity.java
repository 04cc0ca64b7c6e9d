/*
 * Receives the WeChat SDK callbacks for login authorization, sharing, subscription messages and a
 * free-pay result, plus requests that WeChat sends into the app. onCreate builds and registers an
 * IWXAPI with a release or debug app id chosen by ProviderConfig. onReq reads the messageExt of a
 * ShowMessageFromWX request to bring the app forward or open a start or home screen. onResp turns
 * each known response type into an EventBus event, sometimes with a toast, for other screens to
 * act on. Both callbacks end by calling finish, so the activity stays open only for one callback.
 */
package com.belralor.booking.driver.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.me.entity.FreepayAddEvent;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WXEvent;
import com.belralor.booking.notification.event.WXNoticeEvent;
import com.belralor.booking.notification.event.WXShareEvent;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ProviderConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;

import app.log2.Logger2;

/**
 * 微信授权登录、分享回调类
 */
public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Logger tag used by onResp; onReq passes the same text as a literal.
     */
    public static final String TAG = "WXEntryActivity";
    /* 微信登录相关完成 */
    public static final int AUTH_RESP_TYPE = 1;
    /* 微信分享完成 */
    public static final int SHARE_RESP_TYPE = 2;
    /* 微信支付完成 */
    public static final int PAY_RESP_TYPE = 5;
    /* 微信订阅消息 */
    public static final int SUBSCRIBE_RESP_TYPE = 18;

    //微信登录的授权接口
    public static final String SCOPE_USER_INFO = "snsapi_userinfo";

    /**
     * Public keys naming separate bind and notice flows; onResp never inspects the login state
     * itself and forwards authResp.state unchanged inside WXEvent.
     */
    public static final String LOGIN_PHONE_BIND_STATE = "wx_login_state_login_phone_bind";
    public static final String LOGIN_PASSWORD_BIND_STATE = "wx_login_state_login_password_bind";
    public static final String SETTING_BIND_STATE = "wx_login_state_setting_bind";
    public static final String NOTICE_SERVICE_KEY = "wx_notice_service";

    //唤醒信息的状态
    public static final String EXTRA_INFO = "extinfo";

    /**
     * Holds the API handle built in onCreate with the current channel's app id.
     */
    public IWXAPI wxApi;

    //处理微信显示的消息，默认不做处理
    public void handleShowMessage(WXMediaMessage wxMsg) {
    }

    //处理微信请求的消息，默认不做处理
    public void handleMediaMessage(WXMediaMessage wxMsg) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The release channel and every other channel use different WeChat app ids; the true
        // argument to createWXAPI asks the SDK to check the app signature, and registerApp
        // registers that same id.
        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_RELEASE", true);
            wxApi.registerApp("WX_APP_ID_RELEASE");
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_DEBUG", true);
            wxApi.registerApp("WX_APP_ID_DEBUG");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger2.tag("WXEntryActivity").log("onReq() --- req.getType() = " + baseReq.getType());
        // Only requests of type 4 that are also ShowMessageFromWX.Req are handled. The instanceof
        // check guards the cast, and every other request is only logged before the screen closes.
        if (baseReq.getType() == 4) {
            if (baseReq instanceof ShowMessageFromWX.Req) {
                WXMediaMessage wxMsg = ((ShowMessageFromWX.Req) baseReq).message;
                if (wxMsg != null) {
                    String messageExt = wxMsg.messageExt;
                    // The value "index" means bring the app forward: a new intent for the current
                    // activity's class with REORDER_TO_FRONT moves an existing instance to the
                    // top, and StartActivity is launched instead when getCurrentActivity returns
                    // null.
                    if (!TextUtils.isEmpty(messageExt) && messageExt.equals("index")) {
                        if (DiDaApplicationLike.getCurrentActivity() != null) {
                            Intent intent = new Intent(this, DiDaApplicationLike.getCurrentActivity().getClass());
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(this, StartActivity.class));
                            finish();
                        }
                    } else if (!TextUtils.isEmpty(messageExt)) {
                        HashMap<String, String> map = GsonUtil.fromJson(messageExt, HashMap.class);
                        if (map != null) {
                            String type = map.get("type");
                            if ("wxWakeUp".equals(type)) {
                                String value = map.get("value");
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_INFO, value);
                                if (DiDaApplicationLike.getCurrentActivity() != null) {
                                    ActivityJumpUtil.startHomeActivity(this ,intent );
                                } else {
                                    intent.setClass(this, StartActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        }

                    }
                }
            }
        }
        finish();
    }

    /**
     * 微信回调结果
     * ERR_OK = 0(成功)
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.tag(TAG).log("onResp() --- resp.getType() = " + baseResp.getType() + ", resp.errCode = " + baseResp.errCode);
        // Dispatches on the response type; PAY_RESP_TYPE has no case here, so a pay response only
        // finishes.
        switch (baseResp.getType()) {
            case AUTH_RESP_TYPE: //登录
                // Success and failure post the same WXEvent carrying code, state and errCode, so
                // listeners must check errCode; failure also shows a toast. A response that is not
                // a SendAuth.Resp posts nothing.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//登录完成
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                        //整个登录完成过程对应app传过来的int值
                        EventBusHelper.post(new WXEvent(authResp.getType(), authResp.code, authResp.state, authResp.errCode));
                    }
                } else {
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                        //整个登录完成过程对应app传过来的int值
                        ToastUtil.showText("微信登录失败");
                        EventBusHelper.post(new WXEvent(authResp.getType(), authResp.code, authResp.state, authResp.errCode));
                    }
                }
                break;
            // The toast picks one of two string resources by errCode, but WXShareEvent is posted
            // with the raw errCode in both branches.
            case SHARE_RESP_TYPE://分享完成
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    ToastUtil.showText(getResources().getString(R.string.acd));
                } else {
                    ToastUtil.showText(getResources().getString(R.string.ac_));
                }
                EventBusHelper.post(new WXShareEvent(baseResp.errCode));
                break;
            // Both branches post WXNoticeEvent with action, reserved and openId; only a failure
            // adds a toast, shown after the event is posted.
            case SUBSCRIBE_RESP_TYPE://订阅完成
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp instanceof SubscribeMessage.Resp) {
                        SubscribeMessage.Resp subscribeMessageResp = (SubscribeMessage.Resp) baseResp;
                        EventBusHelper.post(new WXNoticeEvent(subscribeMessageResp.errCode, subscribeMessageResp.action, subscribeMessageResp.reserved, subscribeMessageResp.openId));
                    }
                } else {
                    if (baseResp instanceof SubscribeMessage.Resp) {
                        SubscribeMessage.Resp subscribeMessageResp = (SubscribeMessage.Resp) baseResp;
                        EventBusHelper.post(new WXNoticeEvent(subscribeMessageResp.errCode, subscribeMessageResp.action, subscribeMessageResp.reserved, subscribeMessageResp.openId));
                        ToastUtil.showRes(R.string.a7e);
                    }
                }
                break;
            // Type 26 has no named constant; only success posts FreepayAddEvent, and other error
            // codes post nothing. Being the last case, it needs no break.
            case 26://免密支付开通结果
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    EventBusHelper.post(new FreepayAddEvent("weixin_pau"));
                }
        }
        // Runs for every response type, including types no case handles.
        finish();
    }


}
