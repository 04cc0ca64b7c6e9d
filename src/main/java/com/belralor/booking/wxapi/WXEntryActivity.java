/*
 * Receives WeChat callbacks and turns them into bus events, toasts or navigation. These cover
 * login, share, subscribe-message and type-26 responses, plus requests that open the app from a
 * WeChat message. onCreate creates and registers wxApi with one of two app ids chosen by
 * FeatureSupport.isSupported(). onReq and onResp then handle each callback, and both end in
 * finish(). The lifecycle overrides bracket each super call with ActivityInfo trace calls, and
 * finish() reports the activity as finished after closing it.
 */
package com.belralor.booking.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.me.entity.FreepayAddEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import app.log2.Logger2;
import app.push.BusDispatcher;
import app.chat.model.WxLoginEvent;
import app.chat.model.WxSubscribeEvent;
import com.belralor.booking.notification.event.WXShareEvent;
import app.util.LoginNavigator;
import app.util2.FeatureSupport;
import app.util2.JsonUtils;

import java.util.HashMap;

@Instrumented
public class WXEntryActivity extends WXCallbackActivity {
    /**
     * Consulted by each PatchProxy.proxy call in this class; when the proxy result is supported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "WXEntryActivity";
    /**
     * Values compared against BaseResp.getType() in onResp; TYPE_AUTH, TYPE_SHARE and
     * TYPE_SUBSCRIBE_MESSAGE are case labels there.
     */
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_PAY = 5;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_SUBSCRIBE_MESSAGE = 18;
    /**
     * onReq writes the wake-up value under the same literal key instead of referring to this
     * constant.
     */
    public static final String EXTRA_INFO = "extinfo";
    public static final String LOGIN_PASSWORD_BIND_STATE = "wx_login_state_login_password_bind";
    public static final String LOGIN_PHONE_BIND_STATE = "wx_login_state_login_phone_bind";
    public static final String NOTICE_SERVICE_STATE = "wx_notice_service";
    public static final String SCOPE_USER_INFO = "snsapi_userinfo";
    public static final String SETTING_BIND_STATE = "wx_login_state_setting_bind";
    /**
     * Set in onCreate; the app id it is created and registered with depends on
     * FeatureSupport.isSupported(), the same check WXPayEntryActivity makes.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(WXEntryActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 36533, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // The trace started above is closed before the early return, so start and end calls
            // stay paired even when the body is redirected.
            ActivityInfo.endTraceActivity(WXEntryActivity.class.getName());
            return;
        }
        super.onCreate(bundle);
        if (FeatureSupport.isSupported()) {
            this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_1", true);
            this.wxApi.registerApp("YOUR_WECHAT_APP_ID_1");
        } else {
            this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_2", true);
            this.wxApi.registerApp("YOUR_WECHAT_APP_ID_2");
        }
        ActivityInfo.endTraceActivity(WXEntryActivity.class.getName());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 36534, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (PatchProxy.proxy(new Object[]{baseReq}, this, changeQuickRedirect, false, 36531, new Class[]{BaseReq.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.tag("WXEntryActivity").i("onReq() --- req.getType() = " + baseReq.getType());
        // Type 4 is a message opened from WeChat. messageExt "index" returns to the app. Other
        // non-empty text is parsed as JSON and acted on only when its "type" is "wxWakeUp".
        // Anything else only closes this activity.
        if (baseReq.getType() == 4 && baseReq instanceof ShowMessageFromWX.Req) {
            WXMediaMessage wXMediaMessage = ((ShowMessageFromWX.Req) baseReq).message;
            if (wXMediaMessage != null) {
                String messageExt = wXMediaMessage.messageExt;
                if (!TextUtils.isEmpty(messageExt) && messageExt.equals("index")) {
                    // When an activity of the app is current, the intent targets that activity's
                    // class so the task returns to it; otherwise StartActivity launches the app
                    // from the start.
                    if (DiDaApplicationLike.getCurrentActivity() != null) {
                        Intent intent = new Intent(this, DiDaApplicationLike.getCurrentActivity().getClass());
                        // FLAG_ACTIVITY_REORDER_TO_FRONT: bring the running activity back
                        intent.addFlags(131072);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(this, StartActivity.class));
                        finish();
                    }
                } else if (!TextUtils.isEmpty(messageExt)) {
                    // Any other non-empty messageExt is parsed as JSON into a map; for example
                    // {"type":"wxWakeUp","value":"x"} forwards "x" under "extinfo", while a
                    // different type or a null parse result leads only to the final finish().
                    HashMap hashMap = JsonUtils.fromJson(messageExt, HashMap.class);
                    if (hashMap != null && "wxWakeUp".equals((String) hashMap.get("type"))) {
                        String value = (String) hashMap.get("value");
                        Intent wakeUpIntent = new Intent();
                        wakeUpIntent.putExtra("extinfo", value);
                        // With a current activity the intent goes to LoginNavigator.openMainTab;
                        // with none it is sent to StartActivity carrying the same extra.
                        if (DiDaApplicationLike.getCurrentActivity() != null) {
                            LoginNavigator.openMainTab((Context) this, wakeUpIntent);
                        } else {
                            wakeUpIntent.setClass(this, StartActivity.class);
                            startActivity(wakeUpIntent);
                        }
                        finish();
                    }
                }
            }
        }
        // Reached on every path past the proxy check, including after branches above already
        // called finish(), so every handled request closes the activity.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 36532, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.tag("WXEntryActivity").i("onResp() --- resp.getType() = " + baseResp.getType() + ", resp.errCode = " + baseResp.errCode);
        // Types with no case here, and branches whose response is not the expected Resp subclass,
        // fall through to the finish() below without posting any event.
        switch (baseResp.getType()) {
            case TYPE_AUTH:
                // Success and failure both post a WxLoginEvent with the same fields, so listeners
                // see errCode either way; only the failure path also shows a toast, and a response
                // that is not a SendAuth.Resp posts nothing.
                if (baseResp.errCode == 0) {
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        BusDispatcher.postToBus(new WxLoginEvent(resp.getType(), resp.code, resp.state, resp.errCode));
                        break;
                    }
                } else if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp2 = (SendAuth.Resp) baseResp;
                    ToastUtil.showToast("微信登录失败");
                    BusDispatcher.postToBus(new WxLoginEvent(resp2.getType(), resp2.code, resp2.state, resp2.errCode));
                    break;
                }
                break;
            case TYPE_SHARE:
                if (baseResp.errCode == 0) {
                    ToastUtil.showToast(getResources().getString(R.string.share_success_message));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.share_failed_message));
                }
                // Posted after the toast for both outcomes, carrying errCode so listeners can tell
                // success (0) from failure.
                BusDispatcher.postToBus(new WXShareEvent(baseResp.errCode));
                break;
            case TYPE_SUBSCRIBE_MESSAGE:
                // As with login, the event is posted on both outcomes; on failure a
                // notice_open_fail toast follows it.
                if (baseResp.errCode == 0) {
                    if (baseResp instanceof SubscribeMessage.Resp) {
                        BusDispatcher.postToBus(new WxSubscribeEvent(((SubscribeMessage.Resp) baseResp).errCode, ((SubscribeMessage.Resp) baseResp).action, ((SubscribeMessage.Resp) baseResp).reserved, ((SubscribeMessage.Resp) baseResp).openId));
                        break;
                    }
                } else if (baseResp instanceof SubscribeMessage.Resp) {
                    BusDispatcher.postToBus(new WxSubscribeEvent(((SubscribeMessage.Resp) baseResp).errCode, ((SubscribeMessage.Resp) baseResp).action, ((SubscribeMessage.Resp) baseResp).reserved, ((SubscribeMessage.Resp) baseResp).openId));
                    ToastUtil.showToastResource(R.string.notice_open_fail);
                    break;
                }
                break;
            case 26:
                // Only a zero errCode posts FreepayAddEvent; any other result just closes the
                // activity.
                if (baseResp.errCode == 0) {
                    BusDispatcher.postToBus(new FreepayAddEvent("weixin_pau"));
                    break;
                }
                break;
        }
        finish();
    }

    /**
     * Left empty; the type-4 message request is handled in onReq.
     */
    public void onShowMessageFromWX(WXMediaMessage wXMediaMessage) {
    }

    public void onGetMessageFromWX(WXMediaMessage wXMediaMessage) {
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish() so the trace record follows the actual close.
        ActivityInfo.finishActivity(WXEntryActivity.class.getName());
    }

    /**
     * Each of these lifecycle overrides wraps its super call in the matching ActivityInfo begin
     * and end pair, while onStop reports only after super.onStop().
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(WXEntryActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(WXEntryActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(WXEntryActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(WXEntryActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(WXEntryActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(WXEntryActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(WXEntryActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(WXEntryActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
