package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Medals: the wall's "show" button refuses while no medal is gained; once one is received it opens the honour wall to share, with that medal and its date. */
@RunWith(RobolectricTestRunner.class)
public class MedalShareTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private UserMedalMainActivity wall() throws InterruptedException { // my home page's medal row
        Robolectric.buildActivity(MyHomePageActivity.class).setup().get().findViewById(R.id.cl_medal_count).performClick();
        UserMedalMainActivity wall = Robolectric.buildActivity(UserMedalMainActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> wall.rvListSuccess.getChildCount() == 2);
        return wall;
    }

    private static String date(UserMedalMainActivity wall) { return ((TextView) wall.rvListSuccess.getChildAt(0).findViewById(R.id.medal_des)).getText().toString(); }

    @Test
    public void aReceivedMedalIsShownOnTheHonourWall() throws Exception {
        String url = startApp(server, null); // two users of the store: the driver and me
        String driver = signIn(log, url, "13900002222").getAsJsonObject("userinfo").get("cid").getAsString();
        JsonObject signed = signIn(log, url, "13800001111");
        V3UserInfoEntity me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        wall().findViewById(R.id.btn_show_medal).performClick(); // none gained yet
        assertEquals("暂未获取微章！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=" + driver + "&ride_id=" + placeRide(me.getCid())); // a ride with a driver
        UserMedalMainActivity wall = wall();
        wall.rvListSuccess.getChildAt(0).performClick(); // received
        nextStarted();
        waitFor(() -> date(wall).endsWith("获得"));
        wall.findViewById(R.id.btn_show_medal).performClick();
        Intent share = shadowOf(wall).getNextStartedActivity();
        UserMedalShareWallActivity honour = Robolectric.buildActivity(UserMedalShareWallActivity.class, share).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle(); // laid out, then filled
        View shown = honour.getWindow().getDecorView();
        assertTrue(((TextView) honour.findViewById(R.id.tv_title)).getText().toString().endsWith("的顺风荣誉墙")); // the user's wall
        assertTrue(shows(shown, "初次同行") && shows(shown, date(wall)));
        assertFalse(shows(shown, "同行达人")); // not reached: not on the wall
        assertTrue(String.valueOf(((TextView) honour.findViewById(R.id.tv_sub_title)).getText()).contains("1"));
    }
}
