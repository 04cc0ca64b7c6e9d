/*
 * Plain response with a title, a subtitle and a cool-down time, all stored and returned unchanged.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetAutoBiddingGuideInfoResp extends BaseEntity {
    public String title;
    public String subTitle;
    /**
     * Kept as a long with no unit conversion; it reads 0 when never set.
     */
    public long coolDownTimeMills;

    public long getCoolDownTimeMills() {
        return coolDownTimeMills;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCoolDownTimeMills(long coolDownTimeMills) {
        this.coolDownTimeMills = coolDownTimeMills;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
