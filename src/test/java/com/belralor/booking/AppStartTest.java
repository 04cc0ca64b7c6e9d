package com.belralor.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/**
 * Journey 1 (the start) and journey 22's entry (a belralor:// deep link) under the program's own Application: the
 * test starts what the manifest names, answers consent as a person would and follows each activity the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = new StubServer();

    /** The app's requests reach the backend stand-in the way README tells: its test environment and a proxy. */
    @Before
    public void backend() throws Exception {
        String url = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", url.replaceAll("\\D+$", "").replaceAll(".*:", ""));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
    }

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); }

    @Test
    public void agreeingReachesTheHomeWithItsTabs() throws Exception {
        Activity last = launchAndClick(R.id.btn_user_agree_update_confirm);
        assertEquals("com.belralor.booking.tab.activity.DiDaTabMainActivity", last.getClass().getName());
        assertEquals(4, ((ViewGroup) last.findViewById(R.id.bottom_navigation)).getChildCount());
        assertTrue(UserAgreementManager.hasConsented());
    }

    @Test
    public void decliningOpensVisitorMode() throws Exception {
        Activity last = launchAndClick(R.id.tv_disagree_enter_visitor_mode);
        assertEquals("com.belralor.booking.home.activity.VisitorModeActivity", last.getClass().getName());
        assertFalse(UserAgreementManager.hasConsented());
    }

    @Test
    public void deepLinkBeforeConsentGoesThroughTheStartWithTheLink() throws Exception {
        String link = "belralor://coupon";
        Intent intent = resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals("com.belralor.booking.common.activity.SchemaActivity", intent.getComponent().getClassName());
        start(intent);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belralor.booking.home.activity.StartActivity", next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("activity_url"));
    }

    /** Starts the launcher, clicks the view where a screen shows it, and starts each activity the app asks for. */
    private Activity launchAndClick(int button) throws Exception {
        Intent intent = resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Activity current = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            current = start(intent);
            View target = findOnScreen(current, button);
            if (target != null) {
                target.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        return current;
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The one activity of the manifest that answers the intent. */
    private Intent resolve(Intent intent) {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0);
        assertEquals("activities for " + intent, 1, found.size());
        return intent.setClassName(app, found.get(0).activityInfo.name);
    }

    /** The view on the activity or on one of its fragments' dialogs. */
    private static View findOnScreen(Activity activity, int id) {
        View view = activity.findViewById(id);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            View root = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : f.getView();
            view = view == null && root != null ? root.findViewById(id) : view;
        }
        return view;
    }
}
