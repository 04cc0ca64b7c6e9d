package app.call.signal;

import static org.junit.Assert.assertEquals;

import app.call.audio.RoomParams;
import com.evterix.imlib.entity.IMChatEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice call signals from the chat link: a signal of the other side ends or goes on with the call it names as that side meant. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatSignalManagerTest {

    @After public void reset() { P2PChatManager.getInstance().release(); }

    @Test
    public void theCallersCancelEndsTheRingingCallAsCancelled() throws Exception {
        RoomParams room = new RoomParams();
        room.roomId = "room-1";
        room.version = 1;
        P2PChatManager.getInstance().receiveCall("p-2", "R1", 0, 1765000000000L, room); // the invite's room came: the call rings
        assertEquals(1, P2PChatManager.getInstance().getStatus());

        JSONObject cancel = new JSONObject().put("signal_type", 2).put("ride_id", "R1").put("sync_key", 1765000000000L); // what the caller's cancel() sends
        VoiceChatSignalManager.getInstance().handleSignalMessage(new IMChatEntity("k-1", cancel.toString(), 23, null), "p-2", 0);
        assertEquals(1101, P2PChatManager.getInstance().getStatus()); // "对方已取消通话", not 1109, a busy line
    }
}
