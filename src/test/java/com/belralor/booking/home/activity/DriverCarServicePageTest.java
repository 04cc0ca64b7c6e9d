package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.belralor.booking.stubserver.StubServer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car services page (belralor://HomeDriverCarService) shows the section of the backend's page answer with the ad server's entries for it. */
@RunWith(RobolectricTestRunner.class)
public class DriverCarServicePageTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageShowsTheServicesOfItsAnswer() throws Exception {
        startApp(server, "{cid:d-71,currentrole:2}");
        HomeDriverCarServiceActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), false, 0); // as the link opens it
        HomeDriverCarServiceActivity page = Robolectric.buildActivity(HomeDriverCarServiceActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return shows(page.getWindow().getDecorView(), "车辆年检"); }); // frames lay the list out
        assertTrue(log.toString(), shows(page.getWindow().getDecorView(), "车辆年检") && shows(page.getWindow().getDecorView(), "违章查询"));
    }
}
