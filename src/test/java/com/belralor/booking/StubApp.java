package com.belralor.booking;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.callback2.ResultCallback;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.MapWebService;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.jupiter.HostType;
import com.google.gson.Gson;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/** The tests' one set-up of the app against the backend stand-in (README), and their waits on what comes back. */
public final class StubApp {
    private StubApp() {
    }

    /**
     * Starts the stand-in and points the app at it by settings only, as the README says: the JVM's HTTP proxy, the
     * stand-in's HTTPS door (proxy and trust store) for the app's fixed HTTPS hosts, and the ONLINE_TEST environment.
     * The stand-in's URL.
     */
    public static String backend(StubServer server) throws IOException {
        String url = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(url).getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(MapWebService.httpsProxy(url)));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        return url;
    }

    /**
     * backend, consent and the program's start after it (initLib), the user signed in (V3UserInfoEntity's JSON;
     * null: nobody), and the line lists (app/uni/v2) and the config fetched as the home fetches them at its start.
     * The stand-in's URL.
     */
    public static String startApp(StubServer server, String user) throws Exception {
        String url = backend(server);
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        if (user != null) {
            UserManager.saveUserInfo(new Gson().fromJson(user, V3UserInfoEntity.class));
        }
        AtomicBoolean configured = new AtomicBoolean();
        DiDaApplicationLike.application.initIpConfig(new ResultCallback() { // as DiDaTabMainActivity does at its start
            @Override public void onSuccess() { configured.set(true); }
            @Override public void onFail() { configured.set(true); }
        });
        waitFor(() -> configured.get() && List.of(url).equals(HostConfigManager.getInstance().getHostList(HostType.REST)));
        return url;
    }

    /** Runs the main looper until done holds, up to 5 s (the app's answers come on OkHttp's threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the app started, waited for up to 5 s (ARouter's interceptors run off the main thread). */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Whether a shown TextView under view has exactly this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
