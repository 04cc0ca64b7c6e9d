package com.belralor.booking.setting.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.dialog.DriverWeiBaoAccreditDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Third-party authorizations (Settings -> Privacy): violation push is refused until the violation check is authorized; then it is kept on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class DriverAuthorizationTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static <T extends Activity> T tap(Activity from, int row, Class<T> next) { // the row, then the page it starts
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), started == null ? "none" : started.getComponent().getClassName());
        return Robolectric.buildActivity(next, started).setup().visible().get();
    }

    private long asked(String request) { return asked.stream().filter(r -> r.contains(request)).count(); }

    @Test
    public void violationPushWaitsForTheViolationCheck() throws Exception {
        String url = backend(server);
        String cid = signIn(asked, url, "13800000811").getAsJsonObject("userinfo").get("cid").getAsString();
        call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237"); // certified earlier, as DriverHomeTabTest
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
        call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
        assertTrue(server.passDriverReview(cid));
        JsonObject signed = signIn(asked, url, "13800000811");
        startApp(server, signed.get("userinfo").toString());
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        RouterManager.getInstance().open("/profile/home/setting");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().visible().get();
        DriverAuthorizationActivity page = tap(tap(settings, R.id.layout_privacy, PrivacyActivity.class), R.id.rl_driver_authorization,
                DriverAuthorizationActivity.class);
        waitFor(() -> asked("GET /active/authorized/info") == 1 // and the page has taken its answer (push off: 2)
                && ReflectionHelpers.<Integer>getField(page, "violationPushSwitch") != 0);

        page.findViewById(R.id.rl_wei_bao_push).performClick();
        assertEquals("查违章服务未授权", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.rl_wei_bao).performClick(); // authorize the violation check
        shown(page, DriverWeiBaoAccreditDialog.class).getView().findViewById(R.id.btOldConfirm).performClick();
        waitFor(() -> asked("GET /active/authorized/info") == 2 // and the page has taken its answer
                && ReflectionHelpers.<Integer>getField(page, "weiBaoAuthorized") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.rl_wei_bao_push).performClick();
        waitFor(() -> asked("GET /active/authorized/info") == 3
                && ReflectionHelpers.<Integer>getField(page, "violationPushSwitch") == 1);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /active/violation/push/switch {") && r.contains("switch_status=1") && r.endsWith("code 0")));
        assertEquals(R.drawable.public_switched_open, shadowOf(((ImageView) page.findViewById(R.id.iv_switched)).getDrawable()).getCreatedFromResId());
        JsonObject kept = call(url, "GET", "active/authorized/info?user_cid=" + cid, null);
        assertEquals(kept.toString(), 1, kept.get("violation_push_switch").getAsInt());
    }
}
