package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.DriverHomeTabFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 8: the driver home's usual tab lists the rides along his usual route; on its usual-route rail the driver turns auto bidding on for a usual route (the script page AutoBiddingSettingPage answers with its settings) and off again. */
@RunWith(RobolectricTestRunner.class)
public class DriverUsualRouteAutoBidTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void autoBiddingTurnsOnAndOffForAUsualRoute() throws Exception {
        String url = startApp(server, null), phone = "13800000741", cid = signIn(asked, url, phone).getAsJsonObject("userinfo").get("cid").getAsString();
        call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
        call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
        assertTrue(server.passDriverReview(cid));
        call(url, "POST", "carpool/support/driver/usualRoute", "user_cid=" + cid + "&route_name=上班&plan_start_time=0830"
                + "&start_lon=116.40&start_lat=39.90&start_short_addr=Aplace&end_lon=116.50&end_lat=39.99&end_short_addr=Bplace");
        for (String end : new String[]{"116.51&end_latitude=39.98&end_address=近B", "121.49&end_latitude=31.24&end_address=外滩"}) // along the route, and not
            call(url, "POST", "carpool/book/passenger/new", "user_cid=p-41&price=30&plan_start_time=202612160800&start_longitude=116.41&start_latitude=39.90&end_longitude=" + end);
        JsonObject signed = signIn(asked, url, phone);
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment tab = shown(home, DriverHomeTabFragment.class);
        waitFor(() -> tab.driverHomeFragment != null && tab.driverHomeFragment.getView() != null);
        RecyclerView list = tab.driverHomeFragment.getChildFragmentManager().getFragments().stream()
                .filter(DriverCarpoolHomeV2Fragment.class::isInstance).findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        int[] row = {-1};
        waitFor(() -> { // the order header's row (order tabs, then the usual-route rail)
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_ORDER_HEADER) row[0] = i;
            return row[0] >= 0;
        });
        list.scrollToPosition(row[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        View header = list.findViewHolderForAdapterPosition(row[0]).itemView;
        header.findViewById(R.id.tv_driver_home_v2_order_usual).performClick();
        RecyclerView routes = header.findViewById(R.id.rv_driver_home_v2_usual_routes);
        Supplier<View> first = () -> routes.findViewHolderForAdapterPosition(0) == null ? null : routes.findViewHolderForAdapterPosition(0).itemView;
        String on = home.getString(R.string.driver_home_v2_usual_auto_bid_on), off = home.getString(R.string.driver_home_v2_usual_auto_bid);
        waitFor(() -> first.get() != null);
        assertTrue(shows(first.get(), off)); // off until the driver turns it on

        first.get().findViewById(R.id.ll_driver_home_v2_usual_auto_bid).performClick();
        Intent page = nextStarted();
        assertEquals("AutoBiddingSettingPage", page.getStringExtra("page"));
        shadowOf(home).receiveResult(page, Activity.RESULT_OK, new Intent() // what the script page returns: the driver's choices
                .putExtra("postAutoBiddingParams", "{\"autoBiddingType\":1,\"seatsCount\":2,\"matchPercent\":80}"));
        waitFor(() -> first.get() != null && shows(first.get(), on));
        assertTrue(shows(first.get(), on));

        first.get().findViewById(R.id.ll_driver_home_v2_usual_auto_bid).performClick();
        Intent again = nextStarted(); // opened with the setting kept
        JsonObject kept = new Gson().fromJson((String) ((Map<?, ?>) again.getSerializableExtra("parameter")).get("autoBiddingInfoEntity"), JsonObject.class);
        assertEquals(2, kept.get("seats_count").getAsInt());
        shadowOf(home).receiveResult(again, Activity.RESULT_CANCELED, new Intent().putExtra("result_auto_bidding_id", kept.get("auto_bidding_id").getAsLong()));
        waitFor(() -> first.get() != null && shows(first.get(), off));
        assertTrue(shows(first.get(), off));
        IntSupplier rides = () -> (int) IntStream.range(0, list.getAdapter().getItemCount()).filter(i -> list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_NEAR_ORDER_ITEM).count();
        waitFor(() -> rides.getAsInt() == 1); // the usual tab's rides: the one along the route
        int ride = IntStream.range(0, list.getAdapter().getItemCount()).filter(i -> list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_NEAR_ORDER_ITEM).findFirst().getAsInt();
        list.scrollToPosition(ride);
        waitFor(() -> list.findViewHolderForAdapterPosition(ride) != null);
        assertTrue(shows(list.findViewHolderForAdapterPosition(ride).itemView, "近B"));
    }
}
