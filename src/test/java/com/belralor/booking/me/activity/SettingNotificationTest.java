package com.belralor.booking.me.activity;

import com.belralor.booking.StubApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.setting.activity.NotificationActivity;
import com.belralor.booking.setting.activity.SettingActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.me.controller.UserManager;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings ("/profile/home/setting", the Mine tab's entry): the notification screen's marketing SMS switch, turned off, is off when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class SettingNotificationTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's marketing SMS switch, once it shows the state expected (on: the stand-in's answer turned it on). */
    private ToggleButton openNotifications(SettingActivity settings, boolean expected) throws Exception {
        asked.clear();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        settings.findViewById(R.id.layout_notification).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(String.valueOf(asked), NotificationActivity.class.getName(), next.getComponent().getClassName());
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, next).setup().visible().get();
        ToggleButton sms = page.findViewById(R.id.tb_marketing_sms);
        StubApp.waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /user/base/common/switch {")) && sms.isChecked() == expected);
        if (!expected) { // off is also its state before the answer: a short look for an answer turning it on
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sms;
    }

    @Test
    public void marketingSmsSwitchOffIsKept() throws Exception {
        JsonObject signed = StubApp.signIn(asked, StubApp.backend(server), "13800000321"); // before (the settings re-read the profile with the login)
        StubApp.startApp(server, signed.get("userinfo").toString());
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        RouterManager.getInstance().open("/profile/home/setting");
        Intent next = StubApp.nextStarted();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().visible().get();

        ToggleButton sms = openNotifications(settings, true);
        assertTrue(sms.isChecked()); // on until the user turns it off
        sms.performClick();
        StubApp.waitFor(() -> asked.stream().anyMatch(r -> r.contains("POST /user/base/common/switch/update")));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /user/base/common/switch/update")
                && r.contains("switch_type=4") && r.contains("switch_status=1") && r.contains("code 0")));
        assertFalse(openNotifications(settings, false).isChecked());
    }
}
