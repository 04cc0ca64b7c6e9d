/*
 * Carries the state of one carpool ride as a Serializable bean: many fields for route points,
 * prices, timing, status codes, driver and passenger info, and multi-ride and track data, most
 * with plain getters and setters. On top of that storage sit derived accessors. They read nested
 * objects (the start and end MapPointEntity, the driver and passenger V3UserSimpleInfoEntity, the
 * MultiRideEntity) and turn them into null-safe display strings, coordinates or integer order-type
 * codes. The only internal state beyond the fields is multi_order_track_info, a lazily built
 * filtered view of multi_track_info that setMulti_track_info empties so the next read rebuilds it.
 * getSCTXID is the one method that reads outside the object, through the global OrderEngine app
 * configuration.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.response.carpool.common.HighwaySubsidyEntity;
import com.tortelix.order.service.data.api.response.carpool.common.RideCompensationEntity;
import com.tortelix.order.service.util.ListUtil;
import com.tortelix.order.service.util.StringUtil;
import com.tortelix.order.state.passenger.state.model.PRideMixPay;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Primitive fields start at 0 and object fields at null unless they have an initializer. The
 * fields that do have one (from_poi, to_poi, pay_type, discountText, rescheduleDiscountText, the
 * route strings, driver_setout_time, empty_seat_num, call_people_type and the accelerate benefit
 * strings) return those defaults from their getters until a setter replaces them.
 */
public class RideEntity implements Serializable {


    /**
     * A fixed serialVersionUID lets Java serialization read previously written instances after
     * compatible changes to the class. Changing this value makes such streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -492231056179011655L;
    /**
     * 订单Id
     */
    private String id;

    private String share_ride_id;
    private int shared_enable;
    private String shared_lucky_state;
    private String shared_lucky_money;

    private String appeal_url;
    /**
     * Exposed only through getMap_mark_selected and setMap_mark_selected; nothing in this class
     * reads it.
     */
    private int map_mark_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShare_ride_id() {
        return share_ride_id;
    }

    public void setShare_ride_id(String share_ride_id) {
        this.share_ride_id = share_ride_id;
    }

    public int getShared_enable() {
        return shared_enable;
    }

    public void setShared_enable(int shared_enable) {
        this.shared_enable = shared_enable;
    }

    public String getShared_lucky_money() {
        return shared_lucky_money;
    }

    public void setShared_lucky_money(String shared_lucky_money) {
        this.shared_lucky_money = shared_lucky_money;
    }

    /**
     * 发起者用户ID
     */
    private String initiator_user_cid;

    private int notify_drivers_quantity;

    private String trip_id;

    private int time_scale_mins;

    /**
     * 起点站点
     */
    private MapPointEntity from_poi = new MapPointEntity();

    /**
     * 目的地站点
     */
    private MapPointEntity to_poi = new MapPointEntity();

    /**
     * Compared against 7 in isMultiOrder and isInterCityRide and against 21 in isTravelAroundRide;
     * any other value makes those checks false, or in isMultiOrder sends it to the
     * mride_price_info branch.
     */
    private int type;
    /**
     * 大概里程
     */
    private int distance;
    /**
     * The four price fields are floats that are only stored and returned; no arithmetic or
     * rounding is applied to them in this class.
     */
    private float suggest_price;
    private float price;
    private float available_coupon_price;
    private float driver_received_price;
    /**
     * 发起者备注
     */
    private String initiator_comment;

    /**
     * 原始备注
     */
    private String origin_initiator_comment;

    /**
     * 拼车出车时间
     */
    private String plan_start_time;
    /**
     * 行程创建时间
     */
    private String create_time;
    /**
     * 司机开始时间
     */
    private String driver_start_time;
    /**
     * 乘客上车时间
     */
    private String ride_on_time;
    /**
     * 乘客下车时间
     */
    private String ride_off_time;
    /**
     * 取消时间
     */
    private String cancel_time;
    /**
     * 开始回复时间
     */
    private String reply_time;
    /**
     * 剩余的有效时间 
     */
    private int order_remaining_minutes;
    /**
     * 剩余的有效秒数
     */
    private int order_remaining_seconds;
    /**
     * 倒计时
     */
    private int count_down;
    /**
     * 第一次倒计时剩余时间 
     */
    private int orign_count_down;
    /**
     * Like the remaining-time and count-down fields above, this is only stored, printed by
     * toString and returned. No timer arithmetic happens here, so any count-down logic must live
     * with the caller.
     */
    private int order_total_seconds;
    /**
     * 提醒时间的秒数
     */
    private int reminder_seconds;
    /**
     * 是否已经提醒 
     */
    private int reminded;
    /**
     * 是否关闭评价
     */
    private int reviewClosed;
    /**
     * 乘客评价信息
     */
    private int passenger_be_reviewed;
    /**
     * 司机评价信息
     */
    private int driver_be_reviewed;


    /**
     * 未读消息
     */

    private int unread_msg_count;


    /**
     * Ride status string, stored, printed by toString and returned by getStatus.
     * isMultiRideComplete checks the status of the multi_ride object, not this field.
     */
    private String status;

    private int feedback_state;

    private int black_state;

    private String driver_last_active_time;
    /**
     * The last-active coordinates are floats. The coordinates of from_poi and to_poi are strings,
     * which getStartPointInfo and getEndPointInfo parse into doubles.
     */
    private float driver_last_active_lon;
    private float driver_last_active_lat;



    private String passenger_last_active_time;
    private float passenger_last_active_lon;
    private float passenger_last_active_lat;

    private String fate_url;
    private float fate_score;

    private int time_type;

    private String priceText;
    private String thanksText;// 感谢费文案

    private String invite_time;

    private String watch_time;

    /**
     * Source for getOtherRideIds, getDriverMapLineEntity, getPassengerMapLineFromPoi,
     * getPassengerPlanStartTime, isBothMultiRideBuilt and isMultiRideComplete. When it is null,
     * each of these returns null or false instead of throwing.
     */
    private MultiRideEntity multi_ride;

    private int multi_ride_count;

    private int is_auto_bidding;

    /**
     * A non-null value alone marks a multi-ride order in isMultiRideOrder, and in isMultiOrder
     * whenever type is not 7; the content of the object is not inspected.
     */
    private MRidePriceInfoEntity mride_price_info;

    private int free_ride_state;

    private RideTourismEntity tourism_info;


    /**
     * Despite its name, this is an ordinary String field with a plain getter and setter and no
     * null handling.
     */
    private String review_nullable;

    private float cancel_fee;

    private int cancel_fee_paid;

    private int joinable;

    /**
     * Public field with no getter or setter, so it is read and written directly; toString includes
     * it.
     */
    public int coupon_num;

    private String read_content;

    private String read_content_full_screen;

    private String driver_arrival_endpoi_time;

    private String passenger_confirm_arrive_time;

    private int hangup_expire_status;
    private String hangup_expire_message;

    private List<ReviewTagEntity> reviews;

    private UserInfoShowTag user_info_show_tags;

    private int pay_remind_status;

    private String high_way_price;
    private String discount_station_extra;

    private int pay_highway_status;

    private int gather_highway_status;

    private int reviveable;


    private int preBidded;

    private int expected_reply_mins;
    private int reply_remain_seconds;

    private int nearby_taxi_count;
    private float taxi_coupon_price;
    private int convert_taxi_enable;
    private String convert_taxi_time;


    private String sub_title;
    private int enable_escort;
    private String insurance_no;
    /**
     * driver_status and passenger_status are combined by getBigStatus, which returns the larger of
     * the two.
     */
    private int driver_status;
    private int passenger_status;
    private int sctx_sdk;
    private String available_start_time_from;
    private String available_start_time_to;

    private float award_money;

    private String multi_sub_title;

    private int cancel_fee_status;

    /**
     * Any non-zero value makes hasReviewed return true; getEvaluate returns the raw number.
     */
    private int evaluate;
    private List<CancelTipEntity> sub_cancel_tips;

    private int max_bonus_cent;
    private int threshold_bonus_cent;
    private int cancel_blame;
    private RideCompensationEntity rideCompensation;

    private int  pay_highway_fee;

    private int  highway_fee_status;


    private int cancel_fee_feedback_status;
    private String title;
    private String remark;
    private String sub_remark;

    /**
     * Raw track list as set. getReal_Multi_track_info returns it unchanged,
     * getDriverMapLineFromPoi reads its first element, and getMulti_track_info returns a filtered
     * subset cached in multi_order_track_info.
     */
    private List<RideTrackInfoEntity> multi_track_info;
    private int ride_plus;

    private int multi_send;

    private int is_car_limit;

    /**
     * Starts as an empty string rather than null, so isZhiMaOrder returns false until a pay type
     * of 1, 2 or 3 is set.
     */
    @OrderPayType
    private String pay_type = "";
    private int has_sameway_friends;
    private String has_sameway_friends_content;
    private String has_sameway_friends_label;
    private int has_body_discomfort;
    private int quick_transfer_status;

    /**
     * The four per-category counts are stored separately from person_num. No method in this class
     * sums them or checks them against person_num.
     */
    private int person_num_adult;
    private int person_num_child;
    private int person_num_baby;
    private int person_num_junior;
    private int raise_price;
    private String raise_price_text;

    private int quick_pass_switch;
    private int quick_pass;
    private int quick_pass_tip;

    private String bottom_tips;

    private String driver_free_money;
    private String source_cid;

    private List<UserOrderEntity> order_list;

    private List<InsuranceOrderEntity> insurance_order_list;

    private String driver_arrival_startpoi_time;

    private int passenger_confirm_aboard;

    /**
     * Every driver-derived getter (logo, gender, plate, colour, car type, new-energy flag, name,
     * cid) starts from this object and falls back to a default when it or its nested driverinfo is
     * null.
     */
    private V3UserSimpleInfoEntity driver_user_info;
    private String driver_cash_money_coupon;
    private String driver_coupon_gray;
    private int auto_bid_multi_ride_status;

    /**
     * Passenger-derived getters read this object the same way as the driver ones, with their own
     * fallbacks.
     */
    private V3UserSimpleInfoEntity passenger_user_info;

    private int multi_ride_join;


    private int route_plus;

    private String remaining_comment;


    private int receive_passenger_grey_state;

    private int receiptStatus;

    private String receivePassengerErrorTitle;

    private String receivePassengerErrorSubTitle;

    private int receive_passenger_type;

    private long current_sys_time;

    private int complaint_feedback;
    /**
     * A comma-separated list that getOrderTypeForTrack matches as a whole string, so both order
     * and spacing of the entries matter.
     */
    private String bid_type_list;
    /**
     * Defaults to an empty string, not null, so getRescheduleDiscountText returns a non-null value
     * until a setter passes null.
     */
    private String rescheduleDiscountText = "";
    private int highwayFeeGrayscale;
    private String recognition_count_down;
    private int recognition_doing;

    private List<PriceDisplayEntity> price_display;

    private List<DriverPriceEntity> mix_price_list;
    private int mix_order;
    private int pre_bid_eco_type;
    private String way_point_label;

    private String discountText = "";

