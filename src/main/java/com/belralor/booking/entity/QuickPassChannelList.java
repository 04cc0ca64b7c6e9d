package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * Response entity listing channels, each with a channel string and an int freepay_status.
 */
public class QuickPassChannelList extends BaseEntity {
    /**
     * May be null when never set. The getter returns this same list reference, so changes made
     * through it affect this object.
     */
    public List<QuickPassChannelEntity> channels;

    public List<QuickPassChannelEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<QuickPassChannelEntity> channels) {
        this.channels = channels;
    }

    /**
     * Static nested class, so instances can be created without an outer QuickPassChannelList.
     * Unset freepay_status reads as 0.
     */
    public static class QuickPassChannelEntity {
        public String channel;

        public int freepay_status;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getFreepay_status() {
            return freepay_status;
        }

        public void setFreepay_status(int freepay_status) {
            this.freepay_status = freepay_status;
        }
    }


}
