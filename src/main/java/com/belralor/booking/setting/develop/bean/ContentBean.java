/*
 * Holds the title, resource id and click index for one content cell in the grid. It resolves its
 * view type by handing itself to the factory's getContentLayout.
 */
package com.belralor.booking.setting.develop.bean;

import app.develop.resolver.ItemTypeResolver;

import app.develop.viewholder.ItemViewFactory;

public class ContentBean implements ItemTypeResolver {

    String title;
    int resId;

    int clickIndex;

    public ContentBean(String title, int resId, int clickIndex) {
        this.title = title;
        this.resId = resId;
        this.clickIndex = clickIndex;
    }

    public int getClickIndex() {
        return clickIndex;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Double dispatch lets the factory pick the content layout; the result becomes the adapter's
     * view type and layout id.
     */
    @Override
    public int type(ItemViewFactory typeFactory) {
        return typeFactory.getContentLayout(this);
    }
}
