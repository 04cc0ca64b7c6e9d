/*
 * Describes one page to its host: a type number, a name, whether it is transparent, how to build
 * its Fragment, and a refresh hook.
 */
package com.belralor.booking.passenger.activity;

import androidx.fragment.app.Fragment;

public interface PageDescriptor {

    /**
     * 页面类型
     */
    int getPageType();

    /**
     * 页面名称
     */
    String getPageName();

    /**
     * 创建 fragment
     */
    Fragment createFragment();

    /**
     * 是否有透明属性
     */
    boolean isTransparent();

    /**
     * 刷新页面
     */
    void refresh();

}
