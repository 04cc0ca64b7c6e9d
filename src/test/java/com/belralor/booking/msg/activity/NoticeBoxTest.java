package com.belralor.booking.msg.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.entity.IMPushEntity;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages: a notice that the IM service hands to the push module is kept for the notice box, whose screen lists its class's notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoxTest {
    private final StubServer server = new StubServer();
    private final Application app = RuntimeEnvironment.getApplication();

    private static IMPushEntity notice(String pushClass, String title, String content) {
        Map<String, String> extra = new HashMap<>();
        extra.put("pushClass", pushClass); extra.put("pushInBox", "1"); extra.put("layoutTemplate", "4");
        IMPushEntity push = new IMPushEntity();
        push.setPushType(601); push.setTitle(title); push.setContent(content); push.setTimeStamp(System.currentTimeMillis()); push.setExtraMap(extra);
        return push;
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aNoticeFromThePushModuleIsListedInItsClassBox() throws Exception {
        startApp(server, "{cid:me-1}"); // the first start after consent, me-1 signed in, the home's config fetch: the IM service its switch chooses
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("stub-server", "native-box", "", "", "{\"isGotoThreshNoticeBoxPage\":0}", "", "", "", "", true); // backend config: native notice box
        PushModule pushes = (PushModule) IMService.INSTANCE.getPushModule(); // where the IM service hands its pushes
        pushes.onMsgArrived(java.util.Arrays.asList(notice("3", "系统通知", "你的行程已完成"), notice("12", "活动", "周末优惠")), "", 1, 0, 0);

        NoticeBoxActivity.start(app, "3", "系统通知", 0); // as DeepLinkRouter opens a notice class's box
        Intent page = shadowOf(app).getNextStartedActivity();
        NoticeBoxActivity box = Robolectric.buildActivity(NoticeBoxActivity.class, page).setup().get();
        waitFor(() -> box.noticeMessages != null && !box.noticeMessages.isEmpty());
        assertEquals("[系统通知:你的行程已完成]", box.noticeAdapter.notices.stream().map(n -> n.getTitle() + ":" + n.getContent()).collect(Collectors.toList()).toString());
    }
}
