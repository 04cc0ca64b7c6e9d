package app.pushstat;

import android.content.Context;

import com.heytap.msp.push.mode.MessageStat;

import java.util.List;

/**
 * Sends OPPO push delivery statistics. OPPO push is not part of this build (PushAgent never picks
 * its channel), so nothing is sent and the result is false.
 */
public final class MessageStatsSender {

    private MessageStatsSender() {
    }

    public static boolean send(Context context, List<MessageStat> statList) {
        return false;
    }
}
