package com.belralor.booking.home.controller.task.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.task.BaseTask;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.UserAgreementManager;
import com.sun.net.httpserver.HttpServer;
import com.tortelix.task.ProviderFactory;
import com.tortelix.task.task.TaskStatus;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import storage2.UserPrefs;

/** Journey 21, ads: the driver service page's full-screen ad gets no fill from the ad SDK, and the page's next popup task runs. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdNoFillTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server; // the ad server's answer: a Pangle (gromore) full-screen ad for slot 12345

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            boolean ad = uri.contains("/adbase/") && asked.add(uri); // other paths not served
            byte[] body = (ad ? "{\"code\":0,\"list\":[{\"id\":7,\"information\":{\"sdkType\":\"gromore\"},"
                    + "\"personal\":{\"richContent\":\"{\\\"outer_ad_id\\\":12345}\"}}]}"
                    : "{\"code\":404,\"message\":\"not served\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ad ? 200 : 404, body.length);
            exchange.getResponseBody().write(body); exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        UserAgreementManager.markConsented(); // the app as started after consent: StartActivity runs initLib
        DiDaApplicationLike.application.initLib();
    }

    @After
    public void stop() { server.stop(0); Thread.setDefaultUncaughtExceptionHandler(null); } // as DriverTripRequestTest

    @Test
    public void noFillEndsTheAdTaskAndTheNextTaskRuns() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> next = new CopyOnWriteArrayList<>();
        FullScreenAdTask ad = new FullScreenAdTask(1);
        // the page's own task sequence, as HomeDriverCarServiceActivity builds it, with one more popup after the ad
        ProviderFactory.forActivity(page).addTask(ad).addTask(new BaseTask() {
            @Override public void onStart() { next.add("started"); }
        }).startTasks();
        for (int i = 0; i < 100 && next.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(asked), asked.size() == 1 && asked.get(0).contains("adType=boot_ad"));
        assertEquals("12345", ad.outerAdId); // the ad went to the SDK with the ad server's slot
        assertEquals(TaskStatus.STATE_FINISHED, ad.getStatus());
        assertEquals(List.of("started"), next);
    }
}
