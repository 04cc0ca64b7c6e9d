package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import im.bridge2.IMServiceUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's other side: a friend chat opened without a name (message box) asks the backend for that user (user/base/info/userSimple) and shows the name it answers; an unknown user stays unnamed. */
@RunWith(RobolectricTestRunner.class)
public class ChatPeerInfoTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private FriendChatActivity open(String cid) throws InterruptedException { // as the message box opens a friend's chat
        IMServiceUtil.INSTANCE.openFriendChat(RuntimeEnvironment.getApplication(), cid, 1, 0L, null, null, null, 0, 0, null, null, null, null, null);
        Intent opening = nextStarted();
        assertEquals(log.toString(), FriendChatActivity.class.getName(), opening == null ? "none" : opening.getComponent().getClassName());
        return Robolectric.buildActivity(FriendChatActivity.class, opening).setup().get();
    }

    @Test
    public void theOtherUsersNameComesFromTheBackend() throws Exception {
        String url = startApp(server, null);
        String other = signIn(log, url, "13900002222").getAsJsonObject("userinfo").get("cid").getAsString();
        UserManager.saveUserInfo(new Gson().fromJson(signIn(log, url, "13800001111").get("userinfo"), V3UserInfoEntity.class));
        FriendChatActivity chat = open(other);
        waitFor(() -> "尾号2222".equals(String.valueOf(chat.tvImName.getText())));
        assertEquals(log.toString(), "尾号2222", chat.tvImName.getText().toString());
        assertTrue(log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/base/info/userSimple") && l.contains("queried_user_cid=" + other) && l.endsWith("code 0")));
        assertEquals("", ChatUserInfoManager.getInstance().getUserContact(other).getLogo_url()); // no avatar uploaded: the default head

        FriendChatActivity unknown = open("c-999");
        waitFor(() -> log.stream().anyMatch(l -> l.contains("queried_user_cid=c-999")));
        assertTrue(log.stream().anyMatch(l -> l.contains("queried_user_cid=c-999") && l.endsWith("code 300")));
        assertNull(ChatUserInfoManager.getInstance().getUserContact("c-999"));
        assertEquals("", String.valueOf(unknown.tvImName.getText()));
    }
}
