package com.sollazo.ad.webview;

import static app.reward.RewardVideoAdTest.*;
import static com.belralor.booking.StubApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import com.belralor.booking.stubserver.StubServer;
import com.sollazo.ad.activity.ATFORewardVideoAdActivity;
import com.sollazo.ad.view.RewardRenderView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** A tap on an ad that the ad layer's server (the stand-in) filled: the reward video's end card opens the ad's landing page. */
@RunWith(RobolectricTestRunner.class)
public class AdLandingPageTest {
    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aTapOnTheEndCardOpensTheLandingPage() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online); // the phone is online
        askForTheVideo(server);
        ActivityController<ATFORewardVideoAdActivity> screen = playToTheEnd();
        find(screen.get().getWindow().getDecorView(), RewardRenderView.class).getBinding().tvRewardEndCta.performClick();

        Intent landing = nextStarted();
        assertEquals(ATFOWebViewActivity.class.getName(), landing.getComponent().getClassName());
        ATFOWebViewActivity page = Robolectric.buildActivity(ATFOWebViewActivity.class, landing).setup().get();
        assertEquals("https://ads.adsdk.example/landing/atf_reward_video.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        screen.destroy();
    }
}
