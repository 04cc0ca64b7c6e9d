package com.belralor.booking.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.route.RouterManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.http.HttpClientManager;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.google.gson.Gson;
import java.lang.reflect.Field;
import java.net.URI;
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
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/** Credit score: the route "/profile/home/credit_score" opens the screen, which asks for the user's score and shows it. */
@RunWith(RobolectricTestRunner.class)
public class CreditScoreTest {
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void routeOpensTheScoreFromTheReply() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.start()).getPort()));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        UserManager.saveUserInfo(new Gson().fromJson("{cid:c-8}", V3UserInfoEntity.class));
        // The stand-in serves no credit score: the app's main client (NetOS is on by default) answers it in-process.
        Field main = HttpClientManager.class.getDeclaredField("mainClient");
        main.setAccessible(true);
        main.set(HttpClientManager.INSTANCE, HttpClientManager.INSTANCE.getOrCreateMainClient().newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("user/profile/creditPoint/page/info")) return chain.proceed(chain.request());
            sent.add(chain.request().url().toString());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"),
                            "{\"code\":0,\"credit_point\":92,\"credit_point_date\":\"20261201\"}")).build();
        }).build());

        RouterManager.getInstance().open("/profile/home/credit_score"); // as the profile tab does
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) { // ARouter passes the route through its interceptors off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(UserinfoCreditScoreActivity.class.getName(), next.getComponent().getClassName());
        UserinfoCreditScoreActivity page = Robolectric.buildActivity(UserinfoCreditScoreActivity.class, next).setup().get();
        for (int i = 0; i < 100 && !"92".contentEquals(page.tv_score.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(sent), sent.get(0).contains("user_cid=c-8"));
        assertEquals("92", page.tv_score.getText().toString());
        assertEquals("2026.12.01 评估", page.tv_score_date.getText().toString());
    }
}
