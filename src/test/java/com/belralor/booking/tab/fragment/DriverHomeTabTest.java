package com.belralor.booking.tab.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity;
import com.belralor.booking.home.activity.UnverifiedDriverPhotoVerifyActivity;
import com.belralor.booking.home.fragment.MainUnverifiedDriverGuideFragmentV3;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.v2.*;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journeys 6-8 from the driver tab: a driver not yet certified sees the certification guide and starts the photo certification; a certified one sees the rides passengers placed nearby and taps one to see it before bidding. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTabTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The phone signed in (the app keeps the profile the stand-in answers), then the home and its driver tab: the tab's page. */
    private DriverHomeTabFragment driverTab(String url, String phone, boolean certified) throws Exception {
        JsonObject signed = signIn(asked, url, phone);
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        if (certified) { // certified earlier on the certification pages, and passed by the reviewers
            call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237");
            call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
            call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
            call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
            assertTrue(server.passDriverReview(cid));
            signed = signIn(asked, url, phone);
        }
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(DriverHomeTabFragment.class::isInstance).findFirst().orElse(null)) != null && tab[0].currentMode != 0);
        return tab[0];
    }

    @Test
    public void notYetCertifiedStartsTheCertification() throws Exception {
        String url = startApp(server, null);
        DriverHomeTabFragment tab = driverTab(url, "13800000732", false);
        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.fragment_driver_container);
        assertTrue(String.valueOf(page), page instanceof MainUnverifiedDriverGuideFragmentV3);
        page.requireView().findViewById(R.id.tv_immediate_verify).performClick(); // "certify now": the photo certification
        assertEquals(UnverifiedDriverPhotoVerifyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void certifiedDriverSeesAPlacedRideAndOpensIt() throws Exception {
        String url = startApp(server, null);
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-31&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Aplace&end_longitude=116.50&end_latitude=39.99&end_address=Bplace")
                .getAsJsonObject("ride").get("id").getAsString();
        DriverHomeTabFragment tab = driverTab(url, "13800000731", true);
        assertTrue(String.valueOf(tab.getChildFragmentManager().getFragments()), tab.driverHomeFragment != null && tab.currentMode == tab.driverMode);
        RecyclerView list = tab.driverHomeFragment.getChildFragmentManager().getFragments().stream().filter(DriverCarpoolHomeV2Fragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        int[] row = {-1};
        waitFor(() -> { // the nearby rides' row, as the list shows it
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_NEAR_ORDER_ITEM) row[0] = i;
            return row[0] >= 0;
        });
        list.scrollToPosition(row[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        View item = list.findViewHolderForAdapterPosition(row[0]).itemView;
        assertTrue(shows(item, "Bplace"));
        item.performClick(); // the ride is asked for its state, then shown before the bid
        Intent opened = nextStarted();
        while (opened != null && !ThreshDOrderPreBidActivity.class.getName().equals(opened.getComponent().getClassName())) opened = nextStarted();
        assertNotNull(asked.toString(), opened);
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("rideId=" + ride + ","));
    }
}
