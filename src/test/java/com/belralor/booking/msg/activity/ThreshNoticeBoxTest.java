package com.belralor.booking.msg.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import app.chat.db.MessageClassDao;
import app.chat.db.NoticeMessageDao;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.evterix.imlib.entity.IMPushEntity;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Messages: the message centre opens a class's script notice box; a notice the page deletes leaves the store, and its class line then shows the remaining notice as on arrival. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class ThreshNoticeBoxTest {
    private final StubServer server = new StubServer();
    private final Application app = RuntimeEnvironment.getApplication();

    private static IMPushEntity notice(String title, String content, long time) {
        Map<String, String> extra = new HashMap<>();
        extra.put("pushClass", "3"); extra.put("pushInBox", "1"); extra.put("layoutTemplate", "4");
        IMPushEntity push = new IMPushEntity();
        push.setPushType(601); push.setTitle(title); push.setContent(content); push.setTimeStamp(time); push.setExtraMap(extra);
        return push;
    }

    private static String classLine() { return MessageClassDao.getMessageClasses("me-1").stream().filter(c -> "3".equals(c.getPushClass())).findFirst().map(c -> c.getLastMessage()).orElse(null); }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aNoticeDeletedOnThePageLeavesTheBoxAndTheClassShowsTheRest() throws Exception {
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("me-1"); UserManager.saveUserInfo(user);
        startApp(server, null);
        long now = System.currentTimeMillis();
        ((PushModule) IMService.INSTANCE.getPushModule()).onMsgArrived(Arrays.asList(notice("行程完成", "你的行程已完成", now - 60_000), notice("车主出发", "车主已出发", now)), "", 1, 0, 0);
        waitFor(() -> NoticeMessageDao.getClassNotices("me-1", "3").size() == 2 && "车主出发".equals(classLine()));
        assertEquals("车主出发", classLine()); // a class line shows the newest notice's title

        ThreshMessageBoxActivity.start(app, ThreshMessageBoxActivity.SOURCE_LIST); // the message centre
        Intent centrePage = nextStarted();
        Activity centre = Robolectric.buildActivity(Class.forName(centrePage.getComponent().getClassName()).asSubclass(Activity.class), centrePage).setup().get();
        Map<String, Object> box = new HashMap<>(Map.of("source", "0", "pushClass", "3", "pushClassName", "系统通知")); // its class row, tapped
        EngineRegistry.getInstance().getEngine(((DidaThreshActivity) centre).getContextId()).invokeNativeModule("base", "openRouter",
                new HashMap<>(Map.of("requestUrl", "belralor://NoticeBox", "params", box)), (code, message, data) -> { });
        Intent opened = nextStarted();
        assertEquals(ThreshNoticeBoxActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("NoticeBoxPage", opened.getStringExtra("page"));
        assertEquals("3", ((Map<?, ?>) opened.getSerializableExtra("parameter")).get("pushClass"));
        ThreshNoticeBoxActivity page = Robolectric.buildActivity(ThreshNoticeBoxActivity.class, opened).setup().get();

        int newest = NoticeMessageDao.getClassNotices("me-1", "3").stream().filter(n -> "车主已出发".equals(n.getContent())).findFirst().get().getId();
        Map<String, Object> delete = new HashMap<>(Map.of("key", ThreshNoticeBoxActivity.DELETE_NOTICE_KEY, "data", new HashMap<>(Map.of("id", newest, "pushClass", "3"))));
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEvent", delete, (code, message, data) -> { });
        waitFor(() -> NoticeMessageDao.getClassNotices("me-1", "3").size() == 1 && "行程完成".equals(classLine()));
        assertEquals("[你的行程已完成]", NoticeMessageDao.getClassNotices("me-1", "3").stream().map(NoticeMessage::getContent).toList().toString());
        assertEquals("行程完成", classLine()); // as it would show had the notice arrived alone
    }
}
