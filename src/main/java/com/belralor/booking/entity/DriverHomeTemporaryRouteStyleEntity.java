/*
 * Response body of switches for the driver home screen: five int gray values and a boolean that
 * picks between the Columba style and the default one. The class is final and only stores what it
 * is given. Nothing here interprets the ints, so which values turn a feature on is decided by the
 * code that reads them.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public final class DriverHomeTemporaryRouteStyleEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each int switch defaults to 0 until set, and no range is enforced.
     */
    public int inner_near_grayscale;
    public int inter_near_grayscale;
    public int driver_coupon_gray;
    public int publish_autobid_recognition_gray;
    /**
     * Defaults to false, which isColumba_ui reports as the default non-Columba style.
     */
    public boolean columba_ui;
    public int ride_group_gray;

    /**
     * 是否是哥伦布风格
     * @return true：哥伦布，false:非哥伦布默认风格
     */
    public boolean isColumba_ui() {
        return columba_ui;
    }

    public int getDriver_coupon_gray() {
        return driver_coupon_gray;
    }

    public int getInner_near_grayscale() {
        return inner_near_grayscale;
    }

    public void setColumba_ui(boolean columba_ui) {
        this.columba_ui = columba_ui;
    }

    public int getInter_near_grayscale() {
        return inter_near_grayscale;
    }

    public int getPublish_autobid_recognition_gray() {
        return publish_autobid_recognition_gray;
    }

    public int getRide_group_gray() {
        return ride_group_gray;
    }

    public void setDriver_coupon_gray(int driver_coupon_gray) {
        this.driver_coupon_gray = driver_coupon_gray;
    }

    public void setInner_near_grayscale(int inner_near_grayscale) {
        this.inner_near_grayscale = inner_near_grayscale;
    }

    public void setInter_near_grayscale(int inter_near_grayscale) {
        this.inter_near_grayscale = inter_near_grayscale;
    }

    public void setPublish_autobid_recognition_gray(int publish_autobid_recognition_gray) {
        this.publish_autobid_recognition_gray = publish_autobid_recognition_gray;
    }

    public void setRide_group_gray(int ride_group_gray) {
        this.ride_group_gray = ride_group_gray;
    }
}
