package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import app.push.handler.UserOnlinePushHandler;
import app.push.handler.VoicePushHandler;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PushBridgeEvent;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.widget.UserOnlineDialog;
import com.evterix.imlib.impl.impacket.Push;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.tortelix.imservice.logic.business.push.PushModule;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The safety groups of the push table: a user-online push (4041) puts its safety notice as a dialog on the open screen, no banner; a driver's voice broadcast (613) reaches its handler and, tapped, opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class SafetyPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> bridged = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(PushBridgeEvent event) { bridged.add(event.getKey()); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void userOnlinePushShowsItsSafetyDialogAndAVoiceBroadcastReachesItsHandlerAndTappedOpensItsPage() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, "me-5", "tk-me"); // the IM link is the process's: one start a class (a JVM)
        EventBusHelper.register(this);
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class).setup().get(); // a screen open when the push comes
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(4041) instanceof UserOnlinePushHandler);

        relay.push("me-5", new Push(4041, "登录提醒", "内容", System.currentTimeMillis(),
                Map.of("pushId", "74041", "popFirst", "账号已在新设备登录", "popSecond", "如非本人操作请修改密码", "url", "")));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("UserOnlineDialog") != null
                && screen.getSupportFragmentManager().findFragmentByTag("UserOnlineDialog").getView() != null);
        android.view.View dialog = screen.getSupportFragmentManager().findFragmentByTag("UserOnlineDialog").getView();
        assertEquals("账号已在新设备登录", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("安全提示：如非本人操作请修改密码", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertNull(BasePushHelper.Companion.getMCurPushView()); // this type never gets the banner

        String page = "https://m.stand-in.example/safety/voice?ride_id=r-613";
        relay.push("me-5", new Push(613, "行程安全提醒", "内容", System.currentTimeMillis(),
                Map.of("pushId", "7613", "voice_content", "请注意行车安全", "rideId", "r-613", "url", page)));
        waitFor(() -> bridged.contains("Push_Receive_613"));
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(613) instanceof VoicePushHandler);

        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "613").putExtra("pushId", "7613").putExtra("url", page);
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        Intent opened = nextStarted();
        for (int i = 0; i < 5 && !WebviewActivity.class.getName().equals(opened.getComponent().getClassName()); i++) opened = nextStarted();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra(WebviewActivity.KEY_URL));
        assertEquals("Push_Click_613", bridged.get(bridged.size() - 1));
    }
}
