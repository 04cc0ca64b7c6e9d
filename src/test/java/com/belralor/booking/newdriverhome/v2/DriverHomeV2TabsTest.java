package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.DriverHomeTabFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journeys 6 and 9 on a certified driver's home: the top tab "service" shows the driver's service web page; the order tab "usual" shows the usual routes he saved. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeV2TabsTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    private String url, cid;

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Signed in, certified on the certification pages and passed by the reviewers, before the home opens. */
    private void certifiedDriver(String phone) throws Exception {
        url = startApp(server, null);
        cid = signIn(asked, url, phone).getAsJsonObject("userinfo").get("cid").getAsString();
        call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
        call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
        assertTrue(server.passDriverReview(cid));
    }

    /** The home, its driver tab: the certified driver's home page. */
    private MainDriverHomeV2Fragment driverHome(String phone) throws Exception {
        JsonObject signed = signIn(asked, url, phone);
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(DriverHomeTabFragment.class::isInstance).findFirst().orElse(null)) != null && tab[0].driverHomeFragment != null
                && tab[0].driverHomeFragment.getView() != null);
        return tab[0].driverHomeFragment;
    }

    @Test
    public void serviceTabShowsTheDriversServicePage() throws Exception {
        certifiedDriver("13800000733");
        MainDriverHomeV2Fragment driverHome = driverHome("13800000733");
        driverHome.requireView().findViewById(R.id.ll_driver_home_v2_tab_service).performClick();
        DriverServiceWebview page = (DriverServiceWebview) driverHome.getChildFragmentManager().getFragments().stream()
                .filter(DriverServiceWebview.class::isInstance).findFirst().orElse(null);
        assertNotNull(String.valueOf(driverHome.getChildFragmentManager().getFragments()), page);
        assertTrue(page.isVisible());
        WebView web = (WebView) ((ViewGroup) page.requireView().findViewById(R.id.fl_basic_webview_container)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(AppConfig.getH5Url("web-driver-home-service")));
        driverHome.requireView().findViewById(R.id.ll_driver_home_v2_tab_carpool).performClick(); // back to the carpool list
        assertTrue(page.isHidden());
    }

    @Test
    public void usualTabShowsTheSavedUsualRoutes() throws Exception {
        certifiedDriver("13800000734"); // and a usual route saved on DriverUsualRouteAddActivity
        call(url, "POST", "carpool/support/driver/usualRoute", "user_cid=" + cid + "&route_name=上班&plan_start_time=0830"
                + "&start_lon=116.40&start_lat=39.90&start_short_addr=Aplace&end_lon=116.50&end_lat=39.99&end_short_addr=Bplace");
        MainDriverHomeV2Fragment driverHome = driverHome("13800000734");
        RecyclerView list = driverHome.getChildFragmentManager().getFragments().stream().filter(DriverCarpoolHomeV2Fragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        int[] row = {-1};
        waitFor(() -> { // the order header's row (order tabs, then the usual-route rail), as the list shows it
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_ORDER_HEADER) row[0] = i;
            return row[0] >= 0;
        });
        list.scrollToPosition(row[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        View header = list.findViewHolderForAdapterPosition(row[0]).itemView;
        header.findViewById(R.id.tv_driver_home_v2_order_usual).performClick();
        RecyclerView routes = header.findViewById(R.id.rv_driver_home_v2_usual_routes);
        waitFor(() -> routes.getVisibility() == View.VISIBLE && routes.findViewHolderForAdapterPosition(0) != null);
        View first = routes.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shows(first, "上班"));
        assertTrue(shows(first, "08:30出发"));
    }
}
