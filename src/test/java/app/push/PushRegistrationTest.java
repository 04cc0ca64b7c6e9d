package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import app.hostconfig.HostConfigManager;
import app.push.util.PushCacheStore;
import app.sdk.push.core.model.CachedPushInfo;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Push registration: on a phone for which the backend picked Xiaomi push (the SDK list kept from an earlier start), the
 *  start registers with that SDK and reports its register id as the device's push channel (user/device/push/registry).
 *  A first start asks the backend which push SDKs to use (user/device/push/sdks) before any server line list is in:
 *  those early requests take the environment's line. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theStartRegistersThePickedPushSdkWithTheBackend() throws Exception {
        PushCacheStore.save(new CachedPushInfo("MI,UMENG"), RuntimeEnvironment.getApplication()); // as PushManager.setPushSdks kept it
        startApp(server, "{cid:me-1}"); // the start with a saved login; no line list kept: its reports may go before the list comes
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/user/device/push/registry"))); // the SDK's answer is a broadcast

        String regId = MiPushClient.getRegId(RuntimeEnvironment.getApplication());
        assertNotNull(regId);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("/user/device/push/registry") && l.contains("push_type=MI")
                && l.contains("register_id=" + regId) && l.contains("reason=user_login") && l.endsWith("200 code 0")));
        assertEquals("MI", PushManager.getInstance().getCurrentPushType());
    }

    @Test
    public void theFirstStartAsksForItsPushSdksBeforeAnyLineList() throws Exception {
        HostConfigManager.getInstance().service.hostPools.clear(); // a new process: no line list in memory (nor on disk)
        backend(server); // a first start: no line list kept, and none fetched yet (the home fetches it once it opens)
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib(); // the start: asks the backend for the push SDKs
        waitFor(() -> PushManager.getInstance().getPushSdkList() != null);

        assertEquals(List.of("UMENG"), PushManager.getInstance().getPushSdkList()); // kept as the backend answered
        assertTrue(log.toString(), log.stream().noneMatch(l -> l.contains("/app/uni/v2")));
    }
}
