package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.signIn;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;


import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.common.widget.PublicATFImageView;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Feed ads: the passenger home's list item (type 9) and carousel item that the app's ad server marks as the ad layer's (ATF_CX) are filled by the layer's server and shown there, and each exposure is reported once. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedAdTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static View find(View view, String simpleName) {
        if (view.getClass().getSimpleName().equals(simpleName)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), simpleName);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theHomeListAndCarouselShowTheLayersFeedAdsAndReportEachExposureOnce() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, "13800000888"); // a signed-in passenger, as the home's list asks
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerCarpoolFragment[] part = new PassengerCarpoolFragment[1];
        PublicATFImageView[] feed = new PublicATFImageView[1];
        waitFor(() -> (part[0] = PassengerHomeTodoRideTest.carpoolPart(home.getSupportFragmentManager())) != null && part[0].getView() != null
                && (feed[0] = (PublicATFImageView) find(part[0].getView(), "PublicATFImageView")) != null);
        waitFor(() -> ((ViewGroup) feed[0].findViewById(R.id.ll_container)).getChildCount() > 0);
        assertEquals(asked.toString(), 10, feed[0].pendingAdId); // the home list's item 10, filled by the layer's feed slot
        View ad = ((ViewGroup) feed[0].findViewById(R.id.ll_container)).getChildAt(0);
        assertEquals("FeedAdRenderView", ad.getClass().getSimpleName());
        waitFor(() -> find(part[0].topBanner, "FeedAdRenderView") != null); // the carousel's item 11, the layer's other feed slot
        assertNotNull(asked.toString(), find(part[0].topBanner, "FeedAdRenderView"));
        waitFor(() -> count("/ad/track/expose {ad_id=10") > 0 && count("/ad/track/expose {ad_id=11") > 0);
        Thread.sleep(1000); // the layer's exposure check keeps running while the ads stay in view
        assertEquals(asked.toString(), 1, count("/ad/track/expose {ad_id=10"));
        assertEquals(asked.toString(), 1, count("/ad/track/expose {ad_id=11"));
    }

    private long count(String report) {
        return asked.stream().filter(line -> line.contains(report)).count();
    }
}
