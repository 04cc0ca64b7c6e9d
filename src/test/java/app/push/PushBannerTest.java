package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.evterix.imlib.impl.impacket.Push;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The in-app push banner, from a fresh install's first start: the start asks the backend which push SDKs to use (user/device/push/sdks);
 *  with that list kept, pushes of three groups of the push table (a page link, the notice box, the account) arriving over the IM long
 *  connection while a screen is open each show the banner (PushToastHolder) on it, and its tap opens the push's screen. */
@RunWith(RobolectricTestRunner.class)
public class PushBannerTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pushesOfThreeGroupsShowTheBannerAndItsTapOpensTheirScreens() throws Exception {
        ImRelay relay = firstStart(server, log, "13800138012"); // launcher, consent, the home, a code login: asks for the push SDKs, brings up the IM link
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class).setup().get(); // a screen of the app open when the pushes come
        waitFor(() -> PushManager.getInstance().getPushSdkList() != null);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/device/push/sdks") && l.endsWith("200 code 0")));
        assertEquals(List.of("UMENG"), PushManager.getInstance().getPushSdkList()); // kept as the backend answered

        Map<Integer, String> opens = new LinkedHashMap<>(); // the push table's groups: SchemaPushHandler, NoticeBoxPushHandler, AccountPushHandler
        opens.put(603, SchemaActivity.class.getName());
        opens.put(902, DidaThreshActivity.class.getName()); // the message box
        opens.put(165, AccountActivity.class.getName());
        for (int type : opens.keySet()) {
            relay.push(UserManager.getCid(), new Push(type, "通知" + type, "内容", System.currentTimeMillis(), Map.of("pushStyleId", "1", "pushId", "7" + type, "url", "belralor://pushSetting")));
            View[] banner = {null};
            waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                java.lang.ref.WeakReference<View> v = BasePushHelper.Companion.getMCurPushView();
                return v != null && (banner[0] = v.get()) != null && ("通知" + type).contentEquals(((TextView) banner[0].findViewById(R.id.tv_title)).getText()); });
            assertNotNull(log.toString(), banner[0]); // the banner is up, on that screen, with the push's title and text
            assertSame(screen.getWindow().getDecorView(), BasePushHelper.Companion.getMCurDecorView().get());
            assertEquals("通知" + type, ((TextView) banner[0].findViewById(R.id.tv_title)).getText().toString());
            assertEquals("内容", ((TextView) banner[0].findViewById(R.id.tv_content)).getText().toString());

            View content = banner[0].findViewById(R.id.contentView); // tapped
            content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
            List<String> started = new ArrayList<>();
            waitFor(() -> { for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
                return started.contains(opens.get(type)); });
            assertTrue(type + " opened " + started, started.contains(opens.get(type)));
        }
    }
}
