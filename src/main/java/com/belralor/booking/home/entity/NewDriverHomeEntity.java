/*
 * Holds driver-side home data as public fields: license and safety-test status codes, bidding
 * switches and scores, unread counts, status messages, and nested objects for complaints, driver
 * details, forced-permission prompts, red points and quick to-do info. Most fields have a getter
 * and setter that read or assign them directly. The String getters and getRed_point_list swap null
 * for an empty value, and isAnswerQuestionAvailable derives a boolean from one status code. Most
 * ints read as 0 when unset, but the two safety-test fields start at -1, so an unset value stays
 * distinct from a real 0.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverForcePermissions;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.belralor.booking.entity.DriverComplaintEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机公共字段
 */
public class NewDriverHomeEntity extends BaseEntity {

    /**
     * Kept as a raw int with no check, so any value supplied, including one outside the commented
     * 0 to 3 range, is stored and returned unchanged.
     */
    public int driver_lic_status;//新：驾驶证， "0：未审核,1:审核不通过,2:审核通过,3:待审核无法操作")
    /**
     * Read it through getDriver_lic_overdue_date to get "" instead of null. The value is kept as a
     * string and never parsed here.
     */
    public String driver_lic_overdue_date;
    public int driver_allVerified;
    public int nearby_intercity_num;
    public int pass_security_check;//老接口：司机是否通过过基础安全培训，0为没有，1为通过了
    /**
     * A day count held as a raw int with no lower bound, so a negative value is stored as given.
     */
    public int driver_bid_ride_remain_days;//大v主动预约抢单天数
    public String driver_ban_bid_ride_comment;//大v停车不抢单提示

    public int auto_bid_on;//自动抢单开关
    /**
     * Plain int with no range check. When unset it reads as 0, which matches neither of the
     * commented values 1 and 2.
     */
    public int default_nav;//1=专车，2=两日(新)
    public int auto_bid_multi_ride_gray;
    public int inner_auto_bid_multi_ride_gray;
    public String components_seq;
    /**
     * Kept as a string. getRecover_date returns "" when it is null and never parses it.
     */
    public String recover_date;
    public int nearby_innercity_num;
    public int autobid_inner_score;
    public int driver_reduce_action_score;
    public int autobid_inter_score;
    /**
     * Has a getter but no setter, so outside code can fill it only by assigning the public field.
     */
    public ContentEntity driver_license_content;//司机培训安全考题无法响应弹窗文案
    public QuickInfoEntity todo_quick_info;
    /**
     * Separate from passenger_todo_count; both are plain ints that read 0 when unset.
     */
    public int todo_count;//司机环信新增，司机待办消息数未读

    public Integer getCert_type() {
        return cert_type;
    }

    public void setCert_type(Integer cert_type) {
        this.cert_type = cert_type;
    }

    /**
     * Boxed Integer, so it can be null when absent. The getter returns that null, and unboxing it
     * into an int would throw NullPointerException.
     */
    public Integer cert_type;//拼车认证类型 0 为 无认证 1为 普通认证 2中高级认证


    public Integer getDriver_commuting_status() {
        return driver_commuting_status;
    }

    /**
     * Also a boxed Integer, with a getter and no setter; callers must handle null before comparing
     * it to a number.
     */
    public Integer driver_commuting_status;

    /**
     * This is the only field isAnswerQuestionAvailable reads, and it tests only for the value 2.
     */
    public int driver_answer_question_status;//司机是否回答问题 0：无回答问题权限； 1:有回答权限，但未涨鸽子，可以回答 2：有回答权限，已经涨鸽子，不能继续回答

    public int probation_license_due_date;//司机是否可以更新驾驶证，0不可以，1可以

    /**
     * 0 and 1 are the commented states, but the setter stores any int.
     */
    public int booking_is_open;//自动抢单中预约等开关状态。0：关闭，1：开启
    public String onair_disable_msg;//上线失败信息
    public List<RedPointEntity> red_point_list; // 数据结构中的模块大红点

    public int driver_account_status;//账户状态(5抢单未验证，7应急，8日常，9es)

    /**
     * The commented values include -1, so the 0 that an unset field reads as is a separate case.
     */
    public int bank_card_status;//司机提交的银行卡相关信息，-1和2无任何处理；1-可编辑银行卡信息

    public int passenger_todo_count;//乘客待办消息数未读
    public int available_sctx_sdk;//麦吉尔 SDK 使用环境检测服务;
    public DriverComplaintEntity driver_complaint;
    /**
     * Nested object left null when absent; getDriver_info returns it without a default.
     */
    public DriverItemEntity driver_info;//通勤班车专属司机信息
    public DriverForcePermissions driver_force_permissions; // 司机拼车强制弹窗权益

