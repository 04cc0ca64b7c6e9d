/*
 * Models a usual route as a serializable list item: its id, name, type, start and end points,
 * planned times, auto-bidding and push settings, recommendation data and a same-way carpool
 * configuration. Apart from accessors, it has two kinds of logic. compareTo orders routes by
 * usual_route_type and then by usual_route_id, ignoring every other field. As a BookingItemType,
 * it reports the fixed value 10 for both item type and sequence, and it hands mixed-list ordering
 * to BookingItemDefaults.compareSeq.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import app.booking.defaults.BookingItemDefaults;

import java.io.Serializable;
import java.util.List;

/**
 * 常用路线实体类
 */
public class UsualRouteEntity implements Serializable, Comparable<UsualRouteEntity>, BookingItemType {

    private int active_type;
    private String auto_bid_close_bubble_text;
    private String estimate_income;
    private long auto_bidding_id;
    private int auto_bidding_state;
    /**
     * 常用路线ID
     */
    private long usual_route_id;
    /**
     * 常用路线名称
     */
    private String usual_route_name;
    /**
     * 常用路线类型
     */
    private int usual_route_type;

    private int marginTop;

    /**
     * 上班时间
     */
    private String work_plan_start_time;
    /**
     * 回家时间
     */
    private String home_plan_start_time;

    /**
     * 路上经过点字符串
     */
    private String way_point;

    private int push_state;
    private int push_days;
    /**
     * 起始位置
     */
    private MapPointEntity start_poi;
    /**
     * 终点位置
     */
    private MapPointEntity end_poi;
    /**
     * 常用路线Key
     */
    private String route_key;
    /**
     * autobid_status is a String while auto_bidding_state is an int, and the two are set and read
     * independently of each other.
     */
    private String autobid_status;
    /**
     * Explicitly false, which is the same as the default, and compareTo considers neither this
     * flag nor isSelected.
     */
    private boolean is_select_item = false;
    private int type;
    private boolean isSelected;
    /**
     * plan_start_time and plan_end_time are kept as Strings, with no parsing and no check that the
     * end follows the start.
     */
    private String plan_start_time;

    private String plan_end_time;
    private String latest_date;
    /**
     * This field is boxed, so it can be null. getPassenger_num returns this Integer as is, and
     * unboxing a null result throws NullPointerException.
     */
    private Integer passenger_num;

    /**
     * The nested configuration is returned by reference, so changes made through the getter's
     * result show up in this route.
     */
    private SamewayCarpoolConfigEntity sameway_carpool_config;
    private int from_type;

    private List<RecDaysEntity> recDays;

    /*--路线推荐--*/
    private int route_plus;
private String routePlusContext;
    private int has_sameway_friends;
    /**
     * The array is stored and returned as the same reference, so callers that write into it change
     * the content list of this route.
     */
    private String[] content_list;
    private int active_status;

    private int can_delete;
/**
 * compareTo does not consult these constants; it sorts by the raw numeric value of
 * usual_route_type.
 */
public static final int   TYPE_GO_TO_WORK = 1;
    public static final int   TYPE_GO_OFF_WORK= 2;
    public static final int TYPE_USUAL_ROUTE = 3;

    /**
     * Starts at 12 rather than 0, so getDefaultHour returns 12 until setDefaultHour is called.
     */
    private int defaultHour = 12;
    private boolean openRightNow;
    private boolean openWeekly;

    private int seats_count;
    private String route_match_status;
    /**
     * The plus constants 100, 101, 102 and 103 are split between here and the lines just before
     * getItemType, so both places must be checked when adding a new value.
     */
    public static final int TYPE_USUAL_ROUTE_TO_WORK_PLUS = 100;
    public static final int TYPE_USUAL_ROUTE_OFF_WORK_PLUS = 101;
    private int home_recommend;

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = -5706038963781617683L;

    public String getHome_plan_start_time() {
        return home_plan_start_time;
    }

    public void setHome_plan_start_time(String home_plan_start_time) {
        this.home_plan_start_time = home_plan_start_time;
    }

