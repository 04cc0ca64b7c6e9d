package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Friends: the "add friend" link of a chat opens the request screen, whose send posts the typed note for that user and closes on the backend's yes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class FriendApplyTest {

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); }

    @Test
    public void sendPostsTheNoteForThatUser() throws Exception {
        backend(server);
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("me-1"); UserManager.saveUserInfo(user); // the asker
        FriendApplyActivity.start(RuntimeEnvironment.getApplication(), "f-7"); // as ChatSystemTextItem's link does
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(FriendApplyActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.inputEdit)).setText("一起拼车吧");
        assertEquals("5/200", ((android.widget.TextView) screen.findViewById(R.id.tvInputCount)).getText().toString());
        screen.findViewById(R.id.right_button).performClick();
        waitFor(() -> screen.isFinishing());
        String sent = log.stream().filter(l -> l.contains("user/relation/friend")).findFirst().orElse("none: " + log);
        assertTrue(sent, sent.startsWith("[stub-server] POST /") && sent.contains("friend_cid=f-7") && sent.contains("comment=一起拼车吧")
                && sent.contains("user_cid=me-1") && sent.endsWith("code 0"));
        assertTrue("closes once the request is stored", screen.isFinishing());
    }
}
