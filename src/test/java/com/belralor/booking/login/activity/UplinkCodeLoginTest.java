package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** "can't get a code": the uplink check's code logs in only once the user's SMS with it reached the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class UplinkCodeLoginTest {
    private final List<String> log = new CopyOnWriteArrayList<>();

    @Before @After public void loggedOut() { UserManager.logout(null); Thread.setDefaultUncaughtExceptionHandler(null); } // statics outlive a test in one JVM

    private long signins(String code) { return log.stream().filter(l -> l.contains("/user/signin {") && l.endsWith(code)).count(); }

    @Test
    public void upSentCodeLogsInOnlyAfterItsSmsArrived() throws Exception {
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib(); // the post-consent start (its tracker config serves GET requests)
        StubServer server = CodeLoginTest.startStub(log);
        ActivityController<SelectLoginTypeActivity> c = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup();
        SelectLoginTypeActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_phone_number_input)).setText("13800138002");
        ((CheckBox) a.findViewById(R.id.ck_agree)).setChecked(true);
        a.findViewById(R.id.tv_encounter_problem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment problems = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("LoginProblemDialog");
        problems.getDialog().findViewById(R.id.ll_cannot_get_vcode).performClick(); // -> CannotGetVCodeFragment
        shadowOf(Looper.getMainLooper()).idle();
        TextView upload = a.findViewById(R.id.upload_verification); // "...请尝试上行验证": its link
        ((Spanned) upload.getText()).getSpans(0, upload.length(), ClickableSpan.class)[0].onClick(upload);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_right_text).performClick(); // 继续: ask for the uplink check, then the SMS app opens
        Intent[] sms = {null};
        waitFor(() -> (sms[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        String to = sms[0].getData().getSchemeSpecificPart(), text = sms[0].getStringExtra("sms_body");

        c.pause().stop().restart().start().resume(); // back without sending: the shown code is submitted and refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> signins("code 203") == 1);
        assertFalse(String.valueOf(log), UserManager.isLogin());
        assertTrue(((EditText) a.findViewById(R.id.verifyCode)).getText().length() == 4);

        assertTrue(server.receiveSms("13800138002", to, text)); // the user's SMS reaches the backend
        a.findViewById(R.id.btNext).performClick();
        waitFor(UserManager::isLogin);
        server.stop(); System.clearProperty("http.proxyHost");
        assertTrue(String.valueOf(log), signins("code 0") == 1 && "13800138002".equals(UserManager.getPhone()));
    }
}
