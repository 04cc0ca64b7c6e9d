package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.DidaIMService;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** The IM long connection follows the login: on the first start after consent, the IM line that the home's app/uni/v2 fetch
 *  gives reaches the IM service the start bound, a code login brings the link up with no chat send, and a logout closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class}, instrumentedPackages = "com.evterix.imlib") // a sandbox of its own: ImServiceBridge reads the IM switch once (UplinkCodeLoginTest starts with it off)
public class ImLinkLoginTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aCodeLoginBringsTheImLinkUpAndLogoutClosesIt() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        DidaIMService imService = Robolectric.setupService(DidaIMService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(new android.content.ComponentName(application, DidaIMService.class), // the system binding the IM service
                imService.onBind(new android.content.Intent()));
        startApp(server, null); // the first start after consent, no one logged in: the IM service bound, then the home's line lists: no link
        assertNotEquals(1, UserManager.getImStatus());

        codeLogin(log, "13800138001");
        waitFor(() -> UserManager.getImStatus() == 1);
        assertEquals(log.toString(), 1, UserManager.getImStatus()); // the link logged in without a chat send
        assertTrue(log.toString(), log.stream().noneMatch(l -> l.startsWith("[im-relay] code 6")));

        String cid = UserManager.getCid(), ticket = UserManager.getAccessToken("test");
        assertEquals(ticket, imService.config.getToken());
        codeLogin(log, "13800138001"); // the same user logs in again without a sign-out (Account & Security's password entry opens this screen)
        waitFor(() -> !ticket.equals(imService.config.getToken()));
        assertNotEquals(ticket, UserManager.getAccessToken("test"));
        assertEquals("the IM link takes the new ticket", UserManager.getAccessToken("test"), imService.config.getToken());
        UserManager.logout2(application); // SettingActivity's sign-out
        waitFor(() -> log.contains("[im-relay] link of " + cid + " closed"));
        assertTrue(log.toString(), log.contains("[im-relay] link of " + cid + " closed"));
    }

    @Test
    public void aLogoutForgetsTheUserTokenTheImServiceReads() {
        UserManager.saveToken("token-of-13800138001"); // what a login keeps (LoginController.saveLogin)
        assertEquals("token-of-13800138001", UserManager.getUserToken());
        UserManager.logout2(RuntimeEnvironment.getApplication()); // SettingActivity's sign-out
        assertNull(UserManager.getUserToken());
    }
}
