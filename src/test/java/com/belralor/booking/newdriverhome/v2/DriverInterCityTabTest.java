package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Part order, the V2 driver home: the order header's intercity tab lists the rides going to another city (DInterNearRidesCaseV2) and then the loose matches (DInterNearRidesFuzzyCaseV2); an in-city ride is not among them. */
@RunWith(RobolectricTestRunner.class)
public class DriverInterCityTabTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The list's ride rows: their positions. */
    private static List<Integer> rows(RecyclerView list) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_NEAR_ORDER_ITEM) rows.add(i);
        return rows;
    }

    /** The row at pos, scrolled to. */
    private static View at(RecyclerView list, int pos) throws InterruptedException {
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void theIntercityTabListsTheRidesToOtherCitiesThenTheLooseMatches() throws Exception {
        String url = startApp(server, null);
        String cid = signIn(asked, url, "13800000741").getAsJsonObject("userinfo").get("cid").getAsString(); // certified, as DriverHomeV2TabsTest
        for (String[] step : new String[][]{{"PUT", "user/identity/info", "&name=张三&idcard_no=110101199001011237"}, {"PUT", "user/driver/verify/update/driverLic",
                "&licence_id_no=110101199001011234"}, {"PUT", "user/driver/carinfo", "&car_id=0&car_no=京A12345&car_type=7"}, {"POST", "user/driver/verify/submit", ""}})
            call(url, step[0], step[1], "user_cid=" + cid + step[2]);
        assertTrue(server.passDriverReview(cid));
        // rides from Beijing: in Beijing, to Shanghai, and to a city the backend cannot place (a loose match)
        for (String end : new String[]{"116.50&end_latitude=39.99&end_address=Bplace", "121.49&end_latitude=31.24&end_address=外滩", "100.23&end_latitude=25.61&end_address=大理"})
            call(url, "POST", "carpool/book/passenger/new", "user_cid=p-41&price=30&plan_start_time=202612160800&start_longitude=116.40&start_latitude=39.90&end_longitude=" + end);
        JsonObject signed = signIn(asked, url, "13800000741");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream().filter(DriverHomeTabFragment.class::isInstance)
                .findFirst().orElse(null)) != null && tab[0].driverHomeFragment != null && tab[0].driverHomeFragment.getView() != null);
        RecyclerView list = tab[0].driverHomeFragment.getChildFragmentManager().getFragments().stream().filter(DriverCarpoolHomeV2Fragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        waitFor(() -> rows(list).size() == 3); // the in-city list first: every ride placed
        int header = 0; while (list.getAdapter().getItemViewType(header) != DriverHomePageV2Adapter.ITEM_TYPE_ORDER_HEADER) header++;
        at(list, header).findViewById(R.id.tv_driver_home_v2_order_intercity).performClick(); // the order header's intercity tab
        waitFor(() -> asked.stream().anyMatch(l -> l.contains("/carpool/list/v2/driver/route/fuzzy")) && rows(list).size() == 2);
        List<String> shown = new ArrayList<>(); // each row by the end address it shows
        for (int row : rows(list)) { View item = at(list, row); shown.add(List.of("外滩", "大理", "Bplace").stream().filter(end -> shows(item, end)).findFirst().orElse("?")); }
        assertEquals(List.of("外滩", "大理"), shown);
    }
}
