/*
 * Driver-side map settings handed to the map layer through the MapConfig and MapDisplayOptions
 * interfaces. Icons are fixed drawables. The distance and ETA intervals are read from the dynamic
 * config singleton on every call. The info window is whatever view was last set.
 */
package com.belralor.booking.driver.entity;

import android.view.View;

import app.ride.order.MapDisplayOptions;
import app.sctx.order.MapConfig;

import com.belralor.booking.driver.R;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;

/**
 * 司机端地图的配置
 */

public class DriverMapConfig implements MapConfig, MapDisplayOptions {
    private View mInfoWindow;

    @Override public int getCarIcon() {
        return R.drawable.cmd;
    }

    /**
     * Stays null until setInfoWindow is called.
     */
    @Override public View getInfoWindow() {
        return mInfoWindow;
    }

    /**
     * 到达终点的判断半径
     */
    @Override public float getNav2EndDistance() {
        // Read fresh on each call, so a dynamic config update applies without building a new
        // config object.
        return ConfigDynamic.getInstance().getConfigm().getDriverNavi_searchRoute_fault_tolerant();
    }

    @Override public int getPassengerIcon() {
        return R.drawable.bj1;
    }

    @Override public float getPickETAFrequency() {
        // The float cast narrows whatever numeric type the pick interval getter returns; the send
        // interval getter below is used without a cast.
        return (float) ConfigDynamic.getInstance().getConfigm().getdida_sctx().getpick_interval();
    }

    /**
     * 分段的间隔
     */
    @Override public int getPostionInterval() {
        return 0;
    }

    @Override public boolean isAutoSpan() {
        return true;
    }

    @Override public boolean isGetRouteInfo() {
        return true;
    }

    @Override public float getSendETAFrequency() {
        return ConfigDynamic.getInstance().getConfigm().getdida_sctx().getsend_interval();
    }

    @Override public int getSmallPointIcon() {
        return R.drawable.bj1;
    }

    @Override public int getStartPointIcon() {
        return R.drawable.bjb;
    }

    @Override public String getAppDir() {
        return null;
    }

    @Override public String getCustomStyle() {
        return "";
    }

    @Override public int getEndPointIcon() {
        return R.drawable.biz;
    }

    public void setInfoWindow(View infoWindow) {
        mInfoWindow = infoWindow;
    }
}
