/*
 * Holds one booked taxi ride as a mutable data holder: route points, status codes, price and time
 * strings, passenger, driver and companion info, reviews, cancellation details and display data,
 * almost all exposed through getter and setter pairs. A few boolean helpers turn int codes into
 * flags, and onRoad combines the status constants with system_closed. Instances cross Android
 * component boundaries as a Parcelable: writeToParcel flattens fields in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that sequence. Nested
 * map points, tip config, ad and city config go through Java serialization, while user, driver,
 * review and status bar items use their own Parcelable code.
 */
package com.belralor.booking.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TipInfoEntity;
import com.belralor.booking.entity.AdEntity;

import java.util.ArrayList;

/**
 * Declared final, so no subclass can add state on top of the fixed parcel layout written and read
 * below.
 */
public final class TaxiRideEntity implements Parcelable {
    // 约车单状态（不是车程状态）===================start
    public static final int NEW = 1;
    public static final int REPLIED = 2;
    public static final int DRIVER_ARRIVED = 3;
    public static final int ABOARD = 4;
    /**
     * onRoad tests status < ARRIVED, so the numeric order of these codes matters: 1 to 4 count as
     * before arrival and 5 to 8 do not, and renumbering them would change what onRoad reports.
     */
    public static final int ARRIVED = 5;//包含系统到达，乘客点击到达按钮
    public static final int PAID = 6;
    public static final int PAID_OFFLINE = 7;
    /**
     * CANCELLED is the highest code, so a cancelled order always fails onRoad's status test.
     */
    public static final int CANCELLED = 8;
    // 约车单状态（不是车程状态）===================end

    private long taxi_ride_id;

    private long companion_ride_id;

    private MapPointEntity from_poi;

    private MapPointEntity to_poi;

    private String plan_start_time;

    /**
     * Meant to hold one of the order status codes above; a fresh instance starts at 0, which is
     * below NEW and therefore still passes onRoad's status < ARRIVED test.
     */
    private int status;

    /**
     * Read as a flag by isJoinable: only 1 counts as joinable, so the default 0 or any other code
     * reads as not joinable.
     */
    private int joinable;

    /**
     * isMulti treats only the value 1 as true; every other value, including the default 0, is
     * false.
     */
    private int pkg_state;

    private int review_closed;

    private String create_time;

    private TaxiUserInfoEntity passenger_info;

    private TaxiDriverInfoEntity driver_info;

    private TaxiUserInfoEntity companion_info;

    private MapPointEntity companion_from_poi;

    private MapPointEntity companion_to_poi;

    private String price_text;

    private String packaged_price;

    private String extra_fee;

    private String driver_arrival_time;

    private MapPointEntity driver_arrival_poi;

    private String lucky_money_url;

    private int share_enable;

    private int time_scale_mins;

    private String cancel_time;

    private String cancel_type;

    private int person_num;

    private int ride_type;

    private TaxiReviewEntity review_as_author;

    private TaxiReviewEntity review_as_reviewee;

    private int feedback_state;
    //乘客提交的反馈的理由，是一个ComplaintEntity的集合
    private ArrayList<ComplaintEntity> feedback_tags;

    private TipInfoEntity extra_fee_config;

    /**
     * onRoad treats 1 as closed and returns false whatever the status; any other value leaves the
     * decision to the status test.
     */
    private int system_closed;

    private int order_remaining_seconds;

    private String system_close_time;

    private String price;

    private String package_dead_line;

    private int package_dead;
    /**
     * 0 预约 1 实时
     */
    private int real_time;

    private int pkg_taxi_enable;

    /**
     * Still written and read in the parcel, so dropping either the write or the read on its own
     * would shift every field that follows it.
     */
    @Deprecated
    private int taxi_tksfee_enable;//停用

    private String prior_dead_line;

    private String initiate_rate;

    private String single_price;

    private String tolls_price;

    private int pick_by_meter;

    private AdEntity roadAd;

    private ArrayList<StatusBarEntity> status_bar_text;

    private String auto_cancel_time;

