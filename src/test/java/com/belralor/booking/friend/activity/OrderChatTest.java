package com.belralor.booking.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.imservice.config.IChatMsgTable;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import storage2.UserPrefs;

/** Job 11, order chat: the ride's chat asks the backend for its session, shows that session's stored lines and hands a typed line to the IM service, which stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowOboeRecordManager.class) // the screen's recorder
public class OrderChatTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private static ChatMessageEntity line(String from, String to, String text, String time) {
        ChatMessageEntity msg = new ChatMessageEntity();
        msg.setSenderCid(from); msg.setOrderSenderCid(from); msg.setReceiverCid(to); msg.setOwnerCid("me-1");
        msg.setChatType(11); msg.setMsg_type(1); msg.setMessage(text); msg.setTimestamp(time); return msg;
    }

    private static String shown(FriendOrderChatActivity chat) throws InterruptedException {
        for (int i = 0; i < 40; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idle();
        Adapter list = ((ListView) chat.findViewById(R.id.list_chat_message)).getAdapter();
        return IntStream.range(0, list.getCount()).mapToObj(i -> ((ChatMessageEntity) list.getItem(i)).getMessage()).collect(Collectors.toList()).toString();
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void storedLinesShowAndATypedLineIsStored() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", server.start().replaceAll("\\D+$|.*:", ""));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST"); // README: the stand-in as proxy, its test environment
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("me-1"); UserManager.saveUserInfo(user);
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "im-on", "", "", "{\"IMServiceSwitch\":1}", "", "", "", "", true); // backend config: IM service on
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        IChatMsgTable table = IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable(); // the IM service's store
        table.add(line("s-1", "me-1", "我在门口", "20261215080000")); table.add(line("me-1", "s-1", "马上下来", "20261215080100"));
        RideEntity ride = new RideEntity(); ride.setId("R1");
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", ""); // an order page's chat button
        String asked = "";
        for (int i = 0; i < 60 && asked.isEmpty(); i++, Thread.sleep(50)) asked = log.stream().filter(l -> l.contains("getImSessionId")).findFirst().orElse("");
        assertTrue(log.toString(), asked.startsWith("[stub-server] GET /user/im/getImSessionId") && asked.contains("another_user_cid=p-2") && asked.contains("ride_id=R1"));
        FriendOrderChatActivity.startRideChat(app, "s-1", "李师傅", ride, "", "", "", ""); // as the answer opens it (not served)
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("[我在门口, 马上下来]", shown(chat));
        chat.sendMessage("我穿红衣服", 1, false, 0); // what the input panel's send button calls
        assertEquals("[我在门口, 马上下来, 我穿红衣服]", shown(chat));
        assertEquals("[s-1>me-1/11:我在门口, me-1>s-1/11:马上下来, me-1>s-1/11:我穿红衣服]", table.queryAll("s-1", 0).stream()
                .map(m -> m.getSenderCid() + ">" + m.getReceiverCid() + "/" + m.getChatType() + ":" + m.getMessage()).collect(Collectors.toList()).toString());
    }
}
