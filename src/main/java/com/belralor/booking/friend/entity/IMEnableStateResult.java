/*
 * Holds the IM availability result for a chat with another user: a state code and its text, the
 * other user's cid, whether negotiation is allowed, the current role, the business type, ride and
 * station ride details, and two message lists. Every accessor just reads or writes its field.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.msg.entity.BaseStringEntity;

import java.util.List;

/**
 * IM 可用状态结果实体类
 */
public class IMEnableStateResult extends BaseEntity {
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across field edits. Changing it
     * breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 7431018902820450855L;

    /**
     * IM 状态
     */
    private int im_state;

    /**
     * IM 状态文案
     */
    private String imEnableText;

    /**
     * 对方用户的 cid
     */
    private String another_user_cid;

    /**
     * 是否可以发起协商
     */
    private boolean can_negotiate;

    /**
     * 当前用户的角色类型
     */
    private int role;

    /**
     * 行程信息
     */
    private RideInfoEntity ride_info;

    /**
     * 常用消息列表
     */
    private List<BaseStringEntity> common_message_list;

    /**
     * 快捷回复消息列表
     */
    private List<BaseStringEntity> im_temp_list;

    /**
     * Returns the IM state code exactly as received; no codes are interpreted here.
     */
    public int getIm_state() {
        return this.im_state;
    }

    public String getImEnableText() {
        return this.imEnableText;
    }

    public String getAnother_user_cid() {
        return this.another_user_cid;
    }

    /**
     * Reads can_negotiate; it is false unless set.
     */
    public boolean getCan_negotiate() {
        return this.can_negotiate;
    }

    public int getRole() {
        return this.role;
    }

    public RideInfoEntity getRide_info() {
        return this.ride_info;
    }

    /**
     * The common-message list and the quick-reply list are both null until set, so callers need to
     * check before iterating.
     */
    public List<BaseStringEntity> getCommon_message_list() {
        return this.common_message_list;
    }

    public List<BaseStringEntity> getIm_temp_list() {
        return this.im_temp_list;
    }

    public void setIm_state(int im_state) {
        this.im_state = im_state;
    }

    /**
     * Writes the camel-case imEnableText field even though the parameter is named in snake case.
     */
    public void setImEnableText(String im_enable_text) {
        this.imEnableText = im_enable_text;
    }

    public void setAnother_user_cid(String another_user_cid) {
        this.another_user_cid = another_user_cid;
    }

    public void setCan_negotiate(boolean can_negotiate) {
        this.can_negotiate = can_negotiate;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRide_info(RideInfoEntity ride_info) {
        this.ride_info = ride_info;
    }

    public void setCommon_message_list(List<BaseStringEntity> common_message_list) {
        this.common_message_list = common_message_list;
    }

    public void setIm_temp_list(List<BaseStringEntity> im_temp_list) {
        this.im_temp_list = im_temp_list;
    }

    /**
     * 业务类型
     */
    private int business_type;

    /**
     * 站点行程信息
     */
    private StationRideInfoEntity station_ride_info;

    /**
     * Reads business_type, which defaults to 0 when not set.
     */
    public int getBusiness_type() {
        return this.business_type;
    }

    /**
     * Returns the station ride details, held apart from ride_info. Either one may be null.
     */
    public StationRideInfoEntity getStation_ride_info() {
        return this.station_ride_info;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public void setStation_ride_info(StationRideInfoEntity station_ride_info) {
        this.station_ride_info = station_ride_info;
    }

}
