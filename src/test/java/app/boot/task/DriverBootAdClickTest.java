package app.boot.task;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.build.TaskLauncherFactory;
import app.ui.dialog.AdPopupDialog;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A tap on the driver certification page's own popup ad (served by the stand-in's ad server): its landing page opens, the popup closes, the click is reported once. */
@RunWith(RobolectricTestRunner.class)
public class DriverBootAdClickTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { if (line.contains(" /ad/track/")) asked.add(line); });

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aTapOpensTheLandingPageAndIsReportedOnce() throws Exception {
        startApp(server, "{cid:d9}"); // a signed-in driver
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "verify").commitNow();
        TaskLauncherFactory.forFragment(page).addTask(new DriverBootAdTask()).run(); // as DriverVerifyListFragment starts it
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdPopupDialog);
        AdPopupDialog popup = (AdPopupDialog) ShadowDialog.getLatestDialog();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what came before the tap

        popup.addImage.performClick();
        Intent landing = nextStarted();
        assertEquals(WebviewActivity.class.getName(), landing == null ? null : landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra(WebviewActivity.KEY_URL).endsWith("/ad/landing?ad_id=8"));
        assertFalse(popup.isShowing());
        waitFor(() -> count("/ad/track/click {ad_id=8") > 0);
        Thread.sleep(500);
        assertEquals(asked.toString(), 1, count("/ad/track/click {ad_id=8"));
    }

    private long count(String report) {
        return asked.stream().filter(line -> line.contains(report)).count();
    }
}
