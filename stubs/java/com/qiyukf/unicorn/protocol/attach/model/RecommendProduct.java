// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// one product card of a bot's recommendation.
package com.qiyukf.unicorn.protocol.attach.model;

public class RecommendProduct {
    private String pictureUrl;
    private String title;
    private String attr1;
    private String attr2;
    private String actionType;
    private String url;
    private String blockJson;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAttr1() {
        return attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    /** "url" or "block". */
    public String getActionType() {
        return actionType;
    }

    public String getUrl() {
        return url;
    }

    public String getBlockJson() {
        return blockJson;
    }
}
