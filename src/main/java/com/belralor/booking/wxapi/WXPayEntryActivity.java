/*
 * Receives WeChat pay results and closes once one arrives. onCreate builds wxApi with one of two
 * app ids chosen by FeatureSupport.isSupported(). It then hands the launching intent to
 * handleIntent, which calls back into onReq or onResp. onNewIntent does the same for later
 * intents, and the lifecycle overrides wrap super calls in ActivityInfo trace calls.
 */
package com.belralor.booking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.notification.event.WxPayResultEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.xlog.AppLogger;
import app.push.BusDispatcher;
import app.util2.FeatureSupport;

/**
 * Receives WeChat pay results and forwards errCode on the bus as a WxPayResultEvent, the event the pay
 * screens (WXPay, CommonPayFragment, PayFragment) wait for.
 */
@Instrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(WXPayEntryActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 36535, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Closes the trace opened above before the early return, keeping the start and end
            // calls paired.
            ActivityInfo.endTraceActivity(WXPayEntryActivity.class.getName());
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.entry);
        if (FeatureSupport.isSupported()) {
            this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_1", true);
        } else {
            this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_2", true);
        }
        // Parses the launching intent and calls back into onReq or onResp on this object.
        this.wxApi.handleIntent(getIntent(), this);
        ActivityInfo.endTraceActivity(WXPayEntryActivity.class.getName());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 36536, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent rather than the one the
        // activity was created with.
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    /**
     * Left empty: requests from WeChat are ignored here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only type 5 responses are handled; any other type returns without finish(), so the
        // activity stays open for them.
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 36537, new Class[]{BaseResp.class}, Void.TYPE).isSupported || baseResp.getType() != 5) {
            return;
        }
        AppLogger.instance.infoTagged("APP-", "微信支付回调发起");
        BusDispatcher.postToBus(new WxPayResultEvent(baseResp.errCode));
        // Closes only after posting, so the bus event is sent before the activity goes away.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(WXPayEntryActivity.class.getName());
    }

    /**
     * Same ActivityInfo begin and end wrapping as WXEntryActivity; onStop reports after
     * super.onStop().
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(WXPayEntryActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(WXPayEntryActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(WXPayEntryActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(WXPayEntryActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(WXPayEntryActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(WXPayEntryActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(WXPayEntryActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(WXPayEntryActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
