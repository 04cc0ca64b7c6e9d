/*
 * Records server content-audit verdicts on locally stored messages and reads them back for
 * display. updateAuditResult finds the message by UUID and stores the verdict code and flagged
 * words in its local extension under "auditResult" and "trashWords". For verdict 2 it also masks
 * the flagged words in the content, then saves the message. getAuditTip and isAuditBlocked read
 * the stored code only for outgoing text, image or ImAttachment messages, where 1 gives the
 * blocked tip and 2 gives the sensitive-words tip.
 */
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.notification.AuditResult;
import com.qiyukf.unicorn.protocol.attach.notification.ImAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class MessageAuditUtils {

    // Longest words first, so that a word inside a longer one does not break its mask
    public static Comparator<String> trashWordComparator = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Sorts by descending length. For example, compare("ab", "abc") returns 3 - 2 = 1, so
            // "ab" sorts after "abc". Words of equal length return 0 and keep their input order,
            // because Collections.sort is stable.
            return b.length() - a.length();
        }
    };

    public static void updateAuditResult(AuditResult result) {
        // A null or invalid result returns here before any message is looked up or changed.
        if (result == null || !result.isValid()) {
            return;
        }
        List<IMMessage> found = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(result.getMessageUuid()));
        // Only the first match is used. When the UUID matches nothing, the verdict is discarded.
        IMMessage message = found == null || found.isEmpty() ? null : found.get(0);
        if (message == null) {
            return;
        }

        Map<String, Object> extension = message.getLocalExtension();
        // A map is created only when the message has none. Otherwise the other entries are kept,
        // and only the two audit keys are overwritten.
        if (extension == null) {
            extension = new HashMap<>();
        }
        extension.put("trashWords", result.getTrashWords());
        extension.put("auditResult", result.getAuditResult());
        message.setLocalExtension(extension);

        // Only verdict 2 rewrites the content. Verdict 1 leaves the text as it is and is surfaced
        // through the stored code instead.
        if (result.getAuditResult() == 2) {
            message.setContent(maskTrashWords(message.getContent(), result.getTrashWords()));
        }

        NIMClient.getService(YsfService.class).updateMessage(message, true);
    }

    public static String getAuditTip(Context context, IMMessage message) {
        if (message.getDirect() != MsgDirectionEnum.Out) {
            return null;
        }

        // Incoming messages, and message types other than text, image or ImAttachment, never get
        // an audit tip.
        if (message.getMsgType() != MsgTypeEnum.text && message.getMsgType() != MsgTypeEnum.image && !(message.getAttachment() instanceof ImAttachment)) {
            return null;
        }

        Map<String, Object> extension = message.getLocalExtension();
        if (extension == null || extension.get("auditResult") == null) {
            return null;
        }

        // When no context is available, each verdict falls back to a fixed English string. Codes
        // other than 1 and 2 produce no tip.
        if ((Integer) extension.get("auditResult") == 1) {
            if (context != null) {
                return context.getString(R.string.ysf_message_text_yidun_tips);
            }
            return "The message contains prohibited information and failed to send";
        } else if ((Integer) extension.get("auditResult") == 2) {
            if (context != null) {
                return context.getString(R.string.ysf_message_text_trash_word);
            }
            return "Message contains sensitive words";
        }
        return null;
    }

    public static boolean isAuditBlocked(IMMessage message) {
        if (message.getDirect() != MsgDirectionEnum.Out) {
            return false;
        }
        if (message.getMsgType() != MsgTypeEnum.text && message.getMsgType() != MsgTypeEnum.image && !(message.getAttachment() instanceof ImAttachment)) {
            return false;
        }
        Map<String, Object> extension = message.getLocalExtension();
        // Only verdict 1 counts as blocked. A masked verdict 2 message does not.
        return extension != null && extension.get("auditResult") != null && (Integer) extension.get("auditResult") == 1;
    }

    /**
     * Empty or missing entries are skipped, and an empty word list returns the input unchanged.
     * For example, with "bad badword" and the words ["bad", "badword"], the sort puts "badword"
     * first, giving "bad *******" and then "*** *******". If "bad" went first, the result would be
     * "*** ***word".
     */
    public static String maskTrashWords(String str, JSONArray trashWords) {
        if (trashWords == null) {
            return str;
        }
        List<String> list = new ArrayList<>(trashWords.length());
        for (int i = 0; i < trashWords.length(); ++i) {
            String word = trashWords.optString(i, null);
            if (!TextUtils.isEmpty(word)) {
                list.add(word);
            }
        }
        if (list.isEmpty()) {
            return str;
        }
        Collections.sort(list, trashWordComparator);
        for (String word : list) {
            str = str.replace(word, buildMask(word.length()));
        }
        return str;
    }

    /**
     * Returns one asterisk per character, so the mask keeps the masked word's length. A length of
     * zero or less gives an empty string.
     */
    public static String buildMask(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            builder.append("*");
        }
        return builder.toString();
    }
}
