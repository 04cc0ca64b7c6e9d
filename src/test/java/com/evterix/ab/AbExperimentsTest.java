package com.evterix.ab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import abtest.flags.AbTestFeatures;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.belralor.booking.StubApp;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.wxapi.WXEntryActivity;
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

/** A/B experiments (DDABTest, rhea/incre/divert): a WeChat login on the login page brings the user's experiment groups into the app, whose flags read them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class AbExperimentsTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** WeChat's answer to the app's login request (the state LoginHomeFragment.wxLogin sets), as WeChat sends it: to .wxapi.WXEntryActivity. */
    private static Intent weChatAuthorized(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wx_login_state_login_phone_bind";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID_1";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aWeChatLoginBringsTheUsersExperimentsAndTheAppReadsTheirFlag() throws Exception {
        String url = StubApp.startApp(server.startExperiment("Ai_driverlicense", 100).startExperiment("wzf_yzf", 50), null); // nobody signed in
        String ticket = StubApp.signIn(log, url, "13800138000").get("ticket").getAsString(); // the user bound WeChat before
        StubApp.call(url, "POST", "user/wx/account/bind", "access_token=" + ticket + "&code=" + server.weChatCode("wx-o1"));
        Robolectric.buildActivity(SelectLoginTypeActivity.class).setup(); // route /profile/home/login, its LoginHomeFragment

        Robolectric.buildActivity(WXEntryActivity.class, weChatAuthorized(server.weChatCode("wx-o1"))).setup();
        StubApp.waitFor(() -> DDABTest.Companion.getInstance().isExperimentActive("Ai_driverlicense:_test1"));

        assertTrue(log.toString(), UserManager.isLogin() && "13800138000".equals(UserManager.getPhone()));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] POST /rhea/incre/divert {") && l.contains("userCid=" + UserManager.getCid())));
        assertTrue(AbTestFeatures.INSTANCE.isAiDriverLicenseEnabled()); // the flag the driver certification's photo pages read
        assertFalse(DDABTest.Companion.getInstance().isExperimentActive("Ai_driverlicense:_control"));

        // a split experiment (not everyone in one group): reading its flag reports the user's group to the tracking backend
        int group = AbTestFeatures.INSTANCE.isWzfYzfEnabled() ? 21 : 22;
        assertTrue(DDABTest.Companion.getInstance().isExperimentActive(group == 21 ? "wzf_yzf:_test1" : "wzf_yzf:_control"));
        StubApp.waitFor(() -> log.stream().anyMatch(l -> l.contains("event_name=RheaABEvent")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("POST /harley/tracking {event_name=RheaABEvent") && l.contains("{\"expGroupId\":" + group + "}")));
        assertFalse(log.toString(), log.stream().anyMatch(l -> l.contains("{\"expGroupId\":11}"))); // everyone's in Ai_driverlicense:_test1: not reported
    }
}
