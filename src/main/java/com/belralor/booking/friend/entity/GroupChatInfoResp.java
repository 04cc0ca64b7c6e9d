package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Info of a driver's group chat: the rides bid on in it and how each ride's start time may be
 * negotiated.
 */
public class GroupChatInfoResp extends BaseEntity {

    public GroupChatInfo data;

    public GroupChatInfo getData() {
        return data;
    }

    public static class GroupChatInfo implements Serializable {
        public List<Ride> bidRideList;

        public List<Ride> getBidRideList() {
            return bidRideList;
        }
    }

    public static class Ride implements Serializable {
        public long rideId;
        /**
         * 0: negotiation not supported, 1: may be negotiated, 2: already negotiated.
         */
        public int consultTime;
        /**
         * How the time window is derived when the ride has none: 0 around the plan time, 1 from
         * now to the plan time plus an hour.
         */
        public int timeType;
        /**
         * Step of the time picker, in minutes.
         */
        public int timeScaleMins;

        public long getRideId() {
            return rideId;
        }

        public int getConsultTime() {
            return consultTime;
        }

        public int getTimeType() {
            return timeType;
        }

        public int getTimeScaleMins() {
            return timeScaleMins;
        }
    }
}
