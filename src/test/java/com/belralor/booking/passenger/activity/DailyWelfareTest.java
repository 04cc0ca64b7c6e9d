package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Welfare centre: opened for a role, it asks for its banner ads and, with no fill, hides the banner block. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class DailyWelfareTest {

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bannerAdsWithNoFillHideTheBannerBlock() throws Exception {
        backend(server);
        V3UserInfoEntity user = new V3UserInfoEntity();
        user.setCid("c-5");
        UserManager.saveUserInfo(user);
        // Set up by no start code yet: the order engine (the screen's task block) and the Rx error handler.
        app.config.OrderInitializer.init2(org.robolectric.RuntimeEnvironment.getApplication());
        app.device2.RxErrorHandler.installErrorHandler();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DailyWelfareActivity.launch(host, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("role", 0));
        DailyWelfareActivity screen = Robolectric.buildActivity(DailyWelfareActivity.class, next).setup().get();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("adPosition=banners, adType=cx_benefits"))
                && screen.ll_ad_container.getVisibility() == View.GONE); // the no-fill answer applied (the block shows until then)
        assertTrue(String.valueOf(log), log.stream().anyMatch(l -> l.contains("adPosition=banners, adType=cx_benefits")));
        assertEquals(View.GONE, screen.ll_ad_container.getVisibility());
    }

    @Test
    public void sixFriendsJoinedShowsTheInviteCardFinished() throws Exception {
        backend(server);
        V3UserInfoEntity user = new V3UserInfoEntity();
        user.setCid("c-6");
        UserManager.saveUserInfo(user);
        app.config.OrderInitializer.init2(org.robolectric.RuntimeEnvironment.getApplication());
        app.device2.RxErrorHandler.installErrorHandler();
        for (int i = 1; i <= 6; i++) {
            server.joinLuckyMoney("c-6", "f-" + i); // six friends joined through the shared mini program
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DailyWelfareActivity.launch(host, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        DailyWelfareActivity screen = Robolectric.buildActivity(DailyWelfareActivity.class, next).setup().get();
        String finished = screen.getString(com.belralor.booking.R.string.today_finish_receive);
        waitFor(() -> finished.contentEquals(screen.tv_share_expand.getText()));
        assertEquals(finished, screen.tv_share_expand.getText().toString());
    }
}
