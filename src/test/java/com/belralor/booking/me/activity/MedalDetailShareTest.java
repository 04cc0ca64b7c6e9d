package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

/** Medals: a received medal's page opens its detail (the script page, with the backend's medal) and its share card; the card the detail page's script asks for shows that medal, its level and the day it was received. */
@RunWith(RobolectricTestRunner.class)
public class MedalDetailShareTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String text(UserMedalShareSingleActivity card, int id) { return ((TextView) card.findViewById(id)).getText().toString(); }

    @Test
    public void receivedMedalOpensItsDetailAndShareCard() throws Exception {
        String url = startApp(server, null); // two users of the store: the driver and me
        String driver = signIn(log, url, "13900002222").getAsJsonObject("userinfo").get("cid").getAsString();
        JsonObject signed = signIn(log, url, "13800001111");
        V3UserInfoEntity me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=" + driver + "&ride_id=" + placeRide(me.getCid())); // a ride with a driver
        Robolectric.buildActivity(MyHomePageActivity.class).setup().get().findViewById(R.id.cl_medal_count).performClick(); // my home page's medal row
        UserMedalMainActivity wall = Robolectric.buildActivity(UserMedalMainActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> wall.rvListSuccess.getChildCount() == 2);
        wall.rvListSuccess.getChildAt(0).performClick(); // received: its page
        UserMedalGetActivity got = Robolectric.buildActivity(UserMedalGetActivity.class, nextStarted()).setup().visible().get();
        String at = got.medalInfo.getMedal_level_info().get(0).getDate(); // when the backend says I received it (yyyyMMddHHmmss)
        String day = at.substring(0, 4) + "/" + at.substring(4, 6) + "/" + at.substring(6, 8);

        got.findViewById(R.id.tv_medal_btn).performClick(); // "show it": the share card
        UserMedalShareSingleActivity card = Robolectric.buildActivity(UserMedalShareSingleActivity.class, nextStarted()).setup().visible().get();
        assertEquals("初次同行", text(card, R.id.tv_medal_name));
        assertEquals("-  " + day + " 获得 -", text(card, R.id.tv_medal_get_date));
        assertEquals(me.getName() + "的示例勋章", text(card, R.id.tv_title));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        got.findViewById(R.id.medal_show_all).performClick(); // all levels: the detail script page
        Intent opened = nextStarted();
        assertEquals(ThreshUserMedalDetailActivity.class.getName(), opened.getComponent().getClassName());
        String route = opened.getStringExtra("route"); // the page, the medal as JSON, my cid
        assertTrue(route, route.startsWith("thresh/thresh-page?page=UserMedalDetailPage&medalInfoEntity=") && route.endsWith("&userCid=" + me.getCid()));
        Map<?, ?> medal = new Gson().fromJson(route.substring(route.indexOf('{'), route.lastIndexOf("&userCid=")), Map.class);
        assertEquals("初次同行", medal.get("medal_name"));
        ThreshUserMedalDetailActivity detail = Robolectric.buildActivity(ThreshUserMedalDetailActivity.class, opened).setup().visible().get();
        base(detail.getContextId(), "sendEvent", "key", "MedalWallSingle", "data", Map.of("level", 1, "medalInfoEntity", medal)); // its script: share level 1
        UserMedalShareSingleActivity shared = Robolectric.buildActivity(UserMedalShareSingleActivity.class, nextStarted()).setup().visible().get();
        assertEquals("初次同行", text(shared, R.id.tv_medal_name));
        assertEquals("-  " + day + " 获得 -", text(shared, R.id.tv_medal_get_date));
        assertFalse(shared.isFinishing());
    }
}
