/*
 * Carries a recommended pairing of a ride with a second ride, along with map endpoints, pack match
 * percent, pack price and optional ride lists. isValid checks that both single rides are present
 * with positive ids. parseToPackEntity turns that pair into a PackEntity but does not run that
 * check itself.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class RecommendRideEntity implements Serializable {

    public static final long serialVersionUID = -3319193059420216297L;

    public RideItemInfoEntity ride;
    public RideItemInfoEntity recommend_ride;
    public MapPointEntity start_map_point;
    public MapPointEntity end_map_point;
    public int pack_ride_percent;
    public long pack_ride_price;
    public boolean is_popup;
    public String carpool_banner_type;
    public List<RideItemInfoEntity> ride_list;
    public List<RideItemInfoEntity> recommend_ride_list;
    public int multi_ride_num;
    public int have_accelerate_benefit;

    public List<RideItemInfoEntity> getRide_list() {
        return ride_list;
    }

    public List<RideItemInfoEntity> getRecommend_ride_list() {
        return recommend_ride_list;
    }

    public int getMulti_ride_num() {
        return multi_ride_num;
    }

    public int getHave_accelerate_benefit() {
        return have_accelerate_benefit;
    }

    public String getCarpool_banner_type() {
        return carpool_banner_type;
    }

    public MapPointEntity getEnd_map_point() {
        return end_map_point;
    }

    public int getPack_ride_percent() {
        return pack_ride_percent;
    }

    public long getPack_ride_price() {
        return pack_ride_price;
    }

    public RideItemInfoEntity getRecommend_ride() {
        return recommend_ride;
    }

    public RideItemInfoEntity getRide() {
        return ride;
    }

    public MapPointEntity getStart_map_point() {
        return start_map_point;
    }

    public boolean isIs_popup() {
        return is_popup;
    }

    public boolean isOrderDetailEntranceEnable() {
        // True only when the banner type is exactly "1". Because equals is called on the literal,
        // a null or any other value gives false.
        return "1".equals(carpool_banner_type);
    }

    public boolean isValid() {
        // Both rides must be non-null with an id above zero. For example, ride id 12 with
        // recommend_ride id 0 gives false. A null ride returns false before any id is read.
        return ride != null && ride.getId() > 0 && recommend_ride != null && recommend_ride.getId() > 0;
    }

    public PackEntity parseToPackEntity() {
        PackEntity packEntity = new PackEntity();
        // The list always gets two entries, ride first and recommend_ride second. Nothing is
        // checked here, so null entries are added as they are.
        List<RideItemInfoEntity> rides = new ArrayList<>();
        rides.add(ride);
        rides.add(recommend_ride);
        packEntity.setRides(rides);
        // The percent is passed on as decimal text, for example 85 becomes "85".
        packEntity.setPack_match_percent(String.valueOf(pack_ride_percent));
        // Narrows the long price to int before handing it to the pack.
        packEntity.setTotal_price_fen((int) pack_ride_price);

        return packEntity;
    }

    public void setCarpool_banner_type(String carpool_banner_type) {
        this.carpool_banner_type = carpool_banner_type;
    }

    public void setEnd_map_point(MapPointEntity end_map_point) {
        this.end_map_point = end_map_point;
    }

    public void setIs_popup(boolean is_popup) {
        this.is_popup = is_popup;
    }

    public void setPack_ride_percent(int pack_ride_percent) {
        this.pack_ride_percent = pack_ride_percent;
    }

    public void setPack_ride_price(long pack_ride_price) {
        this.pack_ride_price = pack_ride_price;
    }

    public void setRecommend_ride(RideItemInfoEntity recommend_ride) {
        this.recommend_ride = recommend_ride;
    }

    public void setRide(RideItemInfoEntity ride) {
        this.ride = ride;
    }

    public void setStart_map_point(MapPointEntity start_map_point) {
        this.start_map_point = start_map_point;
    }
}
