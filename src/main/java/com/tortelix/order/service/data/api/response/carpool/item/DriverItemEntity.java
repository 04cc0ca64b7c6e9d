/*
 * Represents one driver row in the passenger-side driver list: profile and contact fields, rating
 * and booking counters, and nested car, statistics and voice-message objects. Identity rests on
 * cid alone, because equals and hashCode read only cid. Two items with the same cid therefore
 * count as equal in sets and maps even when every other field differs. cid must be set before an
 * item is compared or hashed.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 乘客端司机列表item
 */
public class DriverItemEntity implements Serializable {

    /**
     * Must be non-null before equals or hashCode runs, since both call methods on it.
     */
    public String cid;
    // 头像地址
    public String img_url;
    // 姓名
    public String real_name;
    public String name;
    public String phone;
    public String gender;
    /**
     * Boxed, so it is null when absent; the other counters are int and read 0 instead.
     */
    public Integer credit_points;
    public String age_generation;
    public int is_evaluation_time_pass;
    public int pass_identity;
    public int booking_num;
    public int reply_booking_num;
    public int friend_state;
    /**
     * 大图地址,img_url用于列表展示
     */
    public String big_img_url;
    /**
     * Null until set; getCar_info returns it without a check.
     */
    public CarItemEntity car_info;
    /**
     * A float average, so values such as 4.8 keep their fraction; 0.0 when unset.
     */
    public float as_driver_average_score;

    public int orange_star_status;

    public UserStatEntity stat_info;
    public String favorableRate;

    public VoiceMsgEntity voice_msg;

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public UserStatEntity getStat_info() {
        return stat_info;
    }

    public void setStat_info(UserStatEntity stat_info) {
        this.stat_info = stat_info;
    }

    public int getOrange_star_status() {
        return orange_star_status;
    }

    public void setOrange_star_status(int orange_star_status) {
        this.orange_star_status = orange_star_status;
    }

    public float getAs_driver_average_score() {
        return as_driver_average_score;
    }

    public void setAs_driver_average_score(float as_driver_average_score) {
        this.as_driver_average_score = as_driver_average_score;
    }

    public String getBig_img_url() {
        return big_img_url;
    }

    public void setBig_img_url(String big_img_url) {
        this.big_img_url = big_img_url;
    }

    public String getAge_generation() {
        return age_generation;
    }

    public void setAge_generation(String age_generation) {
        this.age_generation = age_generation;
    }

    public int getPass_identity() {
        return pass_identity;
    }

    public void setPass_identity(int pass_identity) {
        this.pass_identity = pass_identity;
    }

    public Integer getCredit_points() {
        return credit_points;
    }

    public void setCredit_points(Integer credit_points) {
        this.credit_points = credit_points;
    }

    public CarItemEntity getCar_info() {
        return car_info;
    }

    public int getIs_evaluation_time_pass() {
        return is_evaluation_time_pass;
    }

    public void setIs_evaluation_time_pass(int is_evaluation_time_pass) {
        this.is_evaluation_time_pass = is_evaluation_time_pass;
    }

    public void setCar_info(CarItemEntity car_info) {
        this.car_info = car_info;
    }

    public int getReply_booking_num() {
        return reply_booking_num;
    }

    public void setReply_booking_num(int reply_booking_num) {
        this.reply_booking_num = reply_booking_num;
    }

    public int getBooking_num() {
        return booking_num;
    }

    public void setBooking_num(int booking_num) {
        this.booking_num = booking_num;
    }

    public int getFriend_state() {
        return friend_state;
    }

    public void setFriend_state(int friend_state) {
        this.friend_state = friend_state;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public VoiceMsgEntity getVoice_msg() {
        return voice_msg;
    }

    public void setVoice_msg(VoiceMsgEntity voice_msg) {
        this.voice_msg = voice_msg;
    }

    @Override public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Returns true only for a DriverItemEntity, or subclass, whose cid equals this one;
        // instanceof already rejects null. When this item's own cid is null, the call throws
        // NullPointerException instead of returning false.
        return null != obj && obj instanceof DriverItemEntity && cid
                .equals(((DriverItemEntity) obj).cid);
    }

    @Override public int hashCode() {
        int hash = 17;
        // Combines the seed 17 with the cid hash: for cid "a", whose hash is 97, the result is 31
        // * 17 + 97 = 624. Every item with cid "a" gets this same value, as equals requires.
        hash = 31 * hash + cid.hashCode();
        return hash;
    }
}
