package com.belralor.booking.friend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.*;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.imlib.DidaIMService;
import com.evterix.imlib.impl.impacket.*;
import com.evterix.jupiter.HostType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import im.bridge2.IMServiceUtil;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Job 11, one-to-one chat (FriendChatActivity, the taxi order's IM button): a typed line reaches the taxi driver over the IM link, and his answer is shown on the chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowOboeRecordManager.class) // the screen's recorder
public class TaxiDriverChatTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++, Thread.sleep(50)) shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static IMPacket read(DataInputStream in) throws IOException { // one packet, the app's framing
        byte[] head = new byte[16]; in.readFully(head); Header header = new Header(head);
        byte[] body = new byte[header.getBodyLength()]; in.readFully(body); return new IMPacket(header, body);
    }

    private static String shown(FriendChatActivity chat) {
        Adapter list = ((ListView) chat.findViewById(R.id.list_chat_message)).getAdapter();
        return IntStream.range(0, list.getCount()).mapToObj(i -> ((ChatMessageEntity) list.getItem(i)).getMessage()).collect(Collectors.toList()).toString();
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aTypedLineReachesTheDriverAndHisAnswerIsShown() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", server.start().replaceAll("\\D+$|.*:", ""));
        storage2.UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST"); // README: the stand-in as proxy, its test environment
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("me-1"); UserManager.saveUserInfo(user); UserManager.saveAccessToken("tk-me");
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "im-on", "", "", "{\"IMServiceSwitch\":1}", "", "", "", "", true); // backend config: IM service on
        ImRelay relay = ReflectionHelpers.getField(server, "imRelay"); // the IM long connection's stand-in
        HostConfigManager.getInstance().service.updateHosts(HostType.IM, new ArrayList<>(List.of(relay.getAddress()))); // app/uni/v2's imIPList
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, DidaIMService.class), Robolectric.setupService(DidaIMService.class).onBind(new android.content.Intent()));
        UserAgreementManager.markConsented(); DiDaApplicationLike.application.initLib(); // the start with a saved login: the IM link comes up
        until(() -> UserManager.getImStatus() == 1);
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        java.net.Socket peer = new java.net.Socket("127.0.0.1", Integer.parseInt(relay.getAddress().split(":")[1])); peer.setSoTimeout(10000); // the driver's app
        DataInputStream in = new DataInputStream(peer.getInputStream()); OutputStream out = peer.getOutputStream();
        out.write(new IMPacket((short) 0, (short) 22, (byte) 0, AuthBody.ADAPTER.encode(new AuthBody.Builder().cid("d-9").key("tk-d9").authType(1).appVersion("1").build())).toBytes());
        assertEquals(1, (int) AuthAckBody.ADAPTER.decode(read(in).getBodyBytes()).code);

        IMServiceUtil.INSTANCE.openTaxiDriverChatSimple(app, "d-9", "张师傅", null); // the taxi order's IM button (TaxiOrderDetailImCallNewView)
        android.content.Intent opening = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), opening.getComponent().getClassName());
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, opening).setup().get();
        chat.sendMessage("我在东门", 1, false, 0); // what the input panel's send button calls
        NotifyBody notify = NotifyBody.ADAPTER.decode(read(in).getBodyBytes()); // the driver is told, and asks for the lines
        assertEquals("me-1", notify.sid);
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, "me-1", notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(read(in).getBodyBytes());
        assertEquals("[我在东门]", lines.data.stream().map(w -> w.message.message).collect(Collectors.toList()).toString());

        Chat answer = new Chat.Builder().msgType(1).message("马上到").timestamp(System.currentTimeMillis()).build();
        out.write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(notify.notifyType, "me-1", notify.packageType, answer))).toBytes());
        assertEquals(1, (int) SendAckBody.ADAPTER.decode(read(in).getBodyBytes()).code);
        until(() -> shown(chat).contains("马上到"));
        assertEquals(log.toString(), "[我在东门, 马上到]", shown(chat));
        peer.close();
    }
}
