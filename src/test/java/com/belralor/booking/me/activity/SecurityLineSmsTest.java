package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.stubserver.StubServer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Safety line: from the safety center's shield, the SOS SMS goes to the user's safety contacts with the help text. */
@RunWith(RobolectricTestRunner.class)
public class SecurityLineSmsTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void sosSmsGoesToTheSafetyContacts() throws Exception {
        String url = startApp(server, "{cid:p-71}");
        for (String phone : new String[]{"13800138000", "13900139000"}) { // added on the contact page
            assertEquals(0, call(url, "POST", "user/profile/emergency?user_cid=p-71&contact_phone=" + phone + "&contact_relation="
                    + URLEncoder.encode("家人", StandardCharsets.UTF_8), "").get("code").getAsInt());
        }
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose"); // a phone with an SMS app
        IntentFilter smsto = new IntentFilter(Intent.ACTION_VIEW);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(sms);
        apps.addIntentFilterForActivity(sms, smsto);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).create().get(); // the passenger home, here a bare screen
        SecurityCenterActivity.start(home, true, false, "1", null, -1); // as its safety entry does
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        center.findViewById(R.id.ivSecurityLine).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(SecurityLineActivity.class.getName(), next == null ? "none" : next.getComponent().getClassName());
        SecurityLineActivity line = Robolectric.buildActivity(SecurityLineActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        line.findViewById(R.id.viewSmsSos).performClick();
        Intent[] composed = new Intent[1];
        waitFor(() -> (composed[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(String.valueOf(asked), composed[0]);
        assertEquals("smsto:13800138000;13900139000", composed[0].getData().toString());
        assertTrue(composed[0].getStringExtra("sms_body"), composed[0].getStringExtra("sms_body").startsWith("求助！"));
    }
}
