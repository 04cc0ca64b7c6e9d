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
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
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

/** Account & Security, WeChat bind: the row asks WeChat to authorize; WeChat's answer to the app's .wxapi.WXEntryActivity
 * binds the code's WeChat account to the signed-in user, and the row reads bound. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AccountWeChatBindTest.GenuineWeChat.class, com.belralor.booking.shadows.ShadowMMKV.class})
public class AccountWeChatBindTest {
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm") // the WeChat app on this phone is the genuine one (as WeChatNoticeServiceTest)
    public static class GenuineWeChat {
        @Implementation protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) { return signatures != null; }
    }

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void weChatsAuthorizationBindsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo(); // the phone has WeChat
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("3082")};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        JsonObject signed = signIn(log, backend(server), "13800000712");
        startApp(server, signed.get("userinfo").toString());
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        RouterManager.getInstance().open("/profile/home/setting");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        settings.findViewById(R.id.layout_account_and_security).performClick();
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class, shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        TextView state = security.findViewById(R.id.tv_wechat_bind_state);
        assertEquals("去绑定", state.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        security.findViewById(R.id.rl_wechat_binding).performClick();
        AlertDialog jump = shown(security, AlertDialog.class); // "to the WeChat app"
        find(jump.requireView(), "同意并继续").performClick(); // SendAuth to WeChat

        SendAuth.Resp authorized = new SendAuth.Resp(); // the user agreed in WeChat: an authorization code
        authorized.code = server.weChatCode("wx-b1"); authorized.state = "wx_login_state_setting_bind";
        Bundle bundle = new Bundle();
        authorized.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args(); // through the SDK's own channel, to <package>.wxapi.WXEntryActivity
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID_1";
        args.bundle = bundle;
        while (shadowOf(app).getNextStartedActivity() != null) { } // what went to WeChat
        assertTrue(MMessageActV2.send(app, args));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, opened).setup().get().isFinishing()); // the answer taken
        waitFor(() -> "已绑定".equals(state.getText().toString()));
        assertEquals(log.toString(), "已绑定", state.getText().toString()); // the row reads bound
        assertEquals("微信绑定成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] PUT /user/wx/account/bind") && l.endsWith("code 0")));
        assertEquals(1, UserManager.getCurrentUser().getWx_binded()); // kept for the next visit
    }
}
