package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.load.ThreshDownloadManager;
import com.evterix.jupiter.HostType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Log in by phone + SMS code on /profile/home/login against the backend stand-in; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class CodeLoginTest {
    /** Stands in for the Thresh bundles' assets/<business>/config.json, absent from this build (every request's ddcinfo header reads it). */
    @Implements(value = ThreshDownloadManager.class, isInAndroidSdk = false)
    public static class BundledThreshConfig {
        @Implementation protected String getTxtFromAssets(String fileName) {
            return "{\"version\":\"0\",\"minAppVersion\":\"0\",\"targetAppVersion\":\"0\"}"; }
    }

    /** README "The backend stand-in": ONLINE_TEST (plain-http REST host) with the stand-in as proxy, and its URL as the REST line list (app/uni/v2). */
    static StubServer startStub(List<String> log) throws java.io.IOException {
        StubServer server = new StubServer().setLog(log::add);
        String url = server.start(); // http://127.0.0.1:<free port>/
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", url.replaceAll("\\D+$|.*:", ""));
        HostConfig.getInstance().setEnvironment(HostConfig.ENV_ONLINE_TEST);
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        return server;
    }

    @Test
    public void phoneThenSentCodeLogsInAndAWrongCodeIsRefused() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        StubServer server = startStub(log);
        Activity a = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get(); // route /profile/home/login
        ((EditText) a.findViewById(R.id.et_phone_number_input)).setText("13800138000");
        ((CheckBox) a.findViewById(R.id.ck_agree)).setChecked(true);
        a.findViewById(R.id.iv_login_next).performClick();
        waitFor(() -> a.findViewById(R.id.et_input_code) != null);
        Matcher m = Pattern.compile("SMS code for 13800138000: (\\d{4})").matcher(String.join("\n", log));
        assertTrue(String.valueOf(log), m.find());
        EditText input = a.findViewById(R.id.et_input_code);
        input.setText(m.group(1).equals("0000") ? "1111" : "0000");
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/user/signin")));
        assertTrue(String.valueOf(log), log.stream().anyMatch(l -> l.contains("/user/signin") && l.endsWith("code 203")));
        assertFalse(UserManager.isLogin());
        input.setText(m.group(1));
        waitFor(UserManager::isLogin);
        server.stop(); System.clearProperty("http.proxyHost");
        assertTrue(String.valueOf(log), UserManager.isLogin() && "13800138000".equals(UserManager.getPhone()));
    }
}
