// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the bot's logistics-tracking message: a label, a title, transport steps and an optional footer action; no
// bot message arrives here.
package com.qiyukf.unicorn.protocol.attach.bot.template;

import com.qiyukf.unicorn.protocol.attach.notification.ImAttachment;

import java.util.ArrayList;
import java.util.List;

public class LogisticAttachment extends ImAttachment {
    private String label;
    private TextItem title = new TextItem();
    private final List<LogisticItem> transports = new ArrayList<>();
    private TextItem footer;
    private boolean expanded;

    public String getLabel() {
        return label;
    }

    public TextItem getTitle() {
        return title;
    }

    public List<LogisticItem> getTransports() {
        return transports;
    }

    public TextItem getFooter() {
        return footer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }

    public static class TextItem {
        private String text;
        private String target;

        public String getText() {
            return text;
        }

        public String getTarget() {
            return target;
        }
    }

    public static class LogisticItem {
        private String message;
        private String time;

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }
}
