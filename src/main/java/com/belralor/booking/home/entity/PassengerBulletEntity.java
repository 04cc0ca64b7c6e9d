/*
 * Holds one passenger bullet entry as two public strings, the bullet content and a head portrait
 * URL. Its plain getters and setters do no checks, so either value can be null.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class PassengerBulletEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bullet_content;
    public String head_portrait_url;

    public String getBullet_content() {
        return bullet_content;
    }

    public String getHead_portrait_url() {
        return head_portrait_url;
    }

    public void setBullet_content(String bullet_content) {
        this.bullet_content = bullet_content;
    }

    public void setHead_portrait_url(String head_portrait_url) {
        this.head_portrait_url = head_portrait_url;
    }
}
