package app.page;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.fragment.app.FragmentActivity;
import app.task.BaseTask;
import com.belralor.booking.stubserver.StubServer;
import com.sollazo.ad.core.ATFOADSDKManager;
import com.sollazo.ad.debug.ATFODebugActivity;
import com.sollazo.ad.debug.DebugManager;
import com.tortelix.task.ProviderFactory;
import com.tortelix.task.task.TaskStatus;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home's interstitial after sign-in: the app's ad server names an ad of the app's own ad layer (ATF_CX), the layer gets no ad (its own server, the stand-in, sets up no such slot), nothing shows and the home's next pop-up runs; the layer's debug panel stays shut. */
@RunWith(RobolectricTestRunner.class)
public class HomeInterstitialNoFillTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { if (line.contains("/adbase/")) asked.add(line); });

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void noFillEndsTheInterstitialTaskAndTheNextPopupRuns() throws Exception {
        startApp(server, "{cid:p9}"); // signed in
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> next = new CopyOnWriteArrayList<>();
        ActivityPage ad = new ActivityPage();
        // as DiDaTabMainActivity queues it on sign-in (ConnectionChangeEvent 1), with one more pop-up after it
        ProviderFactory.forActivity(home).addTaskWithPolicy(ad, true).addTask(new BaseTask() {
            @Override public void onStart() { next.add("started"); }
        }).startTasks();
        waitFor(() -> !next.isEmpty()); // after the layer's own time-outs
        assertTrue(String.valueOf(asked), asked.size() == 1 && asked.get(0).contains("adType=boot_ad") && asked.get(0).contains("adPosition=home_bottom_carpool"));
        assertNotNull(ATFOADSDKManager.Companion.getInstance().getSDKConfig()); // the served entry went to the ad layer, which set itself up
        assertTrue(ATFOADSDKManager.Companion.getInstance().isInitialized()); // set up by its own server (the stand-in), which has no ad for the slot
        assertEquals(TaskStatus.STATE_FINISHED, ad.getStatus());
        assertEquals(List.of("started"), next);
        assertNull(ShadowDialog.getLatestDialog()); // nothing shown
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());

        // the layer's debug panel follows its debug switch, off as the app sets the layer up: turned off, and opened it closes
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ATFODebugActivity.class)));
        DebugManager.INSTANCE.openDebugActivity(app);
        Intent debug = shadowOf(app).getNextStartedActivity();
        assertEquals(ATFODebugActivity.class.getName(), debug.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ATFODebugActivity.class, debug).setup().get().isFinishing());
        assertEquals("not debug mode", ShadowToast.getTextOfLatestToast());
    }
}
