/*
 * Carries night-scene notice data: a start and end time, an isSceneNight int, a notice ride id, a
 * notice type and a help ride marker. Its getters return fields as stored, except isHelpRide.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class SceneNightResp extends BaseEntity {

    public long endTime;
    public int isSceneNight;
    public String noticeRideId;
    public int noticeType;
    public long startTime;
    /**
     * 1 when the ride is a help ride (帮带), as in RideEntity.
     */
    public int helpRide;

    public long getEndTime() {
        return endTime;
    }

    public int getIsSceneNight() {
        return isSceneNight;
    }

    public String getNoticeRideId() {
        return noticeRideId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isHelpRide() {
        // Only the exact value 1 gives true, so 0 (the default when unset) and any other value,
        // such as 2, give false.
        return helpRide == 1;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsSceneNight(int isSceneNight) {
        this.isSceneNight = isSceneNight;
    }

    public void setNoticeRideId(String noticeRideId) {
        this.noticeRideId = noticeRideId;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
