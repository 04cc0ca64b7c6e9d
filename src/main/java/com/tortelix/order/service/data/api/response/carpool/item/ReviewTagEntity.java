/*
 * Holds one review tag with its text, image url, count, type, id and a selected flag.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class ReviewTagEntity implements Serializable {

    /**
     * Like tag_type and tagId, defaults to 0 if never assigned.
     */
    public int count;
    public String content;
    public String img_url;
    public int tag_type;
    public int tagId;
    /**
     * Starts false on every new instance; only setSelected or a direct field write changes it.
     */
    public boolean selected = false;

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTag_type() {
        return tag_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }
}
