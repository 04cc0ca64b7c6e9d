/*
 * Describes a rich message: its type, title, subtitles, image, duration, code, buttons and an
 * extra data string. It is Serializable with a fixed serialVersionUID, so stored or passed
 * instances stay compatible while the field layout stays the same. Apart from plain accessors,
 * getButtonContents turns the button list into a list of button titles.
 */
package com.belralor.booking.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RichMessageEntity implements Serializable {
    /**
     * Fixed so that serialised instances keep matching this class; changing it makes earlier
     * serialised data unreadable.
     */
    public static final long serialVersionUID = -4824636808309433621L;
    public int type;
    public String title;
    public List<String> subtitles;
    public String image;
    public double duration;
    public int code;
    public List<RichMessageButtonEntity> buttons;
    /**
     * Kept as an opaque string; nothing here parses it.
     */
    public String extraData;

    /**
     * Builds a new list of button titles in the same order as buttons, for example two buttons
     * titled A and B give [A, B]. The loop requires buttons and each of its elements to be
     * non-null, otherwise it throws NullPointerException.
     */
    public List<String> getButtonContents() {
        List<String> list = new ArrayList<>();
        for (RichMessageButtonEntity richMessageButtonEntity : buttons) {
            list.add(richMessageButtonEntity.getTitle());
        }
        return list;
    }

    public List<RichMessageButtonEntity> getButtons() {
        return buttons;
    }

    public int getCode() {
        return code;
    }

    public double getDuration() {
        return duration;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getImage() {
        return image;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setButtons(List<RichMessageButtonEntity> buttons) {
        this.buttons = buttons;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubtitles(List<String> subtitles) {
        this.subtitles = subtitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static accessor for the serialisation constant; it needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
