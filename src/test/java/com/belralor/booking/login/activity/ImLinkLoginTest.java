package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.imlib.DidaIMService;
import com.evterix.jupiter.HostType;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** The IM long connection follows the login: a code login after the start brings it up with no chat send, and a logout closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class}, instrumentedPackages = "com.evterix.imlib") // a sandbox of its own: ImServiceBridge reads the IM switch once (UplinkCodeLoginTest starts with it off)
public class ImLinkLoginTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private StubServer server;

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aCodeLoginBringsTheImLinkUpAndLogoutClosesIt() throws Exception {
        server = CodeLoginTest.startStub(log);
        storage2.UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "im-on", "", "", "{\"IMServiceSwitch\":1}", "", "", "", "", true); // backend config: IM service on
        java.net.HttpURLConnection uni = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + "app/uni/v2").openConnection(java.net.Proxy.NO_PROXY);
        String im = com.google.gson.JsonParser.parseString(new String(uni.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("imIPList").get(0).getAsString();
        HostConfigManager.getInstance().service.updateHosts(HostType.IM, new ArrayList<>(List.of(im))); // the IM line list (app/uni/v2)
        android.app.Application app = RuntimeEnvironment.getApplication();
        DidaIMService imService = Robolectric.setupService(DidaIMService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, DidaIMService.class), // the system binding the IM service
                imService.onBind(new android.content.Intent()));
        UserAgreementManager.markConsented(); DiDaApplicationLike.application.initLib(); // the start, no one logged in: the IM service is bound, no link
        assertNotEquals(1, UserManager.getImStatus());

        codeLogin();
        waitFor(() -> UserManager.getImStatus() == 1);
        assertEquals(log.toString(), 1, UserManager.getImStatus()); // the link logged in without a chat send
        assertTrue(log.toString(), log.stream().noneMatch(l -> l.startsWith("[im-relay] code 6")));

        String cid = UserManager.getCid(), ticket = UserManager.getAccessToken("test");
        assertEquals(ticket, imService.config.getToken());
        codeLogin(); // the same user logs in again without a sign-out (Account & Security's password entry opens this screen)
        waitFor(() -> !ticket.equals(imService.config.getToken()));
        assertNotEquals(ticket, UserManager.getAccessToken("test"));
        assertEquals("the IM link takes the new ticket", UserManager.getAccessToken("test"), imService.config.getToken());
        UserManager.logout2(app); // SettingActivity's sign-out
        waitFor(() -> log.contains("[im-relay] link of " + cid + " closed"));
        assertTrue(log.toString(), log.contains("[im-relay] link of " + cid + " closed"));
    }

    /** The code login, as CodeLoginTest: phone, the SMS code the stand-in logged last. */
    private void codeLogin() throws InterruptedException {
        Activity a = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone_number_input)).setText("13800138001");
        ((CheckBox) a.findViewById(R.id.ck_agree)).setChecked(true);
        int sent = log.size();
        a.findViewById(R.id.iv_login_next).performClick();
        waitFor(() -> a.findViewById(R.id.et_input_code) != null);
        Matcher m = Pattern.compile("SMS code for 13800138001: (\\d{4})").matcher(String.join("\n", log.subList(sent, log.size())));
        assertTrue(String.valueOf(log), m.find());
        ((EditText) a.findViewById(R.id.et_input_code)).setText(m.group(1));
    }
}
