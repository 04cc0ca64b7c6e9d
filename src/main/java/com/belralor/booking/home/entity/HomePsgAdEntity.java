/*
 * Groups three AdEntity slots for the home screen, each a public field with a plain getter and
 * setter. None of the getters supplies a default, so a missing slot comes back as null.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;

/**
 * 乘客广告
 */
public class HomePsgAdEntity extends BaseEntity {

    public static final long serialVersionUID = 7003050919578475160L;
    
    /**
     * Public, so code may assign these directly; the setters add no checks either way.
     */
    public AdEntity home_tab_ad;
    public AdEntity sidebar_ad;
    public AdEntity top_right_ad;

    public AdEntity getHome_tab_ad() {
        return home_tab_ad;
    }

    public void setHome_tab_ad(AdEntity home_tab_ad) {
        this.home_tab_ad = home_tab_ad;
    }

    public AdEntity getSidebar_ad() {
        return sidebar_ad;
    }

    public void setSidebar_ad(AdEntity sidebar_ad) {
        this.sidebar_ad = sidebar_ad;
    }

    public AdEntity getTop_right_ad() {
        return top_right_ad;
    }

    public void setTop_right_ad(AdEntity top_right_ad) {
        this.top_right_ad = top_right_ad;
    }
}
