package com.belralor.booking.msg.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.stubserver.StubServer;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** IM quick reply: picking a phrase in the chat input's phrase list sends it as a text message, once per 10 s. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class QuickReplyTest {
    /** Stands where the chat screen (FriendOrderChatActivity, a ChatActionListener) hosts the input. */
    public static class ChatHost extends FragmentActivity implements InputPublisherFragment.ChatActionListener {
        final List<String> sent = new ArrayList<>();
        public void sendMessage(String message, int type, boolean havePreChat, int fixId) { sent.add(message + "/" + type); }
        public void sendMedia(com.tortelix.imservice.logic.entity.MediaInfo info) { }
        public void showActionDialog(boolean o, String t, String m, String l, String r, int s, com.belralor.booking.entity.ActionEntity e) { }
        public void onPanelDismiss() { }
    }

    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); }

    private static BaseStringEntity phrase(String text) {
        BaseStringEntity entity = new BaseStringEntity();
        entity.setString(text);
        return entity;
    }

    private static void pick(RecyclerView list, int row) {
        list.scrollToPosition(row);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvPhrases).performClick();
    }

    @Test
    public void pickedPhraseIsSentAsText() throws Exception {
        backend(server);
        ChatHost host = Robolectric.buildActivity(ChatHost.class).setup().get();
        ArrayList<BaseStringEntity> phrases = new ArrayList<>(java.util.Arrays.asList(phrase("我到了"), phrase("马上到")));
        // as FriendOrderChatActivity builds its input: the server's common phrases, order chat (type 3) with the peer
        InputPublisherFragment input = InputPublisherFragment.newInstance("", 0, 1, phrases, false, 1, 1, 10, true, false, 0, 3, "p-1");
        input.setPreRideCallback((ChatCallbacks.SendMessageListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatCallbacks.SendMessageListener.class}, (p, m, a) -> null));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, input).commitNow();
        waitFor(() -> input.usualAdapter != null); // the user's own phrases: the stand-in has none
        RecyclerView list = host.findViewById(R.id.usual_message_list);
        assertEquals(2, list.getAdapter().getItemCount());
        pick(list, 1);
        pick(list, 0);
        pick(list, 1); // the same phrase again within 10 s is held back
        assertEquals("[马上到/1, 我到了/1]", host.sent.toString());
    }

    @Test
    public void clearedInputShowsThePanelButtonAgain() throws Exception {
        backend(server);
        ChatHost host = Robolectric.buildActivity(ChatHost.class).setup().get();
        // an order chat whose input offers the panel (location) button, as packageMode 0 does
        InputPublisherFragment input = InputPublisherFragment.newInstance("", 0, 1, new ArrayList<>(), false, 1, 1, 10, true, false, 0, 3, "p-1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, input).commitNow();
        assertEquals(View.VISIBLE, input.panelButton.getVisibility());
        input.inputEdit.setText("到了");
        assertEquals(View.GONE, input.panelButton.getVisibility());
        input.inputEdit.setText("");
        assertEquals(View.VISIBLE, input.panelButton.getVisibility());
    }
}
