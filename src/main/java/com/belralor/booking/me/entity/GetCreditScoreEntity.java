/*
 * Holds a credit score: an int point value, nested change and advice entities, two date strings,
 * and an int flag for the evaluation time window. The accessors return fields as stored, with no
 * null mapping, so the nested entities and dates can be null. A public static getter exposes the
 * class's fixed serialVersionUID.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class GetCreditScoreEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public static final so getSerialVersionUID can return it; the value in
     * GetMyCouponsInfoEntity differs only in the last digit.
     */
    public static final long serialVersionUID = -5339592889728423379L;

    public int credit_point;
    public CreditPointChangeEntity credit_point_change;
    public CreditPointAdviseEntity credit_point_advise;
    /**
     * Both dates stay strings and are never parsed here, so any format check falls to the caller.
     */
    public String credit_point_date;
    public String evaluation_end_date;
    /**
     * Reads 0, the "not passed" value, when never set.
     */
    public int is_evaluation_time_pass;//评分评价时间段是否通过（前端同时传递en评价结束时间） 0：不通过1：通过（在时间段之内可用API返回用来提示用户）

    public int getCredit_point() {
        return credit_point;
    }

    public void setCredit_point(int credit_point) {
        this.credit_point = credit_point;
    }

    public CreditPointChangeEntity getCredit_point_change() {
        return credit_point_change;
    }

    public void setCredit_point_change(CreditPointChangeEntity credit_point_change) {
        this.credit_point_change = credit_point_change;
    }

    public CreditPointAdviseEntity getCredit_point_advise() {
        return credit_point_advise;
    }

    public void setCredit_point_advise(CreditPointAdviseEntity credit_point_advise) {
        this.credit_point_advise = credit_point_advise;
    }

    public String getCredit_point_date() {
        return credit_point_date;
    }

    public void setCredit_point_date(String credit_point_date) {
        this.credit_point_date = credit_point_date;
    }

    public String getEvaluation_end_date() {
        return evaluation_end_date;
    }

    public void setEvaluation_end_date(String evaluation_end_date) {
        this.evaluation_end_date = evaluation_end_date;
    }

    public int getIs_evaluation_time_pass() {
        return is_evaluation_time_pass;
    }

    public void setIs_evaluation_time_pass(int is_evaluation_time_pass) {
        this.is_evaluation_time_pass = is_evaluation_time_pass;
    }

    /**
     * Static, so it is called on the class rather than an instance; it returns the constant above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
