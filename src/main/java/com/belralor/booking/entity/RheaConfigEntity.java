package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * The experiment groups (rhea) a ride was diverted into: each entry's key names an experiment and
 * its group, e.g. "driver_passenger_failure_to_contact:_test1".
 */
public class RheaConfigEntity extends BaseEntity {

    public List<Data> data;

    public static class Data {
        public String key;

        public String getKey() {
            return key;
        }
    }
}
