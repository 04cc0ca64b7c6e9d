package com.belralor.booking.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.dialog.UpdateDialogFragment;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, about: its version check (from=about) finds nothing newer and the update row says so; once a newer release is out, it shows that version and the update row offers it. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private AboutUsActivity openAbout(SettingActivity settings) throws Exception {
        asked.clear();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        settings.findViewById(R.id.layout_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        StubApp.waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /publish/api/upgrade {") && r.contains("from=about")));
        StubApp.waitFor(() -> about.latestVersion != null); // its answer applied (an AppVersion, with or without a version)
        return about;
    }

    @Test
    public void aboutOffersOnlyANewerRelease() throws Exception {
        StubApp.startApp(server, "{cid:c-71}");
        RouterManager.getInstance().open("/profile/home/setting"); // the Mine tab's settings entry
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, StubApp.nextStarted()).setup().visible().get();

        AboutUsActivity about = openAbout(settings);
        assertEquals(View.GONE, about.tvNewVersion.getVisibility());
        about.layout_update.performClick();
        assertEquals("已是最新版本,无需更新", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        server.publishRelease("9.62.0", "9.0.0", "修复已知问题");
        AboutUsActivity again = openAbout(settings);
        assertEquals(View.VISIBLE, again.tvNewVersion.getVisibility());
        assertEquals("v9.62.0", again.tvNewVersion.getText().toString());
        again.layout_update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getSimpleName()) instanceof UpdateDialogFragment);
    }
}
