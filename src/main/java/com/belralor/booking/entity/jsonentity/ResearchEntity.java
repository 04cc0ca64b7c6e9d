/*
 * Holds one question record with a tag title and id, a question title, three choice texts, a
 * chosen result and an is_submit int.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class ResearchEntity extends BaseEntity {
    /**
     * tag_title*标题*
     */
    private String tag_title;
    /**
     * title*问题*
     */
    private String title;
    /**
     * The getters for these texts differ: negative and positive return an empty string in place of
     * null, while getNeutralChooseContent returns the raw value, which may be null.
     */
    private String negative_choose_content;
    private String neutral_choose_content;
    private String positive_choose_content;
    /**
     * tag_id has no null guard, so getTag_id may return null.
     */
    private String tag_id;
    private String choose_result;
    /**
     * A plain int with no range check; it reads 0 until set.
     */
    private int is_submit;

    /**
     * Null becomes an empty string, so callers can display or compare the result without a null
     * check; a stored empty string reads the same.
     */
    public String getChoose_result() {
        return choose_result == null ? "" : choose_result;
    }

    public int getIs_submit() {
        return is_submit;
    }

    public String getNegative_choose_content() {
        return negative_choose_content == null ? "" : negative_choose_content;
    }

    /**
     * Unlike the other accessors this one uses camelCase, so bean introspection sees a
     * neutralChooseContent property rather than neutral_choose_content.
     */
    public String getNeutralChooseContent() {
        return neutral_choose_content;
    }

    public String getPositive_choose_content() {
        return positive_choose_content == null ? "" : positive_choose_content;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_title() {
        return tag_title == null ? "" : tag_title;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setChoose_result(String choose_result) {
        this.choose_result = choose_result;
    }

    public void setIs_submit(int is_submit) {
        this.is_submit = is_submit;
    }

    public void setNegative_choose_content(String negative_choose_content) {
        this.negative_choose_content = negative_choose_content;
    }

    public void setNeutralChooseContent(String neutralChooseContent) {
        this.neutral_choose_content = neutralChooseContent;
    }

    public void setPositive_choose_content(String positive_choose_content) {
        this.positive_choose_content = positive_choose_content;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
