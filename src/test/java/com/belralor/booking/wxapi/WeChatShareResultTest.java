package com.belralor.booking.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.belralor.booking.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WeChat: WeChat's answer to a share opens the app's .wxapi.WXEntryActivity, which hands it to the WeChat SDK; the result reaches onResp (a notice, the screen closes). */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareResultTest {

    @After public void tearDown() { Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The intent WeChat sends back for a share answered with errCode, made with the SDK's own channel (MMessageActV2). */
    private static Intent fromWeChat(Application app, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "webpage1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's mark on its answers
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName(); // the class defaults to <package>.wxapi.WXEntryActivity
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID_1";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aShareResultReachesTheEntryScreensHandler() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = fromWeChat(app, 0);
        assertEquals(WXEntryActivity.class.getName(), opened.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.share_success_message), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(entry.isFinishing()); // every result closes the screen

        WXEntryActivity failed = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(app, -2)).setup().get(); // the user backed out in WeChat
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.share_failed_message), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(failed.isFinishing());
    }
}
