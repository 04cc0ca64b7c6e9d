package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Find the password by an uplink SMS: password login -> "find password" -> the code page's uplink link (LoginSendMsgFragment,
 *  type 2) -> the uplink code (LoginInputSendCodeFragment) is checked only once the user's SMS reached the backend, then the new
 *  password (LoginInputPswdFragment, reset mode) is set and logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class UplinkPasswordResetTest {
    private final List<String> log = new CopyOnWriteArrayList<>();

    @Before @After public void loggedOut() { UserManager.logout(null); Thread.setDefaultUncaughtExceptionHandler(null); }

    private boolean answered(String path, String code) { return log.stream().anyMatch(l -> l.contains(path + " {") && l.endsWith(code)); }
    private boolean refused() { return log.stream().anyMatch(l -> l.contains("/user/checkCode {") && !l.endsWith("code 0")); }
    private static void tap(SelectLoginTypeActivity a, int id) { a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void upSentCodeLetsTheNewPasswordBeSet() throws Exception {
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib(); // the post-consent start
        StubServer server = CodeLoginTest.startStub(log);
        ActivityController<SelectLoginTypeActivity> c = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup();
        SelectLoginTypeActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_phone_number_input)).setText("13800138004");
        ((CheckBox) a.findViewById(R.id.ck_agree)).setChecked(true);
        tap(a, R.id.iv_pass_word_login);
        tap(a, R.id.tv_next); // the password page
        tap(a, R.id.tv_find_password); // its phone page, then the code page (type 2)
        ((EditText) a.findViewById(R.id.et_input_phone_number)).setText("13800138004");
        tap(a, R.id.tv_next);
        waitFor(() -> a.findViewById(R.id.tv_get_up_code) != null);
        tap(a, R.id.tv_get_up_code); // "send an SMS instead"
        tap(a, R.id.tv_right_text); // ask for the uplink check, then the SMS app opens
        Intent[] sms = {null};
        waitFor(() -> (sms[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        String to = sms[0].getData().getSchemeSpecificPart(), text = sms[0].getStringExtra("sms_body");

        c.pause().stop().restart().start().resume(); // back without sending: the shown code is checked and refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> a.findViewById(R.id.btNext) != null);
        tap(a, R.id.btNext);
        waitFor(this::refused);
        assertTrue(String.valueOf(log), refused() && !answered("/user/checkCode", "code 0"));
        assertNull(a.findViewById(R.id.etPswd));

        assertTrue(server.receiveSms("13800138004", to, text)); // the user's SMS reaches the backend
        tap(a, R.id.btNext);
        waitFor(() -> a.findViewById(R.id.etPswd) != null); // the new password page
        ((EditText) a.findViewById(R.id.etPswd)).setText("newPass#2025");
        tap(a, R.id.btNext);
        waitFor(UserManager::isLogin);
        server.stop(); System.clearProperty("http.proxyHost");
        assertTrue(String.valueOf(log), answered("/user/password/reset", "code 0") && "13800138004".equals(UserManager.getPhone()));
    }
}
