package app.push;

import static com.belralor.booking.StubApp.*;
import static com.xiaomi.mipush.sdk.PushMessageReceiver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.stubserver.StubServer;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Push, notices tapped in the system tray: a notice of the Umeng channel (the one a phone without a vendor push gets, as
 *  here; shown by the SDK, its tap through the SDK's receiver to UmengPushHelper's click handler) or of the Xiaomi channel
 *  (the SDK's broadcast to the push agent's receiver) reaches the push table's handler of its type; a scheme push opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private static final String EXTRA = "{\"pushInfoType\":\"603\",\"pushId\":\"8603\",\"title\":\"活动\",\"url\":\"belralor://pushSetting\"}";
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void opensItsPage() throws InterruptedException {
        Intent opened = nextStarted();
        assertEquals(SchemaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("belralor://pushSetting", opened.getDataString());
        assertTrue(com.belralor.booking.app.DiDaApplicationLike.OUT_CLICK_TAG); // the app knows it was opened from a push
    }

    @Test
    public void aTappedUmengNoticeOpensThePageOfItsPush() throws Exception {
        startIm(server, "me-1", "tk-me"); // the start with a saved login: the push agent set up, the push table loaded
        assertEquals("UMENG", com.evterix.lib.push.PushAgent.getInstance().romType);
        UMessage notice = new UMessage(new JSONObject("{\"msg_id\":\"um-1\",\"display_type\":\"notification\",\"body\":{\"title\":\"活动\","
                + "\"text\":\"新线路开通\",\"after_open\":\"go_custom\",\"custom\":\"\"},\"extra\":" + EXTRA + "}"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.umeng.message.PushAgent.getInstance(app).getMessageHandler().handleMessage(app, notice); // what the Umeng SDK does when it arrives
        List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
        waitFor(() -> shown.size() == 1);
        shown.get(0).contentIntent.send(); // the tap: the SDK's notification proxy receiver hands it to the app's click handler
        opensItsPage();
    }

    @Test
    public void aTappedXiaomiNoticeOpensThePageOfItsPush() throws Exception {
        startIm(server, "me-1", "tk-me");
        MiPushMessage message = new MiPushMessage();
        message.setExtra(Map.of("pushInfoType", "603", "pushId", "8603", "title", "活动", "url", "belralor://pushSetting"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_MESSAGE_TYPE, MESSAGE_TYPE_CLICKED)); // the Xiaomi SDK's delivery of the tap
        opensItsPage();
    }
}