    /**
     * Starts at -1 rather than Java's default 0. An entity created without setting this field
     * therefore reports -1, the commented untrained state, instead of 0.
     */
    public int pass_safety_test = -1;//安全培训考题状态（0-未结果，1-结果理想，2-成绩良好，3-需加强时，4-无需培训，5-应急待通过，-1-未培训；） 上传用于区分结果时使用
    /**
     * Also starts at -1, outside the commented values 1 and 0, so readers can tell an unset value
     * from an explicit 0.
     */
    public int need_safety_test = -1;//（1-接单强制安全培训，0-不强制）

    public boolean isNeed_vin() {
        return need_vin;
    }

    public void setNeed_vin(boolean need_vin) {
        this.need_vin = need_vin;
    }

    /**
     * Primitive booleans, so an unset need_vin or force_vin reads as false.
     */
    public boolean need_vin;

    public boolean isForce_vin() {
        return force_vin;
    }

    public void setForce_vin(boolean force_vin) {
        this.force_vin = force_vin;
    }

    public boolean force_vin;

    public int getDriver_account_status() {
        return driver_account_status;
    }

    public void setDriver_account_status(int driver_account_status) {
        this.driver_account_status = driver_account_status;
    }

    public int getAvailable_sctx_sdk() {
        return available_sctx_sdk;
    }

    public void setAvailable_sctx_sdk(int available_sctx_sdk) {
        this.available_sctx_sdk = available_sctx_sdk;
    }

    public int getDriver_answer_question_status() {
        return driver_answer_question_status;
    }

    public void setDriver_answer_question_status(int driver_answer_question_status) {
        this.driver_answer_question_status = driver_answer_question_status;
    }

    public int getPass_security_check() {
        return pass_security_check;
    }

    public void setPass_security_check(int pass_security_check) {
        this.pass_security_check = pass_security_check;
    }

    public int getDriver_bid_ride_remain_days() {
        return driver_bid_ride_remain_days;
    }

    public void setDriver_bid_ride_remain_days(int driver_bid_ride_remain_days) {
        this.driver_bid_ride_remain_days = driver_bid_ride_remain_days;
    }

    public int getAuto_bid_on() {
        return auto_bid_on;
    }

    public void setAuto_bid_on(int auto_bid_on) {
        this.auto_bid_on = auto_bid_on;
    }

    public String getDriver_ban_bid_ride_comment() {
        // Returns "" when the field is null. As with the other String getters here, reading the
        // public field directly skips this default.
        return driver_ban_bid_ride_comment == null ? "" : driver_ban_bid_ride_comment;
    }

    public void setDriver_ban_bid_ride_comment(String driver_ban_bid_ride_comment) {
        this.driver_ban_bid_ride_comment = driver_ban_bid_ride_comment;
    }

    public int getDefault_nav() {
        return default_nav;
    }

    public void setDefault_nav(int default_nav) {
        this.default_nav = default_nav;
    }

    public int getAutobid_inter_score() {
        return autobid_inter_score;
    }

    public void setAutobid_inter_score(int autobid_inter_score) {
        this.autobid_inter_score = autobid_inter_score;
    }

    public int getDriver_reduce_action_score() {
        return driver_reduce_action_score;
    }

    public void setDriver_reduce_action_score(int driver_reduce_action_score) {
        this.driver_reduce_action_score = driver_reduce_action_score;
    }

    public int getAutobid_inner_score() {
        return autobid_inner_score;
    }

    public void setAutobid_inner_score(int autobid_inner_score) {
        this.autobid_inner_score = autobid_inner_score;
    }

    public int getAuto_bid_multi_ride_gray() {
        return auto_bid_multi_ride_gray;
    }

    public void setAuto_bid_multi_ride_gray(int auto_bid_multi_ride_gray) {
        this.auto_bid_multi_ride_gray = auto_bid_multi_ride_gray;
    }

    public int getInner_auto_bid_multi_ride_gray() {
        return inner_auto_bid_multi_ride_gray;
    }

    public void setInner_auto_bid_multi_ride_gray(int inner_auto_bid_multi_ride_gray) {
        this.inner_auto_bid_multi_ride_gray = inner_auto_bid_multi_ride_gray;
    }

    public String getComponents_seq() {
        return components_seq == null ? "" : components_seq;
    }

    public void setComponents_seq(String components_seq) {
        this.components_seq = components_seq;
    }

    public String getRecover_date() {
        return recover_date == null ? "" : recover_date;
    }

    public void setRecover_date(String recover_date) {
        this.recover_date = recover_date;
    }

    public int getNearby_innercity_num() {
        return nearby_innercity_num;
    }