    /**
     * Public and without accessors, yet still part of the parcel layout, written right after
     * status_bar_text and read back in the same place.
     */
    public int cancel_blame;//取消原因

    /**
     * Public like cancel_blame and parceled directly after it as a string.
     */
    public String board_dead_line;

    private String cancel_sub_title;

    /**
     * 1 趟趟优先 2 顺风车优先
     */
    private int driver_is_sameway;

    private ArrayList<StatusBarEntity> head_title;//公共的头部自定义需求

    private String cancel_blame_time;

    private String real_price;

    private int compensation_status;//0 未获得补发接口调用 1 满足补发条件 2 已展示补发

    private String baidu_from_poi_uid;//起点poi，百度坐标系
    private String baidu_to_poi_uid;//终点poi，百度坐标系

    private String ride_source_name;//来源名称，为空就不展示

    private int enable_escort;//1为支持，0为不支持

    /**
     * Starts at -1 instead of 0 when built with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever value was written, so -1 only survives a round trip
     * if it was the value sent.
     */
    private int sctx_sdk = -1;

    private StartCityConfigEntity city_config;//是否计时计费，以及起点城市名

    private String share_ride_id;

    private int is_taximeter_price;//1 计时计费

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getTaxi_ride_id() {
        return taxi_ride_id;
    }

    public void setTaxi_ride_id(long taxi_ride_id) {
        this.taxi_ride_id = taxi_ride_id;
    }

    public long getCompanion_ride_id() {
        return companion_ride_id;
    }

