package app.boot.task;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.build.TaskLauncherFactory;
import app.ui.dialog.AdPopupDialog;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The driver certification page's boot ad: the stand-in's own popup ad shows, and staying in view it is reported once (ad/expose). */
@RunWith(RobolectricTestRunner.class)
public class DriverBootAdExposureTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { if (line.contains(" /ad")) asked.add(line); });

    @After public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void thePopupAdShowsAndItsExposureIsReportedOnce() throws Exception {
        startApp(server, "{cid:d8}"); // a signed-in driver: the task asks only for them
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "verify").commitNow();

        TaskLauncherFactory.forFragment(page).addTask(new DriverBootAdTask()).run(); // as DriverVerifyListFragment starts it
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdPopupDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(asked), popup instanceof AdPopupDialog && popup.isShowing());
        assertEquals(8, ((AdPopupDialog) popup).adEntity.getId());
        assertTrue(asked.get(0), asked.get(0).contains("adPosition=driver_certify") && asked.get(0).contains("role=6"));
        shadowOf(Looper.getMainLooper()).idle(); // laid out on screen
        waitFor(() -> count("/ad/track/expose {ad_id=8") > 0);
        Thread.sleep(1000); // five more exposure polls while the popup stays in view
        assertEquals(asked.toString(), 1, count("/ad/track/expose {ad_id=8"));
    }

    private long count(String report) {
        return asked.stream().filter(line -> line.contains(report)).count();
    }
}
