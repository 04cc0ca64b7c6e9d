/*
 * Immutable event that reports a ride's new status. It also carries the channel, a
 * cancelled-after-reply flag held as a string, a carpool ride id and a mapping id.
 */
package com.belralor.booking.notification.event;

/**
 * @用途: 全局订单状态变更
 */
public class UniOrderStatusChangedEvent {
    private final String rideId;
    private final int status;
    private final String channel;
    private final String isCancelAfterCarpoolReplied;
    private final String carpoolRideId;
    private final String mappingId;

    /**
     *
     * @param rideId 全局订单编号
     * @param status 全局订单状态
     * @param channel 渠道标识
     * @param isCancelAfterCarpoolReplied  订单是否为应答后取消
     */
    public UniOrderStatusChangedEvent(String rideId, int status, String channel, String isCancelAfterCarpoolReplied, String carpoolRideId) {
        // Delegates to the six-argument constructor with an empty mapping id, so events built here
        // return "" from getMappingId.
        this(rideId, status, channel, isCancelAfterCarpoolReplied, carpoolRideId, "");
    }

    public String getCarpoolRideId() {
        return carpoolRideId;
    }

    public String getChannel() {
        return channel;
    }

    public String getIsCancelAfterCarpoolReplied() {
        return isCancelAfterCarpoolReplied;
    }

    public String getMappingId() {
        return mappingId == null ? "" : mappingId;
    }

    public String getRideId() {
        return rideId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only mappingId is normalised, with null turned into "". rideId, channel, the cancel flag and
     * carpoolRideId are stored as given and may be null.
     */
    public UniOrderStatusChangedEvent(String rideId, int status, String channel, String isCancelAfterCarpoolReplied, String carpoolRideId, String mappingId) {
        this.rideId = rideId;
        this.status = status;
        this.channel = channel;
        this.isCancelAfterCarpoolReplied = isCancelAfterCarpoolReplied;
        this.carpoolRideId = carpoolRideId;
        this.mappingId = mappingId == null ? "" : mappingId;
    }
}
