/*
 * Carries a same-way carpool configuration as plain state: a departure time buffer, a pack count,
 * a pack money amount, a point preference and a list of same-way points. Each value is reached
 * only through its getter and setter, with no validation or derived values.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

public class SamewayCarpoolConfigEntity implements Serializable {
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize,
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The boxed Integer fields here stay null until they are set, so unboxing their getter results
     * without a null check throws NullPointerException.
     */
    private Integer departure_time_buffer;
    private Integer pack_count;//可接单包数
    private String pack_money;//包钱金额
    private Integer point_preference;
    private List<DriverSameWayPointEntity> same_way_points;

    public Integer getDeparture_time_buffer() {
        return departure_time_buffer;
    }

    public Integer getPack_count() {
        return pack_count;
    }

    public String getPack_money() {
        return pack_money;
    }

    public Integer getPoint_preference() {
        return point_preference;
    }

    public List<DriverSameWayPointEntity> getSame_way_points() {
        return same_way_points;
    }

    public void setDeparture_time_buffer(Integer departure_time_buffer) {
        this.departure_time_buffer = departure_time_buffer;
    }

    public void setPack_count(Integer pack_count) {
        this.pack_count = pack_count;
    }

    public void setPack_money(String pack_money) {
        this.pack_money = pack_money;
    }

    public void setPoint_preference(Integer point_preference) {
        this.point_preference = point_preference;
    }

    public void setSame_way_points(List<DriverSameWayPointEntity> same_way_points) {
        this.same_way_points = same_way_points;
    }

}
