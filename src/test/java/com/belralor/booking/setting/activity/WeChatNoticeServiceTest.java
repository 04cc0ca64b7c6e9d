package com.belralor.booking.setting.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.DUnverifiedWeChatDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Settings, WeChat notice service: from the driver's prompt, the page binds WeChat (WeChat's authorization code bound to the
 * signed-in user), then subscribes the notice service; WeChat's confirmation sends the first notice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeChatNoticeServiceTest.GenuineWeChat.class)
public class WeChatNoticeServiceTest {
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm") // the WeChat app installed on this phone is the genuine one (its signing certificate is WeChat's)
    public static class GenuineWeChat {
        @Implementation protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) { return signatures != null; }
    }

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void fromWeChat(Bundle bundle) { // WeChat's answer, through the SDK's channel, to the app's .wxapi.WXEntryActivity
        Application app = RuntimeEnvironment.getApplication();
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID_1";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, opened).setup().get().isFinishing()); // the answer taken
    }

    private boolean sent(String request) { return log.stream().anyMatch(l -> l.startsWith("[stub-server] " + request) && l.endsWith("code 0")); } // answered OK

    private static String toast() { return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString(); }

    @Test
    public void bindingThenSubscribingSendsTheFirstNotice() throws Exception {
        PackageInfo weChat = new PackageInfo(); // the phone has WeChat
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("3082")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        String url = startApp(server, null);
        JsonObject signed = signIn(log, url, "13900002222"); // a driver not yet certified
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class)); UserManager.saveAccessToken(signed.get("ticket").getAsString());

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // the driver home's prompt (DUnverifiedWeChatNoticeTask)
        DUnverifiedWeChatDialog prompt = DUnverifiedWeChatDialog.newInstance();
        prompt.show(home.getSupportFragmentManager(), DUnverifiedWeChatDialog.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();
        prompt.requireView().findViewById(R.id.btnConfirm).performClick();
        WeChatNoticeServiceActivity page = Robolectric.buildActivity(WeChatNoticeServiceActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        find(page.getWindow().getDecorView(), "去微信绑定").performClick(); // to WeChat: authorize
        SendAuth.Resp authorized = new SendAuth.Resp(); // the user agreed in WeChat: an authorization code
        authorized.code = server.weChatCode("wx-d1"); authorized.state = "wx_login_state_setting_bind";
        Bundle answer = new Bundle();
        authorized.toBundle(answer);
        fromWeChat(answer);
        waitFor(() -> shows(page.getWindow().getDecorView(), "去微信关注公众号"));
        assertEquals("微信绑定成功", toast());
        waitFor(() -> sent("PUT /user/wx/account/bind"));
        assertTrue(log.toString(), sent("PUT /user/wx/account/bind")); // the code bound to the driver

        find(page.getWindow().getDecorView(), "去微信关注公众号").performClick(); // to WeChat: subscribe the notices
        ShowMessageFromWX.Req subscribed = new ShowMessageFromWX.Req(); // the user confirmed in WeChat: its internal answer
        subscribed.message = new WXMediaMessage();
        subscribed.message.messageExt = "weixin://sendresp?wx_internal_resptype=subscribemessage&ret=0&openid=wx-d1&scene=6&action=confirm&reserved=wx_notice_service";
        answer = new Bundle();
        subscribed.toBundle(answer);
        fromWeChat(answer);
        waitFor(() -> "通知已经发送".equals(toast()));
        waitFor(() -> sent("POST /carpool/sustain/wx/message"));
        assertTrue(log.toString(), sent("POST /carpool/sustain/wx/message"));
    }
}