    /**
     * Its accessors are named getBaseMapPoiEntity and setBaseMapPoiEntity rather than following
     * the snake_case field name.
     */
    private BaseMapPoiEntity base_map_point;
    private int bid_ride_status;
    private int bid_type;
    private CancelFinishContent cancel_finish_content;
    private String cancel_reason;
    private int cancel_role;
    private int cancel_sub_type;
    private int coupon_bind_type;
    private String coupon_id;
    private String coupon_plain_text;
    private String coupon_text;
    private int current_bid_type;
    private long driver_finish_passive_remind_time;
    private String driver_inverse_analyse_location_detail;
    private String focusRideId;
    /**
     * Kept as an int; isHelpRide turns it into a boolean that is true only for exactly 1, while
     * getHelpRide returns the raw value.
     */
    private int helpRide;
    private String helpRidePassengerPhone;
    private String help_ride_comment;
    private HighwaySubsidyEntity highwaySubsidyInfo;
    /**
     * One of the few boolean fields; its getter uses the is prefix, isHighway_fee_auto_deduct.
     */
    private boolean highway_fee_auto_deduct;
    private String invite_banner_subtitle;
    private String invite_banner_title;
    private int invite_from_type;
    private String multi_detour_km;
    private String multi_detour_minute;
    private String multi_distance_content;
    private String multi_type_label;
    private String passenger_inverse_analyse_location_detail;
    private String payLaterPrice;
    private String payLaterUrl;
    private String pay_highway_fee_label;
    private long receiptCountDown;
    private int remind_driver_start;
    /**
     * isMixRideType treats a null list and an empty list alike, as not mixed.
     */
    private List<PRideMixPay> rideMixPayList;
    private int ride_follow_id;
    private RidePreferenceEntity ride_preference;
    private RideStationEntity ride_station;
    /**
     * Compared with SubType.COMFORT and SubType.STATION in the order-type getters and with the
     * literal "group" in isGroupRide; null or empty values take the fallback branches there.
     */
    private String ride_sub_type;
    private String ride_sub_type_content;
    private int share_bid_type;
    private int single_ride;
    /**
     * A value of 1 overrides the result of getOrderTypeForLogic to 4; getOrderType ignores this
     * field.
     */
    private int special_ride_type;
    private String stationLabel;
    private String stationLineInfo;
    private int stationMatchPercent;
    private String station_order_latest_time;
    private List<RideTag> tag_list;
    private long time;
    private String title_ext;
    private String tradeOrderId;
    private VoiceMsgEntity voice_msg;

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getRescheduleDiscountText() {
        return rescheduleDiscountText;
    }

    public void setRescheduleDiscountText(String rescheduleDiscountText) {
        this.rescheduleDiscountText = rescheduleDiscountText;
    }

    public int getHighwayFeeGrayscale() {
        return highwayFeeGrayscale;
    }

    public void setHighwayFeeGrayscale(int highwayFeeGrayscale) {
        this.highwayFeeGrayscale = highwayFeeGrayscale;
    }

    public int getComplaint_feedback() {
        return complaint_feedback;
    }

    public int getFree_ride_state() {
        return free_ride_state;
    }

    /**
     * Returns an empty string in place of null so callers can use the result without a null check;
     * toString still prints the raw field.
     */
    public String getAppeal_url() {
        return appeal_url == null ? "" : appeal_url;
    }

    public int getMap_mark_selected() {
        return map_mark_selected;
    }

    public void setAppeal_url(String appeal_url) {
        this.appeal_url = appeal_url;
    }

    public String getTrip_id() {
        return trip_id;
    }

