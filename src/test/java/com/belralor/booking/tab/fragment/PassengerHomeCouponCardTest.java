package com.belralor.booking.tab.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The passenger home shows what the passenger holds: her coupons on the card above the carpool/taxi tabs (QueryUserBenefitCase)
 *  and the taxi tab's coupon line (the passenger home's info), the end of her rides as the carpool tab's suggestion. */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomeCouponCardTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static PassengerHomeFragment home(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = f instanceof PassengerHomeFragment ? f : f.isAdded() ? home(f.getChildFragmentManager()) : null;
            if (found != null) return (PassengerHomeFragment) found;
        }
        return null;
    }

    interface Held { void give(String url) throws Exception; }

    /** A passenger who redeemed these codes (as AddCouponActivity does) opens the home's passenger tab. */
    private PassengerHomeFragment openWith(String phone, String... codes) throws Exception {
        return openWith(phone, url -> {
            for (String code : codes) {
                assertTrue(code, call(url, "POST", "account/coupon/receive", "user_cid=" + UserManager.getCid() + "&coupon_code=" + code + "&owner_role=1").has("info"));
            }
        });
    }

    /** A passenger who holds what held gives her once signed in opens the home's passenger tab. */
    private PassengerHomeFragment openWith(String phone, Held held) throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, phone);
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        held.give(url);
        DiDaTabMainActivity main = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        main.tabLayout.getChildAt(main.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerHomeFragment[] home = {null};
        waitFor(() -> (home[0] = home(main.getSupportFragmentManager())) != null && home[0].getView() != null);
        return home[0];
    }

    @Test
    public void aPlacedRidesEndIsSuggestedOnTheCarpoolTab() throws Exception {
        PassengerHomeFragment home = openWith("13800000953", url -> call(url, "POST", "carpool/book/passenger/new",
                "user_cid=" + UserManager.getCid() + "&price=30&plan_start_time=202612160800&start_longitude=116.40&start_latitude=39.90"
                        + "&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=望京"));
        waitFor(() -> shows(home.getView(), "前往「望京」")); // the ends of her rides: where she is supposed to go
        assertTrue(asked.toString(), shows(home.getView(), "前往「望京」"));
    }

    @Test
    public void carpoolCouponsShowOnTheCard() throws Exception {
        PassengerHomeFragment home = openWith("13800000951", "SFC5", "SFC85");
        waitFor(() -> shows(home.animatedTabLayout.cardTopView, "账户中5元券待使用,下单立减"));
        assertTrue(asked.toString(), shows(home.animatedTabLayout.cardTopView, "账户中5元券待使用,下单立减"));
    }

    @Test
    public void withoutCarpoolCouponsTheTaxiTabShowsTheOthers() throws Exception {
        PassengerHomeFragment home = openWith("13800000952", "TAXI10");
        waitFor(() -> home.mainViewModel.userBenefitSecond.getValue() != null);
        assertFalse(home.animatedTabLayout.cardTopView.isShown()); // nothing for carpool
        home.getView().findViewById(R.id.tvTaxi).performClick();
        waitFor(() -> shows(home.animatedTabLayout.cardTopView, "1张券共10元待使用"));
        assertTrue(asked.toString(), shows(home.animatedTabLayout.cardTopView, "1张券共10元待使用"));
        waitFor(() -> shows(home.getView(), "1张优惠券可用，单次最高可减10元")); // the taxi helper's line, from the passenger home's info
        assertTrue(shows(home.getView(), "1张优惠券可用，单次最高可减10元"));
    }
}
