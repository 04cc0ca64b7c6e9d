/*
 * Serializable configuration for a tutorial video: a status code, an image URL, a text image URL,
 * a video URL and a cover URL, with isAvailable deciding whether the tutorial can be launched.
 */
package com.belralor.booking.passenger.entity;

import android.text.TextUtils;

import java.io.Serializable;

public final class TeachingVideoEntity implements Serializable{
    /**
     * A fixed id keeps previously serialized copies readable after compatible changes to the
     * class.
     */
    public static final long serialVersionUID = -7250034616536190496L;
    /**
     * 唤起教程配置的状态，1 可唤起，0 不可唤起
     */
    public int status;

    public String img_url;

    public String text_img_url;

    public String video_url;

    public String cover_url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getText_img_url() {
        return text_img_url;
    }

    public void setText_img_url(String text_img_url) {
        this.text_img_url = text_img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    /**
     * True only when status is exactly 1 and video_url is neither null nor empty. Status 1 with a
     * null video_url gives false, and any other status, such as 2, gives false whatever the URL.
     */
    public boolean isAvailable(){
        return status == 1 && !TextUtils.isEmpty(video_url);
    }
}