    /**
     * Picks between two separately stored texts: true returns read_content_full_screen and false
     * returns read_content. Either may be null, and setRead_content only sets the short one.
     */
    public String getRead_content(boolean isFullWithDetail) {
        return isFullWithDetail ? read_content_full_screen : read_content;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * Null becomes an empty string; a non-null value is returned unchanged, without trimming.
     */
    public String getHigh_way_price() {
        return high_way_price == null ? "" : high_way_price;
    }


    public MapPointEntity getFrom_poi() {
        return from_poi;
    }

    public void setFrom_poi(MapPointEntity from_poi) {
        this.from_poi = from_poi;
    }

    public MapPointEntity getTo_poi() {
        return to_poi;
    }

    public void setTo_poi(MapPointEntity to_poi) {
        this.to_poi = to_poi;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getConvert_taxi_enable() {
        return convert_taxi_enable;
    }

    public String getConvert_taxi_time() {
        return convert_taxi_time;
    }

    public String getRemaining_comment() {
        return remaining_comment;
    }

    public void setConvert_taxi_time(String convert_taxi_time) {
        this.convert_taxi_time = convert_taxi_time;
    }

    public void setConvert_taxi_enable(int convert_taxi_enable) {
        this.convert_taxi_enable = convert_taxi_enable;
    }

    public float getTaxi_coupon_price() {
        return taxi_coupon_price;
    }

    public void setTaxi_coupon_price(float taxi_coupon_price) {
        this.taxi_coupon_price = taxi_coupon_price;
    }

    public int getNearby_taxi_count() {
        return nearby_taxi_count;
    }

    public void setNearby_taxi_count(int nearby_taxi_count) {
        this.nearby_taxi_count = nearby_taxi_count;
    }

    public int getExpected_reply_mins() {
        return expected_reply_mins;
    }

    public int getReply_remain_seconds() {
        return reply_remain_seconds;
    }

    public int getPreBidded() {
        return preBidded;
    }

    public void setPreBidded(int preBidded) {
        this.preBidded = preBidded;
    }

    public void setExpected_reply_mins(int expected_reply_mins) {
        this.expected_reply_mins = expected_reply_mins;
    }

    public int getReviveable() {
        return reviveable;
    }

    public void setReviveable(int reviveable) {
        this.reviveable = reviveable;
    }

    public int getGather_highway_status() {
        return gather_highway_status;
    }

    public void setGather_highway_status(int gather_highway_status) {
        this.gather_highway_status = gather_highway_status;
    }

    public int getPay_highway_status() {
        return pay_highway_status;
    }

    public void setPay_highway_status(int pay_highway_status) {
        this.pay_highway_status = pay_highway_status;
    }

    public String getDiscount_station_extra() {
        return discount_station_extra;
    }

    public void setDiscount_station_extra(String discount_station_extra) {
        this.discount_station_extra = discount_station_extra;
    }

    public int getPay_remind_status() {
        return pay_remind_status;
    }

    public void setPay_remind_status(int pay_remind_status) {
        this.pay_remind_status = pay_remind_status;
    }

    public int getHangup_expire_status() {
        return hangup_expire_status;
    }

    public String getHangup_expire_message() {
        return hangup_expire_message == null ? "" : hangup_expire_message;
    }

    public int getJoinable() {
        return joinable;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public float getAward_money() {
        return award_money;
    }

    public int getCancel_fee_status() {
        return cancel_fee_status;
    }

    public int getQuick_transfer_status() {
        return quick_transfer_status;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isHelpRide() {
        return helpRide == 1;
    }


    /**
     * Ignores all fields and returns false on every call, so any branch guarded by it never runs.
     */
    @Deprecated
    public boolean isPkgRide() {
        return false;
    }

    /**
     * Returns an empty string when to_poi or its city is missing. When the city exists, its
     * getCityName result is returned as is, so it can still be null.
     */
    public String getEndCityName() {
        return to_poi != null && to_poi.getCity() != null ? to_poi.getCity().getCityName() : "";
    }

    /**
     * The short address is trimmed before it is returned; a null or empty short address, or a null
     * to_poi, gives an empty string.
     */
    public String getEndAddress() {
        return (to_poi != null && !TextUtils.isEmpty(to_poi.getShort_address()) ? to_poi.getShort_address().trim() : "");
    }

    /**
     * Returns the area name only when it adds something: short address and area name must both be
     * non-empty, and the short address must not already contain the area name. For example, short
     * address "North Gate Road" with area "West District" returns "West District"; "West District
     * North Gate Road" returns "".
     */
    public String getStartCityAreaName() {
        return from_poi != null && from_poi.getCity() != null &&
                !StringUtil.isEmpty(from_poi.getShort_address()) &&
                !StringUtil.isEmpty(from_poi.getCity().getArea_name()) &&
                !from_poi.getShort_address().contains(from_poi.getCity().getArea_name()) ?
                from_poi.getCity().getArea_name() : "";
    }

    /**
     * Same rule as getStartCityAreaName, applied to to_poi.
     */
    public String getEndCityAreaName() {
        return to_poi != null && to_poi.getCity() != null &&
                !StringUtil.isEmpty(to_poi.getShort_address()) &&
                !StringUtil.isEmpty(to_poi.getCity().getArea_name()) &&
                !to_poi.getShort_address().contains(to_poi.getCity().getArea_name()) ?
                to_poi.getCity().getArea_name() : "";
    }

    /**
     * Start-side counterpart of getEndCityName; the city name itself is returned without a null
     * check.
     */
    public String getStartCityName() {
        return from_poi != null && from_poi.getCity() != null ? from_poi.getCity().getCityName() : "";
    }

    /**
     * Start-side counterpart of getEndAddress: trimmed short address, or an empty string when
     * from_poi or its short address is missing.
     */
    public String getStartAddress() {
        return from_poi != null && !TextUtils.isEmpty(from_poi.getShort_address()) ? from_poi.getShort_address().trim() : "";
    }

    /**
     * Resolves in order: "comfort" gives 1, then "station" gives 8, then joinable == 1 gives 2,
     * and everything else gives 3. So null sub type with joinable 1 gives 2, and "group" with
     * joinable 0 gives 3. This yields the same result as getOrderTypeForLogic except for its
     * special_ride_type override.
     */
    public int getOrderType() {
        return TextUtils.isEmpty(ride_sub_type) || !SubType.COMFORT.equals(ride_sub_type) ? !TextUtils.isEmpty(ride_sub_type) && SubType.STATION.equals(ride_sub_type) ? 8 : joinable == 1 ? 2 : 3 : 1;
    }

    /**
     * 有 bid_type_list 时按其取值映射，否则同 getOrderType()
     */
    public int getOrderTypeForTrack() {
        // The -1 start value never survives: the empty-list branch takes getOrderType's result,
        // and the switch assigns a value in every case, with 0 as the default.
        int type = -1;
        if (StringUtil.isEmpty(bid_type_list)) {
            type = getOrderType();
        } else {
            // The switch matches the exact text, so "2,1" and "1, 2" both fall to the default 0
            // even though they hold the same entries as "1,2", which maps to 7.
            switch (bid_type_list) {
                case "1,2":
                    type = 7;
                    break;
                case "1,3":
                    type = 6;
                    break;
                case "2,3":
                    type = 5;
                    break;
                case "1,2,3":
                    type = 4;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
                case "1":
                    type = 3;
                    break;
                case "4":
                    type = 8;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        return type;
    }

    /**
     * Repeats the ride_sub_type and joinable mapping of getOrderType (comfort 1, station 8,
     * joinable 2, otherwise 3) before applying the special_ride_type override.
     */
    public int getOrderTypeForLogic() {
        int temporaryOrderType;
        temporaryOrderType = !TextUtils.isEmpty(ride_sub_type) && SubType.COMFORT.equals(ride_sub_type) ? 1 : (!TextUtils.isEmpty(ride_sub_type) && SubType.STATION.equals(ride_sub_type) ? 8 : joinable == 1 ? 2 : 3);
        // Runs after the sub-type mapping, so a special ride reports 4 even when ride_sub_type is
        // "comfort" or "station".
        if (special_ride_type == 1) {
            temporaryOrderType = 4;
        }
        return temporaryOrderType;
    }

    /**
     * The two branches read different fields: for type 7 only joinable decides (1 means multi),
     * and for every other type only the presence of mride_price_info decides. A type 7 ride with
     * price info but joinable 0 is therefore not multi here, while isMultiRideOrder would call it
     * multi.
     */
    public boolean isMultiOrder() {
        if (type == 7)
            return joinable == 1;
        else
            return mride_price_info != null;
    }

    /**
     * 获取头像的URL
     */
    public String getLogourlForDriver() {
        // Calls getDriver_user_info several times rather than caching it; the chain is null-safe
        // only because each step is checked before the next call.
        return (getDriver_user_info() != null && getDriver_user_info().getLogourl() != null) ? getDriver_user_info().getLogourl() : "";
    }

    /**
     * 获取性别
     */
    public String getGenderForDriver() {
        // Falls back to "1" when driver info or its gender is missing, whereas
        // getGenderForPassenger falls back to an empty string.
        return (getDriver_user_info() != null && getDriver_user_info().getGender() != null) ? getDriver_user_info().getGender() : "1";
    }

    /**
     * 获取车牌号
     */
    public String getCarplate() {
        // Needs driver info, its driverinfo and the plate all non-null; any missing link gives an
        // empty string.
        return (getDriver_user_info() != null && getDriver_user_info().getDriverinfo() != null && getDriver_user_info().getDriverinfo().getCarplate() != null) ? getDriver_user_info().getDriverinfo().getCarplate() : "";
    }

    public int getCarColor() {
        // Falls back to 5 when driver info or driverinfo is missing; otherwise the stored colour
        // value is returned unchanged.
        return (getDriver_user_info() != null && getDriver_user_info().getDriverinfo() != null) ? getDriver_user_info().getDriverinfo().getCarcolor() : 5;
    }

    /**
     * 获取车型
     */
    public String getCartypename() {
        return (getDriver_user_info() != null && getDriver_user_info().getDriverinfo() != null && getDriver_user_info().getDriverinfo().getCartypename() != null) ? getDriver_user_info().getDriverinfo().getCartypename() : "";
    }

    public int getNew_energy() {
        // Falls back to 1 when driver info or driverinfo is missing.
        return (getDriver_user_info() != null && getDriver_user_info().getDriverinfo() != null) ? getDriver_user_info().getDriverinfo().getNew_energy() : 1;
    }

    /**
     * 获取司机昵称
     */
    public String getNameForDriver() {
        // Builds the label from the driver's name or, failing that, the phone. With no usable name
        // and a phone of 2 or fewer characters, or no driver info at all, the result stays an
        // empty string.
        String strDriverName = "";
        V3UserSimpleInfoEntity userInfoEntity = getDriver_user_info();
        if (userInfoEntity != null) {
            // A non-empty name always wins, and the phone is not consulted.
            if (!TextUtils.isEmpty(userInfoEntity.getName())) {
                strDriverName = userInfoEntity.getName();
            } else if (!TextUtils.isEmpty(userInfoEntity.getPhone()) && userInfoEntity.getPhone().length() > 2) {
                // The "尾号" prefix is added only when the phone has more than 2 characters, so a
                // name-less driver with a 2-character phone still gets an empty label.
                strDriverName = strDriverName + "尾号";
                // Phones longer than 4 characters keep only the last 4: "12345678901" becomes
                // "尾号8901". A 3- or 4-character phone is appended whole, as in "尾号123".
                if (userInfoEntity.getPhone().length() > 4) {
                    strDriverName = strDriverName + userInfoEntity.getPhone().substring(userInfoEntity.getPhone().length() - 4, userInfoEntity.getPhone().length());
                } else {
                    strDriverName = strDriverName + userInfoEntity.getPhone();
                }
            }
        }
        return strDriverName;
    }


    /**
     * Passenger logo URL, or an empty string when passenger info or its logo is missing.
     */
    public String getLogourlForPassenger() {
        return (getPassenger_user_info() != null && getPassenger_user_info().getLogourl() != null) ? getPassenger_user_info().getLogourl() : "";
    }

    /**
     * 获取乘客昵称
     */
    public String getNameForPassenger() {
        // Same name-then-masked-phone rule as getNameForDriver, applied to passenger_user_info.
        String strPassengerName = "";
        V3UserSimpleInfoEntity userInfoEntity = getPassenger_user_info();
        if (userInfoEntity != null) {
            if (!TextUtils.isEmpty(userInfoEntity.getName())) {
                strPassengerName = userInfoEntity.getName();
            } else if (!TextUtils.isEmpty(userInfoEntity.getPhone()) && userInfoEntity.getPhone().length() > 2) {
                strPassengerName = strPassengerName + "尾号";
                if (userInfoEntity.getPhone().length() > 4) {
                    strPassengerName = strPassengerName + userInfoEntity.getPhone().substring(userInfoEntity.getPhone().length() - 4, userInfoEntity.getPhone().length());
                } else {
                    strPassengerName = strPassengerName + userInfoEntity.getPhone();
                }
            }
        }
        return strPassengerName;
    }

    /**
     * Passenger gender, with an empty-string fallback rather than the "1" used for drivers.
     */
    public String getGenderForPassenger() {
        return (getPassenger_user_info() != null && getPassenger_user_info().getGender() != null) ? getPassenger_user_info().getGender() : "";
    }


    /**
     * 获取司机cid
     */
    public String getCidForDriver() {
        // Driver cid, or an empty string when driver info or its cid is missing.
        return (getDriver_user_info() != null && getDriver_user_info().getCid() != null) ? getDriver_user_info().getCid() : "";
    }

    /**
     * Passenger cid, or an empty string when passenger info or its cid is missing.
     */
    public String getCidForPassenger() {
        return (getPassenger_user_info() != null && getPassenger_user_info().getCid() != null) ? getPassenger_user_info().getCid() : "";
    }

    public String getTitle_ext() {
        return title_ext;
    }

    public void setTitle_ext(String title_ext) {
        this.title_ext = title_ext;
    }

    private String time_periods_show;

    public String getTime_periods_show() {
        return time_periods_show;
    }

    public void setTime_periods_show(String time_periods_show) {
        this.time_periods_show = time_periods_show;
    }

    public List<ReviewTagEntity> getReviews() {
        return reviews;
    }

    public void setReviews(List<ReviewTagEntity> reviews) {
        this.reviews = reviews;
    }

    public int getCancel_fee_paid() {
        return cancel_fee_paid;
    }

    public int getCancel_sub_type() {
        return cancel_sub_type;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setRead_content(String read_content) {
        this.read_content = read_content;
    }

    public int getTime_type() {
        return time_type;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    /**
     * True for any non-zero evaluate value, including negative ones.
     */
    public boolean hasReviewed() {
        return evaluate != 0;
    }


    @OrderPayType
    public String getPay_type() {
        return pay_type;
    }


    /**
     * Reads pre_bid_eco_type, while isElectricityOrder reads the separate bid_eco_type field; the
     * two can disagree.
     */
    public boolean isCarbonRoute() {
        return pre_bid_eco_type == 1;
    }


    /**
     * Plain flag set through setRecord and read through isRecord; it is not part of toString.
     */
    private boolean isRecord;


    /**
     * Parses id as a base-10 long. A null, empty or non-numeric id, or one out of long range, is
     * caught, its stack trace printed, and 0 is returned, so 0 also stands for "unparsable".
     */
    public long getLongId() {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getCurrent_sys_time() {
        return current_sys_time;
    }

    public String getRaise_price_text() {
        return raise_price_text;
    }

    public int getSingle_ride() {
        return single_ride;
    }

    public int getBid_type() {
        return bid_type;
    }

    public String getBid_type_list() {
        return bid_type_list;
    }

    public int getOrder_remaining_seconds() {
        return order_remaining_seconds;
    }

    public int getOrder_total_seconds() {
        return order_total_seconds;
    }

    /**
     * True whenever multi_ride is non-null, whatever its ride ids or status hold.
     */
    public boolean isBothMultiRideBuilt() {
        return getMulti_ride() != null;
    }

    /**
     * Collects the positive ride ids of the three multi-ride slots as strings and drops this
     * ride's own id. With slots 11, 12, 0 and id "11", the result is ["12"]. It returns null, not
     * an empty list, when multi_ride is absent.
     */
    public List<String> getOtherRideIds() {
        if (multi_ride != null) {
            List<String> otherRideIds = new ArrayList<>();
            if (multi_ride.getRide_id1() > 0) {
                otherRideIds.add(String.valueOf(multi_ride.getRide_id1()));
            }
            if (multi_ride.getRide_id2() > 0) {
                otherRideIds.add(String.valueOf(multi_ride.getRide_id2()));
            }
            if (multi_ride.getRide_id3() > 0) {
                otherRideIds.add(String.valueOf(multi_ride.getRide_id3()));
            }
            // Removes only the first entry equal to this ride's id string. An id in another form,
            // such as "011", is not removed, and an id occurring in two slots leaves one copy in
            // the list.
            otherRideIds.remove(id);
            return otherRideIds;
        } else {
            return null;
        }
    }

    public MRidePriceInfoEntity getMride_price_info() {
        return mride_price_info;
    }

    public void setMride_price_info(MRidePriceInfoEntity mride_price_info) {
        this.mride_price_info = mride_price_info;
    }

    public int getOil_ride_price_fen() {
        return oil_ride_price_fen;
    }

    public int getEco_ride_price_fen() {
        return eco_ride_price_fen;
    }

    public int getEco_ride_type() {
        return eco_ride_type;
    }

    public int getHighway_money_min_fen() {
        return highway_money_min_fen;
    }

    public int getHighway_money_max_fen() {
        return highway_money_max_fen;
    }

    /**
     * True only for zhima_pay_status 2; isOpenZhiMa covers 1 and 3, so 0 and other values satisfy
     * neither.
     */
    public boolean isExcessAmount() {
        return 2 == zhima_pay_status;
    }

    public boolean isOpenZhiMa() {
        return 1 == zhima_pay_status || 3 == zhima_pay_status;
    }

    /**
     * tencentType is a boxed Integer, so an absent value reads as 0 here; use hasTencentType to
     * tell that apart from a stored 0.
     */
    public int getTencentType() {
        return tencentType == null ? 0 : tencentType;
    }

    public boolean hasTencentType() {
        return tencentType != null;
    }

    public VoiceMsgEntity getVoice_msg() {
        return voice_msg;
    }

    public String getAccelerate_benefit_ratio() {
        return accelerate_benefit_ratio;
    }


    /**
     * Always returns a PointInfo. With a null from_poi it holds only a (0, 0) LatLng, and the
     * address and uid fields are left unset.
     */
    public PointInfo getStartPointInfo() {
        PointInfo pointInfo = new PointInfo();
        // Both coordinate strings must parse as doubles; Double.parseDouble throws on a null or
        // non-numeric value instead of falling back to 0. The 0d fallback applies only when
        // from_poi itself is null.
        LatLng o1 = new LatLng(from_poi != null ? Double.parseDouble(getFrom_poi().getLatitude()) : 0d,
                from_poi != null ? Double.parseDouble(getFrom_poi().getLongitude()) : 0d, TYPE.BAIDU);
        pointInfo.setOriginLatLng(o1);
        // The coordinates are set before this check, so a null from_poi still gets its (0, 0)
        // LatLng before the early return.
        if (from_poi == null) return pointInfo;
        pointInfo.setShortAddress(getFrom_poi().getShort_address());
        pointInfo.setLongAddress(getFrom_poi().getLong_address());
        pointInfo.setUid(getFrom_poi().getUid());
        return pointInfo;
    }


    /**
     * Same steps as getStartPointInfo applied to to_poi: coordinates parsed from strings, then an
     * early return without address fields when to_poi is null.
     */
    public PointInfo getEndPointInfo() {
        PointInfo pointInfo = new PointInfo();
        LatLng o1 = new LatLng(to_poi != null ? Double.parseDouble(getTo_poi().getLatitude()) : 0d,
                to_poi != null ? Double.parseDouble(getTo_poi().getLongitude()) : 0d);
        pointInfo.setOriginLatLng(o1);
        if (to_poi == null) return pointInfo;
        pointInfo.setShortAddress(getTo_poi().getShort_address());
        pointInfo.setLongAddress(getTo_poi().getLong_address());
        pointInfo.setUid(getTo_poi().getUid());
        return pointInfo;
    }

    public void setBid_ride_status(int bid_ride_status) {
        this.bid_ride_status = bid_ride_status;
    }

    public int getBid_ride_status() {
        return bid_ride_status;
    }

    /**
     * Only bid_ride_status 1 counts as bid.
     */
    public boolean isBidden() {
        return bid_ride_status == 1;
    }

    public int getIs_auto_bidding() {
        return is_auto_bidding;
    }

    public boolean isHighway_fee_auto_deduct() {
        return highway_fee_auto_deduct;
    }

    public int getPay_highway_fee() {
        return pay_highway_fee;
    }

    public int getHighway_fee_status() {
        return highway_fee_status;
    }

    public int getBid_eco_type() {
        return bid_eco_type;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public String getReceivePassengerErrorTitle() {
        return receivePassengerErrorTitle;
    }

    public String getReceivePassengerErrorSubTitle() {
        return receivePassengerErrorSubTitle;
    }

    public int getReceive_passenger_type() {
        return receive_passenger_type;
    }

    public boolean isElectricityOrder() {
        return this.bid_eco_type == 1;
    }

    public long getReceiptCountDown() {
        return receiptCountDown;
    }

    public int getReceive_passenger_grey_state() {
        return receive_passenger_grey_state;
    }

    /**
     * True only when before_onride_recognition is 1; isRecognitionDoing uses this as one of its
     * two triggers.
     */
    public boolean isHitBeforeOnRideRecognition() {
        return before_onride_recognition == 1;
    }

    public int getBefore_onride_recognition() {
        return before_onride_recognition;
    }

    /**
     * Same type == 7 test that isMultiOrder uses to switch to the joinable rule.
     */
    public boolean isInterCityRide() {
        return 7 == this.type;
    }

    public BaseMapPoiEntity getBaseMapPoiEntity() {
        return base_map_point;
    }

    public void setBaseMapPoiEntity(BaseMapPoiEntity base_map_point) {
        this.base_map_point = base_map_point;
    }

    public boolean isTravelAroundRide() {
        return 21 == this.type;
    }

    @Nullable
    public DriverMapLineEntity getDriverMapLineEntity(long rideId) {
        if (multi_ride == null) {
            return null;
        }
        if (rideId == multi_ride.getRide_id1()) {
            return multi_ride.getDriver_map_line1();

        } else if (rideId == multi_ride.getRide_id2()) {
            return multi_ride.getDriver_map_line2();

        } else if (rideId == multi_ride.getRide_id3()) {
            return multi_ride.getDriver_map_line3();

        }
        return null;
    }

    @Nullable
    private MapLineEntity getPassengerMapLineEntity(long rideId) {
        if (multi_ride == null) {
            return null;
        }
        if (rideId == multi_ride.getRide_id1()) {
            return multi_ride.getMap_line1();

        } else if (rideId == multi_ride.getRide_id2()) {
            return multi_ride.getMap_line2();

        } else if (rideId == multi_ride.getRide_id3()) {
            return multi_ride.getMap_line3();

        }
        return null;
    }

    @Nullable
    public LatLng getPassengerMapLineFromPoi(long rideId) {
        MapLineEntity mapLineEntity = getPassengerMapLineEntity(rideId);
        if (mapLineEntity == null) {
            return null;
        }
        MapPointEntity mapPointEntity = mapLineEntity.getFrom_poi();
        if (mapPointEntity == null) {
            return null;
        }
        return mapPointEntity.getDDLatLng();
    }

    @Nullable
    public MapPointEntity getDriverMapLineFromPoi() {
        if (ListUtil.isEmpty(multi_track_info)) {
            return null;
        }
        RideTrackInfoEntity mapLineEntity = multi_track_info.get(0);
        return (mapLineEntity != null) ? mapLineEntity.getDriver_route_line_poi() : null;
    }

    /**
     * Same slot matching as getDriverMapLineEntity, returning that slot's planned start time, or
     * null on no match or no multi_ride.
     */
    public String getPassengerPlanStartTime(long rideId) {
        if (multi_ride == null) {
            return null;
        }
        if (rideId == multi_ride.getRide_id1()) {
            return multi_ride.getPlan_start_time1();

        } else if (rideId == multi_ride.getRide_id2()) {
            return multi_ride.getPlan_start_time2();

        } else if (rideId == multi_ride.getRide_id3()) {
            return multi_ride.getPlan_start_time3();

        }
        return null;
    }

    public String getAccelerate_benefit_id() {
        return accelerate_benefit_id;
    }

    public RidePreferenceEntity getRide_preference() {
        return ride_preference;
    }

    public RideStationEntity getRideStationEntity() {
        return ride_station;
    }

    public String getSource_cid() {
        return source_cid;
    }

    public void setRide_off_time(String ride_off_time) {
        this.ride_off_time = ride_off_time;
    }


    // 从 multi_track_info 中筛出的上车/下车轨迹，惰性填充
    private List<RideTrackInfoEntity> multi_order_track_info = new ArrayList<>(4);

    /**
     * Clearing the cache first ensures the next getMulti_track_info call filters the new list
     * instead of returning entries from the old one.
     */
    public void setMulti_track_info(List<RideTrackInfoEntity> multi_track_info) {
        multi_order_track_info.clear();
        this.multi_track_info = multi_track_info;
    }

    /**
     * Depends only on mride_price_info being non-null, unlike isMultiOrder, which switches to
     * joinable for type 7 rides.
     */
    public boolean isMultiRideOrder() {
        return getMride_price_info() != null;
    }

    /**
     * Returns null when no raw list is set, otherwise the cached filtered list, building it on
     * first use.
     */
    public List<RideTrackInfoEntity> getMulti_track_info() {
        if (multi_track_info == null) {
            return null;
        }
        // The cache is rebuilt only while it is empty. When no entry passes the filter, every call
        // rescans the raw list and still returns an empty list.
        if (multi_order_track_info.size() <= 0) {
            int size = multi_track_info.size();
            for (int i = 0; i < size; i++) {
                RideTrackInfoEntity entity = multi_track_info.get(i);
                // Keeps entries with a non-zero ride id whose action is 1 or 2. A null element in
                // the raw list throws here, because getRide_id is called on it directly.
                if (entity.getRide_id() != 0 && (entity.getAction() == 1
                        || entity.getAction() == 2)) {
                    multi_order_track_info.add(entity);
                }
            }
        }
        // Returns the cache list itself, so a caller that adds or removes entries changes what
        // later calls see until setMulti_track_info clears it.
        return multi_order_track_info;
    }

    /**
     * Unfiltered list exactly as set, possibly null; it does not touch the cache.
     */
    public List<RideTrackInfoEntity> getReal_Multi_track_info() {
        return multi_track_info;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public int getEnable_escort() {
        return enable_escort;
    }

    public List<String> getCandidate_ride_line_ids() {
        return candidate_ride_line_ids;
    }

    public String getCandidate_ride_line_id() {
        return candidate_ride_line_id;
    }

    public String getInvite_time() {
        return invite_time;
    }

    /**
     * 保险单号
     */
    public String getInsurance_no() {
        return insurance_no;
    }

    public List<InsuranceOrderEntity> getInsurance_order_list() {
        return insurance_order_list;
    }

    public int getHelpRide() {
        return helpRide;
    }

    public String getHelpRidePassengerPhone() {
        return helpRidePassengerPhone;
    }

    public String getShared_lucky_state() {
        return shared_lucky_state;
    }

    public void setShared_lucky_state(String shared_lucky_state) {
        this.shared_lucky_state = shared_lucky_state;
    }

    public int getMulti_ride_join() {
        return multi_ride_join;
    }

    public long getDriver_finish_passive_remind_time() {
        return driver_finish_passive_remind_time;
    }

    public void setDriver_finish_passive_remind_time(long driver_finish_passive_remind_time) {
        this.driver_finish_passive_remind_time = driver_finish_passive_remind_time;
    }

    public RideTourismEntity getTourism_info() {
        return tourism_info;
    }

    public String getDriver_free_money() {
        return driver_free_money == null ? "" : driver_free_money;
    }

    public String getRouteStartAddress() {
        return routeStartAddress;
    }

    public void setRouteStartAddress(String routeStartAddress) {
        this.routeStartAddress = routeStartAddress;
    }

    public String getRouteEndAddress() {
        return routeEndAddress;
    }

    public void setRouteEndAddress(String routeEndAddress) {
        this.routeEndAddress = routeEndAddress;
    }

    public String getRoutePst() {
        return routePst;
    }

    public void setRoutePst(String routePst) {
        this.routePst = routePst;
    }

    public String getDriver_setout_time() {
        return driver_setout_time;
    }

    public String getAvailable_start_time_from() {
        return available_start_time_from;
    }

    public String getAvailable_start_time_to() {
        return available_start_time_to;
    }

    public MultiRideEntity getMulti_ride() {
        return multi_ride;
    }

    public String getOrigin_initiator_comment() {
        return origin_initiator_comment;
    }

    public int getCancel_blame() {
        return cancel_blame;
    }

    public int getScene_night() {
        return scene_night;
    }

    public RideCompensationEntity getRideCompensation() {
        return rideCompensation;
    }

    public String getStation_order_latest_time() {
        return station_order_latest_time;
    }

    public void setStation_order_latest_time(String station_order_latest_time) {
        this.station_order_latest_time = station_order_latest_time;
    }

    @Override
    public String toString() {
        // Prints a subset of the fields, not all of them; for example, the coupon strings,
        // tag_list and the station fields are left out. Strings are wrapped in single quotes, and
        // nested objects use their own toString.
        return "RideEntity{" +
                "id='" + id + '\'' +
                ", share_ride_id='" + share_ride_id + '\'' +
                ", initiator_user_cid='" + initiator_user_cid + '\'' +
                ", notify_drivers_quantity=" + notify_drivers_quantity +
                ", trip_id='" + trip_id + '\'' +
                ", from_poi=" + from_poi +
                ", to_poi=" + to_poi +
                ", type=" + type +
                ", distance=" + distance +
                ", suggest_price=" + suggest_price +
                ", price=" + price +
                ", available_coupon_price=" + available_coupon_price +
                ", driver_received_price=" + driver_received_price +
                ", initiator_comment='" + initiator_comment + '\'' +
                ", origin_initiator_comment='" + origin_initiator_comment + '\'' +
                ", plan_start_time='" + plan_start_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", driver_start_time='" + driver_start_time + '\'' +
                ", ride_on_time='" + ride_on_time + '\'' +
                ", ride_off_time='" + ride_off_time + '\'' +
                ", cancel_time='" + cancel_time + '\'' +
                ", reply_time='" + reply_time + '\'' +
                ", order_remaining_minutes=" + order_remaining_minutes +
                ", order_remaining_seconds=" + order_remaining_seconds +
                ", orign_count_down=" + orign_count_down +
                ", order_total_seconds=" + order_total_seconds +
                ", reminder_seconds=" + reminder_seconds +
                ", reminded=" + reminded +
                ", reviewClosed=" + reviewClosed +
                ", passenger_be_reviewed=" + passenger_be_reviewed +
                ", driver_be_reviewed=" + driver_be_reviewed +
                ", unread_msg_count=" + unread_msg_count +
                ", status='" + status + '\'' +
                ", feedback_state=" + feedback_state +
                ", black_state=" + black_state +
                ", driver_last_active_time='" + driver_last_active_time + '\'' +
                ", driver_last_active_lon=" + driver_last_active_lon +
                ", driver_last_active_lat=" + driver_last_active_lat +
                ", passenger_last_active_time='" + passenger_last_active_time + '\'' +
                ", passenger_last_active_lon=" + passenger_last_active_lon +
                ", passenger_last_active_lat=" + passenger_last_active_lat +
                ", fate_url='" + fate_url + '\'' +
                ", fate_score=" + fate_score +
                ", time_type=" + time_type +
                ", priceText='" + priceText + '\'' +
                ", invite_time='" + invite_time + '\'' +
                ", watch_time='" + watch_time + '\'' +
                ", multi_ride=" + multi_ride +
                ", multi_ride_count=" + multi_ride_count +
                ", is_auto_bidding=" + is_auto_bidding +
                ", mride_price_info=" + mride_price_info +
                ", free_ride_state=" + free_ride_state +
                ", tourism_info=" + tourism_info +
                ", time_scale_mins=" + time_scale_mins +
                ", review_nullable='" + review_nullable + '\'' +
                ", cancel_fee=" + cancel_fee +
                ", cancel_fee_paid=" + cancel_fee_paid +
                ", joinable=" + joinable +
                ", coupon_num=" + coupon_num +
                ", read_content='" + read_content + '\'' +
                ", read_content_full_screen='" + read_content_full_screen + '\'' +
                ", driver_arrival_endpoi_time='" + driver_arrival_endpoi_time + '\'' +
                ", passenger_confirm_arrive_time='" + passenger_confirm_arrive_time + '\'' +
                ", hangup_expire_status=" + hangup_expire_status +
                ", hangup_expire_message='" + hangup_expire_message + '\'' +
                ", pay_remind_status=" + pay_remind_status +
                ", high_way_price='" + high_way_price + '\'' +
                ", pay_highway_status=" + pay_highway_status +
                ", gather_highway_status=" + gather_highway_status +
                ", reviveable=" + reviveable +
                ", preBidded=" + preBidded +
                ", expected_reply_mins=" + expected_reply_mins +
                ", reply_remain_seconds=" + reply_remain_seconds +
                ", nearby_taxi_count=" + nearby_taxi_count +
                ", taxi_coupon_price=" + taxi_coupon_price +
                ", convert_taxi_enable=" + convert_taxi_enable +
                ", convert_taxi_time='" + convert_taxi_time + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", enable_escort=" + enable_escort +
                ", insurance_no='" + insurance_no + '\'' +
                ", driver_status=" + driver_status +
                ", passenger_status=" + passenger_status +
                ", sctx_sdk=" + sctx_sdk +
                ", available_start_time_from='" + available_start_time_from + '\'' +
                ", available_start_time_to='" + available_start_time_to + '\'' +
                ", award_money=" + award_money +
                ", multi_sub_title='" + multi_sub_title + '\'' +
                ", cancel_fee_status=" + cancel_fee_status +
                ", evaluate=" + evaluate +
                ", reviews=" + reviews +
                ", max_bonus_cent=" + max_bonus_cent +
                ", threshold_bonus_cent=" + threshold_bonus_cent +
                ", cancel_blame=" + cancel_blame +
                ", pay_highway_fee=" + pay_highway_fee +
                ", highway_fee_status=" + highway_fee_status +
                ", cancel_fee_feedback_status=" + cancel_fee_feedback_status +
                ", title='" + title + '\'' +
                ", remark='" + remark + '\'' +
                ", multi_track_info=" + multi_track_info +
                ", multi_send=" + multi_send +
                ", is_car_limit=" + is_car_limit +
                ", has_sameway_friends=" + has_sameway_friends +
                ", has_body_discomfort=" + has_body_discomfort +
                ", quick_transfer_status=" + quick_transfer_status +
                ", person_num_adult=" + person_num_adult +
                ", person_num_child=" + person_num_child +
                ", person_num_baby=" + person_num_baby +
                ", person_num_junior=" + person_num_junior +
                ", raise_price=" + raise_price +
                ", raise_price_text='" + raise_price_text + '\'' +
                ", quick_pass_switch=" + quick_pass_switch +
                ", quick_pass=" + quick_pass +
                ", quick_pass_tip=" + quick_pass_tip +
                ", bottom_tips='" + bottom_tips + '\'' +
                ", driver_free_money='" + driver_free_money + '\'' +
                ", source_cid='" + source_cid + '\'' +
                ", multi_order_track_info=" + multi_order_track_info +
                ", person_num=" + person_num +
                ", cancel_reason='" + cancel_reason + '\'' +
                ", driver_user_info=" + driver_user_info +
                ", passenger_user_info=" + passenger_user_info +
                ", order_list=" + order_list +
                ", insurance_order_list=" + insurance_order_list +
                ", count_down=" + count_down +
                ", shared_lucky_money='" + shared_lucky_money + '\'' +
                ", shared_enable=" + shared_enable +
                ", shared_lucky_state='" + shared_lucky_state + '\'' +
                ", multi_ride_join=" + multi_ride_join +
                ", voice_msg=" + voice_msg +
                ", appeal_url='" + appeal_url + '\'' +
                ", zhima_pay_status='" + zhima_pay_status + '\'' +
                ", payHighwayFeeLabel='" + payHighwayFeeLabel + '\'' +
                ", remaining_comment='" + remaining_comment + '\'' +
                '}';
    }

    /**
     * Read by isExcessAmount (2) and isOpenZhiMa (1 or 3); the default 0 satisfies neither.
     */
    private int zhima_pay_status = 0;

    public void setZhima_pay_status(int zhima_pay_status) {
        this.zhima_pay_status = zhima_pay_status;
    }

    /**
     * True only for a non-null list with at least one entry.
     */
    public boolean isMixRideType() {
        return rideMixPayList != null && rideMixPayList.size() > 0;
    }

    public List<PRideMixPay> getRideMixPayList() {
        return rideMixPayList;
    }

    public void setRideMixPayList(List<PRideMixPay> rideMixPayList) {
        this.rideMixPayList = rideMixPayList;
    }


    /**
     * Checks pay_type for the strings "1", "2" or "3". The empty-string default and any other
     * value return false, and the isEmpty check also guards against a null set through
     * setPay_type.
     */
    public boolean isZhiMaOrder() {
        return !TextUtils.isEmpty(pay_type) && ("1".equals(pay_type) || "2".equals(pay_type) || "3".equals(pay_type));
    }

    private int multi_match_percent;

    private int person_num;

    /**
     * Starts at -1 rather than 0, so a value never set can be told apart from a stored 0.
     */
    private int empty_seat_num = -1;
    private String routeStartAddress = "";
    private String routeEndAddress = "";
    private String routePst = "";

    private String driver_setout_time = "";

    /**
     * The explicit 0 matches the int default; isHitBeforeOnRideRecognition needs exactly 1.
     */
    private int before_onride_recognition = 0 ;

    private int scene_night;

    private long shareRideId;
    private ShareRideInvitation shareRideInvitation;

    private boolean autoCancel;

    private String payHighwayFeeLabel;
    /**
     * Boxed so that "never set" stays null; getTencentType maps null to 0, and hasTencentType
     * reports whether a value exists.
     */
    private Integer tencentType;
    private int aiRatioFee = 0;

    /**
     * Starts at -1 rather than 0, so an unset value is distinguishable from a stored 0.
     */
    private int call_people_type = -1;

    private int gray_distance;

    private int im_bid_type = 0;

    /**
     * Both accelerate benefit strings default to empty rather than null, so their getters return
     * non-null values until a setter passes null.
     */
    private String accelerate_benefit_ratio = "";
    private String accelerate_benefit_id = "";

    private int highway_money_min_fen;

    private int highway_money_max_fen;

    public void setHighway_money_min_fen(int highway_money_min_fen) {
        this.highway_money_min_fen = highway_money_min_fen;
    }

    public void setHighway_money_max_fen(int highway_money_max_fen) {
        this.highway_money_max_fen = highway_money_max_fen;
    }

    public void setAccelerate_benefit_id(String accelerate_benefit_id) {
        this.accelerate_benefit_id = accelerate_benefit_id;
    }

    public List<DriverPriceEntity> getMix_price_list() {
        return mix_price_list;
    }

    public int getMix_order() {
        return mix_order;
    }

    public void setAccelerate_benefit_ratio(String accelerate_benefit_ratio) {
        this.accelerate_benefit_ratio = accelerate_benefit_ratio;
    }

    private List<String> majorCategoryList;

    public List<String> getMajorCategoryList() {
        return majorCategoryList;
    }

    public void setEmpty_seat_num(int empty_seat_num) {
        this.empty_seat_num = empty_seat_num;
    }

    public int getDefault_mix_type() {
        return default_mix_type;
    }

    public void setDefault_mix_type(int default_mix_type) {
        this.default_mix_type = default_mix_type;
    }

    /**
     * Declared after its getter and setter; field order has no effect on Java behaviour.
     */
    private int default_mix_type;

    private String map_title;
    private List<String> candidate_ride_line_ids;

    private String candidate_ride_line_id;


    private int highwayPrePay;

    public int getHighwayPrePay() {
        return highwayPrePay;
    }

    public void setHighwayPrePay(int highwayPrePay) {
        this.highwayPrePay = highwayPrePay;
    }

    public int getEmpty_seat_num() {
        return empty_seat_num;
    }

    /**
     * Requires multi_ride to be present and its status to equal exactly "onride", case-sensitive;
     * this ride's own status field is not consulted.
     */
    public boolean isMultiRideComplete() {
        return this.isBothMultiRideBuilt() && ("onride".equals(this.getMulti_ride().getStatus()));

    }

    public String getWay_point_label() {
        return way_point_label;
    }

    private String declined_context;

    public String getDeclined_context() {
        return declined_context;
    }

    public void setDeclined_context(String declined_context) {
        this.declined_context = declined_context;
    }

    public float getSuggest_price() {
        return suggest_price;
    }

    public List<PriceDisplayEntity> getPrice_display() {
        return price_display;
    }

    public void setPrice_display(List<PriceDisplayEntity> price_display) {
        this.price_display = price_display;
    }

    /**
     * Builds the id from the string "CARPOOL" plus the current environment name plus id when the
     * app config is not online, and from "CARPOOL" plus id when it is. With id "123" online the
     * result is "CARPOOL123". A null id is appended as the text "null".
     */
    public String getSCTXID() {
        // Calls OrderEngine.getInstance().getAppConfig(), so the engine must be set up before this
        // method runs.
        if (!OrderEngine.getInstance().getAppConfig().isOnline()) {
            return "CARPOOL" + OrderEngine.getInstance().getAppConfig().getEnvCurrent() + id;
        } else {
            return "CARPOOL" + id;
        }
    }

    /**
     * True as soon as any entry passes SubsidyInfo.isFreshmanSubsidy; a null or empty subsidies
     * list returns false without looping.
     */
    public boolean isAiSubsidyState() {
        if (ListUtil.isEmpty(subsidies)) {
            return false;
        }

        for (SubsidyInfo subsidy : subsidies) {
            if (SubsidyInfo.isFreshmanSubsidy(subsidy)) {
                return true;
            }
        }

        return false;
    }


    public int getIm_bid_type() {
        return im_bid_type;
    }

    public void setIm_bid_type(int im_bid_type) {
        this.im_bid_type = im_bid_type;
    }

    public int getGray_distance() {
        return gray_distance;
    }

    public int getSctx_sdk() {
        return sctx_sdk;
    }

    public int getMulti_send() {
        return multi_send;
    }

    public float getPrice() {
        return price;
    }

    private int cancelBuffer;

    public int getCancelBuffer() {
        return cancelBuffer;
    }

    public void setCancelBuffer(int cancelBuffer) {
        this.cancelBuffer = cancelBuffer;
    }

    public int getRaise_price() {
        return raise_price;
    }

    private int bid_eco_type;

    private int oil_ride_price_fen;

    private int eco_ride_price_fen;

    private int eco_ride_type;

    private int mid_night_label;

    public int getMid_night_label() {
        return mid_night_label;
    }

    /**
     * SOURCE retention means this annotation on pay_type and getPay_type is dropped at compile
     * time and exists only for tools. Its int constants are declared on an annotation placed on a
     * String field, so the compiler does not enforce them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderPayType {
        int COMMON_TYPE = 0;
        int ZHI_MA_TYPE = 1;
    }

    /**
     * Holds the string constants compared with ride_sub_type in the order-type getters; constants
     * in an annotation type are implicitly public static final.
     */
    public @interface SubType {
        String COMFORT = "comfort";

        String STATION = "station";
    }

    public float getDriver_last_active_lon() {
        return driver_last_active_lon;
    }

    public float getDriver_last_active_lat() {
        return driver_last_active_lat;
    }

    public float getPassenger_last_active_lon() {
        return passenger_last_active_lon;
    }

    public float getPassenger_last_active_lat() {
        return passenger_last_active_lat;
    }

    public String getMap_title() {
        return map_title;
    }

    public void setMap_title(String map_title) {
        this.map_title = map_title;
    }


    public void setCandidate_ride_line_ids(List<String> candidate_ride_line_ids) {
        this.candidate_ride_line_ids = candidate_ride_line_ids;
    }

    /**
     * Joins the ids with commas and no spaces: ["a", "b", "c"] becomes "a,b,c". Both a null list
     * and an empty list give "".
     */
    public String getCandidate_ride_line_ids_to_str() {
        if (candidate_ride_line_ids == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < candidate_ride_line_ids.size(); i++) {
            // The separator goes before every entry except the first, so there is no leading or
            // trailing comma.
            if (i != 0) stringBuilder.append(",");
            stringBuilder.append(candidate_ride_line_ids.get(i));
        }
        return stringBuilder.toString();
    }

    private int match_percent;

    public int getMatch_percent() {
        return match_percent;
    }

    public void setMatch_percent(int match_percent) {
        this.match_percent = match_percent;
    }

    public long getPay_remind_time_config() {
        return pay_remind_time_config;
    }

    public void setPay_remind_time_config(long pay_remind_time_config) {
        this.pay_remind_time_config = pay_remind_time_config;

    }

    public long getPay_remind_time() {
        return pay_remind_time;
    }

    public void setPay_remind_time(long pay_remind_time) {
        this.pay_remind_time = pay_remind_time;
    }

    /**
     * Both pay-remind times are longs, held only through their getters and setters; no comparison
     * between them happens here.
     */
    private long pay_remind_time_config;
    private long pay_remind_time;

    public int getAiRatioFee() {
        return aiRatioFee;
    }

    public void setAiRatioFee(int aiRatioFee) {
        this.aiRatioFee = aiRatioFee;
    }

    private List<SubsidyInfo> subsidies;

    public List<SubsidyInfo> getSubsidies() {
        return subsidies;
    }

    public void setSubsidies(List<SubsidyInfo> subsidies) {
        this.subsidies = subsidies;
    }

    public void setBlack_state(int black_state) {
        this.black_state = black_state;
    }

    public int getAuto_bid_multi_ride_status() {
        return auto_bid_multi_ride_status;
    }

    public float getAvailableCouponPrice() {
        return available_coupon_price;
    }

    /**
     * Takes the larger of the driver and passenger status codes; for driver 3 and passenger 5 it
     * returns 5.
     */
    public int getBigStatus() {
        return Math.max(driver_status, passenger_status);
    }

    public int getBlack_state() {
        return black_state;
    }

    public String getBottom_tips() {
        return bottom_tips;
    }

    public int getCall_people_type() {
        return call_people_type;
    }

    public float getCancel_fee() {
        return cancel_fee;
    }

    public int getCancel_fee_feedback_status() {
        return cancel_fee_feedback_status;
    }

    public CancelFinishContent getCancel_finish_content() {
        return cancel_finish_content;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public int getCancel_role() {
        return cancel_role;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public int getCount_down() {
        return count_down;
    }

    public int getCoupon_bind_type() {
        return coupon_bind_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_plain_text() {
        return coupon_plain_text;
    }

    public String getCoupon_text() {
        return coupon_text;
    }

    public int getCurrent_bid_type() {
        return current_bid_type;
    }

    public int getDistance() {
        return distance;
    }

    public String getDriver_arrival_endpoi_time() {
        return driver_arrival_endpoi_time == null ? "" : driver_arrival_endpoi_time;
    }

    public String getDriver_arrival_startpoi_time() {
        return driver_arrival_startpoi_time;
    }

    public int getDriver_be_reviewed() {
        return driver_be_reviewed;
    }

    public String getDriver_cash_money_coupon() {
        return driver_cash_money_coupon;
    }

    public String getDriver_coupon_gray() {
        return driver_coupon_gray;
    }

    public String getDriver_inverse_analyse_location_detail() {
        return driver_inverse_analyse_location_detail;
    }

    public String getDriver_last_active_time() {
        return driver_last_active_time;
    }

    public float getDriver_received_price() {
        return driver_received_price;
    }

    public String getDriver_start_time() {
        return driver_start_time;
    }

    public int getDriver_status() {
        return driver_status;
    }

    public V3UserSimpleInfoEntity getDriver_user_info() {
        return driver_user_info;
    }

    public float getFate_score() {
        return fate_score;
    }

    public String getFate_url() {
        return fate_url;
    }

    public int getFeedback_state() {
        return feedback_state;
    }

    public String getFocusRideId() {
        return focusRideId;
    }

    public int getHas_body_discomfort() {
        return has_body_discomfort;
    }

    public int getHas_sameway_friends() {
        return has_sameway_friends;
    }

    public String getHas_sameway_friends_content() {
        return has_sameway_friends_content;
    }

    public String getHas_sameway_friends_label() {
        return has_sameway_friends_label;
    }

    public String getHelp_ride_comment() {
        return help_ride_comment;
    }

    public HighwaySubsidyEntity getHighwaySubsidyInfo() {
        return highwaySubsidyInfo;
    }

    public String getInitiator_comment() {
        return initiator_comment;
    }

    public String getInitiator_user_cid() {
        return initiator_user_cid;
    }

    public String getInvite_banner_subtitle() {
        return invite_banner_subtitle;
    }

    public String getInvite_banner_title() {
        return invite_banner_title;
    }

    public int getInvite_from_type() {
        return invite_from_type;
    }

    public int getIs_car_limit() {
        return is_car_limit;
    }

    public int getMax_bonus_cent() {
        return max_bonus_cent;
    }

    public String getMulti_distance_content() {
        return multi_distance_content;
    }

    public int getMulti_ride_count() {
        return multi_ride_count;
    }

    public String getMulti_sub_title() {
        return multi_sub_title;
    }

    public String getMulti_type_label() {
        return multi_type_label;
    }

    public int getNotify_drivers_quantity() {
        return notify_drivers_quantity;
    }

    public List<UserOrderEntity> getOrder_list() {
        return order_list;
    }

    public int getOrder_remaining_minutes() {
        return order_remaining_minutes;
    }

    public int getOrign_count_down() {
        return orign_count_down;
    }

    public int getPassenger_be_reviewed() {
        return passenger_be_reviewed;
    }

    public int getPassenger_confirm_aboard() {
        return passenger_confirm_aboard;
    }

    public String getPassenger_confirm_arrive_time() {
        return passenger_confirm_arrive_time == null ? "" : passenger_confirm_arrive_time;
    }

    public String getPassenger_inverse_analyse_location_detail() {
        return passenger_inverse_analyse_location_detail;
    }

    public String getPassenger_last_active_time() {
        return passenger_last_active_time;
    }

    public int getPassenger_status() {
        return passenger_status;
    }

    public V3UserSimpleInfoEntity getPassenger_user_info() {
        return passenger_user_info;
    }

    public String getPayHighwayFeeLabel() {
        return payHighwayFeeLabel;
    }

    public String getPay_highway_fee_label() {
        return pay_highway_fee_label;
    }

    public int getPerson_num() {
        return person_num;
    }

    public int getPerson_num_adult() {
        return person_num_adult;
    }

    public int getPerson_num_baby() {
        return person_num_baby;
    }

    public int getPerson_num_child() {
        return person_num_child;
    }

    public int getPerson_num_junior() {
        return person_num_junior;
    }

    public int getPre_bid_eco_type() {
        return pre_bid_eco_type;
    }

    public String getPriceText() {
        return priceText;
    }

    public int getQuick_pass() {
        return quick_pass;
    }

    public int getQuick_pass_switch() {
        return quick_pass_switch;
    }

    public int getQuick_pass_tip() {
        return quick_pass_tip;
    }

    public String getRecognition_count_down() {
        return recognition_count_down;
    }

    public int getRecognition_doing() {
        return recognition_doing;
    }

    public String getRemark() {
        return remark;
    }

    public int getRemind_driver_start() {
        return remind_driver_start;
    }

    public int getReminded() {
        return reminded;
    }

    public int getReminder_seconds() {
        return reminder_seconds;
    }

    public String getReply_time() {
        return reply_time;
    }

    public int getReviewClosed() {
        return reviewClosed;
    }

    public String getReview_nullable() {
        return review_nullable;
    }

    public int getRide_follow_id() {
        return ride_follow_id;
    }

    public String getRide_off_time() {
        return ride_off_time;
    }

    public String getRide_on_time() {
        return ride_on_time;
    }

    public int getRide_plus() {
        return ride_plus;
    }

    public String getRide_sub_type() {
        return ride_sub_type;
    }

    /**
     * A group ride has ride_sub_type "group".
     */
    public boolean isGroupRide() {
        // Compares against a literal rather than a SubType constant; calling equals on the literal
        // makes a null ride_sub_type return false instead of throwing.
        return "group".equals(ride_sub_type);
    }

    public String getRide_sub_type_content() {
        // Null becomes an empty string, so display code can use the value directly.
        return ride_sub_type_content == null ? "" : ride_sub_type_content;
    }

    public int getRoute_plus() {
        return route_plus;
    }

    public long getShareRideId() {
        return shareRideId;
    }

    public ShareRideInvitation getShareRideInvitation() {
        return shareRideInvitation;
    }

    public int getShare_bid_type() {
        return share_bid_type;
    }

    public int getSpecial_ride_type() {
        return special_ride_type;
    }

    public String getStationLabel() {
        return stationLabel;
    }

    public String getStationLineInfo() {
        return stationLineInfo;
    }

    public int getStationMatchPercent() {
        return stationMatchPercent;
    }

    public String getStatus() {
        return status;
    }

    public List<CancelTipEntity> getSub_cancel_tips() {
        return sub_cancel_tips;
    }

    public String getSub_remark() {
        return sub_remark;
    }

    public List<RideTag> getTag_list() {
        return tag_list;
    }

    public int getThreshold_bonus_cent() {
        return threshold_bonus_cent;
    }

    public long getTime() {
        return time;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUnread_msg_count() {
        return unread_msg_count;
    }

    public UserInfoShowTag getUser_info_show_tags() {
        return user_info_show_tags;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public int getZhima_pay_status() {
        return zhima_pay_status;
    }

    /**
     * Only pay_remind_status 1 counts as a pending pay reminder.
     */
    public boolean hasRemindPay() {
        return pay_remind_status == 1;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    // 午夜标签或命中上车前识别，且识别进行中并有倒计时
    public boolean isRecognitionDoing() {
        return (mid_night_label == 1 || isHitBeforeOnRideRecognition()) && recognition_doing == 1
                && !TextUtils.isEmpty(recognition_count_down);
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setAuto_bid_multi_ride_status(int auto_bid_multi_ride_status) {
        this.auto_bid_multi_ride_status = auto_bid_multi_ride_status;
    }

    public void setAvailableCouponPrice(float available_coupon_price) {
        this.available_coupon_price = available_coupon_price;
    }

    public void setAvailable_start_time_from(String available_start_time_from) {
        this.available_start_time_from = available_start_time_from;
    }

    public void setAvailable_start_time_to(String available_start_time_to) {
        this.available_start_time_to = available_start_time_to;
    }

    public void setAward_money(float award_money) {
        this.award_money = award_money;
    }

    public void setBefore_onride_recognition(int before_onride_recognition) {
        this.before_onride_recognition = before_onride_recognition;
    }

    public void setBid_eco_type(int bid_eco_type) {
        this.bid_eco_type = bid_eco_type;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public void setBid_type_list(String bid_type_list) {
        this.bid_type_list = bid_type_list;
    }

    public void setBottom_tips(String bottom_tips) {
        this.bottom_tips = bottom_tips;
    }

    public void setCall_people_type(int call_people_type) {
        this.call_people_type = call_people_type;
    }

    public void setCancel_blame(int cancel_blame) {
        this.cancel_blame = cancel_blame;
    }

    public void setCancel_fee(float cancel_fee) {
        this.cancel_fee = cancel_fee;
    }

    public void setCancel_fee_feedback_status(int cancel_fee_feedback_status) {
        this.cancel_fee_feedback_status = cancel_fee_feedback_status;
    }

    public void setCancel_fee_paid(int cancel_fee_paid) {
        this.cancel_fee_paid = cancel_fee_paid;
    }

    public void setCancel_fee_status(int cancel_fee_status) {
        this.cancel_fee_status = cancel_fee_status;
    }

    public void setCancel_finish_content(CancelFinishContent cancel_finish_content) {
        this.cancel_finish_content = cancel_finish_content;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public void setCancel_role(int cancel_role) {
        this.cancel_role = cancel_role;
    }

    public void setCancel_sub_type(int cancel_sub_type) {
        this.cancel_sub_type = cancel_sub_type;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setCandidate_ride_line_id(String candidate_ride_line_id) {
        this.candidate_ride_line_id = candidate_ride_line_id;
    }

    public void setComplaint_feedback(int complaint_feedback) {
        this.complaint_feedback = complaint_feedback;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public void setCoupon_plain_text(String coupon_plain_text) {
        this.coupon_plain_text = coupon_plain_text;
    }

    public void setCurrent_bid_type(int current_bid_type) {
        this.current_bid_type = current_bid_type;
    }

    public void setCurrent_sys_time(long current_sys_time) {
        this.current_sys_time = current_sys_time;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDriver_arrival_endpoi_time(String driver_arrival_endpoi_time) {
        this.driver_arrival_endpoi_time = driver_arrival_endpoi_time;
    }

    public void setDriver_arrival_startpoi_time(String driver_arrival_startpoi_time) {
        this.driver_arrival_startpoi_time = driver_arrival_startpoi_time;
    }

    public void setDriver_be_reviewed(int driver_be_reviewed) {
        this.driver_be_reviewed = driver_be_reviewed;
    }

    public void setDriver_cash_money_coupon(String driver_cash_money_coupon) {
        this.driver_cash_money_coupon = driver_cash_money_coupon;
    }

    public void setDriver_free_money(String driver_free_money) {
        this.driver_free_money = driver_free_money;
    }

    public void setDriver_inverse_analyse_location_detail(String driver_inverse_analyse_location_detail) {
        this.driver_inverse_analyse_location_detail = driver_inverse_analyse_location_detail;
    }

    public void setDriver_last_active_lat(float driver_last_active_lat) {
        this.driver_last_active_lat = driver_last_active_lat;
    }

    public void setDriver_last_active_lon(float driver_last_active_lon) {
        this.driver_last_active_lon = driver_last_active_lon;
    }

    public void setDriver_last_active_time(String driver_last_active_time) {
        this.driver_last_active_time = driver_last_active_time;
    }

    public void setDriver_received_price(float driver_received_price) {
        this.driver_received_price = driver_received_price;
    }

    public void setDriver_start_time(String driver_start_time) {
        this.driver_start_time = driver_start_time;
    }

    public void setDriver_status(int driver_status) {
        this.driver_status = driver_status;
    }

    public void setDriver_user_info(V3UserSimpleInfoEntity driver_user_info) {
        this.driver_user_info = driver_user_info;
    }

    public void setEco_ride_price_fen(int eco_ride_price_fen) {
        this.eco_ride_price_fen = eco_ride_price_fen;
    }

    public void setEco_ride_type(int eco_ride_type) {
        this.eco_ride_type = eco_ride_type;
    }

    public void setEnable_escort(int enable_escort) {
        this.enable_escort = enable_escort;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void setFate_score(float fate_score) {
        this.fate_score = fate_score;
    }

    public void setFate_url(String fate_url) {
        this.fate_url = fate_url;
    }

    public void setFeedback_state(int feedback_state) {
        this.feedback_state = feedback_state;
    }

    public void setFocusRideId(String focusRideId) {
        this.focusRideId = focusRideId;
    }

    public void setFree_ride_state(int free_ride_state) {
        this.free_ride_state = free_ride_state;
    }

    public void setGray_distance(int gray_distance) {
        this.gray_distance = gray_distance;
    }

    public void setHangup_expire_message(String hangup_expire_message) {
        this.hangup_expire_message = hangup_expire_message;
    }

    public void setHangup_expire_status(int hangup_expire_status) {
        this.hangup_expire_status = hangup_expire_status;
    }

    public void setHas_body_discomfort(int has_body_discomfort) {
        this.has_body_discomfort = has_body_discomfort;
    }

    public void setHas_sameway_friends(int has_sameway_friends) {
        this.has_sameway_friends = has_sameway_friends;
    }

    public void setHas_sameway_friends_content(String has_sameway_friends_content) {
        this.has_sameway_friends_content = has_sameway_friends_content;
    }

    public void setHas_sameway_friends_label(String has_sameway_friends_label) {
        this.has_sameway_friends_label = has_sameway_friends_label;
    }

    public void setHelpRide(int helpRide) {
        this.helpRide = helpRide;
    }

    public void setHelpRidePassengerPhone(String helpRidePassengerPhone) {
        this.helpRidePassengerPhone = helpRidePassengerPhone;
    }

    public void setHelp_ride_comment(String help_ride_comment) {
        this.help_ride_comment = help_ride_comment;
    }

    public void setHigh_way_price(String high_way_price) {
        this.high_way_price = high_way_price;
    }

    public void setHighwaySubsidyInfo(HighwaySubsidyEntity highwaySubsidyInfo) {
        this.highwaySubsidyInfo = highwaySubsidyInfo;
    }

    public void setHighway_fee_auto_deduct(boolean highway_fee_auto_deduct) {
        this.highway_fee_auto_deduct = highway_fee_auto_deduct;
    }

    public void setHighway_fee_status(int highway_fee_status) {
        this.highway_fee_status = highway_fee_status;
    }

    public void setInitiator_comment(String initiator_comment) {
        this.initiator_comment = initiator_comment;
    }

    public void setInitiator_user_cid(String initiator_user_cid) {
        this.initiator_user_cid = initiator_user_cid;
    }

    public void setInsurance_no(String insurance_no) {
        this.insurance_no = insurance_no;
    }

    public void setInsurance_order_list(List<InsuranceOrderEntity> insurance_order_list) {
        this.insurance_order_list = insurance_order_list;
    }

    public void setInvite_banner_subtitle(String invite_banner_subtitle) {
        this.invite_banner_subtitle = invite_banner_subtitle;
    }

    public void setInvite_banner_title(String invite_banner_title) {
        this.invite_banner_title = invite_banner_title;
    }

    public void setInvite_from_type(int invite_from_type) {
        this.invite_from_type = invite_from_type;
    }

    public void setInvite_time(String invite_time) {
        this.invite_time = invite_time;
    }

    public void setIs_auto_bidding(int is_auto_bidding) {
        this.is_auto_bidding = is_auto_bidding;
    }

    public void setIs_car_limit(int is_car_limit) {
        this.is_car_limit = is_car_limit;
    }

    public void setJoinable(int joinable) {
        this.joinable = joinable;
    }

    public void setMajorCategoryList(List<String> majorCategoryList) {
        this.majorCategoryList = majorCategoryList;
    }

    public void setMap_mark_selected(int map_mark_selected) {
        this.map_mark_selected = map_mark_selected;
    }

    public void setMax_bonus_cent(int max_bonus_cent) {
        this.max_bonus_cent = max_bonus_cent;
    }

    public void setMid_night_label(int mid_night_label) {
        this.mid_night_label = mid_night_label;
    }

    public void setMix_order(int mix_order) {
        this.mix_order = mix_order;
    }

    public void setMix_price_list(List<DriverPriceEntity> mix_price_list) {
        this.mix_price_list = mix_price_list;
    }

    public void setMulti_distance_content(String multi_distance_content) {
        this.multi_distance_content = multi_distance_content;
    }

    public void setMulti_ride(MultiRideEntity multi_ride) {
        this.multi_ride = multi_ride;
    }

    public void setMulti_ride_count(int multi_ride_count) {
        this.multi_ride_count = multi_ride_count;
    }

    public void setMulti_ride_join(int multi_ride_join) {
        this.multi_ride_join = multi_ride_join;
    }

    public void setMulti_send(int multi_send) {
        this.multi_send = multi_send;
    }

    public void setMulti_sub_title(String multi_sub_title) {
        this.multi_sub_title = multi_sub_title;
    }

    public void setMulti_type_label(String multi_type_label) {
        this.multi_type_label = multi_type_label;
    }

    public void setNotify_drivers_quantity(int notify_drivers_quantity) {
        this.notify_drivers_quantity = notify_drivers_quantity;
    }

    public void setOil_ride_price_fen(int oil_ride_price_fen) {
        this.oil_ride_price_fen = oil_ride_price_fen;
    }

    public void setOrder_list(List<UserOrderEntity> order_list) {
        this.order_list = order_list;
    }

    public void setOrder_remaining_minutes(int order_remaining_minutes) {
        this.order_remaining_minutes = order_remaining_minutes;
    }

    public void setOrder_remaining_seconds(int order_remaining_seconds) {
        this.order_remaining_seconds = order_remaining_seconds;
    }

    public void setOrder_total_seconds(int order_total_seconds) {
        this.order_total_seconds = order_total_seconds;
    }

    public void setOrigin_initiator_comment(String origin_initiator_comment) {
        this.origin_initiator_comment = origin_initiator_comment;
    }

    public void setOrign_count_down(int orign_count_down) {
        this.orign_count_down = orign_count_down;
    }

    public void setPassenger_be_reviewed(int passenger_be_reviewed) {
        this.passenger_be_reviewed = passenger_be_reviewed;
    }

    public void setPassenger_confirm_aboard(int passenger_confirm_aboard) {
        this.passenger_confirm_aboard = passenger_confirm_aboard;
    }

    public void setPassenger_confirm_arrive_time(String passenger_confirm_arrive_time) {
        this.passenger_confirm_arrive_time = passenger_confirm_arrive_time;
    }

    public void setPassenger_inverse_analyse_location_detail(String passenger_inverse_analyse_location_detail) {
        this.passenger_inverse_analyse_location_detail = passenger_inverse_analyse_location_detail;
    }

    public void setPassenger_last_active_lat(float passenger_last_active_lat) {
        this.passenger_last_active_lat = passenger_last_active_lat;
    }

    public void setPassenger_last_active_lon(float passenger_last_active_lon) {
        this.passenger_last_active_lon = passenger_last_active_lon;
    }

    public void setPassenger_last_active_time(String passenger_last_active_time) {
        this.passenger_last_active_time = passenger_last_active_time;
    }

    public void setPassenger_status(int passenger_status) {
        this.passenger_status = passenger_status;
    }

    public void setPassenger_user_info(V3UserSimpleInfoEntity passenger_user_info) {
        this.passenger_user_info = passenger_user_info;
    }

    public void setPayHighwayFeeLabel(String payHighwayFeeLabel) {
        this.payHighwayFeeLabel = payHighwayFeeLabel;
    }

    public void setPay_highway_fee(int pay_highway_fee) {
        this.pay_highway_fee = pay_highway_fee;
    }

    public void setPay_highway_fee_label(String pay_highway_fee_label) {
        this.pay_highway_fee_label = pay_highway_fee_label;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setPerson_num_adult(int person_num_adult) {
        this.person_num_adult = person_num_adult;
    }

    public void setPerson_num_baby(int person_num_baby) {
        this.person_num_baby = person_num_baby;
    }

    public void setPerson_num_child(int person_num_child) {
        this.person_num_child = person_num_child;
    }

    public void setPerson_num_junior(int person_num_junior) {
        this.person_num_junior = person_num_junior;
    }

    public void setPre_bid_eco_type(int pre_bid_eco_type) {
        this.pre_bid_eco_type = pre_bid_eco_type;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setQuick_pass(int quick_pass) {
        this.quick_pass = quick_pass;
    }

    public void setQuick_pass_switch(int quick_pass_switch) {
        this.quick_pass_switch = quick_pass_switch;
    }

    public void setQuick_pass_tip(int quick_pass_tip) {
        this.quick_pass_tip = quick_pass_tip;
    }

    public void setQuick_transfer_status(int quick_transfer_status) {
        this.quick_transfer_status = quick_transfer_status;
    }

    public void setRaise_price(int raise_price) {
        this.raise_price = raise_price;
    }

    public void setRaise_price_text(String raise_price_text) {
        this.raise_price_text = raise_price_text;
    }

    public void setReceiptCountDown(long receiptCountDown) {
        this.receiptCountDown = receiptCountDown;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public void setReceivePassengerErrorSubTitle(String receivePassengerErrorSubTitle) {
        this.receivePassengerErrorSubTitle = receivePassengerErrorSubTitle;
    }

    public void setReceivePassengerErrorTitle(String receivePassengerErrorTitle) {
        this.receivePassengerErrorTitle = receivePassengerErrorTitle;
    }

    public void setReceive_passenger_grey_state(int receive_passenger_grey_state) {
        this.receive_passenger_grey_state = receive_passenger_grey_state;
    }

    public void setReceive_passenger_type(int receive_passenger_type) {
        this.receive_passenger_type = receive_passenger_type;
    }

    public void setRecognition_count_down(String recognition_count_down) {
        this.recognition_count_down = recognition_count_down;
    }

    public void setRecognition_doing(int recognition_doing) {
        this.recognition_doing = recognition_doing;
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public void setRemaining_comment(String remaining_comment) {
        this.remaining_comment = remaining_comment;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemind_driver_start(int remind_driver_start) {
        this.remind_driver_start = remind_driver_start;
    }

    public void setReminded(int reminded) {
        this.reminded = reminded;
    }

    public void setReminder_seconds(int reminder_seconds) {
        this.reminder_seconds = reminder_seconds;
    }

    public void setReply_remain_seconds(int reply_remain_seconds) {
        this.reply_remain_seconds = reply_remain_seconds;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public void setReviewClosed(int reviewClosed) {
        this.reviewClosed = reviewClosed;
    }

    public void setReview_nullable(String review_nullable) {
        this.review_nullable = review_nullable;
    }

    public void setRideCompensation(RideCompensationEntity rideCompensation) {
        this.rideCompensation = rideCompensation;
    }

    public void setRideStationEntity(RideStationEntity ride_station) {
        this.ride_station = ride_station;
    }

    public void setRide_follow_id(int ride_follow_id) {
        this.ride_follow_id = ride_follow_id;
    }

    public void setRide_on_time(String ride_on_time) {
        this.ride_on_time = ride_on_time;
    }

    public void setRide_plus(int ride_plus) {
        this.ride_plus = ride_plus;
    }

    public void setRide_preference(RidePreferenceEntity ride_preference) {
        this.ride_preference = ride_preference;
    }

    public void setRide_sub_type_content(String ride_sub_type_content) {
        this.ride_sub_type_content = ride_sub_type_content;
    }

    public void setRoute_plus(int route_plus) {
        this.route_plus = route_plus;
    }

    public void setScene_night(int scene_night) {
        this.scene_night = scene_night;
    }

    public void setSctx_sdk(int sctx_sdk) {
        this.sctx_sdk = sctx_sdk;
    }

    public void setShareRideId(long shareRideId) {
        this.shareRideId = shareRideId;
    }

    public void setShareRideInvitation(ShareRideInvitation shareRideInvitation) {
        this.shareRideInvitation = shareRideInvitation;
    }

    public void setShare_bid_type(int share_bid_type) {
        this.share_bid_type = share_bid_type;
    }

    public void setSingle_ride(int single_ride) {
        this.single_ride = single_ride;
    }

    public void setSource_cid(String source_cid) {
        this.source_cid = source_cid;
    }

    public void setSpecial_ride_type(int special_ride_type) {
        this.special_ride_type = special_ride_type;
    }

    public void setStationLabel(String stationLabel) {
        this.stationLabel = stationLabel;
    }

    public void setStationLineInfo(String stationLineInfo) {
        this.stationLineInfo = stationLineInfo;
    }

    public void setStationMatchPercent(int stationMatchPercent) {
        this.stationMatchPercent = stationMatchPercent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_cancel_tips(List<CancelTipEntity> sub_cancel_tips) {
        this.sub_cancel_tips = sub_cancel_tips;
    }

    public void setSub_remark(String sub_remark) {
        this.sub_remark = sub_remark;
    }

    public void setSuggest_price(float suggest_price) {
        this.suggest_price = suggest_price;
    }

    public void setTag_list(List<RideTag> tag_list) {
        this.tag_list = tag_list;
    }

    /**
     * Autoboxes the int, so once any value is set hasTencentType stays true; no setter here resets
     * the field to null.
     */
    public void setTencentType(int tencentType) {
        this.tencentType = tencentType;
    }

    public void setThreshold_bonus_cent(int threshold_bonus_cent) {
        this.threshold_bonus_cent = threshold_bonus_cent;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTourism_info(RideTourismEntity tourism_info) {
        this.tourism_info = tourism_info;
    }

    /**
     * Setting 7 switches isMultiOrder to its joinable rule and makes isInterCityRide true; 21
     * makes isTravelAroundRide true.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUnread_msg_count(int unread_msg_count) {
        this.unread_msg_count = unread_msg_count;
    }

    public void setUser_info_show_tags(UserInfoShowTag user_info_show_tags) {
        this.user_info_show_tags = user_info_show_tags;
    }

    public void setVoice_msg(VoiceMsgEntity voice_msg) {
        this.voice_msg = voice_msg;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public void setWay_point_label(String way_point_label) {
        this.way_point_label = way_point_label;
    }

    public String getThanksText() {
        return thanksText;
    }
}