    public String getWay_point() {
        return way_point;
    }

    public String getRoute_match_status() {
        return route_match_status;
    }

    public void setRoute_match_status(String route_match_status) {
        this.route_match_status = route_match_status;
    }

    /**
     * is_select_item and isSelected are separate flags with separate accessors, so setting one
     * leaves the other unchanged.
     */
    public boolean isIs_select_item() {
        return is_select_item;
    }

    public void setIs_select_item(boolean is_select_item) {
        this.is_select_item = is_select_item;
    }

    public String getAuto_bid_close_bubble_text() {
        return auto_bid_close_bubble_text;
    }

    public void setAuto_bid_close_bubble_text(String auto_bid_close_bubble_text) {
        this.auto_bid_close_bubble_text = auto_bid_close_bubble_text;
    }

    public long getAuto_bidding_id() {
        return auto_bidding_id;
    }

    public void setAuto_bidding_id(long auto_bidding_id) {
        this.auto_bidding_id = auto_bidding_id;
    }

    public MapPointEntity getEnd_poi() {
        return end_poi;
    }

    public MapPointEntity getStart_poi() {
        return start_poi;
    }

    public int getSeats_count() {
        return seats_count;
    }

    public void setSeats_count(int seats_count) {
        this.seats_count = seats_count;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getAuto_bidding_state() {
        return auto_bidding_state;
    }

    public void setAuto_bidding_state(int auto_bidding_state) {
        this.auto_bidding_state = auto_bidding_state;
    }

    public void setEnd_poi(MapPointEntity end_poi) {
        this.end_poi = end_poi;
    }

    public void setStart_poi(MapPointEntity start_poi) {
        this.start_poi = start_poi;
    }

    public String getAutobid_status() {
        return autobid_status;
    }

    public void setAutobid_status(String autobid_status) {
        this.autobid_status = autobid_status;
    }

    public int getPush_state() {
        return push_state;
    }

    public void setPush_state(int push_state) {
        this.push_state = push_state;
    }

    public String getRoute_key() {
        return route_key;
    }

    public void setRoute_key(String route_key) {
        this.route_key = route_key;
    }

    public int getUsual_route_type() {
        return usual_route_type;
    }
    public int getPush_days() {
        return push_days;
    }
    public void setPush_days(int push_days) {
        this.push_days = push_days;
    }
    public void setUsual_route_type(int usual_route_type) {
        this.usual_route_type = usual_route_type;
    }

    public long getUsual_route_id() {
        return usual_route_id;
    }

    public void setUsual_route_id(long usual_route_id) {
        this.usual_route_id = usual_route_id;
    }

    /**
     * Maps a null name to "", so callers can use the result without a null check. Any other value,
     * including "", is returned unchanged.
     */
    public String getUsual_route_name() {
        return usual_route_name == null ? "" : usual_route_name;
    }

    public void setUsual_route_name(String usual_route_name) {
        this.usual_route_name = usual_route_name;
    }

    public String getWork_plan_start_time() {
        return work_plan_start_time;
    }

    public void setWork_plan_start_time(String work_plan_start_time) {
        this.work_plan_start_time = work_plan_start_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getPlan_end_time() {
        return plan_end_time;
    }

    public void setPlan_end_time(String plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public String getLatest_date() {
        return latest_date;
    }

    public void setLatest_date(String latest_date) {
        this.latest_date = latest_date;
    }

    public Integer getPassenger_num() {
        return passenger_num;
    }

    /**
     * Because there are two overloads, a call with an int argument picks this one and autoboxes
     * the value. Only the Integer overload below accepts null.
     */
    public void setPassenger_num(int passenger_num) {
        this.passenger_num = passenger_num;
    }

    /**
     * Passing null here clears the count, so getPassenger_num then returns null.
     */
    public void setPassenger_num(Integer passenger_num) {
        this.passenger_num = passenger_num;
    }

    public int getFrom_type() {
        return from_type;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public String getEstimate_income() {
        return estimate_income;
    }

    public void setEstimate_income(String estimate_income) {
        this.estimate_income = estimate_income;
    }

    public SamewayCarpoolConfigEntity getSameway_carpool_config() {
        return sameway_carpool_config;
    }

    public void setSameway_carpool_config(SamewayCarpoolConfigEntity sameway_carpool_config) {
        this.sameway_carpool_config = sameway_carpool_config;
    }

    public List<RecDaysEntity> getRecDays() {
        return recDays;
    }

    public void setRecDays(List<RecDaysEntity> recDays) {
        this.recDays = recDays;
    }

    public int getRoute_plus() {
        return route_plus;
    }

    public void setRoute_plus(int route_plus) {
        this.route_plus = route_plus;
    }

    public String getRoutePlusContext() {
        return routePlusContext;
    }

    public void setRoutePlusContext(String routePlusContext) {
        this.routePlusContext = routePlusContext;
    }

    public int getHas_sameway_friends() {
        return has_sameway_friends;
    }

    public void setHas_sameway_friends(int has_sameway_friends) {
        this.has_sameway_friends = has_sameway_friends;
    }

    public String[] getContent_list() {
        return content_list;
    }

    public void setContent_list(String[] content_list) {
        this.content_list = content_list;
    }

    public int getActive_status() {
        return active_status;
    }

    public void setActive_status(int active_status) {
        this.active_status = active_status;
    }

    public int getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }

    /**
     * Stores the hour as given, with no range check.
     */
    public void setDefaultHour(int hour){
        this.defaultHour = hour;
    }
    public int getDefaultHour(){
        return this.defaultHour;
    }
    /**
     * openRightNow and openWeekly both default to false and are set independently, and nothing
     * here keeps them mutually exclusive.
     */
    public void setOpenRightNow(boolean yes){
        this.openRightNow = yes;
    }
    public boolean isOpenRightNow(){
        return this.openRightNow;
    }
    public void setOpenWeekly(boolean yes){
        this.openWeekly = yes;
    }
    public boolean isOpenWeekly(){
        return this.openWeekly;
    }
    public int getHome_recommend() {
        return home_recommend;
    }
    public void setHome_recommend(int home_recommend) {
        this.home_recommend = home_recommend;
    }

    public int getActive_type() {
        return active_type;
    }

    public void setActive_type(int active_type) {
        this.active_type = active_type;
    }

    /**
     * 先按常用路线类型，再按常用路线ID升序排列。
     */
    @Override
    public int compareTo(UsualRouteEntity o) {
        // A null argument compares as smaller, so this route sorts after it.
        if (o == null) {
            return 1;
        }

        // Type decides first: a route of type 1 with id 50, compared against one of type 2 with id
        // 3, returns -1 without looking at the ids.
        if (this.usual_route_type < o.usual_route_type) {
            return -1;
        } else if (this.usual_route_type > o.usual_route_type) {
            return 1;
        }
        // Ids break ties within one type. They are compared with < and > rather than by
        // subtraction, so large long values cannot overflow. For example, type 1 with id 50
        // against type 1 with id 7 returns 1.
        if (this.usual_route_id < o.usual_route_id) {
            return -1;
        } else if (this.usual_route_id > o.usual_route_id) {
            return 1;
        }
        // Equal type and id give 0 even when names, times or points differ, so a sorted set or map
        // keyed by this ordering keeps only one of such routes.
        return 0;
    }

    public static final int TYPE_USUAL_ROUTE_ADD_PLUS = 103;
    public static final int TYPE_USUAL_ROUTE_DEFAULT_PLUS = 102;
    @Override
    public int getItemType() {
        // Fixed at 10 for every route, independent of its type or any other field.
        return 10;
    }

    @Override
    public int getSequence() {
        // Also fixed at 10, so ordering by sequence cannot tell two routes apart by this value.
        return 10;
    }

    @Override
    public int compareSeq(BookingItemType otherOrderInfo, int[] seq) {
        // Ordering against other booking items, and the use of the seq array, are left entirely to
        // BookingItemDefaults.compareSeq, which receives this route as its first argument.
        return BookingItemDefaults.compareSeq(this, otherOrderInfo, seq);
    }
}
