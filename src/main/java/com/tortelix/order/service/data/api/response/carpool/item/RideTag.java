/*
 * Holds one passenger tag for display: a tag type, the text entries it shows and the colours for
 * its background, outline, separators and text. Getters return the fields as stored, so any of
 * them may be null. Colours are kept as plain strings in whatever form the data supplies.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

/**
 * 乘客拼车：标签
 */
public class RideTag implements Serializable {

    private String tag_type;//标签类型
    /**
     * A list, so one tag can hold several text entries; null when unset.
     */
    private List<String> text_list;//标签文案列表
    private String bg_color;//背景色
    private String stroke_color;//描边颜色
    private String separator_color;//分割线颜色
    private String text_color;//文字颜色

    public String getBg_color() {
        return bg_color;
    }

    public String getSeparator_color() {
        return separator_color;
    }

    public String getStroke_color() {
        return stroke_color;
    }

    public String getTag_type() {
        return tag_type;
    }

    public String getText_color() {
        return text_color;
    }

    public List<String> getText_list() {
        return text_list;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setSeparator_color(String separator_color) {
        this.separator_color = separator_color;
    }

    public void setStroke_color(String stroke_color) {
        this.stroke_color = stroke_color;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setText_list(List<String> text_list) {
        this.text_list = text_list;
    }
}
