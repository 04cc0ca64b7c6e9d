package com.belralor.booking.msg.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.bridge.NativeBridge;
import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.imservice.config.IRecentChatMsgTable;
import com.tortelix.imservice.logic.entity.RecentMsg;
import java.util.HashMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Messages: the message centre page, opened as the message-box buttons open it, reads the unread lines of the conversations the IM service stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class MessageCenterUnreadTest {
    private final StubServer server = new StubServer();
    private final Application app = RuntimeEnvironment.getApplication();

    private static RecentMsg last(String from, String to, String text, int readStatus) {
        RecentMsg msg = new RecentMsg();
        msg.setSenderCid(from); msg.setReceiverCid(to); msg.setMsg(text); msg.setReadStatus(readStatus); msg.setMsgTime("20261215080000");
        return msg;
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageReadsTheUnreadLinesOfStoredConversations() throws Exception {
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("me-1"); UserManager.saveUserInfo(user);
        startApp(server, null);
        IRecentChatMsgTable recent = IMServiceEngine.Companion.getINSTANCE().getDbHandler().getRecentChatMsgTable(); // the IM service's store
        recent.add(last("p-1", "me-1", "到了吗", 0), 1);
        recent.add(last("p-1", "me-1", "在哪", 0), 1);
        recent.add(last("me-1", "p-2", "好的", 1), 0);

        ThreshMessageBoxActivity.start(app, ThreshMessageBoxActivity.SOURCE_LIST); // e.g. the near list's message-box button
        Intent page = nextStarted(); // ARouter's interceptors run on its own thread
        Activity center = Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup().get();
        assertEquals("MessageCenterPage", page.getStringExtra("page"));
        shadowOf(Looper.getMainLooper()).idle();
        NativeBridge bridge = ReflectionHelpers.getField(center, "nativeBridge"); // what the page's script calls
        assertEquals("{\"unReadCount\":2,\"unPushCount\":0}", bridge.invokeNativeModule(NativeBridge.BASE_MODULE, NativeBridge.UnReadMsg, new HashMap<>(), null));
    }
}
