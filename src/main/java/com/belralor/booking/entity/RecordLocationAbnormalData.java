package com.belralor.booking.entity;

/**
 * Data of the night-ride "recording / location abnormal" dialog. type: 1 microphone off,
 * 2 location off, 3 both off; -1 when only used to clear the dialog state.
 */
public class RecordLocationAbnormalData {
    public String title;
    public String content;
    public int type;
    public String rideId;

    public RecordLocationAbnormalData(String title, String content, int type, String rideId) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.rideId = rideId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getRideId() {
        return rideId;
    }
}
