package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Medals: the medal wall lists the backend's medals as not reached until a ride with a driver, then the first one can be received; tapping it receives it (the receive page opens) and the wall shows it as gained. */
@RunWith(RobolectricTestRunner.class)
public class MedalWallTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private UserMedalMainActivity open() throws InterruptedException { // my home page's medal row
        Robolectric.buildActivity(MyHomePageActivity.class).setup().get().findViewById(R.id.cl_medal_count).performClick();
        Intent opening = nextStarted();
        UserMedalMainActivity wall = Robolectric.buildActivity(UserMedalMainActivity.class, opening).setup().visible().get();
        waitFor(() -> wall.rvListSuccess.getChildCount() == 2);
        return wall;
    }

    private static String medal(UserMedalMainActivity wall, int i) { // name, then the text or button it shows
        View item = wall.rvListSuccess.getChildAt(i);
        if (item == null) return "none";
        TextView des = item.findViewById(R.id.medal_des);
        return ((TextView) item.findViewById(R.id.medal_name)).getText() + " " + (des.getVisibility() == View.VISIBLE ? des.getText()
                : item.findViewById(R.id.medal_btn_get).getVisibility() == View.VISIBLE ? "领取" : "");
    }

    @Test
    public void aRideWithADriverEarnsTheFirstMedal() throws Exception {
        String url = startApp(server, null);
        String driver = signIn(log, url, "13900002222").getAsJsonObject("userinfo").get("cid").getAsString();
        com.google.gson.JsonObject signed = signIn(log, url, "13800001111");
        V3UserInfoEntity me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        UserMedalMainActivity wall = open();
        assertEquals(log.toString(), "初次同行 暂未获取|同行达人 暂未获取", medal(wall, 0) + "|" + medal(wall, 1));
        assertEquals(View.GONE, wall.ll_tab.getVisibility()); // no limited medals

        String ride = placeRide(me.getCid());
        assertEquals(0, call(url, "PUT", "carpooldriver/ride/bid", "user_cid=" + driver + "&ride_id=" + ride).get("code").getAsInt());
        UserMedalMainActivity again = open();
        assertEquals("初次同行 领取|同行达人 暂未获取", medal(again, 0) + "|" + medal(again, 1));
        again.rvListSuccess.getChildAt(0).performClick();
        Intent receive = nextStarted();
        assertEquals(log.toString(), UserMedalGetActivity.class.getName(), receive == null ? "none" : receive.getComponent().getClassName());
        waitFor(() -> medal(again, 0).endsWith("获得"));
        assertTrue(medal(again, 0), medal(again, 0).matches("初次同行 \\d{4}/\\d{2}/\\d{2} 获得"));

        again.rvListSuccess.getChildAt(1).performClick(); // not reached: the detail page, nothing received
        Intent detail = nextStarted();
        assertEquals(UserMedalDetailActivity.class.getName(), detail == null ? "none" : detail.getComponent().getClassName());
        assertEquals("同行达人 暂未获取", medal(open(), 1));
    }
}
