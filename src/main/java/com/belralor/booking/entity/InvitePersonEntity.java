package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * A person the user invited, shown by the avatar.
 */
public class InvitePersonEntity implements Serializable {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
