/*
 * Holds a user's profile and preference settings from a carpool response: identity and invite
 * code, industry, signature, home and work locations, commute times, ride and push switches, and
 * several privacy and state flags. Some on/off settings are Strings and others are ints, so each
 * must be compared in its own type. Each field is public with a plain getter and setter that touch
 * only that field; nothing is validated or derived. The two locations are nested MapPointEntity
 * objects held by reference.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class UserProfileEntity implements Serializable {

    /**
     * The serial version is fixed so serialized profiles can still be loaded; changing it makes
     * earlier serialized forms fail to deserialize.
     */
    public static final long serialVersionUID = -1692205913894459602L;

    /**
     * Int id that defaults to 0 when absent; it is not kept in step with industry_name anywhere in
     * this class.
     */
    public int industry_id;

    /**
     * User identifier as a string; null until set.
     */
    public String cid;
    public String invite_code;
    /**
     * living_point (optional): 居住位置信息 ,
     * working_point (optional): 工作位置信息 ,
     * industry_id (integer): 行业id ,
     * industry_name (string): 行业名称 ,
     * signature (string): 心情签名
     */
    public String industry_name;
    public String signature;

    /**
     * Held by reference and null until set; the setter stores the object it is given, so later
     * changes to that object show through here.
     */
    public MapPointEntity working_point;
    public MapPointEntity living_point;
    /**
     * onwork_time: 上班时间
     * 精度：分
     */
    public String onwork_time;
    /**
     * String time that pairs with onwork_time; no order between the two is enforced here.
     */
    public String offwork_time;
    /**
     * The ride and push switches are Strings rather than booleans or ints; compare them with
     * equals, because == compares references.
     */
    public String driver_booking_ride_enabled;
    public String driver_sharing_ride_enabled;
    public String passenger_sharing_ride_enabled;
    public String message_push_enabled;
    /**
     * 提现密码是否为空
     */
    public int is_withdraw_password_empty;

    /**
     * Int flag that defaults to 0; its setter checks no allowed range.
     */
    public int phone_hidden;

    public int message_push_state;

    // 日常行程通知时间偏好
    public int push_time_preference;
    // 日常行程通知天数
    @Deprecated
    public int push_days;
    /**
     * Push sound and watched flags as ints, stored exactly as given.
     */
    public int push_voice;
    public int push_watched;

    /**
     * Int switch stored as given, with a default of 0 when unset.
     */
    public int n_friend_msg_enable;

    /**
     * State value stored as given; this class attaches no meaning to its numbers.
     */
    public int user_info_state;

    public String getCid() {
        return cid;
    }

    public String getDriver_booking_ride_enabled() {
        return driver_booking_ride_enabled;
    }

    public String getDriver_sharing_ride_enabled() {
        return driver_sharing_ride_enabled;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getIs_withdraw_password_empty() {
        return is_withdraw_password_empty;
    }

    public MapPointEntity getLiving_point() {
        return living_point;
    }

    public String getMessage_push_enabled() {
        return message_push_enabled;
    }

    public int getMessage_push_state() {
        return message_push_state;
    }

    public int getN_friend_msg_enable() {
        return n_friend_msg_enable;
    }

    public String getOffwork_time() {
        return offwork_time;
    }

    public String getOnwork_time() {
        return onwork_time;
    }

    public String getPassenger_sharing_ride_enabled() {
        return passenger_sharing_ride_enabled;
    }

    public int getPhone_hidden() {
        return phone_hidden;
    }

    /**
     * The field is deprecated but the getter is not, so callers get no deprecation warning when
     * they read push_days through this method.
     */
    public int getPush_days() {
        return push_days;
    }

    public int getPush_time_preference() {
        return push_time_preference;
    }

    public int getPush_voice() {
        return push_voice;
    }

    public int getPush_watched() {
        return push_watched;
    }

    public String getSignature() {
        return signature;
    }

    public int getUser_info_state() {
        return user_info_state;
    }

    public MapPointEntity getWorking_point() {
        return working_point;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDriver_booking_ride_enabled(String driver_booking_ride_enabled) {
        this.driver_booking_ride_enabled = driver_booking_ride_enabled;
    }

    public void setDriver_sharing_ride_enabled(String driver_sharing_ride_enabled) {
        this.driver_sharing_ride_enabled = driver_sharing_ride_enabled;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_withdraw_password_empty(int is_withdraw_password_empty) {
        this.is_withdraw_password_empty = is_withdraw_password_empty;
    }

    public void setLiving_point(MapPointEntity living_point) {
        this.living_point = living_point;
    }

    public void setMessage_push_enabled(String message_push_enabled) {
        this.message_push_enabled = message_push_enabled;
    }

    public void setMessage_push_state(int message_push_state) {
        this.message_push_state = message_push_state;
    }

    public void setN_friend_msg_enable(int n_friend_msg_enable) {
        this.n_friend_msg_enable = n_friend_msg_enable;
    }

    public void setOffwork_time(String offwork_time) {
        this.offwork_time = offwork_time;
    }

    public void setOnwork_time(String onwork_time) {
        this.onwork_time = onwork_time;
    }

    public void setPassenger_sharing_ride_enabled(String passenger_sharing_ride_enabled) {
        this.passenger_sharing_ride_enabled = passenger_sharing_ride_enabled;
    }

    public void setPhone_hidden(int phone_hidden) {
        this.phone_hidden = phone_hidden;
    }

    /**
     * Writes the deprecated push_days field, which nothing in the class reads except getPush_days.
     */
    public void setPush_days(int push_days) {
        this.push_days = push_days;
    }

    public void setPush_time_preference(int push_time_preference) {
        this.push_time_preference = push_time_preference;
    }

    public void setPush_voice(int push_voice) {
        this.push_voice = push_voice;
    }

    public void setPush_watched(int push_watched) {
        this.push_watched = push_watched;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUser_info_state(int user_info_state) {
        this.user_info_state = user_info_state;
    }

    public void setWorking_point(MapPointEntity working_point) {
        this.working_point = working_point;
    }
}
