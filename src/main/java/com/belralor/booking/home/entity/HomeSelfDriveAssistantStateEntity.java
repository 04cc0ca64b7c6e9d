package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * State of the driver's self-drive assistant on the home page: the auto-bidding config with its
 * status (0 default, 1 auto-bid running, 2 auto-bid ready, 3 listening, 4 listen ready) and the ids
 * of the auto-bidding and the order-listening settings.
 */
public class HomeSelfDriveAssistantStateEntity extends BaseEntity {
    public AutoBiddingConfig autoBiddingConfig;
    public Long autoBiddingId;
    public Long listenBroadcastId;

    public AutoBiddingConfig getAutoBiddingConfig() {
        return autoBiddingConfig;
    }

    public Long getAutoBiddingId() {
        return autoBiddingId;
    }

    public Long getListenBroadcastId() {
        return listenBroadcastId;
    }

    public static class AutoBiddingConfig {
        public Long id;
        public Integer status;

        public Long getId() {
            return id;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
