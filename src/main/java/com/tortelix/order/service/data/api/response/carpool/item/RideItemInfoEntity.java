/*
 * Holds one carpool order as returned by the order API and lets list code treat it as a booking
 * item. Most members are plain fields with getters and setters, and many stay null until set,
 * though a few getters hand back "" or an empty list instead of null. A few derived values combine
 * fields. getStateSub turns the status string, the refund status and the review flags into a
 * sub-state index for the stateSubStr arrays. getOrderTypeForTrack turns bid_type_list, type,
 * single_ride, mride_price_info and ride_sub_type into a tracking code, and getRealId builds the
 * identity key that equals and hashCode share. Ordering among booking items is handed to
 * BookingItemDefaults.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import app.booking.defaults.BookingItemDefaults;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalTagModel;
import com.tortelix.order.service.logic.modle.PassengerGift;
import com.tortelix.order.service.util.StringUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/***
 * 拼车订单信息 RideItemInfoEntity
 ***/
public class RideItemInfoEntity implements Serializable, BookingItemType {
    /**
     * Java serialization checks this value when reading, so keeping it fixed lets objects written
     * before a field was added still load. Writing only succeeds when the runtime value of each
     * non-transient field is itself serializable.
     */
    private static final long serialVersionUID = -4781657068292964606L;
    /**
     * 订单状态
     */
    public final static String STATE_NEW = "new";
    /**
     * getStateSub compares these status constants with equalsIgnoreCase, so "PAID" and "paid" map
     * to the same sub-state.
     */
    public final static String STATE_REPLIED = "replied";
    public final static String STATE_PAID = "paid";
    public final static String STATE_ONRIDE = "onride";
    public final static String STATE_CANCELLED = "cancelled";
    /**
     * 子状态
     */
    public final static int STATE_SUB_WAIT_ANS = 0;//待抢单
    public final static int STATE_SUB_WAIT_PAY = 1;//待支付
    public final static int STATE_SUB_WAIT_GETON = 2;//待搭乘
    public final static int STATE_SUB_NO_COMM = 3;//待评价
    public final static int STATE_SUB_COMM = 4;//已评价
    public final static int STATE_SUB_CANCELED = 5;//已取消
    /**
     * Only a cancelled order whose order_status is exactly "refunded" gets 6. Its text is the same
     * as for 5 in both arrays, so the two cases look alike on screen.
     */
    public final static int STATE_SUB_DRAWBACKED = 6;//已退款
    /**
     * Index this by a getStateSub result. Index 4 reads "已完成" here but "已评价" in the driver array.
     * A result of -1 has no entry, so check for it before indexing.
     */
    public static final String[] stateSubStr = {"待抢单", "待支付", "待搭乘", "待评价", "已完成", "已取消", "已取消"};
    /**
     * 司机端的子状态文案，下标与子状态对应
     */
    protected final static String[] stateSubStrForDriver = {"去抢单", "待支付", "待搭乘", "待评价", "已评价", "已取消", "已取消"};

    private int use_card_price;
    /**
     * 退款状态
     */
    private int bid_ride_status = -1;
    /**
     * 独享的类型
     */
    private int ride_plus;
    // 是否是独享，1是营销手段，也是独享
    private int single_ride;
    private MultiRideEntity multi_ride;
    private int feedback_state;
    //该单的类型
    private int type;
    /**
     * Combined with candidate_ride_line_id by getRealId to form the key that equals and hashCode
     * compare; id alone does not decide equality.
     */
    private long id;
    /**
     * 订单业务id
     */
    private String realId;
    private float price;// 订单实际价格（拼车独享价格）
    private int mix_order;//0-无官补；1-有官补
    private String status;
    /**
     * 订单拼态
     */
    private int orderType;
    private String order_status;
    private String start_poi_text;
    private String end_poi_text;
    private String plan_start_time;

    private int sum_meters_p;

    private int sum_savec_p;

    private int onride_num_p;

    //合约信息列表
    private List<PriceDisplayEntity> price_display;

