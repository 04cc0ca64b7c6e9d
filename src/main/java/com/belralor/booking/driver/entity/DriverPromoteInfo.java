/*
 * Holds a response payload, extending BaseEntity, made of one integer flag and six caption
 * strings. All state lives in public fields, and each getter and setter reads or writes the same
 * field, so direct field access and the accessors give the same result. No accessor validates,
 * trims or defaults anything, so a caption that was never set comes back as null.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverPromoteInfo extends BaseEntity {
    /**
     * Static hook that the Robust hot-patch library assigns when a patch targets this class; none
     * of this class's accessors pass it to PatchProxy, so the getters and setters below behave the
     * same either way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否是司机
     */
    public int isDriver;

    /**
     * 欢迎页button文案
     */
    public String welcomePageButton;

    /**
     * 侧边栏button文案
     */
    public String sideBarButton;

    /**
     * 列表页button文案1
     */
    public String listPageButton1;

    /**
     * 列表页button文案2
     */
    public String listPageButton2;

    /**
     * translation button文案1
     */
    public String translationButton1;

    /**
     * translation button文案2
     */
    public String translationButton2;

    /**
     * Each caption getter returns the field exactly as stored, null included; no fallback text is
     * substituted, unlike the getters in GasStationEntity that map null to "".
     */
    public String getWelcomePageButton() {
        return welcomePageButton;
    }

    public String getSideBarButton() {
        return sideBarButton;
    }

    public String getListPageButton1() {
        return listPageButton1;
    }

    public String getListPageButton2() {
        return listPageButton2;
    }

    public String getTranslationButton1() {
        return translationButton1;
    }

    public String getTranslationButton2() {
        return translationButton2;
    }

    public void setWelcomePageButton(String welcomePageButton) {
        this.welcomePageButton = welcomePageButton;
    }

    public void setSideBarButton(String sideBarButton) {
        this.sideBarButton = sideBarButton;
    }

    public void setListPageButton1(String listPageButton1) {
        this.listPageButton1 = listPageButton1;
    }

    public void setListPageButton2(String listPageButton2) {
        this.listPageButton2 = listPageButton2;
    }

    public void setTranslationButton1(String translationButton1) {
        this.translationButton1 = translationButton1;
    }

    public void setTranslationButton2(String translationButton2) {
        this.translationButton2 = translationButton2;
    }

    /**
     * Kept as an int rather than a boolean, so any numeric value is stored and returned unchanged;
     * a fresh instance holds 0 until the setter or a direct write changes it.
     */
    public int getIsDriver() {
        return isDriver;
    }

    public void setIsDriver(int isDriver) {
        this.isDriver = isDriver;
    }
}
