/*
 * Describes one pack of rides: its ride list, per-ride track information, a route sequence, a
 * combined price, a percent and a subsidy type, held as public fields with getters and setters.
 * Every getter returns its field as stored, so unset lists and the route sequence come back as
 * null and callers must check before iterating.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteSequenceEntity;

import java.util.List;

public class PackRideDetailResp extends BaseEntity {

    public int pack_ride_percent;
    public int platform_subsidy_type;
    public List<RideTrackInfoEntity> route_track_info;
    /**
     * Stored as a long while the percent and subsidy type are ints, so narrowing it to int when
     * passing it on overflows for values above 2147483647.
     */
    public long ride_multi_price;
    public RouteSequenceEntity route_sequence;
    public List<RideEntity> ride_list;

    public int getPack_ride_percent() {
        return pack_ride_percent;
    }

    public int getPlatform_subsidy_type() {
        return platform_subsidy_type;
    }

    public List<RideEntity> getRide_list() {
        return ride_list;
    }

    public long getRide_multi_price() {
        return ride_multi_price;
    }

    public RouteSequenceEntity getRoute_sequence() {
        return route_sequence;
    }

    public List<RideTrackInfoEntity> getRoute_track_info() {
        return route_track_info;
    }

    public void setPack_ride_percent(int pack_ride_percent) {
        this.pack_ride_percent = pack_ride_percent;
    }

    public void setPlatform_subsidy_type(int platform_subsidy_type) {
        this.platform_subsidy_type = platform_subsidy_type;
    }

    public void setRide_list(List<RideEntity> ride_list) {
        this.ride_list = ride_list;
    }

    public void setRide_multi_price(long ride_multi_price) {
        this.ride_multi_price = ride_multi_price;
    }

    public void setRoute_sequence(RouteSequenceEntity route_sequence) {
        this.route_sequence = route_sequence;
    }

    public void setRoute_track_info(List<RideTrackInfoEntity> route_track_info) {
        this.route_track_info = route_track_info;
    }
}