    // 拼车时的司机用户信息
    private UserItemInfoEntity driver_user_info;
    private RideTourismEntity tourism_info;
    // 拼车时的乘客用户信息
    private UserItemInfoEntity passenger_user_info;
    // 乘客权益
    private PassengerGift passengerGift;
    private String priceText;// 订单实际价格（拼车独享价格）
    private String thanksText;// 感谢费文案
    private boolean isUsualRouteRide = false;
    /**
     * Public field with a getter but no setter, so code outside assigns it directly.
     */
    public int person_num;//服务人数
    private float thanks_price;
    private String initiator_comment;//司机备注
    private String remaining_comment;//乘客提供备注
    /**
     * 是否被免费或者半价搭乘的乘客
     */
    private int free_ride_state;
    /**
     * 出发时间
     */
    private String ride_on_time;
    /**
     * 标签列表
     */
    private List<RideTagListItemEntity> tag_list;
    /**
     * 子状态枚举 乘客
     */
    private int stateSub;
    // 优选返回的匹配度百分比
    private int match_percent;
    /**
     * May be null; isAISubsidyState and getSubsidies both treat null the same as an empty list.
     */
    private List<SubsidyInfo> subsidies;
    private int eco_route_type;
    private IMUserStateEntity imUserStateEntity;
    /**
     * 抢单司机用手动编辑/选定的时间
     */
    private String select_plan_start_time;
    private int quick_pass;

    public long getId() {
        return id;
    }

    /**
     * realId is filled only while it is empty, so changing id after getRealId has run does not
     * change the identity key.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status drives getStateSub, and any value other than the five STATE_ constants, including
     * null, makes getStateSub return -1.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_poi_text() {
        return start_poi_text;
    }

    public void setStart_poi_text(String start_poi_text) {
        this.start_poi_text = start_poi_text;
    }

    public String getEnd_poi_text() {
        return end_poi_text;
    }

    public void setEnd_poi_text(String end_poi_text) {
        this.end_poi_text = end_poi_text;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public int getEcoType() {
        return ecoType;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    private int ecoType;// 1 绿色出行订单 0 不是绿色出行订单

    public float getPrice() {
        return price;
    }

    private int distance;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getRide_plus() {
        return ride_plus;
    }

    public void setRide_plus(int ride_plus) {
        this.ride_plus = ride_plus;
    }

    public UserItemInfoEntity getDriver_user_info() {
        return driver_user_info;
    }

    public void setDriver_user_info(UserItemInfoEntity driver_user_info) {
        this.driver_user_info = driver_user_info;
    }

    public UserItemInfoEntity getPassenger_user_info() {
        return passenger_user_info;
    }

    public void setPassenger_user_info(UserItemInfoEntity passenger_user_info) {
        this.passenger_user_info = passenger_user_info;
    }

    @Nullable
    public String getPassengerAvatarUrl() {
        // Each of these passenger accessors returns null instead of throwing when
        // passenger_user_info has not been set.
        return passenger_user_info != null ? passenger_user_info.getLogourl() : null;
    }

    @Nullable
    public String getPassengerGender() {
        return passenger_user_info != null ? passenger_user_info.getGender() : null;
    }

    @Nullable
    public String getPassengerName() {
        return passenger_user_info != null ? passenger_user_info.getNameForShow() : null;
    }

    @Nullable
    public String getPassengerUserCid() {
        return passenger_user_info != null ? passenger_user_info.getCid() : null;
    }

    public int getGather_type() {
        return gather_type;
    }

    public void setGather_type(int gather_type) {
        this.gather_type = gather_type;
    }

    private int gather_type = 0;

    public MultiRideEntity getMulti_ride() {
        return multi_ride;
    }

    public void setMulti_ride(MultiRideEntity multi_ride) {
        this.multi_ride = multi_ride;
    }

    /**
     * single_ride only affects getOrderTypeForTrack when type is 7; there a value of 0 counts the
     * order as multi-ride and any other value does not.
     */
    public int getSingle_ride() {
        return single_ride;
    }

    public void setSingle_ride(int single_ride) {
        this.single_ride = single_ride;
    }

    public int getSpecial_ride_type() {
        return special_ride_type;
    }

    public void setSpecial_ride_type(int special_ride_type) {
        this.special_ride_type = special_ride_type;
    }

    private int special_ride_type;//2绿色独享出行，用于区分普通独享

    public int getFeedback_state() {
        return feedback_state;
    }

    public void setFeedback_state(int feedback_state) {
        this.feedback_state = feedback_state;
    }

    public int getQuick_pass() {
        return quick_pass;
    }

    public void setQuick_pass(int quick_pass) {
        this.quick_pass = quick_pass;
    }

    private String departNowText;

    public String getDepartNowText() {
        return departNowText;
    }

