package com.belralor.booking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.http.HttpClientManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import storage2.UserPrefs;

/** Journey 1: the home's upgrade check (AppUpgradeUtils.checkForUpgrade on a network change) shows the upgrade dialog for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private final StubServer server = new StubServer();
    private final List<String> upgradeAsks = new CopyOnWriteArrayList<>();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void newerServerVersionShowsTheUpgradeDialogOnce() throws Exception {
        String url = server.start(); // everything but the upgrade reply goes to the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", url.replaceAll("\\D+$|.*:", ""));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        java.lang.reflect.Field main = HttpClientManager.class.getDeclaredField("mainClient"); // ChannelHelper's REST client:
        main.setAccessible(true); // the stand-in has no publish/api/upgrade, answered here
        main.set(HttpClientManager.INSTANCE, HttpClientManager.INSTANCE.getOrCreateMainClient().newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/publish/api/upgrade")) return chain.proceed(chain.request());
            upgradeAsks.add(chain.request().url().query());
            String body = "{\"code\":0,\"message\":\"\",\"version\":\"99.1.0\",\"minversion\":\"1.0.0\",\"commit\":\"1\","
                    + "\"download\":\"http://127.0.0.1:9/app.apk\",\"description\":\"new\"}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build());

        FragmentActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the deferred start registers the network receiver
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DialogFragment dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
        }
        assertTrue(String.valueOf(upgradeAsks), upgradeAsks.size() == 1 && upgradeAsks.get(0).contains("version=10.40.2"));
        assertEquals("v99.1.0", ((TextView) dialog.getView().findViewById(R.id.tv_upgrade_version)).getText().toString());

        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // shown once a process: not asked again
        for (int i = 0; i < 20; i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, upgradeAsks.size());
    }
}
