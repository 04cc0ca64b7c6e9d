package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, user/account keys: a script page asks for the signed-in user's phone and cid (base.getUserPhone,
 *  orderDetailMap.getUserCid), its own context id (base.currentPageContextId), and another user's contact (base.getContactData),
 *  which the app first loads from the backend (user/base/info/userSimple). */
@RunWith(RobolectricTestRunner.class)
public class PageUserBridgeTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageGetsTheUserAndAnotherUsersContact() throws Exception {
        String url = startApp(server, null);
        String other = signIn(log, url, "13900002222").getAsJsonObject("userinfo").get("cid").getAsString();
        UserManager.saveUserInfo(new Gson().fromJson(signIn(log, url, "13800001111").get("userinfo"), V3UserInfoEntity.class));
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());

        assertEquals("13800001111", engine.invokeNativeModule("base", "getUserPhone", new HashMap<>(), null));
        assertEquals(UserManager.getCid(), engine.invokeNativeModule("orderDetailMap", "getUserCid", new HashMap<>(), null));
        assertTrue(!other.equals(UserManager.getCid()));
        assertEquals(page.getContextId(), engine.invokeNativeModule("base", "currentPageContextId", new HashMap<>(), null));

        Map<String, Object> ask = new HashMap<>(Map.of("packageType", 0, "cid", other));
        assertEquals("null", engine.invokeNativeModule("base", "getContactData", ask, null)); // not known yet: loading starts
        waitFor(() -> !"null".equals(engine.invokeNativeModule("base", "getContactData", ask, null)));
        String contact = (String) engine.invokeNativeModule("base", "getContactData", ask, null);
        assertEquals(contact, "尾号2222", JsonParser.parseString(contact).getAsJsonObject().get("nickname").getAsString());
        assertTrue(log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/base/info/userSimple") && l.contains("queried_user_cid=" + other)));
    }
}
