package com.belralor.booking.notification.event;

/**
 * Posted for every push received: its type, the id it refers to (ride, order or user) and
 * its content.
 */
public class PushEvent {
    public int pushType;
    public long pushId;
    public String content;
    public String extra;
    public String data;

    public PushEvent(int pushType, long pushId, String content, String extra, String data) {
        this.pushType = pushType;
        this.pushId = pushId;
        this.content = content;
        this.extra = extra;
        this.data = data;
    }

    public int getPushType() {
        return pushType;
    }

    public long getPushId() {
        return pushId;
    }
}
