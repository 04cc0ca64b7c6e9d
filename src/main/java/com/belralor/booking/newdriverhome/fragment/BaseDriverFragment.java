package com.belralor.booking.newdriverhome.fragment;

import app.home.HomePageView;

import com.belralor.booking.common.fragment.BaseFragment;

/**
 * 司机主页Fragment基类
 */
public abstract class BaseDriverFragment extends BaseFragment implements HomePageView {
    /**跳转地图选择点页面*/
    public abstract void jumpMapSelectPointPage();
    /**显示附近订单列表*/
    public abstract void showNearOrderListPage(String keyword);

    /**切换到司机*/
    public abstract void switchToDriver();
}
