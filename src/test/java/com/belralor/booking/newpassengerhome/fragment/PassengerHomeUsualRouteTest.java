package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Journey 20 from the home: the passenger tab lists her usual routes with the same-way drivers near each; a tap opens
 *  the route's detail, the strip's last row the routes' manage page, and the home shows the routes changed there on its return. */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomeUsualRouteTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void usualRoutesShowTheirDriversOpenDetailAndManageAndRefresh() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, "13800000889");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        String cid = UserManager.getCid();
        String routeId = call(url, "POST", "carpoolroute/passenger/usual/route", "user_cid=" + cid + "&routeType=1&routeName=上班"
                + "&planStartTime=0800&startLon=116.40&startLat=39.90&startShortAddress=天安门&endLon=116.46&endLat=39.95"
                + "&endShortAddress=三元桥&pushDays=62&personNumber=1").get("id").getAsString(); // as PassengerUsualRouteAddActivity saves it
        String trip = "carpool/support/driver/route"; // one driver's trip goes her way, the other's to another city
        call(url, "POST", trip, "user_cid=d1&plan_start_time=202612160800&seats_count=3&start_longitude=116.41&start_latitude=39.91"
                + "&start_address=A2&end_longitude=116.46&end_latitude=39.96&end_address=B2");
        call(url, "POST", trip, "user_cid=d2&plan_start_time=202612160800&seats_count=3&start_longitude=116.41&start_latitude=39.91"
                + "&start_address=A3&end_longitude=117.20&end_latitude=39.12&end_address=C3");

        ActivityController<DiDaTabMainActivity> app = Robolectric.buildActivity(DiDaTabMainActivity.class).setup();
        DiDaTabMainActivity home = app.get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerCarpoolFragment[] part = new PassengerCarpoolFragment[1];
        waitFor(() -> (part[0] = PassengerHomeTodoRideTest.carpoolPart(home.getSupportFragmentManager())) != null && part[0].getView() != null
                && part[0].rl_usual_route.getChildCount() > 0 && shows(part[0].rl_usual_route, "预计附近有 1 位顺路车主"));
        assertTrue(asked.toString(), part[0] != null && shows(part[0].rl_usual_route, "上班")
                && shows(part[0].rl_usual_route, "预计附近有 1 位顺路车主"));

        View row = find(part[0].rl_usual_route, "上班");
        while (row.getParent() != part[0].rl_usual_route) row = (View) row.getParent();
        row.performClick();
        Intent detail = nextStarted();
        assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(String.valueOf(detail.getExtras()), String.valueOf(detail.getExtras()).contains("web-usual-route/route?usualRouteId=" + routeId));

        part[0].rl_usual_route.scrollToPosition(1); // the user swipes to "manage", after the routes
        waitFor(() -> part[0].rl_usual_route.findViewHolderForAdapterPosition(1) != null);
        part[0].rl_usual_route.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent manage = nextStarted();
        assertTrue(String.valueOf(manage.getExtras()), String.valueOf(manage.getExtras()).contains("web-usual-route/"));
        app.pause().stop();
        call(url, "POST", "carpoolroute/passenger/usual/route", "user_cid=" + cid + "&routeType=1&routeName=回家&planStartTime=1800"
                + "&startLon=116.46&startLat=39.95&startShortAddress=三元桥&endLon=116.40&endLat=39.90&endShortAddress=天安门&pushDays=62"); // added there
        app.restart().resume();
        waitFor(() -> part[0].usualRouteAdapter.getRoutes().size() == 3);
        List<String> names = new ArrayList<>();
        part[0].usualRouteAdapter.getRoutes().forEach(r -> names.add(r.getUsual_route_name()));
        assertEquals(asked.toString(), "[上班, 回家, ]", names.toString()); // the routes, then "manage"
    }
}