    public void setDepartNowText(String departNowText) {
        this.departNowText = departNowText;
    }

    /*
     *
     * 优选标准：
     * 1.同一拼车线路ID多个司机报价时，优选价格最低的3个, 然后近期接单高星级
     *
     * */
    private int match_level;
    private String packIds;
    /**
     * 推荐的司机报价线路id
     */
    private String candidate_ride_line_id;
    /**
     * 智能调度规则标记
     */
    private int bid_eco_type;

    public int getBid_eco_type() {
        return bid_eco_type;
    }

    public void setBid_eco_type(int bid_eco_type) {
        this.bid_eco_type = bid_eco_type;
    }

    /**
     * 是否需要报名费
     */
    private int bid_type;
    /**
     * 可以报名的拼车类型列表，如"1,2,3"
     */
    private String bid_type_list;

    private int last_ride_bid_type;

    public String getBid_type_list() {
        return bid_type_list;
    }

    /**
     * getOrderTypeForTrack matches this string exactly, so order and spacing matter: "1,2" maps to
     * 7, but "2,1" or "1, 2" map to 0.
     */
    public void setBid_type_list(String bid_type_list) {
        this.bid_type_list = bid_type_list;
    }

    public String getCandidate_ride_line_id() {
        return candidate_ride_line_id;
    }

    /**
     * Like setId, this does not refresh a realId that getRealId has already filled.
     */
    public void setCandidate_ride_line_id(String candidate_ride_line_id) {
        this.candidate_ride_line_id = candidate_ride_line_id;
    }

    /**
     * 优选标准：
     * 1.同一拼车线路ID多个司机报价时，优选价格最低的3个, 然后近期接单高星级
     */
    public int getMatch_level() {
        return match_level;
    }

    public void setMatch_level(int priority_match_info) {
        this.match_level = priority_match_info;
    }

    //存在多个拼乘信息
    private int multi_ride_count;

    public int getMulti_ride_count() {
        return multi_ride_count;
    }

    public void setMulti_ride_count(int multi_ride_count) {
        this.multi_ride_count = multi_ride_count;
    }

