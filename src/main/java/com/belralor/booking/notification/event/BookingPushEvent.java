/*
 * Mutable event carrying a ride id, a content text, a type code and a push type for a booking push
 * message.
 */
package com.belralor.booking.notification.event;

public class BookingPushEvent {
    /**
     * Candidate values for the type field, set through the constructors or setType.
     */
    public static final int TYPE_PAY_SUCCESS = 0;//支付成功
    public static final int TYPE_CANCEL_ORDER = 1;//取消订单信息
    public static final int TYPE_CONFRIM_RIDE = 2; // 乘客确认上车
    private String rideId;
    private String content;
    private int type;
    /**
     * Left at 0 by the no-argument and three-argument constructors; only the four-argument
     * constructor or setPushType sets it.
     */
    private int pushType;

    /**
     * All fields stay null or 0 until setters fill them.
     */
    public BookingPushEvent() {
    }

    public BookingPushEvent(String rideId, String content, int type) {
        this.rideId = rideId;
        this.content = content;
        this.type = type;
    }

    public BookingPushEvent(String rideId, String content, int type, int pushType) {
        this.rideId = rideId;
        this.content = content;
        this.type = type;
        this.pushType = pushType;
    }

    public String getContent() {
        return content;
    }

    public int getPushType() {
        return pushType;
    }

    public String getRideId() {
        return rideId;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
