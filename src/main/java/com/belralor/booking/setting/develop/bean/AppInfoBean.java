package com.belralor.booking.setting.develop.bean;

import app.develop.resolver.ItemTypeResolver;
import app.develop.viewholder.ItemViewFactory;

/**
 * One name/value line of the developer app info page (package name, version, device model, ...);
 * LinearItemViewHolder shows the title and the detail.
 */
public class AppInfoBean implements ItemTypeResolver {

    String title;
    String detail;

    public AppInfoBean(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public int type(ItemViewFactory typeFactory) {
        return typeFactory.getAppInfoLayout(this);
    }
}
