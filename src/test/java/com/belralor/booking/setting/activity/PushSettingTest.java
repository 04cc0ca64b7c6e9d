package com.belralor.booking.setting.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push settings: both switches show the server's state (one never set is on), and a tap stores the new state on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class PushSettingTest {

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private Activity host;

    @Before
    public void start() throws Exception {
        backend(server);
        V3UserInfoEntity user = new V3UserInfoEntity();
        user.setCid("c-9");
        UserManager.saveUserInfo(user);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() { server.stop(); }

    private void await(String request) throws InterruptedException {
        waitFor(() -> log.stream().anyMatch(l -> l.contains(request)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(log), log.stream().anyMatch(l -> l.contains(request)));
    }

    @Test
    public void pushSwitchesShowTheServersStateAndATapPostsItsNewState() throws Exception {
        PushSettingActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PushSettingActivity.class.getName(), intent.getComponent().getClassName());
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class, intent).setup().get();
        await("GET /user/base/common/switch ");
        waitFor(() -> screen.tb_push.isChecked() && screen.tb_ad.isChecked());
        assertTrue(screen.tb_push.isChecked() && screen.tb_ad.isChecked());
        screen.tb_push.performClick();
        await("POST /user/base/common/switch/update");
        String post = log.stream().filter(l -> l.contains("switch/update")).findFirst().get();
        assertTrue(post, post.contains("switch_status=1") && post.contains("switch_type=2") && post.contains("user_cid=c-9"));
    }
}
