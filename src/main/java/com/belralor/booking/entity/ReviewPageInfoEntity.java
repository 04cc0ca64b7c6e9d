/*
 * Gathers the data for a review page: several lists of review tags, a total tag count, a user
 * summary, user statistics and a favorable rate string, on top of the shared BaseEntity fields.
 * Every member is a plain field with a getter and setter that reads or writes it without null
 * defaults or validation. Nothing here derives one value from another, so callers must keep the
 * count and lists consistent themselves.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserStatEntity;

import java.util.List;

public class ReviewPageInfoEntity extends BaseEntity{

    /**
     * 正向评价标签
     */
    public List<ReviewTagEntity> positive_list;

    /**
     * 负向评价标签
     */
    public List<ReviewTagEntity> negative_list;

    /**
     * 暂未展示的评价标签
     */
    public List<ReviewTagEntity> not_show_list;

    /**
     * 他对我的评价
     */
    public List<ReviewTagEntity> from_passenger_list;

    /**
     * 我对他的评价
     */
    public List<ReviewTagEntity> from_driver_list;

    /**
     * 评价标签总数
     */
    public int tag_count;



    /**
     * Summary of the user the review page is about, stored as given and null until set.
     */
    public SimpleUserEntity user_info;


    /**
     * Unlike the other fields this one is camelCase, so anything that looks up or maps fields by
     * name must use userStat.
     */
    public UserStatEntity userStat;

    /**
     * 好评率
     */
    public String favorable_rate;


    /**
     * The rate is kept as a string and returned as stored, with no parsing or formatting.
     */
    public String getFavorable_rate() {
        return favorable_rate;
    }

    /**
     * Returns the stored list itself, which may be null; unlike some other entities in this
     * package, no empty list is substituted.
     */
    public List<ReviewTagEntity> getFrom_driver_list() {
        return from_driver_list;
    }

    public List<ReviewTagEntity> getFrom_passenger_list() {
        return from_passenger_list;
    }

    public List<ReviewTagEntity> getNegative_list() {
        return negative_list;
    }

    public List<ReviewTagEntity> getNot_show_list() {
        return not_show_list;
    }

    public List<ReviewTagEntity> getPositive_list() {
        return positive_list;
    }

    /**
     * Returned as stored; it is not computed from the sizes of the tag lists and can disagree with
     * them.
     */
    public int getTag_count() {
        return tag_count;
    }

    public UserStatEntity getUserStat() {
        return userStat;
    }

    public SimpleUserEntity getUser_info() {
        return user_info;
    }

    public void setFavorable_rate(String favorable_rate) {
        this.favorable_rate = favorable_rate;
    }

    public void setFrom_driver_list(List<ReviewTagEntity> from_driver_list) {
        this.from_driver_list = from_driver_list;
    }

    public void setFrom_passenger_list(List<ReviewTagEntity> from_passenger_list) {
        this.from_passenger_list = from_passenger_list;
    }

    public void setNegative_list(List<ReviewTagEntity> negative_list) {
        this.negative_list = negative_list;
    }

    public void setNot_show_list(List<ReviewTagEntity> not_show_list) {
        this.not_show_list = not_show_list;
    }

    public void setPositive_list(List<ReviewTagEntity> positive_list) {
        this.positive_list = positive_list;
    }

    public void setTag_count(int tag_count) {
        this.tag_count = tag_count;
    }

    public void setUserStat(UserStatEntity userStat) {
        this.userStat = userStat;
    }

    public void setUser_info(SimpleUserEntity user_info) {
        this.user_info = user_info;
    }
}
