/*
 * Holds a verification check result on top of BaseEntity: a content string and an int pass value.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class VerifyInfoCheckEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;
    public int pass;

    /**
     * Never returns null: an unset content reads as "".
     */
    public String getContent() {
        if (content == null) {
            return "";
        }
        return content;
    }

    public int getPass() {
        return pass;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }
}
