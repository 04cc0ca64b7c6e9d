package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.HttpClientManager;
import com.belralor.booking.R;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.google.gson.Gson;
import com.belralor.booking.stubserver.StubServer;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import okhttp3.Call;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import storage2.UserPrefs;

/** Real-name face verification: submit asks the server which face SDK to run and starts it with the sign info; the SDK stand-in finds no face, which ends the loading state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class FaceDetectionActivityTest {

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void realNameCheckQueriesTheSignInfo() throws Exception {
        backend(server);
        UserManager.saveUserInfo(new Gson().fromJson("{cid:c-12}", V3UserInfoEntity.class)); // the signed-in user whose real name is checked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // agreed on an earlier visit (what the consent dialog's confirm stores)
        UserPrefs.getInstance().cacheBoolean("sp_face_detection_agree", true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaceDetectionActivity.startForRealName(host, "张三", 7);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        FaceDetectionActivity screen = Robolectric.buildActivity(FaceDetectionActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/recognition/common/query/verify/info")));
        assertTrue(String.valueOf(log), log.stream().anyMatch(l -> l.contains("GET /recognition/common/query/verify/info")));
        waitFor(() -> !screen.btn_submit.loading);
        assertFalse(screen.btn_submit.loading);
        com.belralor.booking.entity.TencentSignInfoEntity.InfoBean sign = org.robolectric.util.ReflectionHelpers.getField(screen, "tencentSignInfo");
        assertTrue(String.valueOf(log), sign != null && sign.getOrder_no().startsWith("face-")); // the face SDK was started with the stand-in's sign info (and found no face)
        assertFalse(screen.isFinishing());
    }

    @Test
    public void leavingTheScreenCancelsItsPendingQuery() throws Exception {
        backend(server);
        UserManager.saveUserInfo(new Gson().fromJson("{cid:c-12}", V3UserInfoEntity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        UserPrefs.getInstance().cacheBoolean("sp_face_detection_agree", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaceDetectionActivity.startForRealName(host, "张三", 7);
        ActivityController<FaceDetectionActivity> screen = Robolectric.buildActivity(FaceDetectionActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        try (ServerSocket silent = new ServerSocket(0)) { // a network that never answers: the query stays pending
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            screen.get().findViewById(R.id.btn_submit).performClick();
            Call[] query = new Call[1];
            List<okhttp3.Dispatcher> clients = List.of(ChannelHelper.getInstance().getClient().dispatcher(), // the netOS switch picks among them
                    HttpClientManager.INSTANCE.getOrCreateMainClient().dispatcher(), HttpClientManager.INSTANCE.getOrCreateBackgroundClient().dispatcher());
            waitFor(() -> (query[0] = clients.stream().flatMap(d -> Stream.concat(d.runningCalls().stream(), d.queuedCalls().stream()))
                    .filter(c -> c.request().url().toString().contains("recognition/common/query/verify/info")).findFirst().orElse(null)) != null);
            screen.pause().stop().destroy(); // the user leaves the screen
            assertTrue(query[0].isCanceled());
        }
    }
}
