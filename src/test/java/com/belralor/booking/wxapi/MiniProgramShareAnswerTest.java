package com.belralor.booking.wxapi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/** A Thresh page's mini-program share: the page listens on its message channel ("shareMini"); WeChat's answer to the share, through .wxapi.WXEntryActivity, reaches the page with whether it was shared. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramShareAnswerTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The intent WeChat sends back for a share answered with errCode, made with the SDK's own channel (as WeChatShareResultTest). */
    private static Intent fromWeChat(Application app, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "miniProgram-1";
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
    public void weChatsAnswerReachesThePageThatShared() throws Exception {
        startApp(server, null);
        Application app = RuntimeEnvironment.getApplication();
        ThreshPageRouter.INSTANCE.openPage(app, "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0); // a page (its script, not in the tree, would share)
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        String ctx = page.getContextId();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(ctx);
        List<String> toScript = new CopyOnWriteArrayList<>(); // the page's script is not in the tree: its loaded stand-in records what it is sent
        ReflectionHelpers.setField(page, "engine", new ThreshEngine(engine.E(), ctx, page.getPageName()) {
            @Override public void z(String event, Object params) { toScript.add(event.replace(ctx, "") + " " + params); }
        });
        ReflectionHelpers.setField(page, "isReady", true);
        engine.invokeNativeModule("base", "messageChannel", new HashMap<>(Map.of("ChannelName", "shareMini", "contextId", ctx)), null); // the script listens for its share's answer

        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(app, 0)).setup(); // shared
        waitFor(() -> toScript.size() == 1);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(app, -2)).setup(); // the next one backed out in WeChat
        waitFor(() -> toScript.size() == 2);
        assertEquals("[shareMini {isShareSuccess=true}, shareMini {isShareSuccess=false}]", toScript.toString());
    }
}
