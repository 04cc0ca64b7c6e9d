package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Password: a password not set is refused (202), found again by SMS code, set, and then it logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class PasswordLoginTest {
    private final List<String> log = new CopyOnWriteArrayList<>();

    @Before @After public void loggedOut() { UserManager.logout(null); } // statics outlive a test in one JVM

    private static void tap(Activity a, int id) { a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    private boolean answered(String path, String code) { return log.stream().anyMatch(l -> l.contains(path + " {") && l.endsWith(code)); }

    @Test
    public void wrongPasswordIsRefusedAndTheFoundPasswordLogsIn() throws Exception {
        StubServer server = CodeLoginTest.startStub(log);
        Activity a = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get(); // route /profile/home/login
        ((EditText) a.findViewById(R.id.et_phone_number_input)).setText("13800138001");
        ((CheckBox) a.findViewById(R.id.ck_agree)).setChecked(true);
        tap(a, R.id.iv_pass_word_login); // the phone page of the password login, the number filled in
        tap(a, R.id.tv_next);
        ((EditText) a.findViewById(R.id.et_input_password)).setText("abc12345");
        tap(a, R.id.tv_next);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("AlertDialog") != null);
        DialogFragment mismatch = (DialogFragment) fm.findFragmentByTag("AlertDialog"); // "账号密码不匹配"
        assertTrue(String.valueOf(log), answered("/user/signin", "code 202"));
        assertTrue(String.valueOf(log), mismatch != null && !UserManager.isLogin());

        mismatch.getDialog().findViewById(R.id.btConfirm).performClick(); // find the password: the phone, then its SMS code
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_input_phone_number)).setText("13800138001");
        tap(a, R.id.tv_next);
        waitFor(() -> log.stream().anyMatch(l -> l.contains("SMS code for 13800138001")));
        Matcher m = Pattern.compile("SMS code for 13800138001: (\\d{4})").matcher(String.join("\n", log));
        assertTrue(String.valueOf(log), m.find());
        ((EditText) a.findViewById(R.id.et_input_code)).setText(m.group(1));
        waitFor(() -> answered("/user/checkCode", "code 0") && a.findViewById(R.id.et_input_password) != null);
        ((EditText) a.findViewById(R.id.et_input_password)).setText("newPass#2024");
        tap(a, R.id.tv_next); // set, then logged in with it
        waitFor(UserManager::isLogin);
        server.stop(); System.clearProperty("http.proxyHost");
        assertTrue(String.valueOf(log), answered("/user/password/reset", "code 0") && UserManager.isLogin());
        assertTrue("13800138001".equals(UserManager.getPhone()));
        assertEquals("com.belralor.booking.tab.activity.DiDaTabMainActivity", // then the home (onLoginSuccess2, this build's channel)
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
