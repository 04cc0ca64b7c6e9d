package app.reward;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.jsbridge.BridgeMessage;
import com.belralor.booking.stubserver.StubServer;
import com.sollazo.ad.activity.ATFORewardVideoAdActivity;
import com.sollazo.ad.view.RewardRenderView;
import com.sollazo.ad.view.TextureVideoView;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A web page asks for a reward video: the ad layer's server (the stand-in) fills the slot, the video screen opens and
 *  plays the video to its end, and on close the page is answered: rewarded. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theVideoPlaysToItsEndAndThePageIsToldRewarded() throws Exception {
        WebviewActivity page = askForTheVideo(server);
        ActivityController<ATFORewardVideoAdActivity> video = playToTheEnd();
        ATFORewardVideoAdActivity screen = video.get();
        RewardRenderView ad = find(screen.getWindow().getDecorView(), RewardRenderView.class);
        assertTrue(ad.getRewardGranted().get());
        ad.getBinding().ivRewardClose.performClick();

        List<BridgeMessage> answers = page.webView.getStartupMessage();
        waitFor(() -> answers.stream().anyMatch(m -> "cb_1".equals(m.getResponseId())));
        BridgeMessage answer = answers.stream().filter(m -> "cb_1".equals(m.getResponseId())).findFirst().get();
        JSONObject result = new JSONObject(answer.getResponseData());
        assertEquals(result.toString(), 0, result.getInt("code"));
        assertTrue(result.getBoolean("rewarded"));
        assertTrue(screen.isFinishing());
        video.destroy();
    }

    /** The app started against the stand-in, a web page of the app asking by its bridge for the stand-in's reward video. */
    public static WebviewActivity askForTheVideo(StubServer server) throws Exception {
        startApp(server, "{cid:p7}");
        Application app = RuntimeEnvironment.getApplication();
        // the phone's player: the served video lasts 3 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("https://ads.adsdk.example/media/atf_reward_video.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        WebviewActivity.openUrl(app, "http://pages.example.test/act/reward.html");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/");
        String queue = "[{\"handlerName\":\"showRewardedVideo\",\"callbackId\":\"cb_1\",\"data\":\"{\\\"adSlotId\\\":\\\"atf_reward_video\\\"}\"}]";
        client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue));
        return page;
    }

    /** The video screen the ad layer starts, its video played to the end. */
    public static ActivityController<ATFORewardVideoAdActivity> playToTheEnd() throws Exception {
        Intent video = nextStarted();
        assertEquals(ATFORewardVideoAdActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<ATFORewardVideoAdActivity> screen = Robolectric.buildActivity(ATFORewardVideoAdActivity.class, video).setup();
        View root = screen.get().getWindow().getDecorView();
        find(root, TextureVideoView.class).onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280); // the window's surface comes up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(RewardRenderView.PlayState.ENDED, find(root, RewardRenderView.class).getPlayState());
        return screen;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
