/*
 * Holds one same-way match as a radar item: driver or passenger details, start, end and latest map
 * points, distances, timing strings and display text for that match. Each field is public and also
 * has a plain getter and setter, so reading or writing it either way has the same effect. The type
 * string is meant to take one of the BusinessType constants, and title and displayText carry
 * defaults until they are set.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * Fields from RadarItem come in addition to these. Because the class implements Serializable, any
 * object held in a field such as driver_info must also be serializable, or writing the item fails
 * with NotSerializableException.
 */
public class SameWayItemEntity extends RadarItem implements Serializable {

    public String ai_tracker;

    /**
     * Stored as a raw int, and no set of allowed values is defined or checked here.
     */
    public int driverOnlineState;               // 司机在线状态

    public DriverItemEntity driver_info;        // 司机信息

    public int eco_route_type;

    public MapPointEntity end_point;            // 终点

    public String friends_text;                 // 好友文案

    /**
     * Stored as given, with no unit conversion; to_distance is handled the same way.
     */
    public float from_distance;                 // 起点距离

    public String general_start_time;           // 常用路线出发时间

    /**
     * Starts false and changes only through setFirstOne or direct assignment; isFirstOne() reads
     * it back.
     */
    public boolean isFirstOne = false;

    /**
     * Defaults to false like any uninitialised boolean field; it is read through isNew() and
     * written through setNew.
     */
    public boolean isNew;

    public int has_sameway_friends;

    /**
     * A long id; both setItem_id and direct assignment accept any value, including 0 and
     * negatives.
     */
    public long item_id;

    public MapPointEntity latest_point;         // 最新位置

    /**
     * Kept as text rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    public String match_percent;                // 匹配度

    public SimpleUserEntity passenger_info;     // 乘客信息

    public String plan_return_time;             // 计划返回时间
    public UserRelationEntity relationship;
    public String ride_passenger_info_text;
    public String ride_start_time;              // 行程出发时间
    public int ride_type;                       // 行程类型

    public String show_text;                    // 展示文案

    public MapPointEntity start_point;          // 起点

    public float to_distance;                   // 终点距离

    /**
     * Nothing here checks that the value is one of BusinessType's strings, so any string or null
     * may be stored.
     */
    public String type;                         // 业务类型，见 BusinessType

    public String update_time;                  // 更新时间

    public UserInfoShowTag user_info_show_tags; // 标签

    /**
     * Set to -1 at construction, so getTitle returns -1 until setTitle supplies a value; a fresh
     * item gives -1, and after setTitle(2) it gives 2.
     */
    public int title = -1;                      // 标题，默认 -1

    /**
     * Starts as an empty string, so getDisplayText returns "" rather than null until
     * setDisplayText is called; it can still become null if null is passed in.
     */
    public String displayText = "";             // 展示的文本

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * The method shares its name with the field; Java keeps field and method names apart, so this
     * simply reads the boolean field.
     */
    public boolean isFirstOne() {
        return isFirstOne;
    }

    public void setFirstOne(boolean firstOne) {
        isFirstOne = firstOne;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getAi_tracker() {
        return ai_tracker;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public int getDriverOnlineState() {
        return driverOnlineState;
    }

    public DriverItemEntity getDriver_info() {
        return driver_info;
    }

    public int getEco_route_type() {
        return eco_route_type;
    }

    public MapPointEntity getEnd_point() {
        return end_point;
    }

    public String getFriends_text() {
        return friends_text;
    }

    public float getFrom_distance() {
        return from_distance;
    }

    public String getGeneral_start_time() {
        return general_start_time;
    }

    public int getHas_sameway_friends() {
        return has_sameway_friends;
    }

    public long getItem_id() {
        return item_id;
    }

    public MapPointEntity getLatest_point() {
        return latest_point;
    }

    public String getMatch_percent() {
        return match_percent;
    }

    public SimpleUserEntity getPassenger_info() {
        return passenger_info;
    }

    public String getPlan_return_time() {
        return plan_return_time;
    }

    public UserRelationEntity getRelationship() {
        return relationship;
    }

    public String getRide_passenger_info_text() {
        return ride_passenger_info_text;
    }

    public String getRide_start_time() {
        return ride_start_time;
    }

    public int getRide_type() {
        return ride_type;
    }

    public String getShow_text() {
        return show_text;
    }

    public MapPointEntity getStart_point() {
        return start_point;
    }

    public float getTo_distance() {
        return to_distance;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public UserInfoShowTag getUser_info_show_tags() {
        return user_info_show_tags;
    }

    public void setAi_tracker(String ai_tracker) {
        this.ai_tracker = ai_tracker;
    }

    public void setDriverOnlineState(int driverOnlineState) {
        this.driverOnlineState = driverOnlineState;
    }

    public void setDriver_info(DriverItemEntity driver_info) {
        this.driver_info = driver_info;
    }

    public void setEco_route_type(int eco_route_type) {
        this.eco_route_type = eco_route_type;
    }

    public void setEnd_point(MapPointEntity end_point) {
        this.end_point = end_point;
    }

    public void setFriends_text(String friends_text) {
        this.friends_text = friends_text;
    }

    public void setFrom_distance(float from_distance) {
        this.from_distance = from_distance;
    }

    public void setGeneral_start_time(String general_start_time) {
        this.general_start_time = general_start_time;
    }

    public void setHas_sameway_friends(int has_sameway_friends) {
        this.has_sameway_friends = has_sameway_friends;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public void setLatest_point(MapPointEntity latest_point) {
        this.latest_point = latest_point;
    }

    public void setMatch_percent(String match_percent) {
        this.match_percent = match_percent;
    }

    public void setPassenger_info(SimpleUserEntity passenger_info) {
        this.passenger_info = passenger_info;
    }

    public void setPlan_return_time(String plan_return_time) {
        this.plan_return_time = plan_return_time;
    }

    public void setRelationship(UserRelationEntity relationship) {
        this.relationship = relationship;
    }

    public void setRide_passenger_info_text(String ride_passenger_info_text) {
        this.ride_passenger_info_text = ride_passenger_info_text;
    }

    public void setRide_start_time(String ride_start_time) {
        this.ride_start_time = ride_start_time;
    }

    public void setRide_type(int ride_type) {
        this.ride_type = ride_type;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public void setStart_point(MapPointEntity start_point) {
        this.start_point = start_point;
    }

    public void setTo_distance(float to_distance) {
        this.to_distance = to_distance;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_info_show_tags(UserInfoShowTag user_info_show_tags) {
        this.user_info_show_tags = user_info_show_tags;
    }

    public @interface BusinessType {
        String RIDE = "ride";

        String ROUTE = "route";

        String USUAL_ROUTE = "usualRoute";
    }
}
