package com.belralor.booking.setting.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Travel preference: the settings row opens the page; the live-traffic switch turned on is kept for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class TravelPreferenceTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void liveTrafficSwitchOnIsKept() throws Exception {
        JsonObject signed = signIn(asked, backend(server), "13800000611"); // signed in: the row asks for a login
        startApp(server, signed.get("userinfo").toString());
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        RouterManager.getInstance().open("/profile/home/setting");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        settings.findViewById(R.id.layout_travel_preference).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TravelPreferenceActivity.class.getName(), next == null ? "none" : next.getComponent().getClassName());
        TravelPreferenceActivity page = Robolectric.buildActivity(TravelPreferenceActivity.class, next).setup().visible().get();
        assertFalse(page.tbRouteIng.isChecked()); // off until turned on
        page.tbRouteIng.performClick();
        assertEquals("实时路况已开启", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(Robolectric.buildActivity(TravelPreferenceActivity.class, next).setup().visible().get().tbRouteIng.isChecked());
    }
}
