package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.SplashDismissEvent;
import com.belralor.booking.stubserver.OrderPageChecks;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.DriverHomeTabFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Part order, the V2 driver home: the backend's annual-inspection notice (VehicleInspecQueryCase) shows when the splash ends; its confirm opens the inspection page and the close is reported (SaveVehicleInspecCase). */
@RunWith(RobolectricTestRunner.class)
public class DriverInspectionNoticeTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theNoticeShowsAtTheSplashsEndAndItsCloseIsReported() throws Exception {
        String url = startApp(server, null);
        String cid = signIn(asked, url, "13800000751").getAsJsonObject("userinfo").get("cid").getAsString(); // certified, as DriverHomeV2TabsTest
        for (String[] step : new String[][]{{"PUT", "user/identity/info", "&name=张三&idcard_no=110101199001011237"}, {"PUT", "user/driver/verify/update/driverLic",
                "&licence_id_no=110101199001011234"}, {"PUT", "user/driver/carinfo", "&car_id=0&car_no=京A12345&car_type=7"}, {"POST", "user/driver/verify/submit", ""}})
            call(url, step[0], step[1], "user_cid=" + cid + step[2]);
        assertTrue(server.passDriverReview(cid));
        JsonObject signed = signIn(asked, url, "13800000751");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream().filter(DriverHomeTabFragment.class::isInstance)
                .findFirst().orElse(null)) != null && tab[0].driverHomeFragment != null && tab[0].driverHomeFragment.getView() != null);
        DriverCarpoolHomeV2Fragment carpool = (DriverCarpoolHomeV2Fragment) tab[0].driverHomeFragment.getChildFragmentManager().getFragments().stream()
                .filter(DriverCarpoolHomeV2Fragment.class::isInstance).findFirst().get();
        waitFor(() -> carpool.getHomePageViewModel().vehicleInspecRespMutableLiveData.getValue() != null); // the notice's answer, handed to the page
        EventBus.getDefault().post(new SplashDismissEvent(2)); // the splash's end, as SplashAdFragment.finishSplash posts it
        AlertDialog[] shown = new AlertDialog[1]; // the carpool page's dialog, once its view is made
        waitFor(() -> (shown[0] = (AlertDialog) carpool.getChildFragmentManager().findFragmentByTag(AlertDialog.class.getName())) != null && shown[0].getView() != null);
        AlertDialog notice = shown[0];
        assertNotNull(notice);
        assertTrue(shows(notice.requireView(), OrderPageChecks.INSPECTION_TITLE));
        find(notice.requireView(), "确认信息").performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("WebviewActivity")); // the inspection page
        waitFor(() -> asked.stream().anyMatch(l -> l.contains("POST /user/driver/submit/inspect")));
        assertTrue(asked.toString(), asked.stream().anyMatch(l -> l.contains("POST /user/driver/submit/inspect") && l.contains("user_cid=" + cid) && l.endsWith("code 0")));
    }
}
