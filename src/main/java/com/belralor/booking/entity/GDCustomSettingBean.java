/*
 * Stores navigation preferences as a serializable bean, with every default set where the field is
 * declared. These preferences are voice prompts, map view, display mode, auto zoom,
 * route-avoidance switches and route options. Plain getters and setters read and write each value.
 * isNightMode is the only method with logic. It turns the stored mode into a yes/no answer and
 * reloads the day and night hours from DynamicConfigManager on every call.
 */
package com.belralor.booking.entity;

import com.evterix.config.DynamicConfigManager;

import java.io.Serializable;
import java.util.Calendar;

public class GDCustomSettingBean implements Serializable {

    private boolean ttsEnable = true;
    private int navView = 0;
    private int nightMode = 0; //0:自动模式（默认） 1:白天模式 2:黑夜模式
    private boolean autoZoom = true;//地图自动缩放
    private boolean aBooleanHighway = false;//躲避高速,默认：关闭
    private boolean aBooleanAvoidFees = false;//躲避收费,默认：关闭
    private boolean aBooleanAvoidCong = false;//躲避拥堵,默认：关闭
    private boolean aBooleanAvoidLimit = true;//躲避限行，默认：开启
    private boolean aBooleanAvoidHighWay = false;//不走高速,默认：关闭
    private boolean aBooleanDiDaRecommend = true;//默认：开启
    private boolean aBooleanRouteRemember = false;//默认：关闭


    /**
     * 白天开始和夜晚开始的小时，默认值为5点和19点，每次判断时从后台配置读取。
     */
    private int configDayTime = 5;
    /**
     * Hours below configDayTime count as night, and so do hours equal to or past configNightTime.
     */
    private int configNightTime = 19;
    private int pipModeOpen = 1;

    public GDCustomSettingBean() {
    }

    public int getNavView() {
        return navView;
    }

    public int getNightMode() {
        return nightMode;
    }
    public int getPipModeOpen(){
        return pipModeOpen;
    }

    /**
     * 是否是夜间模式 1:白天模式 2:黑夜模式 其他:自动模式
     * 自动模式下按当前小时与后台配置的白天和夜晚时间判断。
     */
    public boolean isNightMode() {
        // Both hours are overwritten before any branch runs, so the field defaults hold only until
        // the first call. The fetch also runs when a fixed mode makes the hours irrelevant.
        configDayTime = DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DayModeTime();
        configNightTime = DynamicConfigManager.getInstance().getConfig().getDriverNavigation_NightModeTime();

        // An explicit mode wins: 2 forces night and 1 forces day. The default 0, or any
        // out-of-range number such as 7, falls through to the clock check.
        if (nightMode == 2) {
            return true;
        } else if (nightMode == 1) {
            return false;
        } else {
            // Calendar.getInstance() uses the device's default time zone, and HOUR_OF_DAY gives a
            // value from 0 to 23.
            Calendar cal = Calendar.getInstance();
            int time = cal.get(Calendar.HOUR_OF_DAY);
            // Night wraps past midnight, so two ranges are joined with OR. With 5 and 19, hour 4
            // gives 4 < 5 (night), hour 12 gives day, and hour 19 gives 19 >= 19 (night).
            return time < configDayTime || time >= configNightTime;
        }
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    public boolean isTtsEnable() {
        return ttsEnable;
    }

    public boolean isaBooleanAvoidCong() {
        return aBooleanAvoidCong;
    }

    public boolean isaBooleanAvoidFees() {
        return aBooleanAvoidFees;
    }

    public boolean isaBooleanAvoidHighWay() {
        return aBooleanAvoidHighWay;
    }

    public boolean isaBooleanAvoidLimit() {
        return aBooleanAvoidLimit;
    }

    public boolean isaBooleanDiDaRecommend() {
        return aBooleanDiDaRecommend;
    }

    public boolean isaBooleanHighway() {
        return aBooleanHighway;
    }

    public boolean isaBooleanRouteRemember() {
        return aBooleanRouteRemember;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public void setNavView(int navView) {
        this.navView = navView;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }
    public void setPipModeOpen(int pipModeOpen){
        this.pipModeOpen = pipModeOpen;
    }

    public void setTtsEnable(boolean ttsEnable) {
        this.ttsEnable = ttsEnable;
    }

    public void setaBooleanAvoidCong(boolean aBooleanAvoidCong) {
        this.aBooleanAvoidCong = aBooleanAvoidCong;
    }

    public void setaBooleanAvoidFees(boolean aBooleanAvoidFees) {
        this.aBooleanAvoidFees = aBooleanAvoidFees;
    }

    public void setaBooleanAvoidHighWay(boolean aBooleanAvoidHighWay) {
        this.aBooleanAvoidHighWay = aBooleanAvoidHighWay;
    }

    public void setaBooleanAvoidLimit(boolean aBooleanAvoidLimit) {
        this.aBooleanAvoidLimit = aBooleanAvoidLimit;
    }

    public void setaBooleanDiDaRecommend(boolean aBooleanDiDaRecommend) {
        this.aBooleanDiDaRecommend = aBooleanDiDaRecommend;
    }

    public void setaBooleanHighway(boolean aBooleanHighway) {
        this.aBooleanHighway = aBooleanHighway;
    }

    public void setaBooleanRouteRemember(boolean aBooleanRouteRemember) {
        this.aBooleanRouteRemember = aBooleanRouteRemember;
    }
}
