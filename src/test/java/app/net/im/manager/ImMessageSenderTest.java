package app.net.im.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.evterix.imlib.IImHelper;
import com.evterix.imlib.MessageWriter;
import com.evterix.imlib.entity.IMChatEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import app.im.message.MessageFactory;

/** Chat with the other party: a chat line goes to the IM service only when a client is bound and the user is online. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImMessageSenderTest {

    private final List<Object[]> sent = new ArrayList<>();
    private final List<int[]> errors = new ArrayList<>();
    private final IImHelper client = new IImHelper.Default() {
        @Override public MessageWriter messageSender() {
            return new MessageWriter.Default() {
                @Override public void sendChat(IMChatEntity entity, String sid, int packageType, boolean byUdp) {
                    sent.add(new Object[]{entity, sid, packageType, byUdp});
                }
            };
        }
    };

    private IMChatEntity chat() {
        return MessageFactory.buildChatEntity("local-1", 1, "I am at the gate", new HashMap<>(Collections.singletonMap("ride_id", "R1")));
    }

    @Before
    public void setUp() {
        // what DiDaApplicationLike.onCreate sets before any screen runs (the real start stops at MMKV under Robolectric)
        DiDaApplicationLike.context = RuntimeEnvironment.getApplication();
        DiDaApplicationContext.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() { UserManager.setLoginType(0); }

    @Test
    public void onlineChatReachesTheServiceOtherwiseTheListenerHearsWhy() {
        ImMessageSender sender = ImMessageSender.create(client, "me-cid");
        sender.setListener((id, code) -> errors.add(new int[]{id, code}));

        UserManager.setLoginType(0);
        assertEquals(ImMessageSender.ERROR_NOT_ONLINE, sender.sendChat(chat(), "peer-cid", 3));
        assertEquals(0, sent.size());

        UserManager.setLoginType(1);
        IMChatEntity entity = chat();
        assertEquals(0, sender.sendChat(entity, "peer-cid", 3));
        assertEquals(1, sent.size());
        assertArrayEquals(new Object[]{entity, "peer-cid", 3, true}, sent.get(0));

        ImMessageSender unbound = ImMessageSender.create(null, "me-cid");
        unbound.setListener((id, code) -> errors.add(new int[]{id, code}));
        assertEquals(ImMessageSender.ERROR_NO_CLIENT, unbound.sendChat(chat(), "peer-cid", 3));

        assertEquals(2, errors.size());
        assertArrayEquals(new int[]{21, ImMessageSender.ERROR_NOT_ONLINE}, errors.get(0));
        assertArrayEquals(new int[]{21, ImMessageSender.ERROR_NO_CLIENT}, errors.get(1));
    }
}