    public int getBid_type() {
        return bid_type;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public int getSum_meters_p() {
        return sum_meters_p;
    }

    public void setSum_meters_p(int sum_meters_p) {
        this.sum_meters_p = sum_meters_p;
    }

    public int getSum_savec_p() {
        return sum_savec_p;
    }

    public void setSum_savec_p(int sum_savec_p) {
        this.sum_savec_p = sum_savec_p;
    }

    private int multi_ride_join;

    public int getMulti_ride_join() {
        return multi_ride_join;
    }

    public void setMulti_ride_join(int multi_ride_join) {
        this.multi_ride_join = multi_ride_join;
    }

    public int getOnride_num_p() {
        return onride_num_p;
    }

    public void setOnride_num_p(int onride_num_p) {
        this.onride_num_p = onride_num_p;
    }

    public int getMix_order() {
        return mix_order;
    }

    public void setMix_order(int mix_order) {
        this.mix_order = mix_order;
    }

    public String getInitiator_comment() {
        return initiator_comment;
    }

    public void setInitiator_comment(String initiator_comment) {
        this.initiator_comment = initiator_comment;
    }

    public String getRemaining_comment() {
        return remaining_comment;
    }

    public void setRemaining_comment(String remaining_comment) {
        this.remaining_comment = remaining_comment;
    }

    public float getThanks_price() {
        return thanks_price;
    }

    public int getReviewClosed() {
        return reviewClosed;
    }

    public void setReviewClosed(int reviewClosed) {
        this.reviewClosed = reviewClosed;
    }

    public List<PriceDisplayEntity> getPrice_display() {
        return price_display;
    }

    public void setPrice_display(List<PriceDisplayEntity> differentPrice) {
        this.price_display = differentPrice;
    }

    private int reviewClosed;//0没关  1关闭

    private float driver_received_price;//司机最终实收到的价格

    public float getDriver_received_price() {
        return driver_received_price;
    }

    public void setDriver_received_price(float driver_received_price) {
        this.driver_received_price = driver_received_price;
    }

    /**
     * True only when both points exist and each has a non-null latitude and longitude, so a true
     * result means all four coordinates can be read without a null check.
     */
    public boolean checkPoi() {
        return from_poi != null && to_poi != null &&
                to_poi.getLatitude() != null && to_poi.getLongitude() != null &&
                from_poi.getLatitude() != null && from_poi.getLongitude() != null;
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

    private MapPointEntity from_poi;
    private MapPointEntity to_poi;

    /**
     * Maps the order to a sub-state index. For an onride order, role 0 reads driver_be_reviewed
     * and role 1 reads passenger_be_reviewed. Any other role matches neither branch and falls
     * through to -1.
     */
    public int getStateSub(int role) {
        // Calling equalsIgnoreCase on the constant tolerates a null status, which then matches no
        // branch and ends at -1.
        if (STATE_NEW.equalsIgnoreCase(status)) {
            return 0;
        } else if (STATE_REPLIED.equalsIgnoreCase(status)) {
            return 1;
        } else if (STATE_PAID.equalsIgnoreCase(status)) {
            return 2;
        } else if (STATE_ONRIDE.equalsIgnoreCase(status)) {
            if (role == 0) {
                // Any non-zero review flag counts as reviewed. For example, status "onride" with
                // role 0 gives 4 when driver_be_reviewed is 1 and 3 when it is 0.
                if (driver_be_reviewed != 0)
                    return 4;
                return 3;
            } else if (role == 1) {
                if (passenger_be_reviewed != 0)
                    return 4;
                return 3;
            }
        } else if (STATE_CANCELLED.equalsIgnoreCase(status)) {
            // Unlike the status checks, this comparison is case-sensitive. It also tolerates null,
            // so a null or "Refunded" order_status yields 5.
            if ("refunded".equals(order_status)) {
                return 6;
            } else {
                return 5;
            }
        }
        return -1;
    }

    public int getFree_ride_state() {
        return free_ride_state;
    }

    public void setFree_ride_state(int free_ride_state) {
        this.free_ride_state = free_ride_state;
    }

    public String getRide_on_time() {
        return ride_on_time;
    }

    public void setRide_on_time(String ride_on_time) {
        this.ride_on_time = ride_on_time;
    }

    public int getDriver_be_reviewed() {
        return driver_be_reviewed;
    }

    public void setDriver_be_reviewed(int driver_be_reviewed) {
        this.driver_be_reviewed = driver_be_reviewed;
    }

    public int getPassenger_be_reviewed() {
        return passenger_be_reviewed;
    }

    public void setPassenger_be_reviewed(int passenger_be_reviewed) {
        this.passenger_be_reviewed = passenger_be_reviewed;
    }

    public int getPassenger_status() {
        return passenger_status;
    }

    public void setPassenger_status(int passenger_status) {
        this.passenger_status = passenger_status;
    }

    /**
     * Read by getStateSub for onride orders with role 0; zero yields sub-state 3 and any other
     * value yields 4.
     */
    private int driver_be_reviewed;

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPackIds() {
        return packIds;
    }

    public void setPackIds(String packIds) {
        this.packIds = packIds;
    }

    private String cancel_time;//取消时间
    private String create_time;
    /**
     * Read by getStateSub for onride orders with role 1, with the same zero versus non-zero rule
     * as driver_be_reviewed.
     */
    private int passenger_be_reviewed;
    private int passenger_status;
    private int pass_identity;

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    private String trip_id;//id用来 轨迹获取 行程ID

    public float getSuggest_price() {
        return suggest_price;
    }

    private float suggest_price;// 拼车顺路价

    public float getAs_passenger_average_score() {
        return as_passenger_average_score;
    }

    public void setAs_passenger_average_score(float as_passenger_average_score) {
        this.as_passenger_average_score = as_passenger_average_score;
    }

    public float getAs_driver_average_score() {
        return as_driver_average_score;
    }

    public void setAs_driver_average_score(float as_driver_average_score) {
        this.as_driver_average_score = as_driver_average_score;
    }

    public int getAs_driver_review_score() {
        return as_driver_review_score;
    }

    public void setAs_driver_review_score(int as_driver_review_score) {
        this.as_driver_review_score = as_driver_review_score;
    }

    public int getAs_passenger_review_score() {
        return as_passenger_review_score;
    }

    public void setAs_passenger_review_score(int as_passenger_review_score) {
        this.as_passenger_review_score = as_passenger_review_score;
    }

    private float as_passenger_average_score;// 车主对乘客的平均评分
    private float as_driver_average_score;// 乘客对司机的平均评分

    private int as_driver_review_score;//车主端对用户的围观评分
    private int as_passenger_review_score;//乘客端对用户的围观评分

    public String getLabel_context() {
        return label_context;
    }

    public void setLabel_context(String label_context) {
        this.label_context = label_context;
    }

    private String label_context;//订单扫描出来的标签

    public UserRelationEntity getRelationship() {
        return relationship;
    }

    public void setRelationship(UserRelationEntity relationship) {
        this.relationship = relationship;
    }

    private UserRelationEntity relationship;

    public String getInvite_time() {
        return invite_time;
    }

    public void setInvite_time(String invite_time) {
        this.invite_time = invite_time;
    }

    private String invite_time;

    public String getAvailable_start_time_from() {
        return available_start_time_from;
    }

    public void setAvailable_start_time_from(String available_start_time_from) {
        this.available_start_time_from = available_start_time_from;
    }

    public String getAvailable_start_time_to() {
        return available_start_time_to;
    }

    public void setAvailable_start_time_to(String available_start_time_to) {
        this.available_start_time_to = available_start_time_to;
    }

    private String available_start_time_from;//我期望的时间区间

    private String available_start_time_to;

    public String getPayHighwayFeeLabel() {
        // Returns "" rather than null, so callers can show or compare the label directly; the
        // field itself stays null until set.
        return payHighwayFeeLabel == null ? "" : payHighwayFeeLabel;
    }

    public void setPayHighwayFeeLabel(String payHighwayFeeLabel) {
        this.payHighwayFeeLabel = payHighwayFeeLabel;
    }

    private String payHighwayFeeLabel;//添加一个标签，有独享车型的话，加上“高速费车主支付”label

    /**
     * The hash mixes in only getRealId(), the same value equals compares. Like equals, calling it
     * can fill realId on first use.
     */
    @Override
    public int hashCode() {
        // With a single component the result is 31 + getRealId().hashCode(), wrapping on int
        // overflow; for example, a realId hash of 100 gives 131.
        final int prime = 31;
        int result = 1;
        result = prime * result + getRealId().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // plain RideItemInfoEntity, even with the same realId.
        if (getClass() != obj.getClass())
            return false;
        RideItemInfoEntity other = (RideItemInfoEntity) obj;
        // Both sides call getRealId, which may fill realId on each object. Two entities with the
        // same id and candidate_ride_line_id are equal even if every other field differs.
        return getRealId() != null && other.getRealId() != null && getRealId().equals(other.getRealId());
    }

    public boolean isAISubsidyState() {
        // A null list and an empty list both mean no subsidy here.
        if (subsidies == null || subsidies.size() == 0) {
            return false;
        }
        // Returns on the first entry that SubsidyInfo.isFreshmanSubsidy accepts, so the order of
        // the list never changes the result, only how soon it is found.
        for (SubsidyInfo info : subsidies) {
            if (SubsidyInfo.isFreshmanSubsidy(info)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUsualRouteRide() {
        return isUsualRouteRide;
    }

    public void setUsualRouteRide(boolean usualRouteRide) {
        isUsualRouteRide = usualRouteRide;
    }

    public int reviveable;//是否可复活

    private String flagTypeTitleTrack = "";//通过车型数据判断所得的车型类型，埋点用

    public String getFlagTypeTitleTrack() {
        return flagTypeTitleTrack;
    }

    public void setFlagTypeTitleTrack(String flagTypeTitleTrack) {
        this.flagTypeTitleTrack = flagTypeTitleTrack;
    }

    /**
     * 计算埋点用的订单类型；有bid_type_list时按其取值，无法识别时为0
     * 注意此方法的可被调用的前提：需要type字段的给值
     */
    public int getOrderTypeForTrack() {
        // Multi-ride is judged two ways: for type 7 by single_ride being 0, and for every other
        // type by the presence of a multi-ride price contract. Because type defaults to 0, an
        // unset type falls to the contract check.
        boolean isMultiRide = type == 7 ? single_ride == 0 : mride_price_info != null;
        // Sub-type takes priority over multi-ride: "comfort" gives 1 and "station" gives 8, then a
        // multi-ride order gives 2 and anything else gives 3. These match ENJOY_MULTI_RIDE,
        // STATION_RID, MULTI_RIDE and ALONE_RID in OrderType. The value is computed even when
        // bid_type_list then decides the result.
        int defaultOrderType = isRideSubType() ? 1 : isStationRideSubType() ? 8 : isMultiRide ? 2 : 3;
        if (!StringUtil.isEmpty(bid_type_list)) {
            // Whole strings are compared, with no parsing of the list; for example, "1,3" yields 6
            // and "4" yields 8.
            switch (bid_type_list) {
                case "1,2":
                    return 7;
                case "2,3":
                    return 5;
                case "2":
                    return 1;
                case "1,3":
                    return 6;
                case "1":
                    return 3;
                case "1,2,3":
                    return 4;
                case "3":
                    return 2;
                case "4":
                    return 8;
                default:
                    return 0;
            }
        } else {
            // Worked case: type 7, single_ride 0, a null ride_sub_type and an empty bid_type_list
            // give 2. The same order with single_ride 1 gives 3.
            return defaultOrderType;
        }
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setNew(boolean newtag) {
        this.isNew = newtag;
    }

    private boolean isNew;

    public RideTourismEntity getTourism_info() {
        return tourism_info;
    }

    public void setTourism_info(RideTourismEntity tourism_info) {
        this.tourism_info = tourism_info;
    }

    /**
     * SOURCE retention drops uses of this annotation when compiling. Its members are compile-time
     * int constants, inlined wherever they are referenced.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {
        /**
         * 1, 2, 3 and 8 are the values getOrderTypeForTrack can derive without bid_type_list; 10
         * and 11 are not produced anywhere in this class.
         */
        int MULTI_RIDE = 2;
        int ALONE_RID = 3;
        int DISCOUNT_RID = 10;
        int ENJOY_MULTI_RIDE = 1;
        int DISCOUNT_SINGLE = 11;
        int STATION_RID = 8;
    }

    private String watch_time;

    public int getPkg_ride() {
        return pkg_ride;
    }

    public void setPkg_ride(int pkg_ride) {
        this.pkg_ride = pkg_ride;
    }

    private int pkg_ride;

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public int getTime_type() {
        return time_type;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public String getTime_periods_show() {
        return time_periods_show;
    }

    public void setTime_periods_show(String time_periods_show) {
        this.time_periods_show = time_periods_show;
    }

    private int time_type;//多乘时间类型，1:乘客时间段，2：司机时间段，3：混合时间段（乘客+司机）

    private String time_periods_show;//混合时间段对应的时间区间：6:00~11:00 / 15:00~21:00

    private int credit_points;//积分

    public int getOrder_remaining_minutes() {
        return order_remaining_minutes;
    }

    public void setOrder_remaining_minutes(int order_remaining_minutes) {
        this.order_remaining_minutes = order_remaining_minutes;
    }

    private int order_remaining_minutes;//订单剩余刷新分钟数

    public String getStationLabel() {
        return stationLabel;
    }

    public void setStationLabel(String stationLabel) {
        this.stationLabel = stationLabel;
    }

    private String stationLabel;//车站车流量标签：拥挤or很多车

    public String getStationLineInfo() {
        return stationLineInfo;
    }

    public void setStationLineInfo(String stationLineInfo) {
        this.stationLineInfo = stationLineInfo;
    }

    private String stationLineInfo;//车站返回的线路信息

    public String getCash_coupon_content() {
        return cash_coupon_content;
    }

    public void setCash_coupon_content(String cash_coupon_content) {
        this.cash_coupon_content = cash_coupon_content;
    }

    public String getCash_coupon_id() {
        return cash_coupon_id;
    }

    public void setCash_coupon_id(String cash_coupon_id) {
        this.cash_coupon_id = cash_coupon_id;
    }

    private String cash_coupon_content;//完球券内容
    private String cash_coupon_id;//完球券id

    public int getEco_route_type() {
        return eco_route_type;
    }

    public void setEco_route_type(int eco_route_type) {
        this.eco_route_type = eco_route_type;
    }

    public IMUserStateEntity getImUserStateEntity() {
        return imUserStateEntity;
    }

    public void setImUserStateEntity(IMUserStateEntity imUserStateEntity) {
        this.imUserStateEntity = imUserStateEntity;
    }

    public int getLast_ride_bid_type() {
        return last_ride_bid_type;
    }

    public void setLast_ride_bid_type(int last_ride_bid_type) {
        this.last_ride_bid_type = last_ride_bid_type;
    }

    public PassengerGift getPassengerGift() {
        return passengerGift;
    }

    public void setPassengerGift(PassengerGift passengerGift) {
        this.passengerGift = passengerGift;
    }

    public String getReturn_ride_content() {
        return return_ride_content;
    }

    public void setReturn_ride_content(String return_ride_content) {
        this.return_ride_content = return_ride_content;
    }

    private String return_ride_content;

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    private String reply_time;//车主报价时间

    public MRidePriceInfoEntity getMride_price_info() {
        return mride_price_info;
    }

    public void setMride_price_info(MRidePriceInfoEntity mride_price_info) {
        this.mride_price_info = mride_price_info;
    }

    /**
     * Only its presence matters to getOrderTypeForTrack: when type is not 7, a non-null contract
     * marks the order as multi-ride.
     */
    private MRidePriceInfoEntity mride_price_info;//多乘合约信息

    public String getSelect_plan_start_time() {
        return select_plan_start_time;
    }

    public void setSelect_plan_start_time(String select_plan_start_time) {
        this.select_plan_start_time = select_plan_start_time;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }

    private int time_scale_mins;//出发时间的时间区间

    public float getFrom_distence() {
        return from_distence;
    }

    public void setFrom_distence(float from_distence) {
        this.from_distence = from_distence;
    }

    private float from_distence;//上车点到目的地的距离

    public float getTo_distence() {
        return to_distence;
    }

    public void setTo_distence(float to_distence) {
        this.to_distence = to_distence;
    }

    private float to_distence;//下车点到目的地的距离

    public int getPlatform_subsidy_type() {
        return platform_subsidy_type;
    }

    public void setPlatform_subsidy_type(int platform_subsidy_type) {
        this.platform_subsidy_type = platform_subsidy_type;
    }

    private int platform_subsidy_type;//1:new,2:favorable

    /*
     * 是否开启预发跟拍状态:1开启 2关闭
     */
    private int black_state;

    public int getBlack_state() {
        return black_state;
    }

    public void setBlack_state(int black_state) {
        this.black_state = black_state;
    }

    /**
     * Returns -1 until a value is set, because the field starts at -1 rather than the default 0.
     */
    public int getBid_ride_status() {
        return bid_ride_status;
    }

    public void setBid_ride_status(int bid_ride_status) {
        this.bid_ride_status = bid_ride_status;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    private String favorableRate;//优惠比例

    public int getMatch_percent() {
        return match_percent;
    }

    public void setMatch_percent(int match_percent) {
        this.match_percent = match_percent;
    }

    public String getAi_tracker() {
        // Null becomes "" here, as in getPayHighwayFeeLabel, so the field can stay unset without
        // callers checking for null.
        return ai_tracker == null ? "" : ai_tracker;
    }

    public void setAi_tracker(String ai_tracker) {
        this.ai_tracker = ai_tracker;
    }

    private String ai_tracker;

    public int getStation_match_percent() {
        return station_match_percent;
    }

    public void setStation_match_percent(int station_match_percent) {
        this.station_match_percent = station_match_percent;
    }

    private int station_match_percent; // 车站拼车匹配度

    public List<SubsidyInfo> getSubsidies() {
        // A null field yields a new empty ArrayList on each call, and that list is not stored.
        // Adding to it leaves subsidies null, so use setSubsidies to attach a list.
        return subsidies == null ? new ArrayList<>() : subsidies;
    }

    public void setSubsidies(List<SubsidyInfo> subsidies) {
        this.subsidies = subsidies;
    }

    public List<RideTagListItemEntity> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<RideTagListItemEntity> tag_list) {
        this.tag_list = tag_list;
    }

    public boolean isShowRideSubTypeTips() {
        return isShowRideSubTypeTips;
    }

    public void setShowRideSubTypeTips(boolean showRideSubTypeTips) {
        isShowRideSubTypeTips = showRideSubTypeTips;
    }

    private boolean isShowRideSubTypeTips;

    /**
     * 是否是优选订单
     */
    public boolean isRideSubType() {
        // ride_sub_type holds one value, so at most one of the sub-type checks that follow can be
        // true for an order. The isEmpty guard returns false for null or "" before the exact
        // comparison.
        if (TextUtils.isEmpty(ride_sub_type)) return false;
        return "comfort".equals(ride_sub_type);
    }

    public String getRide_sub_type() {
        return ride_sub_type;
    }

    public void setRide_sub_type(String ride_sub_type) {
        this.ride_sub_type = ride_sub_type;
    }

    public String getRealId() {
        // On the first call, while realId is null or empty, it is filled by appending
        // candidate_ride_line_id to the decimal id. For example, id 123 with "45" gives "12345",
        // and with a null line id gives "123null". Nothing in this class writes realId afterwards,
        // so the key stays fixed once built.
        if (TextUtils.isEmpty(realId)) {
            realId = id + candidate_ride_line_id;
        }
        return realId;
    }

    /**
     * 是否是大站订单
     */
    public boolean isStationRideSubType() {
        if (TextUtils.isEmpty(ride_sub_type)) return false;
        return "station".equals(ride_sub_type);
    }

    /**
     * 是否是组队乘
     */
    public boolean isGroupType() {
        if (TextUtils.isEmpty(ride_sub_type)) return false;
        return "group".equals(ride_sub_type);
    }

    /**
     * 是否是折扣拼车
     *
     * @return 是否
     */
    public boolean isDiscountRideSubType() {
        if (TextUtils.isEmpty(ride_sub_type)) return false;
        return "discount".equals(ride_sub_type);
    }

    /**
     * 是否是打折特惠独享拼车订单
     *
     * @return 是否
     */
    public boolean isDiscountSingleRideSubType() {
        // The comparison is exact, so "discount_single" makes only this check true;
        // isDiscountRideSubType stays false for it.
        if (TextUtils.isEmpty(ride_sub_type)) return false;
        return "discount_single".equals(ride_sub_type);
    }

    public int getAiRatioFee() {
        return aiRatioFee;
    }

    public void setAiRatioFee(int aiRatioFee) {
        this.aiRatioFee = aiRatioFee;
    }

    public int getUse_card_price() {
        return use_card_price;
    }

    public void setUse_card_price(int use_card_price) {
        this.use_card_price = use_card_price;
    }

    private int aiRatioFee = 0;
    private String ride_sub_type;

    //司机未读消息数
    private int driver_unReadMsgCount = 0;
    private int passenger_unReadMsgCount = 0;

    public List<DriverOrderListNormalTagModel> getTagArrTrack() {
        return tagArrTrack;
    }

    public void setTagArrTrack(List<DriverOrderListNormalTagModel> tagArrTrack) {
        this.tagArrTrack = tagArrTrack;
    }

    //记录的这一个Item具体有哪些标签，埋点用
    private List<DriverOrderListNormalTagModel> tagArrTrack;

    public int getDriver_unReadMsgCount() {
        return driver_unReadMsgCount;
    }

    public void setDriver_unReadMsgCount(int driver_unReadMsgCount) {
        this.driver_unReadMsgCount = driver_unReadMsgCount;
    }

    public int getPassenger_unReadMsgCount() {
        return passenger_unReadMsgCount;
    }

    public void setPassenger_unReadMsgCount(int passenger_unReadMsgCount) {
        this.passenger_unReadMsgCount = passenger_unReadMsgCount;
    }

    /**
     * Ordering against other booking items is done by BookingItemDefaults using the seq array
     * passed in. This class adds no rules of its own.
     */
    @Override
    public int compareSeq(BookingItemType other, int[] seq) {
        return BookingItemDefaults.compareSeq(this, other, seq);
    }

    @Override
    public int getItemType() {
        // Returns the constant 1 for every instance, whatever its fields hold.
        return 1;
    }

    @Override
    public int getSequence() {
        // The sequence is computed by BookingItemDefaults from this object on each call; this
        // class does not store it.
        return BookingItemDefaults.getSequence(this);
    }

    /**
     * Public field with no accessors, so it is read and written directly.
     */
    public String source_cid;

    public int getPerson_num() {
        return person_num;
    }

    public DiscountInfoEntity getDiscount_info() {
        return discount_info;
    }

    public void setDiscount_info(DiscountInfoEntity discount_info) {
        this.discount_info = discount_info;
    }

    /**
     * 折扣拼车信息
     */
    private DiscountInfoEntity discount_info;

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean isRead) {
        this.hasRead = isRead;
    }

    private boolean hasRead=false;
    public boolean isRecommend() {
        return isRecommend;
    }

    /**
     * isRecommend is also a public field, so it can change without passing through this setter; it
     * starts false.
     */
    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }
    //是否是推荐订单
    public boolean isRecommend=false;

    public String getThanksText() {
        return thanksText;
    }

    /**
     * thanksText is display text kept apart from the numeric thanks_price, which has a getter but
     * no setter in this class.
     */
    public void setThanksText(String thanksText) {
        this.thanksText = thanksText;
    }
}
