package com.tortelix.imservice.core.data.entity;

import java.io.Serializable;

/**
 * The server's IM settings (common configs, "im_config"): whether the long connection is on,
 * the heartbeat period in seconds, and how often (seconds) and after how much movement (metres)
 * the location is reported. DAFAULT() is what the socket starts with before the server answers.
 */
public class IMConfigEntity implements Serializable {

    public boolean enable = true;
    public int heart_beat_freq = 30;
    public int position_change_thresh = 10;
    public int report_location_freq = 10;

    public static IMConfigEntity DAFAULT() {
        return new IMConfigEntity();
    }

    public boolean getEnable() {
        return enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHeart_beat_freq() {
        return heart_beat_freq;
    }

    public void setHeart_beat_freq(int heart_beat_freq) {
        this.heart_beat_freq = heart_beat_freq;
    }

    public int getPosition_change_thresh() {
        return position_change_thresh;
    }

    public void setPosition_change_thresh(int position_change_thresh) {
        this.position_change_thresh = position_change_thresh;
    }

    public int getReport_location_freq() {
        return report_location_freq;
    }

    public void setReport_location_freq(int report_location_freq) {
        this.report_location_freq = report_location_freq;
    }

    @Override
    public String toString() {
        return "IMConfigEntity{enable=" + enable + ", heart_beat_freq=" + heart_beat_freq
                + ", position_change_thresh=" + position_change_thresh
                + ", report_location_freq=" + report_location_freq + '}';
    }
}
