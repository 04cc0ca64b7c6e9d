package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.*;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.DriverHomeTabFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Driver usual routes: "manage routes" on the driver home's usual-route rail opens the script page DCommonRoutesListPage
 *  (ThreshEditUsualRouteActivity) with the routes the backend listed; the page's "add" opens the route form while routes remain. */
@RunWith(RobolectricTestRunner.class)
public class DriverUsualRouteManageTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void manageOpensTheRoutesPageWithTheListedRoutes() throws Exception {
        String url = startApp(server, null), phone = "13800000742", cid = signIn(asked, url, phone).getAsJsonObject("userinfo").get("cid").getAsString();
        for (String[] step : new String[][] {{"PUT", "user/identity/info", "&name=张三&idcard_no=110101199001011237"}, {"PUT", "user/driver/verify/update/driverLic",
                "&licence_id_no=110101199001011234"}, {"PUT", "user/driver/carinfo", "&car_id=0&car_no=京A12345&car_type=7"}, {"POST", "user/driver/verify/submit", ""}})
            call(url, step[0], step[1], "user_cid=" + cid + step[2]); // certified on the certification pages
        assertTrue(server.passDriverReview(cid));
        call(url, "POST", "carpool/support/driver/usualRoute", "user_cid=" + cid + "&route_name=上班&plan_start_time=0830"
                + "&start_lon=116.40&start_lat=39.90&start_short_addr=Aplace&end_lon=116.50&end_lat=39.99&end_short_addr=Bplace");
        JsonObject signed = signIn(asked, url, phone);
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment tab = shown(home, DriverHomeTabFragment.class); waitFor(() -> tab.driverHomeFragment != null && tab.driverHomeFragment.getView() != null);
        RecyclerView list = tab.driverHomeFragment.getChildFragmentManager().getFragments().stream()
                .filter(DriverCarpoolHomeV2Fragment.class::isInstance).findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        int[] row = {-1};
        waitFor(() -> { // the order header's row (order tabs, then the usual-route rail)
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_ORDER_HEADER) row[0] = i;
            return row[0] >= 0;
        });
        list.scrollToPosition(row[0]); waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        View header = list.findViewHolderForAdapterPosition(row[0]).itemView;
        header.findViewById(R.id.tv_driver_home_v2_order_usual).performClick(); // the usual-route rail
        RecyclerView routes = header.findViewById(R.id.rv_driver_home_v2_usual_routes);
        waitFor(() -> routes.getAdapter() != null && routes.getAdapter().getItemCount() == 3); // the route, "add", "manage"
        routes.scrollToPosition(2); waitFor(() -> routes.findViewHolderForAdapterPosition(2) != null && shows(routes.findViewHolderForAdapterPosition(2).itemView, "管理路线"));
        routes.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(ThreshEditUsualRouteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DCommonRoutesListPage", opened.getStringExtra("page"));
        Map<?, ?> parameter = (Map<?, ?>) opened.getSerializableExtra("parameter"); // the routes the backend listed, as the home holds them
        assertEquals("上班", new Gson().fromJson((String) parameter.get("routesInfo"), JsonObject.class).getAsJsonArray("routes").get(0).getAsJsonObject().get("usual_route_name").getAsString());
        assertEquals(cid, parameter.get("userCid"));
        ThreshEditUsualRouteActivity page = Robolectric.buildActivity(ThreshEditUsualRouteActivity.class, opened).setup().get();
        base(page.getContextId(), "sendEvent", "key", "addUsualRoute", "data", new HashMap<>(Map.of("usual_route_remain", 0, "routeCount", 1)));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("对不起，您的路线数已达到上限", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()); // none left to add
        base(page.getContextId(), "sendEvent", "key", "addUsualRoute", "data", new HashMap<>(Map.of("usual_route_remain", 4, "routeCount", 1)));
        assertEquals(DriverUsualRouteAddActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
