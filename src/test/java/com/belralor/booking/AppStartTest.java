package com.belralor.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.hostconfig.HostConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.jupiter.HostType;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Journey 1 (the start) and journey 22's entry (a belralor:// deep link) under the program's own Application: the
 * test starts what the manifest names, answers consent as a person would and follows each activity the app starts.
 * It is also the start command (README): each screen reached, and each dialog it shows, is written to target/screens
 * as a PNG and its view tree, and -Dstart=... opens another activity (class name) or a belralor:// link once the
 * launcher's consent is agreed and the home reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // the login page builds a WeChat API, whose classes fail the verifier otherwise
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    private final File out = Paths.get(System.getProperty("basedir", "")).resolve(System.getProperty("screens.dir", "target/screens")).toFile(); // a fork runs in target/forks/N
    private final String startProperty = System.getProperty("start", "");
    private String url;
    private int shots; // the screens written so far, which number the next

    /** The app's requests reach the backend stand-in the way README tells: its test environment and the proxies; and
     *  DidaIMService is bound as the phone's system binds it (StubApp.bindImService, as StubApp.firstStart). */
    @Before
    public void backend() throws Exception {
        url = StubApp.backend(server);
        StubApp.bindImService();
    }

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); }

    @Test
    public void agreeingReachesTheHomeWithItsTabs() throws Exception {
        Activity last = follow(launcher(), R.id.btn_user_agree_update_confirm); // -Dstart: the screen opens as a user who agreed opens it
        if (startProperty.isEmpty()) {
            assertEquals("com.belralor.booking.tab.activity.DiDaTabMainActivity", last.getClass().getName());
            assertEquals(4, ((ViewGroup) last.findViewById(R.id.bottom_navigation)).getChildCount());
            assertEquals(1, ((ViewGroup) last.findViewById(R.id.fragment_container)).getChildCount()); // the tab's route
            assertTrue(UserAgreementManager.hasConsented());
            assertFalse(UserAgreementManager.shouldShowAgreement()); // the agreed date is kept for the next start
            StubApp.waitFor(() -> List.of(url).equals(HostConfigManager.getInstance().getHostList(HostType.REST)));
            assertEquals(String.valueOf(asked), List.of(url), HostConfigManager.getInstance().getHostList(HostType.REST)); // a fresh install: the home's own app/uni/v2 fetch (HTTPS)
        } else {
            follow(startIntent(startProperty), R.id.btn_user_agree_update_confirm);
        }
    }

    @Test
    public void decliningOpensVisitorMode() throws Exception {
        Activity last = follow(launcher(), R.id.tv_disagree_enter_visitor_mode);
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

    @Test
    public void deepLinkAfterConsentOpensItsScreen() throws Exception {
        // consent as the agree button leaves it: the agreed date in the cross-process store, and the mark
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000");
        UserAgreementManager.markConsented();
        start(resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://travel"))));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belralor.booking.home.activity.StartLoginRoleActivity", next.getComponent().getClassName());
    }

    @Test
    public void loggedOutTapOnTheProfileTabOpensLogin() throws Exception {
        Activity home = follow(launcher(), R.id.btn_user_agree_update_confirm);
        ARouter.openDebug(); // ARouter.init runs once a process and keeps the first test's Application: init it for this one
        ARouter.getInstance().destroy();
        ARouter.init(app);
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick(); // the profile tab, last of four
        Intent next = StubApp.nextStarted(); // ARouter's interceptors run on its own thread
        assertEquals("com.belralor.booking.login.activity.SelectLoginTypeActivity", next.getComponent().getClassName());
    }

    @Test
    public void aCodeLoginOnTheHomeAsksForItsInterstitial() throws Exception {
        follow(launcher(), R.id.btn_user_agree_update_confirm); // the home, no one logged in
        int before = asked.size();
        StubApp.codeLogin(asked, "13800138002");
        StubApp.waitFor(() -> StubApp.since(asked, before).stream().anyMatch(l -> l.contains("adType=boot_ad")));
        assertTrue(String.valueOf(asked), StubApp.since(asked, before).stream().anyMatch(l -> l.contains("/adbase/") // the home heard of
                && l.contains("adType=boot_ad") && l.contains("adPosition=home_bottom_carpool"))); // the login (ConnectionChangeEvent 1)
    }

    /** The launcher activity that the manifest names. */
    private Intent launcher() {
        return resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** An activity class name, or a link resolved through the manifest's intent filters. */
    private Intent startIntent(String start) {
        return start.contains("://") ? resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(start))) : new Intent().setClassName(app, start);
    }

    /** Starts the intent, clicks the view where a screen shows it, and starts each activity the app asks for. */
    private Activity follow(Intent intent, int button) throws Exception {
        Activity current = null;
        for (int hop = 0; intent != null && hop < 8; hop++) {
            current = start(intent);
            shoot(current, shots++);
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

    /** Writes the screen and each dialog it shows as a PNG and its view tree as text, and prints where. */
    private void shoot(Activity activity, int hop) throws IOException {
        String name = hop + "-" + activity.getClass().getSimpleName();
        shoot(activity.getWindow().getDecorView(), name);
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context c = dialog.getContext();
            while (c instanceof ContextWrapper && c != activity) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (dialog.isShowing() && c == activity) { // a dialog of this screen, not one left open on the screen before
                shoot(dialog.getWindow().getDecorView(), name + "-dialog" + (n++ == 0 ? "" : n));
            }
        }
    }

    private void shoot(View root, String name) throws IOException {
        out.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            dump(root, "", tree);
        }
        System.out.println("screen: " + new File(out, name + ".png").getAbsolutePath());
    }

    private static void dump(View view, String indent, PrintWriter tree) {
        String id = view.getId() > 0xffffff ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        tree.println(indent + view.getClass().getName() + id + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            dump(((ViewGroup) view).getChildAt(i), indent + "  ", tree);
        }
    }
}
