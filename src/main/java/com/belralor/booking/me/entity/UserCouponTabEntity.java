/*
 * Response bean on BaseEntity describing one tab by a source_cid, a title, an int tab_type and two
 * ad strings. All five fields have getters, but only source_cid and title have setters. toString
 * lists every field and quotes the strings, unless a Robust patch supplies its own result.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用户券的tab
 */
public class UserCouponTabEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String source_cid;
    public String title;
    public int tab_type;
    public String ad_type;
    public String ad_position;


    public String getAd_position() {
        return ad_position;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getSource_cid() {
        return source_cid;
    }

    public int getTab_type() {
        return tab_type;
    }

    public String getTitle() {
        return title;
    }

    public void setSource_cid(String source_cid) {
        this.source_cid = source_cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21006, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Example: source_cid a, title b, tab_type 2 and both ad fields null give
        // UserCouponTabEntity{source_cid='a', title='b', tab_type=2, ad_type='null',
        // ad_position='null'}, because string concatenation prints null as the text null.
        return "UserCouponTabEntity{" +
                "source_cid='" + source_cid + '\'' +
                ", title='" + title + '\'' +
                ", tab_type=" + tab_type +
                ", ad_type='" + ad_type + '\'' +
                ", ad_position='" + ad_position + '\'' +
                '}';
    }
}
