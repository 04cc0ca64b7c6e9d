/*
 * Holds a driver's bid-ride qualification as public fields with matching accessors: account and
 * license status codes, remaining-day counters, ban and appeal texts, and nested qualification and
 * force-permission objects. It extends BaseEntity from the API response package, like most
 * entities here. Its only logic, isAnswerQuestionAvailable, reads driver_answer_question_status
 * alone. Several string getters turn null into an empty string so callers can use them without a
 * null check, but the public fields themselves can still hold null.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverForcePermissions;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverBidQualificationEntity extends BaseEntity{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String car_plate;
    public String driver_status_comment;
    /**
     * Like every int field here this reads 0 when never set; for driver_account_status, 0 is not
     * one of the listed codes, while for driver_answer_question_status it is the "not answered"
     * code.
     */
    public int driver_bid_ride_remain_days;
    //司机状态(1正常; 4审核中; 7禁止响应) (2冻结; 20其余停权)
    public int driver_account_status;
    //司机接单权限状态(0未答题(不能响应);1答题中(能响应);2再答一次(不能响应))
    public int driver_answer_question_status;

    /**
     * Read through getDriver_ban_bid_ride_comment, which returns "" instead of null.
     */
    public String driver_ban_bid_ride_comment;
    //驾驶证吗，1主动过期 2超过a1有效期
    public int driver_lic_status;
    //驾驶证过期时间
    public String driver_lic_overdue_date;
    /**
     * Read through getAppeal_url, which returns "" instead of null.
     */
    public String appeal_url;
    /**
     * getRecover_date returns this as stored, so a caller must check for null as well as for the
     * empty "permanent" value.
     */
    public String recover_date;//恢复接单日期;空为永久；其他为司机可以响应时间
    public int last_bid_num;//记录竞价数量

    /**
     * Null until set; getQualification_info passes null through.
     */
    public QualificationInfoEntity qualification_info;  // app司机信息 task及验证状态状态 用于展示界面

    public DriverForcePermissions driver_force_permissions;

    /**
     * action_score and action_score_recover_date are declared further down, below these accessors;
     * field order does not affect how Java resolves them.
     */
    public int getAction_score() {
        return action_score;
    }

    public void setAction_score(int action_score) {
        this.action_score = action_score;
    }

    public String getAction_score_recover_date() {
        return action_score_recover_date;
    }

    public void setAction_score_recover_date(String action_score_recover_date) {
        this.action_score_recover_date = action_score_recover_date;
    }

    public int action_score;

    public String action_score_recover_date;
    /**
     * An int flag that reads 0 when never set.
     */
    public int newEnergy;

    public int probation_license_remain_days;

    /**
     * True only for status 2; status 0 (not answered) and status 1 (answering) both give false, so
     * status 1 returns false even though the field note says it allows responding.
     */
    public boolean isAnswerQuestionAvailable(){
        return driver_answer_question_status == 2;//司机需要2再答一次
    }

    public String getDriver_status_comment() {
        return driver_status_comment;
    }

    public void setDriver_status_comment(String driver_status_comment) {
        this.driver_status_comment = driver_status_comment;
    }

    public QualificationInfoEntity getQualification_info() {
        return qualification_info;
    }

    public void setQualification_info(QualificationInfoEntity qualification_info) {
        this.qualification_info = qualification_info;
    }

    public int getDriver_bid_ride_remain_days() {
        return driver_bid_ride_remain_days;
    }

    public void setDriver_bid_ride_remain_days(int driver_bid_ride_remain_days) {
        this.driver_bid_ride_remain_days = driver_bid_ride_remain_days;
    }

    public int getDriver_account_status() {
        return driver_account_status;
    }

    public void setDriver_account_status(int driver_account_status) {
        this.driver_account_status = driver_account_status;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public int getDriver_answer_question_status() {
        return driver_answer_question_status;
    }

    public void setDriver_answer_question_status(int driver_answer_question_status) {
        this.driver_answer_question_status = driver_answer_question_status;
    }

    /**
     * Maps null to "", so a missing comment shows as empty text.
     */
    public String getDriver_ban_bid_ride_comment() {
        return driver_ban_bid_ride_comment == null ? "" : driver_ban_bid_ride_comment;
    }

    public void setDriver_ban_bid_ride_comment(String driver_ban_bid_ride_comment) {
        this.driver_ban_bid_ride_comment = driver_ban_bid_ride_comment;
    }

    public int getDriver_lic_status() {
        return driver_lic_status;
    }

    public void setDriver_lic_status(int driver_lic_status) {
        this.driver_lic_status = driver_lic_status;
    }

    /**
     * Maps null to "", so a caller cannot tell an unset date from an empty one.
     */
    public String getDriver_lic_overdue_date() {
        return driver_lic_overdue_date==null ? "" : driver_lic_overdue_date;
    }

    public void setDriver_lic_overdue_date(String driver_lic_overdue_date) {
        this.driver_lic_overdue_date = driver_lic_overdue_date;
    }

    public String getAppeal_url() {
        return appeal_url == null ? "" : appeal_url;
    }

    public void setAppeal_url(String appeal_url) {
        this.appeal_url = appeal_url;
    }

    /**
     * No null mapping here, unlike the ban comment and appeal URL getters.
     */
    public String getRecover_date() {
        return recover_date;
    }

    public void setRecover_date(String recover_date) {
        this.recover_date = recover_date;
    }

    public int getLast_bid_num() {
        return last_bid_num;
    }

    public void setLast_bid_num(int last_bid_num) {
        this.last_bid_num = last_bid_num;
    }

    public int getNewEnergy() {
        return newEnergy;
    }

    public void setNewEnergy(int newEnergy) {
        this.newEnergy = newEnergy;
    }

    public int getProbation_license_remain_days() {
        return probation_license_remain_days;
    }

    public void setProbation_license_remain_days(int probation_license_remain_days) {
        this.probation_license_remain_days = probation_license_remain_days;
    }

    /**
     * May return null when no permissions object was set.
     */
    public DriverForcePermissions getDriver_force_permissions() {
        return driver_force_permissions;
    }

    public void setDriver_force_permissions(DriverForcePermissions driver_force_permissions) {
        this.driver_force_permissions = driver_force_permissions;
    }
}
