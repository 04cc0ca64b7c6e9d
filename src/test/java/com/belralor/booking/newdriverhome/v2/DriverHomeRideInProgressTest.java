package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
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
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 9 from the driver home: a ride the driver took shows in the home's "in progress" module (his to-do list on the stand-in); tapping it opens that ride's order page. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeRideInProgressTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void takenRideShowsOnTheHomeAndOpensItsOrderPage() throws Exception {
        String url = startApp(server, null); // a certified driver, as DriverHomeV2TabsTest certifies one
        String cid = signIn(asked, url, "13800000735").getAsJsonObject("userinfo").get("cid").getAsString();
        call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
        call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
        assertTrue(server.passDriverReview(cid));
        String ride = placeRide("p-35");
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=" + cid + "&ride_id=" + ride); // he took it earlier

        JsonObject signed = signIn(asked, url, "13800000735");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(DriverHomeTabFragment.class::isInstance).findFirst().orElse(null)) != null && tab[0].driverHomeFragment != null
                && tab[0].driverHomeFragment.getView() != null);
        RecyclerView list = tab[0].driverHomeFragment.getChildFragmentManager().getFragments().stream().filter(DriverCarpoolHomeV2Fragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_PROCESSING_RIDE) row[0] = i;
            return row[0] >= 0;
        });
        list.scrollToPosition(row[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        RecyclerView rides = list.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.recyclerView);
        waitFor(() -> rides.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, rides.getAdapter().getItemCount());
        rides.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals("DOrderDetailPage", opened.getStringExtra("page")); // the driver's order page (ThreshDOrderDetailActivity) of that ride
        assertEquals(ride, String.valueOf(((Map<?, ?>) opened.getSerializableExtra("parameter")).get("rideId")));
    }
}
