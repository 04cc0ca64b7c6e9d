package com.belralor.booking.thresh.bridge.tsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.belralor.booking.StubApp;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Part thresh, A/B keys: after a login brings the user's experiment groups (as AbExperimentsTest), a script page asks for a group
 *  (base.abTest, base.nativeAbTest; "zhdhb" is read through the app's own flag). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class PageAbTestBridgeTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** WeChat's answer to the login page's request, as WeChat sends it (as AbExperimentsTest). */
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

    private static Object ask(ThreshEngine engine, String method, String key) {
        return engine.invokeNativeModule("base", method, new HashMap<>(Map.of("key", key)), null);
    }

    @Test
    public void pageReadsTheUsersExperimentGroups() throws Exception {
        String url = StubApp.startApp(server.startExperiment("Ai_driverlicense", 100), null);
        String ticket = StubApp.signIn(log, url, "13800138000").get("ticket").getAsString();
        StubApp.call(url, "POST", "user/wx/account/bind", "access_token=" + ticket + "&code=" + server.weChatCode("wx-o1"));
        Robolectric.buildActivity(SelectLoginTypeActivity.class).setup();
        Robolectric.buildActivity(WXEntryActivity.class, weChatAuthorized(server.weChatCode("wx-o1"))).setup();
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        Intent page; // the script page, whenever the sign-in's own next screen comes
        do page = StubApp.nextStarted(); while (!DidaThreshActivity.class.getName().equals(page.getComponent().getClassName()));
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, page).setup().get().getContextId());

        StubApp.waitFor(() -> Boolean.TRUE.equals(ask(engine, "abTest", "Ai_driverlicense:_test1")));
        assertEquals(log.toString(), true, ask(engine, "abTest", "Ai_driverlicense:_test1"));
        assertEquals(false, ask(engine, "abTest", "Ai_driverlicense:_control"));
        assertEquals(true, ask(engine, "nativeAbTest", "Ai_driverlicense:_test1"));
        assertEquals(false, ask(engine, "nativeAbTest", "zhdhb")); // no zhdhb experiment: its flag's default
    }
}
