package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import app.hostconfig.HostConfigManager;
import app.push.util.PushCacheStore;
import app.sdk.push.core.model.CachedPushInfo;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.jupiter.HostType;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Push registration: on a phone for which the backend picked Xiaomi push (the SDK list kept from an earlier start), the
 *  start registers with that SDK and reports its register id as the device's push channel (user/device/push/registry). */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theStartRegistersThePickedPushSdkWithTheBackend() throws Exception {
        PushCacheStore.save(new CachedPushInfo("MI,UMENG"), RuntimeEnvironment.getApplication()); // as PushManager.setPushSdks kept it
        // the line list an earlier start kept: the start's push reports, sent before this start's list comes, go to the
        // stand-in however late that list's answer is (with no list they go to an empty host and fail)
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(backend(server))));
        startApp(server, "{cid:me-1}"); // the start with a saved login
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/user/device/push/registry"))); // the SDK's answer is a broadcast

        String regId = MiPushClient.getRegId(RuntimeEnvironment.getApplication());
        assertNotNull(regId);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("/user/device/push/registry") && l.contains("push_type=MI")
                && l.contains("register_id=" + regId) && l.contains("reason=user_login") && l.endsWith("200 code 0")));
        assertEquals("MI", PushManager.getInstance().getCurrentPushType());
    }
}
