/*
 * Response body for a city's hot business zones, shaped like the JSON sample in the class comment:
 * a city id, a total count and a list of zone entries. Field names copy the JSON keys exactly,
 * snake_case included, and accessors follow the same spelling. Only the list getter changes what
 * it returns; the int fields read as 0 when never set.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ZoneStatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  "ret": {
 *     "city_id": 100000,
 *     "total_count": 14,
 *     "hot_business_zone": [
 *       {
 *         "business_zone_id": 19,
 *         "business_zone_name": "建国门",
 *         "business_zone_center_lng": 116.435546,
 *         "business_zone_center_lat": 39.905196,
 *         "boundary_physical_shape": "116.446723,39.918832;116.446701,39.91844;116.446692,39.918272;116.446688,39.917773;
          116.446684,39.917374;116.446681,39.917247;116.446715,39.917232;116.447178,39.917081;116.448376,39.917038;116.449392,
          39.917002;116.450385,39.916992;116.450317,39.916415;116.450544,39.916436;116.450979,39.916491;116.45111,39.916506;
          116.451437,39.916535;116.452002,39.916585;116.452023,39.916587;116.45328,39.916641;116.452787,39.917671;116.452536,
          39.918173;116.452447,39.918327;116.452281,39.918608;116.452172,39.918792;116.452038,39.919116;116.451724,39.919415;
          116.451468,39.91964;116.451227,39.919661",
 *         "business_total_count": 1,
 *         "city_name": "北京市",
 *         "city_id": 100000,
 *         "business_crowd_status": 1
 *       }
 *     ]
 *   },
 *   "msg": "success",
 *   "code": 0
 *
 */
public class DGetInnerCityHotListByZoneEntity extends BaseEntity {
    public int city_id;

    /**
     * total_count arrives on its own and is not computed from the list; in the sample it is 14
     * while one zone is listed, so neither should be derived from the other.
     */
    public int total_count;

    public List<ZoneStatEntity> hot_business_zone;


    public int getCity_id() {
        return city_id;
    }

    /**
     * A null field yields a new empty ArrayList, so callers can loop without a null check. That
     * list is not stored: adding to it leaves the entity unchanged, while adding to a non-null
     * result changes the stored list.
     */
    public List<ZoneStatEntity> getHot_business_zone() {
        return hot_business_zone == null ? new ArrayList<>() : hot_business_zone;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setHot_business_zone(List<ZoneStatEntity> hot_business_zone) {
        this.hot_business_zone = hot_business_zone;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
