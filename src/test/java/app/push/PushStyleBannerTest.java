package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The push banner's styles, picked by the push's pushStyleId (BasePushClass.getPushHolder and PushTipHelper pick alike; style 1 is
 *  PushBannerTest's): a push over the IM long connection with style 2 shows the bottom alert (BottomAlertFirstHolder), its title and text. */
@RunWith(RobolectricTestRunner.class)
public class PushStyleBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style2ShowsTheBottomAlert() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "2", "pushId", "7902"), "限时福利", "今晚出行享八折");
        assertEquals("限时福利", text(banner, R.id.tv_push_alert_title));
        assertEquals("今晚出行享八折", text(banner, R.id.tv_push_alert_sub_title));
    }

    static String text(View banner, int id) { return ((android.widget.TextView) banner.findViewById(id)).getText().toString(); }

    static View pushed(StubServer server, Map<String, String> extras, String title, String content) throws Exception {
        ImRelay relay = startIm(server, "me-2", "tk-me"); // the start with a saved login: the push SDK list, the IM link
        Robolectric.buildActivity(FontSettingActivity.class).setup(); // a screen open when the push comes
        waitFor(() -> PushManager.getInstance().getPushSdkList() != null);
        relay.push("me-2", new Push(901, title, content, System.currentTimeMillis(), extras));
        View[] shown = {null};
        waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            java.lang.ref.WeakReference<View> v = BasePushHelper.Companion.getMCurPushView(); return v != null && (shown[0] = v.get()) != null; });
        return shown[0];
    }
}
