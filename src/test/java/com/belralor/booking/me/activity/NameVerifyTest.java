package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.VerifyNameEvent;
import com.belralor.booking.setting.activity.AccountAndSecurityActivity;
import com.belralor.booking.stubserver.StubServer;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real name: account and security opens the check; a wrong ID number is refused, the right one is kept and read back by the result page. */
@RunWith(RobolectricTestRunner.class)
public class NameVerifyTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void submittedNameIsCheckedKeptAndReadBack() throws Exception {
        String url = startApp(server, "{cid:c-23}");
        Activity security = Robolectric.buildActivity(AccountAndSecurityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAndSecurityActivity.class)).setup().get();
        security.findViewById(R.id.rl_name_verify).performClick();
        NameVerifyActivity page = Robolectric.buildActivity(NameVerifyActivity.class, shadowOf(security).getNextStartedActivity()).setup().visible().get();
        page.edit_real_name.setText("李四");
        page.edit_id_no.setText("110105194912310021"); // a wrong check digit
        page.iv_agree_name_verify.performClick();
        page.confirm.performClick();
        waitFor(() -> asked.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /user/identity/info")));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("idcard_no=110105194912310021") && r.endsWith("code 300")));
        assertEquals(View.VISIBLE, page.ll_name_verify.getVisibility()); // still the form
        page.edit_id_no.setText("11010519491231002x");
        page.confirm.performClick();
        waitFor(() -> page.verified);
        assertEquals("认证成功", page.tv_result_title.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        waitFor(() -> "李四".equals(UserManager.getCurrentUser().getReal_name())); // account and security hears the check passed and reloads the identity
        assertEquals("李四", UserManager.getCurrentUser().getReal_name());
        NameVerifyResultActivity.launchWithFromType(security, 2); // as account and security opens a verified user's check
        NameVerifyResultActivity result = Robolectric.buildActivity(NameVerifyResultActivity.class, shadowOf(security).getNextStartedActivity()).setup().get();
        waitFor(() -> "李四".contentEquals(result.tv_real_name.getText()));
        assertEquals("李四", result.tv_real_name.getText().toString());
        assertEquals("11010519491231002X", result.tv_identity_no.getText().toString());
    }

    @Test
    public void aPassedCheckShowsTheNameAsVerified() throws Exception {
        String url = startApp(server, "{cid:c-24}");
        Activity security = Robolectric.buildActivity(AccountAndSecurityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAndSecurityActivity.class)).setup().get();
        TextView state = security.findViewById(R.id.tv_name_verify_state);
        assertEquals("Common account driver balance not verified", state.getText().toString());
        assertEquals(0, call(url, "PUT", "user/identity/info?user_cid=c-24&name=" + URLEncoder.encode("王五", "UTF-8")
                + "&idcard_no=11010519491231002X", "").get("code").getAsInt()); // what the check's page submits
        EventBusHelper.post(new VerifyNameEvent(true, null)); // the check's page tells of the pass
        waitFor(() -> "王五".equals(UserManager.getCurrentUser().getReal_name()));
        assertEquals("王五", state.getText().toString());
    }
}
