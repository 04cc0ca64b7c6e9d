/*
 * Holds one user's statistics as public fields, mostly ints and floats plus two strings, with
 * getters and setters that read or write each field directly and check nothing. Callers can use
 * either the fields or the accessors, since both reach the same storage. Some fields have a second
 * accessor pair with an underscore prefix, and it reaches the same field. getBookingCount is the
 * only method that computes a value. The class is Serializable and has a fixed serialVersionUID.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class UserStatEntity implements Serializable {

    /**
     * This value must stay the same for earlier serialized instances to deserialize. If it
     * changes, reading old data throws InvalidClassException.
     */
    public static final long serialVersionUID = -3169172810571216751L;

    /**
     * This field is added to booking_pay_num by getBookingCount.
     */
    public int booking_serve_num;
    public int tag_count;
    /**
     * The primitive fields default to 0 when nothing sets them, so an unset value cannot be told
     * apart from a real zero.
     */
    public float as_driver_ontime;
    public float as_driver_sum_income;
    public float as_passenger_sum_payout;
    /**
     * This rate is kept as text rather than a number, so callers must parse it themselves. It is
     * null until something sets it.
     */
    public String favorable_rate;
    public int reply_booking_num;
    public int as_passenger_sum_meters;
    public int as_driver_invited_count;
    public float as_driver_average_score;
    public float as_driver_clean;
    public int join_days_count;
    public int as_driver_reviews_num;
    public int as_passenger_reviews_num;
    public float as_passenger_average_score;
    public float as_driver_one2one;
    public int as_driver_sum_meters;
    public int booking_num;
    /**
     * This is the second term of getBookingCount.
     */
    public int booking_pay_num;
    /**
     * This is null until it is set through the field or setUser_cid.
     */
    public String user_cid;


    public float getAs_driver_average_score() {
        return as_driver_average_score;
    }

    public float getAs_driver_clean() {
        return as_driver_clean;
    }

    public int getAs_driver_invited_count() {
        return as_driver_invited_count;
    }

    public float getAs_driver_one2one() {
        return as_driver_one2one;
    }

    public float getAs_driver_ontime() {
        return as_driver_ontime;
    }

    public int getAs_driver_reviews_num() {
        return as_driver_reviews_num;
    }

    public float getAs_driver_sum_income() {
        return as_driver_sum_income;
    }

    public int getAs_driver_sum_meters() {
        return as_driver_sum_meters;
    }

    public float getAs_passenger_average_score() {
        return as_passenger_average_score;
    }

    public int getAs_passenger_reviews_num() {
        return as_passenger_reviews_num;
    }

    public int getAs_passenger_sum_meters() {
        return as_passenger_sum_meters;
    }

    public float getAs_passenger_sum_payout() {
        return as_passenger_sum_payout;
    }

    /**
     * The method sums the two counts through their getters, so 3 served plus 4 paid gives 7.
     * booking_num is not part of the sum. The int sum wraps to a negative value if it goes past
     * Integer.MAX_VALUE.
     */
    public int getBookingCount() {
        return (getBooking_serve_num() + getBooking_pay_num());
    }

    /**
     * Rides taken, shown in the chat header; null when the server sends none.
     */
    public Integer number_rides;

    /**
     * The method returns the boxed value unchanged, so it may be null. Unboxing the result into an
     * int without a null check throws NullPointerException.
     */
    public Integer getNumberOfRides() {
        return number_rides;
    }

    public int getBooking_num() {
        return booking_num;
    }

    public int getBooking_pay_num() {
        return booking_pay_num;
    }

    public int getBooking_serve_num() {
        return booking_serve_num;
    }

    public String getFavorable_rate() {
        return favorable_rate;
    }

    public int getJoin_days_count() {
        return join_days_count;
    }

    public int getReply_booking_num() {
        return reply_booking_num;
    }

    public int getTag_count() {
        return tag_count;
    }

    public String getUser_cid() {
        return user_cid;
    }

    /**
     * This reads the same field as getAs_driver_average_score, so the two always agree.
     */
    public float get_as_driver_average_score() {
        return as_driver_average_score;
    }

    /**
     * This reads the same field as getAs_driver_sum_income.
     */
    public float get_as_driver_sum_income() {
        return as_driver_sum_income;
    }

    /**
     * This reads the same field as getAs_passenger_sum_meters.
     */
    public int get_as_passenger_sum_meters() {
        return as_passenger_sum_meters;
    }

    /**
     * This setter and the ones after it accept any value, including negative numbers and NaN, with
     * no range check.
     */
    public void setAs_driver_average_score(float as_driver_average_score) {
        this.as_driver_average_score = as_driver_average_score;
    }

    public void setAs_driver_clean(float as_driver_clean) {
        this.as_driver_clean = as_driver_clean;
    }

    public void setAs_driver_invited_count(int as_driver_invited_count) {
        this.as_driver_invited_count = as_driver_invited_count;
    }

    public void setAs_driver_one2one(float as_driver_one2one) {
        this.as_driver_one2one = as_driver_one2one;
    }

    public void setAs_driver_ontime(float as_driver_ontime) {
        this.as_driver_ontime = as_driver_ontime;
    }

    public void setAs_driver_reviews_num(int as_driver_reviews_num) {
        this.as_driver_reviews_num = as_driver_reviews_num;
    }

    public void setAs_driver_sum_income(float as_driver_sum_income) {
        this.as_driver_sum_income = as_driver_sum_income;
    }

    public void setAs_driver_sum_meters(int as_driver_sum_meters) {
        this.as_driver_sum_meters = as_driver_sum_meters;
    }

    public void setAs_passenger_average_score(float as_passenger_average_score) {
        this.as_passenger_average_score = as_passenger_average_score;
    }

    public void setAs_passenger_reviews_num(int as_passenger_reviews_num) {
        this.as_passenger_reviews_num = as_passenger_reviews_num;
    }

    public void setAs_passenger_sum_meters(int as_passenger_sum_meters) {
        this.as_passenger_sum_meters = as_passenger_sum_meters;
    }

    public void setAs_passenger_sum_payout(float as_passenger_sum_payout) {
        this.as_passenger_sum_payout = as_passenger_sum_payout;
    }

    public void setBooking_num(int booking_num) {
        this.booking_num = booking_num;
    }

    public void setBooking_pay_num(int booking_pay_num) {
        this.booking_pay_num = booking_pay_num;
    }

    public void setBooking_serve_num(int booking_serve_num) {
        this.booking_serve_num = booking_serve_num;
    }

    public void setFavorable_rate(String favorable_rate) {
        this.favorable_rate = favorable_rate;
    }

    public void setJoin_days_count(int join_days_count) {
        this.join_days_count = join_days_count;
    }

    public void setReply_booking_num(int reply_booking_num) {
        this.reply_booking_num = reply_booking_num;
    }

    public void setTag_count(int tag_count) {
        this.tag_count = tag_count;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    /**
     * This writes the same field as setAs_driver_sum_income, so the change shows through either
     * getter.
     */
    public void set_as_driver_sum_income(float as_driver_sum_income) {
        this.as_driver_sum_income = as_driver_sum_income;
    }

    /**
     * This writes the same field as setAs_passenger_sum_meters.
     */
    public void set_as_passenger_sum_meters(int as_passenger_sum_meters) {
        this.as_passenger_sum_meters = as_passenger_sum_meters;
    }
}
