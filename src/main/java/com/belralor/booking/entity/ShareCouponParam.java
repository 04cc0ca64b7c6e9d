/*
 * Holds three string identifiers, pid, template_cid and user_cid, that ShareAppletVO and
 * ShareImageVO attach to a share; each field is public and mirrored by a getter and setter.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class ShareCouponParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All three start as null until set, since no constructor assigns them.
     */
    public String pid;
    public String template_cid;
    public String user_cid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTemplate_cid() {
        return template_cid;
    }

    public void setTemplate_cid(String template_cid) {
        this.template_cid = template_cid;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
