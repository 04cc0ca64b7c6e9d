// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the bot's product recommendation message; no bot message arrives here.
package com.qiyukf.unicorn.protocol.attach.bot.template;

import com.qiyukf.unicorn.protocol.attach.model.RecommendProduct;
import com.qiyukf.unicorn.protocol.attach.notification.ImAttachment;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductAttachment extends ImAttachment {
    private final List<RecommendProduct> products = new ArrayList<>();
    private Action changeBatch;
    private boolean scrollReset;

    public List<RecommendProduct> getProducts() {
        return products;
    }

    public Action getChangeBatch() {
        return changeBatch;
    }

    public boolean isScrollReset() {
        return scrollReset;
    }

    public void setScrollReset() {
        scrollReset = true;
    }

    public static class Action {
        private String target;
        private String params;

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }
    }
}
