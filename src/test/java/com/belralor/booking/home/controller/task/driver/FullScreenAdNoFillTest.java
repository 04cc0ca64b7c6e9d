package com.belralor.booking.home.controller.task.driver;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import app.ads.AdPopupTask;
import app.task.BaseTask;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.task.ProviderFactory;
import com.tortelix.task.task.TaskStatus;
import home.MainShareHelper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 21, ads: the driver service page's full-screen ad gets no fill from the ad SDK, and the page's next popup task runs. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdNoFillTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    // the stand-in's ad server: its boot_ad / strong_popup slot is a Pangle (gromore) full-screen ad, SDK slot 12345
    private final StubServer server = new StubServer().setLog(line -> { if (line.contains("/adbase/")) asked.add(line); });

    @Before
    public void start() throws Exception {
        startApp(server, null);
    }

    @After
    public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); } // as DriverTripRequestTest

    @Test
    public void noFillEndsTheAdTaskAndTheNextTaskRuns() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> next = new CopyOnWriteArrayList<>();
        FullScreenAdTask ad = new FullScreenAdTask(1);
        // the page's own task sequence, as HomeDriverCarServiceActivity builds it, with one more popup after the ad
        ProviderFactory.forActivity(page).addTask(ad).addTask(new BaseTask() {
            @Override public void onStart() { next.add("started"); }
        }).startTasks();
        waitFor(() -> !next.isEmpty());
        assertTrue(String.valueOf(asked), asked.size() == 1 && asked.get(0).contains("adType=boot_ad") && asked.get(0).contains("adPosition=strong_popup"));
        assertEquals("12345", ad.outerAdId); // the ad went to the SDK with the ad server's slot
        assertEquals(TaskStatus.STATE_FINISHED, ad.getStatus());
        assertEquals(List.of("started"), next);
    }

    @Test
    public void aPopupKeptOffTheUnverifiedDriverPageLetsTheNextTaskRun() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainShareHelper.saveUnverifiedDriverPage(true); // the home page shows the unverified-driver view
        List<String> next = new CopyOnWriteArrayList<>();
        // a plain popup task on the same slot: the one-entry answer that is not an ATF_CX ad goes to showPopupAd
        AdPopupTask popup = new AdPopupTask() {
            @Override public ViewGroup getContainerView() { return null; }
            @Override public int getTabType() { return 3; }
            @Override public int getPageType() { return 2; }
        };
        ProviderFactory.forActivity(page).addTask(popup).addTask(new BaseTask() {
            @Override public void onStart() { next.add("started"); }
        }).startTasks();
        waitFor(() -> !next.isEmpty());
        assertEquals(TaskStatus.STATE_FINISHED, popup.getStatus());
        assertEquals(List.of("started"), next);
    }
}
