package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.WindowManager;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Part thresh, device/system keys: a script page shows a toast (base.showNativeToast), keeps the screen on (orderDetailMap.keepScreenOn),
 *  asks whether an app is installed (base.checkAppInstall) and notifications are allowed (base.notificationUtil: else opens their settings),
 *  and gets a photo's SHA-1 (base.SHAImageData). */
@RunWith(RobolectricTestRunner.class)
public class PageDeviceBridgeTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object call(ThreshEngine engine, String module, String method, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        return engine.invokeNativeModule(module, method, params, null);
    }

    @Test
    public void pageUsesThePhonesToastScreenAppsNotificationsAndFiles() throws Exception {
        startApp(server, "{cid:c-51}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());

        call(engine, "base", "showNativeToast", "key", "已保存");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已保存", ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString()); // ToastUtil's own text view

        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        call(engine, "orderDetailMap", "keepScreenOn", "open", true);
        assertEquals(keepOn, page.getWindow().getAttributes().flags & keepOn);
        call(engine, "orderDetailMap", "keepScreenOn", "open", false);
        assertEquals(0, page.getWindow().getAttributes().flags & keepOn);
        assertEquals(true, call(engine, "base", "checkAppInstall", "key", page.getPackageName()));
        assertEquals(false, call(engine, "base", "checkAppInstall", "key", "com.example.not.installed"));
        shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false); // the user turned them off
        AtomicReference<Object> enabled = new AtomicReference<>();
        engine.invokeNativeModule("base", "notificationUtil", new HashMap<>(Map.of("methodType", "notificationEnabled")), (c, m, r) -> enabled.set(r.get("isNotificationEnabled")));
        assertEquals(false, enabled.get());
        call(engine, "base", "notificationUtil", "methodType", "goToSetting");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        byte[] photo = "\u0089PNG\r\n\u001a\n photo".getBytes("ISO-8859-1");
        File file = new File(page.getCacheDir(), "id.png");
        Files.write(file.toPath(), photo);
        String sha = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(photo)));
        assertEquals(sha, call(engine, "base", "SHAImageData", "startPath", "document://", "imagePath", file.getPath()));
        assertEquals(null, call(engine, "base", "SHAImageData", "startPath", "album://", "imagePath", file.getPath())); // only document:// paths
    }
}
