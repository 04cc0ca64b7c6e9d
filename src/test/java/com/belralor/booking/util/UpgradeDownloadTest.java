package com.belralor.booking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** Journey 1: the upgrade dialog's "upgrade" hands the stand-in's release download to the system download manager (UpgradeManager). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void upgradeDownloadsTheOfferedApkIntoTheAppsDownloadFolder() throws Exception {
        String url = StubApp.backend(server);
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        FragmentActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        server.publishRelease("99.1.0", "1.0.0", "new");
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true); // the device: installs from this app allowed,
        PackageInfo downloadsProvider = new PackageInfo();                   // and the system's download provider on
        downloadsProvider.packageName = "com.android.providers.downloads";
        shadowOf(home.getPackageManager()).installPackage(downloadsProvider);
        StubApp.systemBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StubApp.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
        assertNotNull(String.valueOf(log), dialog);

        dialog.getView().findViewById(R.id.tv_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UpgradeManager.DELAY_MS));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(UpgradeManager.getSavedDownloadId()));
        assertEquals(url + "publish/apk/99.1.0.apk", request.getUri().toString()); // the download the stand-in offered
        assertEquals(new File(UpgradeManager.getApkDownloadDir(), "evterix_99.1.0.apk.temp").getPath(), request.getDestination().getPath());
        assertEquals(~0, request.getAllowedNetworkTypes()); // asked for by the user: any network, not Wi-Fi only

        // the system's download manager has written the file and broadcasts its completion: the install screen is asked for
        java.nio.file.Files.write(java.nio.file.Paths.get(request.getDestination().getPath()), new byte[]{'P', 'K'});
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, UpgradeManager.getSavedDownloadId()));
        Intent install = StubApp.nextStarted();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = StubApp.nextStarted();
        assertEquals("content://com.belralor.booking.driver.didaprovider/external_files/apk_downLoad/evterix_99.1.0.apk", String.valueOf(install.getData()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue(new File(UpgradeManager.getApkDownloadDir(), "evterix_99.1.0.apk").exists()); // the .temp renamed
    }
}
