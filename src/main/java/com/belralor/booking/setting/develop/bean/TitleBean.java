package com.belralor.booking.setting.develop.bean;

import app.develop.resolver.ItemTypeResolver;
import app.develop.viewholder.ItemViewFactory;

/**
 * Section heading row of the developer menu and the app info page; TitleViewHolder shows its title
 * and the grid lets it span the whole row.
 */
public class TitleBean implements ItemTypeResolver {

    String title;

    public TitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int type(ItemViewFactory typeFactory) {
        return typeFactory.getTitleLayout(this);
    }
}
