package com.belralor.booking.util;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 1: the home's upgrade check (AppUpgradeUtils.checkForUpgrade on a network change) against the stand-in's releases. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private FragmentActivity home;

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void onlyANewerPublishedReleaseShowsTheUpgradeDialogOnce() throws Exception {
        startApp(server, null);
        home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the deferred start registers the network receiver

        assertNull(networkChange(true)); // nothing newer published: asked, no dialog
        server.publishRelease("99.1.0", "1.0.0", "new");
        DialogFragment dialog = networkChange(true);
        assertEquals("v99.1.0", ((TextView) dialog.getView().findViewById(R.id.tv_upgrade_version)).getText().toString());
        networkChange(false); // shown once a process: not asked again
    }

    @Test
    public void aRemoteVersionWithAnExtraPartIsNewer() {
        assertEquals(-1, AppUpgradeUtils.compareVersion("10.40.2.1"));
    }

    private long asks() { return log.stream().filter(l -> l.contains("GET /publish/api/upgrade {") && l.contains("version=10.40.2")).count(); }

    /** Sends a network change: the stand-in is asked (again) or not; then the upgrade dialog, if one. */
    private DialogFragment networkChange(boolean asked) throws InterruptedException {
        long before = asks();
        Object kept = com.belralor.booking.app.DiDaApplicationLike.appVersion;
        systemBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        if (asked) { // its answer kept (checkForUpgrade's callback, which shows the dialog if one)
            waitFor(() -> asks() > before && com.belralor.booking.app.DiDaApplicationLike.appVersion != kept);
        } else { // not asked: nothing to wait on, a short look
            for (int i = 0; i < 20; i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(log), asked, asks() > before);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
    }
}