    public void setCompanion_ride_id(long companion_ride_id) {
        this.companion_ride_id = companion_ride_id;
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

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJoinable() {
        return joinable;
    }

    public void setJoinable(int joinable) {
        this.joinable = joinable;
    }

    /**
     * Example: joinable 1 gives true; joinable 0 or 2 gives false.
     */
    public boolean isJoinable() {
        return joinable == 1;
    }

    public int getPkg_state() {
        return pkg_state;
    }

    public void setPkg_state(int pkg_state) {
        this.pkg_state = pkg_state;
    }

    public int getReview_closed() {
        return review_closed;
    }

    public void setReview_closed(int review_closed) {
        this.review_closed = review_closed;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public TaxiUserInfoEntity getPassenger_info() {
        return passenger_info;
    }

    public void setPassenger_info(TaxiUserInfoEntity passenger_info) {
        this.passenger_info = passenger_info;
    }

    public TaxiDriverInfoEntity getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(TaxiDriverInfoEntity driver_info) {
        this.driver_info = driver_info;
    }

    public TaxiUserInfoEntity getCompanion_info() {
        return companion_info;
    }

    public void setCompanion_info(TaxiUserInfoEntity companion_info) {
        this.companion_info = companion_info;
    }

    public MapPointEntity getCompanion_from_poi() {
        return companion_from_poi;
    }

    public void setCompanion_from_poi(MapPointEntity companion_from_poi) {
        this.companion_from_poi = companion_from_poi;
    }

    public MapPointEntity getCompanion_to_poi() {
        return companion_to_poi;
    }

    public void setCompanion_to_poi(MapPointEntity companion_to_poi) {
        this.companion_to_poi = companion_to_poi;
    }

    /**
     * Example: pkg_state 1 gives true; 0 gives false.
     */
    public boolean isMulti() {
        return pkg_state == 1;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getPackaged_price() {
        return packaged_price;
    }

    public void setPackaged_price(String packaged_price) {
        this.packaged_price = packaged_price;
    }

    public String getExtra_fee() {
        return extra_fee;
    }

    public void setExtra_fee(String extra_fee) {
        this.extra_fee = extra_fee;
    }

    public String getDriver_arrival_time() {
        return driver_arrival_time;
    }

    public void setDriver_arrival_time(String driver_arrival_time) {
        this.driver_arrival_time = driver_arrival_time;
    }

    public MapPointEntity getDriver_arrival_poi() {
        return driver_arrival_poi;
    }

    public void setDriver_arrival_poi(MapPointEntity driver_arrival_poi) {
        this.driver_arrival_poi = driver_arrival_poi;
    }

    public String getLucky_money_url() {
        return lucky_money_url;
    }

    public void setLucky_money_url(String lucky_money_url) {
        this.lucky_money_url = lucky_money_url;
    }

    public int getShare_enable() {
        return share_enable;
    }

    public void setShare_enable(int share_enable) {
        this.share_enable = share_enable;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getCancel_type() {
        return cancel_type;
    }

    public void setCancel_type(String cancel_type) {
        this.cancel_type = cancel_type;
    }

    public int getRide_type() {
        return ride_type;
    }

    /**
     * Returns the list object held by this entity rather than a copy, so a caller that adds or
     * removes tags changes this ride's tags too; may be null when nothing filled it.
     */
    public ArrayList<ComplaintEntity> getFeedback_tags() {
        return feedback_tags;
    }

    public int getPerson_num() {
        return person_num;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public TaxiReviewEntity getReview_as_author() {
        return review_as_author;
    }

    public void setReview_as_author(TaxiReviewEntity review_as_author) {
        this.review_as_author = review_as_author;
    }

    public TaxiReviewEntity getReview_as_reviewee() {
        return review_as_reviewee;
    }

    public void setReview_as_reviewee(TaxiReviewEntity review_as_reviewee) {
        this.review_as_reviewee = review_as_reviewee;
    }

    public int getFeedback_state() {
        return feedback_state;
    }

    public void setFeedback_state(int feedback_state) {
        this.feedback_state = feedback_state;
    }

    public TipInfoEntity getExtra_fee_config() {
        return extra_fee_config;
    }

    public void setExtra_fee_config(TipInfoEntity extra_fee_config) {
        this.extra_fee_config = extra_fee_config;
    }

    public int getSystem_closed() {
        return system_closed;
    }

    public void setSystem_closed(int system_closed) {
        this.system_closed = system_closed;
    }

    public int getOrder_remaining_seconds() {
        return order_remaining_seconds;
    }

    public void setOrder_remaining_seconds(int order_remaining_seconds) {
        this.order_remaining_seconds = order_remaining_seconds;
    }

    public String getSystem_close_time() {
        return system_close_time;
    }

    public void setSystem_close_time(String system_close_time) {
        this.system_close_time = system_close_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackage_dead_line() {
        return package_dead_line;
    }

    public void setPackage_dead_line(String package_dead_line) {
        this.package_dead_line = package_dead_line;
    }

    public int getPackage_dead() {
        return package_dead;
    }

    public void setPackage_dead(int package_dead) {
        this.package_dead = package_dead;
    }

    public int getReal_time() {
        return real_time;
    }

    public void setReal_time(int real_time) {
        this.real_time = real_time;
    }

    /**
     * Per the field note, 1 means real-time and 0 means booked ahead; any code other than 1
     * returns false.
     */
    public boolean isReal() {
        return real_time == 1;
    }

    public int getPkg_taxi_enable() {
        return pkg_taxi_enable;
    }

    public void setPkg_taxi_enable(int pkg_taxi_enable) {
        this.pkg_taxi_enable = pkg_taxi_enable;
    }

    public int getTaxi_tksfee_enable() {
        return taxi_tksfee_enable;
    }

    public void setTaxi_tksfee_enable(int taxi_tksfee_enable) {
        this.taxi_tksfee_enable = taxi_tksfee_enable;
    }

    public String getPrior_dead_line() {
        return prior_dead_line;
    }

    public void setPrior_dead_line(String prior_dead_line) {
        this.prior_dead_line = prior_dead_line;
    }

    public String getInitiate_rate() {
        return initiate_rate;
    }

    public void setInitiate_rate(String initiate_rate) {
        this.initiate_rate = initiate_rate;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getTolls_price() {
        return tolls_price;
    }

    public void setTolls_price(String tolls_price) {
        this.tolls_price = tolls_price;
    }

    /**
     * True when there is no destination point, or when its short address is exactly the literal
     * 目的地 text; calling equals on the literal keeps a null short address from throwing. Example:
     * to_poi null gives true, short address 目的地 gives true, a null or any other short address
     * gives false.
     */
    public boolean isWithOutDest() {
        return to_poi == null || "目的地".equals(to_poi.getShort_address());
    }

    public int getPick_by_meter() {
        return pick_by_meter;
    }

    public void setPick_by_meter(int pick_by_meter) {
        this.pick_by_meter = pick_by_meter;
    }

    public AdEntity getRoadAd() {
        return roadAd;
    }

    public void setRoadAd(AdEntity roadAd) {
        this.roadAd = roadAd;
    }

    public ArrayList<StatusBarEntity> getStatus_bar_text() {
        return status_bar_text;
    }

    public void setStatus_bar_text(ArrayList<StatusBarEntity> status_bar_text) {
        this.status_bar_text = status_bar_text;
    }

    public String getAuto_cancel_time() {
        return auto_cancel_time;
    }

    public void setAuto_cancel_time(String auto_cancel_time) {
        this.auto_cancel_time = auto_cancel_time;
    }

    public String getCancel_sub_title() {
        return cancel_sub_title;
    }

    public void setCancel_sub_title(String cancel_sub_title) {
        this.cancel_sub_title = cancel_sub_title;
    }

    public int getDriver_is_sameway() {
        return driver_is_sameway;
    }

    public void setDriver_is_sameway(int driver_is_sameway) {
        this.driver_is_sameway = driver_is_sameway;
    }

    public String getCancel_blame_time() {
        return cancel_blame_time;
    }

    public void setCancel_blame_time(String cancel_blame_time) {
        this.cancel_blame_time = cancel_blame_time;
    }

    /**
     * Both conditions must hold. Example: status 4 and system_closed 0 gives true; status 5 gives
     * false; status 3 with system_closed 1 gives false; the default status 0 with system_closed 0
     * gives true.
     */
    public boolean onRoad() {
        return status < ARRIVED && system_closed != 1;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public int getCompensation_status() {
        return compensation_status;
    }

    public void setCompensation_status(int compensation_status) {
        this.compensation_status = compensation_status;
    }

    public int getCompensation_amount_fen() {
        return compensation_amount_fen;
    }

    public void setCompensation_amount_fen(int compensation_amount_fen) {
        this.compensation_amount_fen = compensation_amount_fen;
    }

    public int getCompensation_feedback_status() {
        return compensation_feedback_status;
    }

    public void setCompensation_feedback_status(int compensation_feedback_status) {
        this.compensation_feedback_status = compensation_feedback_status;
    }

    /**
     * Declared after their accessors, which Java allows; both start at 0 on a new instance.
     */
    private int compensation_amount_fen;
    private int compensation_feedback_status;

    public String getBaidu_from_poi_uid() {
        return baidu_from_poi_uid;
    }

    public void setBaidu_from_poi_uid(String baidu_from_poi_uid) {
        this.baidu_from_poi_uid = baidu_from_poi_uid;
    }

    public String getBaidu_to_poi_uid() {
        return baidu_to_poi_uid;
    }

    public void setBaidu_to_poi_uid(String baidu_to_poi_uid) {
        this.baidu_to_poi_uid = baidu_to_poi_uid;
    }

    public String getRide_source_name() {
        return ride_source_name;
    }

    public void setRide_source_name(String ride_source_name) {
        this.ride_source_name = ride_source_name;
    }

    public int getEnable_escort() {
        return enable_escort;
    }

    public void setEnable_escort(int enable_escort) {
        this.enable_escort = enable_escort;
    }

    /**
     * Returns -1 on an instance built with the no-argument constructor whose value has not been
     * set.
     */
    public int getSctx_sdk() {
        return sctx_sdk;
    }

    public void setSctx_sdk(int sctx_sdk) {
        this.sctx_sdk = sctx_sdk;
    }

    public StartCityConfigEntity getCity_config() {
        return city_config;
    }

    public void setCity_config(StartCityConfigEntity city_config) {
        this.city_config = city_config;
    }

    public String getShare_ride_id() {
        return share_ride_id;
    }

    public void setShare_ride_id(String share_ride_id) {
        this.share_ride_id = share_ride_id;
    }

    public int getIs_taximeter_price() {
        return is_taximeter_price;
    }

    public void setIs_taximeter_price(int is_taximeter_price) {
        this.is_taximeter_price = is_taximeter_price;
    }

    /**
     * Android looks up this public static field by name when it unparcels the class, so it has to
     * stay public, static and named CREATOR; createFromParcel simply hands the Parcel to the
     * Parcel constructor.
     */
    public static final Creator<TaxiRideEntity> CREATOR = new Parcelable.Creator<TaxiRideEntity>() {
        @Override
        public TaxiRideEntity createFromParcel(Parcel source) {
            return new TaxiRideEntity(source);
        }

        // Produces an array of the requested size with every slot null; the platform fills it.
        @Override
        public TaxiRideEntity[] newArray(int size) {
            return new TaxiRideEntity[size];
        }
    };

    /**
     * The sequence of writes here is the wire format: the Parcel constructor must read the same
     * types in the same order, because Parcel values carry no field names and each read just
     * advances a cursor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.taxi_ride_id);
        dest.writeLong(this.companion_ride_id);
        // writeSerializable uses Java serialization for MapPointEntity, which is heavier than
        // Parcelable, and it accepts null, reading back as null.
        dest.writeSerializable(this.from_poi);
        dest.writeSerializable(this.to_poi);
        dest.writeString(this.plan_start_time);
        dest.writeInt(this.status);
        dest.writeInt(this.joinable);
        dest.writeInt(this.pkg_state);
        dest.writeInt(this.review_closed);
        dest.writeString(this.create_time);
        // writeParcelable records the concrete class name followed by the object's own
        // writeToParcel output; a null here is written as a marker and read back as null.
        dest.writeParcelable(this.passenger_info, flags);
        dest.writeParcelable(this.driver_info, flags);
        dest.writeParcelable(this.companion_info, flags);
        dest.writeSerializable(this.companion_from_poi);
        dest.writeSerializable(this.companion_to_poi);
        dest.writeString(this.price_text);
        dest.writeString(this.packaged_price);
        dest.writeString(this.extra_fee);
        dest.writeString(this.driver_arrival_time);
        dest.writeSerializable(this.driver_arrival_poi);
        dest.writeString(this.lucky_money_url);
        dest.writeInt(this.share_enable);
        dest.writeInt(this.time_scale_mins);
        dest.writeString(this.cancel_time);
        dest.writeString(this.cancel_type);
        dest.writeInt(this.person_num);
        dest.writeInt(this.ride_type);
        dest.writeParcelable(this.review_as_author, flags);
        dest.writeParcelable(this.review_as_reviewee, flags);
        dest.writeInt(this.feedback_state);
        // extra_fee_config is sent through Java serialization like the map points, so
        // TipInfoEntity has to stay Serializable for this call to compile.
        dest.writeSerializable(this.extra_fee_config);
        dest.writeInt(this.system_closed);
        dest.writeInt(this.order_remaining_seconds);
        dest.writeString(this.system_close_time);
        dest.writeString(this.price);
        dest.writeString(this.package_dead_line);
        dest.writeInt(this.package_dead);
        dest.writeInt(this.real_time);
        dest.writeInt(this.pkg_taxi_enable);
        dest.writeInt(this.taxi_tksfee_enable);
        dest.writeString(this.prior_dead_line);
        dest.writeString(this.initiate_rate);
        dest.writeString(this.single_price);
        dest.writeString(this.tolls_price);
        dest.writeInt(this.pick_by_meter);
        dest.writeSerializable(this.roadAd);
        // writeTypedList writes the element count and then each StatusBarEntity through its own
        // writeToParcel; a null list is written as -1 and read back as null by
        // createTypedArrayList.
        dest.writeTypedList(this.status_bar_text);
        dest.writeInt(this.cancel_blame);
        dest.writeString(this.board_dead_line);
        dest.writeSerializable(this.city_config);
        dest.writeString(this.share_ride_id);
        // pay_channel is written before sctx_sdk, and the reads below keep that same order;
        // swapping only one side would hand each field the other's value.
        dest.writeInt(this.pay_channel);
        dest.writeInt(this.sctx_sdk);
    }

    /**
     * Leaves every field at its Java default except sctx_sdk, which keeps its -1 initializer.
     */
    public TaxiRideEntity() {
    }

    /**
     * Mirrors writeToParcel step by step; if one read here gets out of step with its write, every
     * field after it is read from the wrong bytes.
     */
    public TaxiRideEntity(Parcel in) {
        this.taxi_ride_id = in.readLong();
        this.companion_ride_id = in.readLong();
        // The cast throws ClassCastException if the serialized object read at this position is not
        // a MapPointEntity.
        this.from_poi = (MapPointEntity) in.readSerializable();
        this.to_poi = (MapPointEntity) in.readSerializable();
        this.plan_start_time = in.readString();
        this.status = in.readInt();
        this.joinable = in.readInt();
        this.pkg_state = in.readInt();
        this.review_closed = in.readInt();
        this.create_time = in.readString();
        // readParcelable needs a class loader to find the class named in the parcel; the entity's
        // own loader is passed so that the class is found.
        this.passenger_info = in.readParcelable(TaxiUserInfoEntity.class.getClassLoader());
        this.driver_info = in.readParcelable(TaxiDriverInfoEntity.class.getClassLoader());
        this.companion_info = in.readParcelable(TaxiUserInfoEntity.class.getClassLoader());
        this.companion_from_poi = (MapPointEntity) in.readSerializable();
        this.companion_to_poi = (MapPointEntity) in.readSerializable();
        this.price_text = in.readString();
        this.packaged_price = in.readString();
        this.extra_fee = in.readString();
        this.driver_arrival_time = in.readString();
        this.driver_arrival_poi = (MapPointEntity) in.readSerializable();
        this.lucky_money_url = in.readString();
        this.share_enable = in.readInt();
        this.time_scale_mins = in.readInt();
        this.cancel_time = in.readString();
        this.cancel_type = in.readString();
        this.person_num = in.readInt();
        this.ride_type = in.readInt();
        this.review_as_author = in.readParcelable(TaxiReviewEntity.class.getClassLoader());
        this.review_as_reviewee = in.readParcelable(TaxiReviewEntity.class.getClassLoader());
        this.feedback_state = in.readInt();
        this.extra_fee_config = (TipInfoEntity) in.readSerializable();
        this.system_closed = in.readInt();
        this.order_remaining_seconds = in.readInt();
        this.system_close_time = in.readString();
        this.price = in.readString();
        this.package_dead_line = in.readString();
        this.package_dead = in.readInt();
        this.real_time = in.readInt();
        this.pkg_taxi_enable = in.readInt();
        this.taxi_tksfee_enable = in.readInt();
        this.prior_dead_line = in.readString();
        this.initiate_rate = in.readString();
        this.single_price = in.readString();
        this.tolls_price = in.readString();
        this.pick_by_meter = in.readInt();
        this.roadAd = (AdEntity) in.readSerializable();
        // Uses StatusBarEntity.CREATOR to rebuild each element from the count written by
        // writeTypedList.
        this.status_bar_text = in.createTypedArrayList(StatusBarEntity.CREATOR);
        this.cancel_blame = in.readInt();
        this.board_dead_line = in.readString();
        this.city_config = (StartCityConfigEntity) in.readSerializable();
        this.share_ride_id = in.readString();
        // Read in the same place it was written, just before sctx_sdk.
        this.pay_channel = in.readInt();
        this.sctx_sdk = in.readInt();
    }

    public ArrayList<StatusBarEntity> getHead_title() {
        return head_title;
    }

    public void setHead_title(ArrayList<StatusBarEntity> head_title) {
        this.head_title = head_title;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    /**
     * Declared at the end of the class body; a new instance starts at 0, and the Parcel
     * constructor sets it from the value read just before sctx_sdk.
     */
    private int pay_channel;
}
