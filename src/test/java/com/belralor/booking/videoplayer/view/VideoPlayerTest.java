package com.belralor.booking.videoplayer.view;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The video player: a web page's goToVideoPlayer (over the bridge) opens VideoPlayerActivity, whose player fetches the clip from the stand-in and plays it to its end. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Lets the player's clock run (the main looper's time) until the view shows. */
    private static void playUntilShown(View view) throws InterruptedException {
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return view.getVisibility() == View.VISIBLE; });
    }

    @Test
    public void aPagesVideoOpensThePlayerWhichPlaysItToTheEnd() throws Exception {
        startApp(server, "{cid:c-5}");
        RouterManager.getInstance().buildPostcard("/common/WebView", b -> b.withString("url", "http://pages.example.test/guide.html")).navigation();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/");
        String queue = "[{\"handlerName\":\"goToVideoPlayer\",\"callbackId\":\"cb_1\",\"data\":\"{\\\"videoUrl\\\":\\\"http://media.stand-in.example/media/driver-guide.wav\\\"}\"}]";
        client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)); // the page's tap on its video

        Intent next = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
        View completion = player.findViewById(R.id.clCompletionViewParent);
        playUntilShown(completion);
        assertTrue(log.toString(), log.contains("[stub-server] GET /media/driver-guide.wav -> 200 32044 bytes"));
        assertEquals(View.VISIBLE, completion.getVisibility()); // played to its end: the replay / back view
        assertEquals("00:02/00:02", ((TextView) player.findViewById(R.id.tvProgress)).getText().toString()); // all of the 2 s clip

        // the replay may reach its end again before the test looks (the player's thread plays the clip as fast as
        // its audio sink takes it): a child of the completion view hears each change of its visibility
        List<Integer> changes = new CopyOnWriteArrayList<>();
        ((ViewGroup) completion).addView(new View(player) {
            @Override protected void onVisibilityChanged(View changed, int visibility) { if (changed == completion) changes.add(visibility); }
        });
        player.findViewById(R.id.flReplay).performClick(); // "replay": from the start again
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return changes.contains(View.VISIBLE); });
        assertEquals(List.of(View.GONE, View.VISIBLE), changes); // hidden for the replay, shown at its end again
    }
}
