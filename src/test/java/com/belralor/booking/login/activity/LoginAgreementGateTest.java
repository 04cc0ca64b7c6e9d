package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.*;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.belralor.booking.R;
import com.belralor.booking.login.fragment.LoginNotAgreeDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

/** The agreement gate of the login page: "next" with the agreement box unticked asks no code and offers the
 *  agreement sheet (LoginNotAgreeDialog); "wait" closes it, still without a code; "agree" ticks the box and the code is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class LoginAgreementGateTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private StubServer server;

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); UserManager.logout(null); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void nextWithoutTheAgreementAsksFirstAndSendsTheCodeOnlyAfterAgree() throws Exception {
        server = CodeLoginTest.startStub(log);
        SelectLoginTypeActivity a = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get(); // route /profile/home/login
        ((EditText) a.findViewById(R.id.et_phone_number_input)).setText("13800138003");
        CheckBox agree = a.findViewById(R.id.ck_agree);
        assertFalse(agree.isChecked()); // unticked when the page opens
        FragmentManager fm = a.getSupportFragmentManager();

        a.findViewById(R.id.iv_login_next).performClick();
        waitFor(() -> sheet(fm) != null && sheet(fm).getDialog() != null);
        sheet(fm).getDialog().findViewById(R.id.tv_wait).performClick(); // wait: closed (after its exit animation), nothing asked
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return sheet(fm) == null; });
        assertFalse(agree.isChecked());

        a.findViewById(R.id.iv_login_next).performClick();
        waitFor(() -> sheet(fm) != null && sheet(fm).getDialog() != null);
        assertFalse(String.valueOf(log), log.stream().anyMatch(l -> l.contains("SMS code for 13800138003"))); // no code while not agreed
        sheet(fm).getDialog().findViewById(R.id.tv_agree).performClick(); // agree: ticked, the code goes out
        waitFor(() -> log.stream().anyMatch(l -> l.contains("SMS code for 13800138003")));
        assertTrue(agree.isChecked());
        waitFor(() -> a.findViewById(R.id.et_input_code) != null); // the code page opens
    }

    private static DialogFragment sheet(FragmentManager fm) {
        return (DialogFragment) fm.findFragmentByTag(LoginNotAgreeDialog.class.getName());
    }
}
