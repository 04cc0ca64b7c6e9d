package com.belralor.booking.friend.entity;

import java.io.Serializable;

/**
 * Content of a voice chat message, sent as JSON: the keys are read back as "url",
 * "locationAddress", "durationSeconds" and "played" (0 unplayed, 1 played).
 */
public class IMVoiceEntity implements Serializable {
    public int durationSeconds;
    public String locationAddress;
    public String url;
    public String locationName;
    public int played;

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }
}
