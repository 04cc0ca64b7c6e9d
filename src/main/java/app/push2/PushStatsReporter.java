/*
 * Wraps message IDs into heytap MessageStat entries tagged with the app's package name. It hands
 * the list to MessageStatsSender.send and returns that call's result. Each method builds a fresh
 * list and sends nothing itself.
 */
package app.push2;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import app.pushstat.MessageStatsSender;

import java.util.ArrayList;
import java.util.List;

public class PushStatsReporter {
    public static boolean reportStat(Context context, String msgId) {
        List<MessageStat> statList = new ArrayList<>();
        String packageName = context.getPackageName();
        statList.add(new MessageStat(packageName, msgId));
        return MessageStatsSender.send(context, statList);
    }
    public static boolean reportStatWithMessage(Context context, String msgId, DataMessage message) {
        List<MessageStat> statList = new ArrayList<>();
        String packageName = context.getPackageName();
        // A null message falls back to the package-and-ID form. Otherwise the type, IDs and extras
        // are copied from the message, with null passed as the sixth argument.
        if (message == null) {
            statList.add(new MessageStat(packageName, msgId));
        } else {
            statList.add(new MessageStat(
                    message.getMessageType(),
                    packageName,
                    message.getGlobalId(),
                    message.getTaskID(),
                    msgId,
                    null,
                    message.getStatisticsExtra(),
                    message.getDataExtra()));
        }
        return MessageStatsSender.send(context, statList);
    }

    public static boolean reportStats(Context context, List<String> msgIdList) {
        List<MessageStat> statList = new ArrayList<>();
        String packageName = context.getPackageName();
        // A null or empty ID list still calls send, with an empty list.
        if (msgIdList != null && msgIdList.size() != 0) {
            for (String msgId : msgIdList) {
                statList.add(new MessageStat(packageName, msgId));
            }
        }
        return MessageStatsSender.send(context, statList);
    }
}