    public void setNearby_innercity_num(int nearby_innercity_num) {
        this.nearby_innercity_num = nearby_innercity_num;
    }

    public String getOnair_disable_msg() {
        return onair_disable_msg == null ? "" : onair_disable_msg;
    }

    public void setOnair_disable_msg(String onair_disable_msg) {
        this.onair_disable_msg = onair_disable_msg;
    }

    public DriverComplaintEntity getDriver_complaint() {
        return driver_complaint;
    }

    public void setDriver_complaint(DriverComplaintEntity driver_complaint) {
        this.driver_complaint = driver_complaint;
    }

    public int getTodo_count() {
        return todo_count;
    }

    public void setTodo_count(int todo_count) {
        this.todo_count = todo_count;
    }

    public ContentEntity getDriver_license_content() {
        return driver_license_content;

    }

    public QuickInfoEntity getTodo_quick_info() {
        return todo_quick_info;
    }

    public void setTodo_quick_info(QuickInfoEntity todo_quick_info) {
        this.todo_quick_info = todo_quick_info;
    }

    public int getDriver_allVerified() {
        return driver_allVerified;
    }

    public void setDriver_allVerified(int driver_allVerified) {
        this.driver_allVerified = driver_allVerified;
    }

    public int getNearby_intercity_num() {
        return nearby_intercity_num;
    }

    public void setNearby_intercity_num(int nearby_intercity_num) {
        this.nearby_intercity_num = nearby_intercity_num;
    }

    public int getDriver_lic_status() {
        return driver_lic_status;
    }

    public void setDriver_lic_status(int driver_lic_status) {
        this.driver_lic_status = driver_lic_status;
    }

    public int getProbation_license_due_date() {
        return probation_license_due_date;
    }

    public void setProbation_license_due_date(int probation_license_due_date) {
        this.probation_license_due_date = probation_license_due_date;
    }

    public String getDriver_lic_overdue_date() {
        return driver_lic_overdue_date == null ? "" : driver_lic_overdue_date;
    }

    public void setDriver_lic_overdue_date(String driver_lic_overdue_date) {
        this.driver_lic_overdue_date = driver_lic_overdue_date;
    }

    public int getBooking_is_open() {
        return booking_is_open;
    }

    public void setBooking_is_open(int booking_is_open) {
        this.booking_is_open = booking_is_open;
    }

    public DriverForcePermissions getDriver_force_permissions() {
        return driver_force_permissions;
    }

    public void setDriver_force_permissions(DriverForcePermissions driver_force_permissions) {
        this.driver_force_permissions = driver_force_permissions;
    }

    public List<RedPointEntity> getRed_point_list() {
        // When the list is null this returns a new empty ArrayList on each call and does not store
        // it, so adding to the result changes nothing in the entity. A non-null list is returned
        // itself, and edits to it stick.
        return red_point_list == null ? new ArrayList<>() : red_point_list;
    }

    public void setRed_point_list(List<RedPointEntity> red_point_list) {
        this.red_point_list = red_point_list;
    }

    public int getBank_card_status() {
        return bank_card_status;
    }

    public void setBank_card_status(int bank_card_status) {
        this.bank_card_status = bank_card_status;
    }
    public int getPassenger_todo_count() {
        return passenger_todo_count;
    }

    public void setPassenger_todo_count(int passenger_todo_count) {
        this.passenger_todo_count = passenger_todo_count;
    }

    public DriverItemEntity getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverItemEntity driver_info) {
        this.driver_info = driver_info;
    }

    public int getPass_safety_test() {
        return pass_safety_test;
    }

    public void setPass_safety_test(int pass_safety_test) {
        this.pass_safety_test = pass_safety_test;
    }

    public int getNeed_safety_test() {
        return need_safety_test;
    }

    public void setNeed_safety_test(int need_safety_test) {
        this.need_safety_test = need_safety_test;
    }

    /**
     * 是否可以回答问题
     */
    public boolean isAnswerQuestionAvailable() {
        // True only when driver_answer_question_status is exactly 2. The values 0 and 1, every
        // other value, and the unset default 0 all give false.
        return driver_answer_question_status == 2;
    }

    public int getUser_credit_score() {
        return user_credit_score;
    }

    public void setUser_credit_score(int user_credit_score) {
        this.user_credit_score = user_credit_score;
    }

    public int user_credit_score;

    public int getLicence_upload_status() {
        return licence_upload_status;
    }

    public void setLicence_upload_status(int licence_upload_status) {
        this.licence_upload_status = licence_upload_status;
    }

    /**
     * Stored as a raw int. When unset it reads as 0, which is not among the codes listed in its
     * comment.
     */
    public int licence_upload_status;//司机新证件是否上传，-1:旧数据,3:无需上传，1：已上传，2：未上传
}
