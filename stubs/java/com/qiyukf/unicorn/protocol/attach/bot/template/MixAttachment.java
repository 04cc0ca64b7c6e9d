// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the bot's mixed message (text, rich text, images and buttons); no bot message arrives here.
package com.qiyukf.unicorn.protocol.attach.bot.template;

import com.qiyukf.unicorn.protocol.attach.notification.ImAttachment;

import java.util.ArrayList;
import java.util.List;

public class MixAttachment extends ImAttachment {
    private final List<MixItem> items = new ArrayList<>();

    public List<MixItem> getItems() {
        return items;
    }

    public static class MixItem {
        /** "text", "richtext", "image", "block", "link" or "action". */
        private String type;
        private String text;
        private String imageUrl;
        private String target;
        private String params;

        public boolean isImage() {
            return "image".equals(type);
        }

        public boolean isRichText() {
            return "richtext".equals(type);
        }

        public boolean isBlock() {
            return "block".equals(type);
        }

        public boolean isLinkButton() {
            return "link".equals(type);
        }

        public boolean isActionButton() {
            return "action".equals(type);
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }
    }
}
