/*
 * Holds the data for one group-assistant card: text, a button, one image URL and an image list,
 * highlight text, and a list of merged entries. Gson fills it from JSON; the merged entries go
 * through ImGroupAssistantMergeItemsDeserializer, selected by the annotation on that field. Each
 * merged entry is a nested MergeItem with an avatar, titles, a time text and a flag that marks the
 * entry as the user's own. Apart from isOneself, the accessors only store and return values.
 */
package com.belralor.booking.entity;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 群助理卡片数据
 */
public class ImGroupAssistantInfo implements Serializable {

    private String visibleTag;

    private String subType;

    private String title;

    private String content;

    /**
     * A primitive int, so it reads 0 when the JSON lacks it or before it is set.
     */
    private int buttonType;

    private String buttonText;

    private String buttonUrl;

    /**
     * The single URL and the list below are stored separately; nothing in this class keeps them in
     * step or picks one over the other.
     */
    private String imageUrl;

    private List<String> imageUrls;

    private String highlightText;

    /**
     * Gson reads this field through the named deserializer instead of its default list handling.
     * The field therefore ends up null for a JSON null, an empty string, a string that is not an
     * array, or any other non-array value.
     */
    @JsonAdapter(ImGroupAssistantMergeItemsDeserializer.class)
    private List<MergeItem> mergeItems;

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getContent() {
        return content;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Returns the stored list reference itself, which may be null; changes made by a caller act on
     * this card's own list.
     */
    public List<MergeItem> getMergeItems() {
        return mergeItems;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public String getVisibleTag() {
        return visibleTag;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setMergeItems(List<MergeItem> mergeItems) {
        this.mergeItems = mergeItems;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    /**
     * One merged entry. It is Serializable so a card holding these entries can be serialized as a
     * whole.
     */
    public static class MergeItem implements Serializable {

        private String mergeAvatarUrl;

        /** "1"：自己，其他：别人 */
        private String mergeOneself;

        private String mergeSubTitle;

        private String mergeTimeText;

        private String mergeTitle;

        public String getMergeAvatarUrl() {
            return mergeAvatarUrl;
        }

        public String getMergeOneself() {
            return mergeOneself;
        }

        public String getMergeSubTitle() {
            return mergeSubTitle;
        }

        public String getMergeTimeText() {
            return mergeTimeText;
        }

        public String getMergeTitle() {
            return mergeTitle;
        }

        /**
         * Compared as "1".equals(...), so null or any other value gives false; e.g. "1" is true,
         * while "01" or " 1" is false.
         */
        public boolean isOneself() {
            return "1".equals(mergeOneself);
        }

        public void setMergeAvatarUrl(String mergeAvatarUrl) {
            this.mergeAvatarUrl = mergeAvatarUrl;
        }

        public void setMergeOneself(String mergeOneself) {
            this.mergeOneself = mergeOneself;
        }

        public void setMergeSubTitle(String mergeSubTitle) {
            this.mergeSubTitle = mergeSubTitle;
        }

        public void setMergeTimeText(String mergeTimeText) {
            this.mergeTimeText = mergeTimeText;
        }

        public void setMergeTitle(String mergeTitle) {
            this.mergeTitle = mergeTitle;
        }
    }
}
