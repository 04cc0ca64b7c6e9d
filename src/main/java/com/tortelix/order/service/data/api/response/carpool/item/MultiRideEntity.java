/*
 * Describes a multi-ride made of up to three numbered slots. Slot N keeps a ride id, planned start
 * time, passenger, passenger and driver statuses, passenger count, a passenger map line and a
 * driver map line, while ride sub types exist only for slots 1 and 2. The getBigStatus methods
 * merge each slot's two statuses into one number. The String getters swap null for an empty
 * string, and every other getter returns the field as stored. Fields are public, so reading them
 * directly skips that null substitution.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class MultiRideEntity implements Serializable {

    /**
     * Fixed serialization id; keep it unchanged so saved instances still deserialize.
     */
    public static final long serialVersionUID = -6083257029861869335L;

    public long id;

    public String status;

    /**
     * Integer status kept separately from the string status field; nothing here relates the two.
     */
    public int multi_status;

    /**
     * Primitive slot fields default to 0, so an unused slot reads ride id 0, statuses 0 and person
     * count 0 rather than null.
     */
    public long ride_id1;

    public long ride_id2;

    public long ride_id3;

    /**
     * Kept as raw text; no time parsing or format check happens in this class.
     */
    public String plan_start_time1;

    public String plan_start_time2;

    public String plan_start_time3;

    /**
     * Only slots 1 and 2 have a sub type; there is no third field or accessor.
     */
    public String ride_sub_type1;

    public String ride_sub_type2;

    /**
     * Object-valued slot fields such as passengers and map lines stay null when unset, and their
     * getters pass that null through.
     */
    public SimpleUserEntity passenger1;

    public SimpleUserEntity passenger2;

    public SimpleUserEntity passenger3;

    /**
     * getBigStatus1 compares this with driver1_status, so the larger value only means something if
     * both use the same numeric scale.
     */
    public int passenger1_status;

    public int passenger2_status;

    public int passenger3_status;

    public int driver1_status;

    public int driver2_status;

    public int driver3_status;

    public int passenger1_person_num;

    public int passenger2_person_num;

    public int passenger3_person_num;

    public MapLineEntity map_line1;

    public MapLineEntity map_line2;

    public MapLineEntity map_line3;

    /**
     * Driver-side line of type DriverMapLineEntity, kept separate from the passenger map_line of
     * the same slot.
     */
    public DriverMapLineEntity driver_map_line1;

    public DriverMapLineEntity driver_map_line2;

    public DriverMapLineEntity driver_map_line3;

    /**
     * Returns the larger of the slot's passenger and driver status: passenger1_status 2 and
     * driver1_status 5 give 5, equal values give that value, and an unset slot gives 0.
     */
    public int getBigStatus1() {
        return Math.max(passenger1_status, driver1_status);
    }

    /**
     * Applies the same max rule to slot 2's passenger and driver statuses.
     */
    public int getBigStatus2() {
        return Math.max(passenger2_status, driver2_status);
    }

    /**
     * Applies the same max rule to slot 3.
     */
    public int getBigStatus3() {
        return Math.max(passenger3_status, driver3_status);
    }


    public int getDriver1_status() {
        return driver1_status;
    }

    public int getDriver2_status() {
        return driver2_status;
    }

    public int getDriver3_status() {
        return driver3_status;
    }

    public DriverMapLineEntity getDriver_map_line1() {
        return driver_map_line1;
    }

    public DriverMapLineEntity getDriver_map_line2() {
        return driver_map_line2;
    }

    public DriverMapLineEntity getDriver_map_line3() {
        return driver_map_line3;
    }

    public long getId() {
        return id;
    }

    public MapLineEntity getMap_line1() {
        return map_line1;
    }

    public MapLineEntity getMap_line2() {
        return map_line2;
    }

    public MapLineEntity getMap_line3() {
        return map_line3;
    }

    public int getMulti_status() {
        return multi_status;
    }

    public SimpleUserEntity getPassenger1() {
        return passenger1;
    }

    public int getPassenger1_person_num() {
        return passenger1_person_num;
    }

    public int getPassenger1_status() {
        return passenger1_status;
    }

    public SimpleUserEntity getPassenger2() {
        return passenger2;
    }

    public int getPassenger2_person_num() {
        return passenger2_person_num;
    }

    public int getPassenger2_status() {
        return passenger2_status;
    }

    public SimpleUserEntity getPassenger3() {
        return passenger3;
    }

    public int getPassenger3_person_num() {
        return passenger3_person_num;
    }

    public int getPassenger3_status() {
        return passenger3_status;
    }

    /**
     * Returns "" instead of null, so callers can call string methods without a null check; an
     * empty stored string also comes back as "".
     */
    public String getPlan_start_time1() {
        return plan_start_time1 == null ? "" : plan_start_time1;
    }

    public String getPlan_start_time2() {
        return plan_start_time2 == null ? "" : plan_start_time2;
    }

    public String getPlan_start_time3() {
        return plan_start_time3 == null ? "" : plan_start_time3;
    }

    public long getRide_id1() {
        return ride_id1;
    }

    public long getRide_id2() {
        return ride_id2;
    }

    public long getRide_id3() {
        return ride_id3;
    }

    /**
     * Follows the same null-to-empty rule as the start time getters.
     */
    public String getRide_sub_type1() {
        return ride_sub_type1 == null ? "" : ride_sub_type1;
    }

    public String getRide_sub_type2() {
        return ride_sub_type2 == null ? "" : ride_sub_type2;
    }

    /**
     * A null status reads as "", so callers cannot tell an unset status from an empty one.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setDriver1_status(int driver1_status) {
        this.driver1_status = driver1_status;
    }

    public void setDriver2_status(int driver2_status) {
        this.driver2_status = driver2_status;
    }

    public void setDriver3_status(int driver3_status) {
        this.driver3_status = driver3_status;
    }

    public void setDriver_map_line1(DriverMapLineEntity driver_map_line1) {
        this.driver_map_line1 = driver_map_line1;
    }

    public void setDriver_map_line2(DriverMapLineEntity driver_map_line2) {
        this.driver_map_line2 = driver_map_line2;
    }

    public void setDriver_map_line3(DriverMapLineEntity driver_map_line3) {
        this.driver_map_line3 = driver_map_line3;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMap_line1(MapLineEntity map_line1) {
        this.map_line1 = map_line1;
    }

    public void setMap_line2(MapLineEntity map_line2) {
        this.map_line2 = map_line2;
    }

    public void setMap_line3(MapLineEntity map_line3) {
        this.map_line3 = map_line3;
    }

    public void setMulti_status(int multi_status) {
        this.multi_status = multi_status;
    }

    public void setPassenger1(SimpleUserEntity passenger1) {
        this.passenger1 = passenger1;
    }

    public void setPassenger1_person_num(int passenger1_person_num) {
        this.passenger1_person_num = passenger1_person_num;
    }

    public void setPassenger1_status(int passenger1_status) {
        this.passenger1_status = passenger1_status;
    }

    public void setPassenger2(SimpleUserEntity passenger2) {
        this.passenger2 = passenger2;
    }

    public void setPassenger2_person_num(int passenger2_person_num) {
        this.passenger2_person_num = passenger2_person_num;
    }

    public void setPassenger2_status(int passenger2_status) {
        this.passenger2_status = passenger2_status;
    }

    public void setPassenger3(SimpleUserEntity passenger3) {
        this.passenger3 = passenger3;
    }

    public void setPassenger3_person_num(int passenger3_person_num) {
        this.passenger3_person_num = passenger3_person_num;
    }

    public void setPassenger3_status(int passenger3_status) {
        this.passenger3_status = passenger3_status;
    }

    /**
     * Stores null as given; the getter, not the setter, turns it into "".
     */
    public void setPlan_start_time1(String plan_start_time1) {
        this.plan_start_time1 = plan_start_time1;
    }

    public void setPlan_start_time2(String plan_start_time2) {
        this.plan_start_time2 = plan_start_time2;
    }

    public void setPlan_start_time3(String plan_start_time3) {
        this.plan_start_time3 = plan_start_time3;
    }

    public void setRide_id1(long ride_id1) {
        this.ride_id1 = ride_id1;
    }

    public void setRide_id2(long ride_id2) {
        this.ride_id2 = ride_id2;
    }

    public void setRide_id3(long ride_id3) {
        this.ride_id3 = ride_id3;
    }

    public void setRide_sub_type1(String ride_sub_type1) {
        this.ride_sub_type1 = ride_sub_type1;
    }

    public void setRide_sub_type2(String ride_sub_type2) {
        this.ride_sub_type2 = ride_sub_type2;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
