/*
 * Receives WeChat payment results: it builds an IWXAPI for the channel's app id and passes the
 * launching intent, and any later intent, to handleIntent with itself as the handler. A response
 * of type 5 becomes a WxPayResultEvent carrying errCode, and the activity then closes.
 */
package com.belralor.booking.driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belralor.booking.driver.R;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.WxPayResultEvent;
import com.belralor.booking.util.ProviderConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.report.AppLogger;

/**
 * 微信支付回调类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.na);
        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_RELEASE", true);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_DEBUG", true);
        }
        // handleIntent calls back into onReq or onResp on this object, so wxApi must be created
        // before this line.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before that intent is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5 matches PAY_RESP_TYPE in WXEntryActivity; any other response type neither posts an
        // event nor finishes the activity.
        if (resp.getType() == 5) {
            AppLogger.INSTANCE.info("DIDA-", "Driver-微信支付回调发起");
            EventBusHelper.post(new WxPayResultEvent(resp.errCode));
            finish();
        }
    }

}
