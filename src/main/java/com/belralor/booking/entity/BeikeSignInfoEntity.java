/*
 * Describes one sign entry in a Serializable holder with plain getters and setters: date, text,
 * status, image, a special-date flag, an int sign_beike_num and a separate string sign_beike.
 * Nothing here keeps sign_beike_num and sign_beike in step, so each is read exactly as supplied.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BeikeSignInfoEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sign_date;
    public int sign_beike_num;
    public String text;
    /**
     * An int with no constants defined here; it is 0 when unset, and no method interprets it.
     */
    public int sign_status;
    public String img;
    public String sign_beike;
    public boolean special_date;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSign_beike() {
        return sign_beike;
    }

    public void setSign_beike(String sign_beike) {
        this.sign_beike = sign_beike;
    }

    public boolean isSpecial_date() {
        return special_date;
    }

    public void setSpecial_date(boolean special_date) {
        this.special_date = special_date;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public int getSign_beike_num() {
        return sign_beike_num;
    }

    public void setSign_beike_num(int sign_beike_num) {
        this.sign_beike_num = sign_beike_num;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }
}
