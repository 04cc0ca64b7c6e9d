package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The in-app push banner: the start asks the backend which push SDKs to use (user/device/push/sdks); with that list kept, a push arriving over the IM long connection while a screen is open shows the banner (PushToastHolder) on it. */
@RunWith(RobolectricTestRunner.class)
public class PushBannerTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aPushOverTheLongConnectionShowsTheBannerOnTheOpenScreen() throws Exception {
        ImRelay relay = startIm(server, "me-1", "tk-me"); // the start with a saved login: asks for the push SDKs, brings up the IM link
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class).setup().get(); // a screen of the app open when the push comes
        waitFor(() -> PushManager.getInstance().getPushSdkList() != null);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/device/push/sdks") && l.endsWith("200 code 0")));
        assertEquals(List.of("UMENG"), PushManager.getInstance().getPushSdkList()); // kept as the backend answered

        relay.push("me-1", new Push(901, "系统通知", "明天起新线路开通", System.currentTimeMillis(), Map.of("pushStyleId", "1", "pushId", "7901")));
        waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return BasePushHelper.Companion.getMCurPushView() != null; });
        assertNotNull(log.toString(), BasePushHelper.Companion.getMCurPushView()); // the banner is up, on that screen
        assertSame(screen.getWindow().getDecorView(), BasePushHelper.Companion.getMCurDecorView().get());
        assertEquals("系统通知", ((TextView) BasePushHelper.Companion.getMCurPushView().get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("明天起新线路开通", ((TextView) BasePushHelper.Companion.getMCurPushView().get().findViewById(R.id.tv_content)).getText().toString());
    }
}
