/*
 * Carries the settings for an immediate carpool call, built on BaseEntity: mostly int switches and
 * modes, plus a teaching-video object and highway-fee subsidy data. The nested TalreVex type
 * supplies the three cross_city_type values, and isTalreVexType() is the only method that derives
 * anything, checking cross_city_type against them. Every other method is a plain getter or setter.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.HighwaySubsidyEntity;

/**
 * 顺风车 立即叫车数据结构
 */

public class TalreVexTypeEntity extends BaseEntity {

    /**
     * A fixed version id keeps serialized forms compatible across compatible changes to the class.
     */
    public static final long serialVersionUID = -6131613430398332999L;

    /**
     * Annotation type used as a constant holder: its int members are implicitly public static
     * final, so code refers to them as TalreVex.TYPE_INNER_CITY and so on without creating
     * anything.
     */
    public @interface TalreVex{
        int TYPE_INNER_CITY = 1;

        int TYPE_INTER_CITY = 2;

        /**
         * Counts as cross-city in isTalreVexType(), together with TYPE_INTER_CITY.
         */
        int TYPE_DISTRICT_COUNTY_INTER_CITY = 3;

    }

    /**
     * 跨城类型
     *
     * @see TalreVex#TYPE_INNER_CITY
     * @see TalreVex#TYPE_INTER_CITY
     * @see TalreVex#TYPE_DISTRICT_COUNTY_INTER_CITY
     */
    public int cross_city_type;
    /**
     * Like the other int flags below, this reads as 0 when never set.
     */
    public int order_plan;
    public int multi_close_type;
    /**
     * 是否开启拼车顺风车合并分
     */
    public int group_open;
    /**
     * 帮你顺风车开关：0-未开启，1-开启
     */
    public int help_ride_gray;
    /**
     * 帮你顺风车市内类型：0-未开启，1-高意向，2-全用户
     */
    public int help_ride_inner_type;
    /**
     * 帮你顺风车跨城类型：0-未开启，1-高意向，2-全用户
     */
    public int help_ride_inter_type;
    /**
     * 是否开启市内独享
     */
    public int cosy_open;
    /**
     * Object field; it stays null unless set, and getTeaching_video() returns it unchecked.
     */
    public TeachingVideoEntity teaching_video;
    public int new_cosy_open;
    /**
     * 是否开启自动选车
     */
    public int auto_selection;
    /**
     * From here on camelCase names mix with the snake_case names above; any name-based mapping
     * sees the names exactly as written, so keep the spelling.
     */
    public int inTimeOrderScope;
    public int time_window_force;
    /**
     * 是否开启顺拼混单
     */
    public int ride_mix;
    /**
     * Kept apart from ride_mix, with its own accessor pair; nothing here ties the two values
     * together.
     */
    public int ride_mix_gray;
    /**
     * 环保车开关 0-关闭 1-开启
     */
    public int eco_ride_type=0;
    /**
     * 高速费相关
     */
    public int payHighwayFeeType;
    /**
     * The single and share variants sit beside payHighwayFeeType in the highway-fee group; none of
     * these is checked or combined here, so their meaning rests entirely with the code that reads
     * them.
     */
    public int singlePayHighwayFeeType;
    public int sharePayHighwayFeeType;
    public int highwayPop;
    public int highwayFeeGrayscale;

    /**
     * 高速费补贴相关
     */
    public int highwaySubsidyShowStandPriority;
    /**
     * Text paired with the priority above; it stays null when not provided and is returned
     * unchanged by its getter.
     */
    public String highwaySubsidyShowStandTitleMsg;
    /**
     * Subsidy details object from the common package; null until set, so readers of
     * getHighwaySubsidyInfo() need a null check.
     */
    public HighwaySubsidyEntity highwaySubsidyInfo;

    public TeachingVideoEntity getTeaching_video() {
        return teaching_video;
    }

    public void setTeaching_video(TeachingVideoEntity teaching_video) {
        this.teaching_video = teaching_video;
    }

    public int getGroup_open() {
        return group_open;
    }

    public void setGroup_open(int group_open) {
        this.group_open = group_open;
    }

    public int getCosy_open() {
        return cosy_open;
    }

    public void setCosy_open(int cosy_open) {
        this.cosy_open = cosy_open;
    }

    public int getNew_cosy_open() {
        return new_cosy_open;
    }

    public void setNew_cosy_open(int new_cosy_open) {
        this.new_cosy_open = new_cosy_open;
    }

    public int getAuto_selection() {
        return auto_selection;
    }

    public void setAuto_selection(int auto_selection) {
        this.auto_selection = auto_selection;
    }

    public int getHelp_ride_gray() {
        return help_ride_gray;
    }

    public void setHelp_ride_gray(int help_ride_gray) {
        this.help_ride_gray = help_ride_gray;
    }

    public int getHelp_ride_inner_type() {
        return help_ride_inner_type;
    }

    public void setHelp_ride_inner_type(int help_ride_inner_type) {
        this.help_ride_inner_type = help_ride_inner_type;
    }

    public int getHelp_ride_inter_type() {
        return help_ride_inter_type;
    }

    public void setHelp_ride_inter_type(int help_ride_inter_type) {
        this.help_ride_inter_type = help_ride_inter_type;
    }

    public int getInTimeOrderScope() {
        return inTimeOrderScope;
    }

    public void setInTimeOrderScope(int inTimeOrderScope) {
        this.inTimeOrderScope = inTimeOrderScope;
    }

    public int getCross_city_type() {
        return cross_city_type;
    }

    public void setCross_city_type(int cross_city_type) {
        this.cross_city_type = cross_city_type;
    }

    public int getOrder_plan() {
        return order_plan;
    }

    public void setOrder_plan(int order_plan) {
        this.order_plan = order_plan;
    }

    public int getMulti_close_type() {
        return multi_close_type;
    }

    public void setMulti_close_type(int multi_close_type) {
        this.multi_close_type = multi_close_type;
    }

    public int getTime_window_force() {
        return time_window_force;
    }

    public void setTime_window_force(int time_window_force) {
        this.time_window_force = time_window_force;
    }

    public int getRide_mix() {
        return ride_mix;
    }

    public void setRide_mix(int ride_mix) {
        this.ride_mix = ride_mix;
    }

    public int getRide_mix_gray() {
        return ride_mix_gray;
    }

    public void setRide_mix_gray(int ride_mix_gray) {
        this.ride_mix_gray = ride_mix_gray;
    }

    /**
     * Returns 0 unless changed, matching the explicit initializer on the field.
     */
    public int getEco_ride_type() { return eco_ride_type; }

    public void setEco_ride_type(int eco_ride_type) { this.eco_ride_type = eco_ride_type; }

    /**
     * True only for inter-city (2) and district-county inter-city (3); inner-city (1), the unset
     * default 0 and any other number give false. For example, cross_city_type 3 returns true,
     * while 1 returns false.
     */
    public boolean isTalreVexType() {
        return cross_city_type == TalreVex.TYPE_INTER_CITY ||
                cross_city_type == TalreVex.TYPE_DISTRICT_COUNTY_INTER_CITY;
    }

    public int getPayHighwayFeeType() { return payHighwayFeeType; }

    public void setPayHighwayFeeType(int payHighwayFeeType) { this.payHighwayFeeType = payHighwayFeeType; }

    public int getSinglePayHighwayFeeType() { return singlePayHighwayFeeType; }

    public void setSinglePayHighwayFeeType(int singlePayHighwayFeeType) { this.singlePayHighwayFeeType = singlePayHighwayFeeType; }

    public int getSharePayHighwayFeeType() { return sharePayHighwayFeeType; }

    public void setSharePayHighwayFeeType(int sharePayHighwayFeeType) { this.sharePayHighwayFeeType = sharePayHighwayFeeType; }

    public int getHighwayPop() { return highwayPop; }

    public void setHighwayPop(int highwayPop) { this.highwayPop = highwayPop; }

    public int getHighwayFeeGrayscale() { return highwayFeeGrayscale; }

    public void setHighwayFeeGrayscale(int highwayFeeGrayscale) { this.highwayFeeGrayscale = highwayFeeGrayscale; }

    /**
     * Defaults to 0 when never set; the setter enforces no ordering or range.
     */
    public int getHighwaySubsidyShowStandPriority() {return highwaySubsidyShowStandPriority; }
    public void setHighwaySubsidyShowStandPriority(int highwaySubsidyShowStandPriority) {
        this.highwaySubsidyShowStandPriority = highwaySubsidyShowStandPriority;
    }

    public String getHighwaySubsidyShowStandTitleMsg() {  return highwaySubsidyShowStandTitleMsg; }
    public void setHighwaySubsidyShowStandTitleMsg(String highwaySubsidyShowStandTitleMsg) {
        this.highwaySubsidyShowStandTitleMsg = highwaySubsidyShowStandTitleMsg;
    }

    public HighwaySubsidyEntity getHighwaySubsidyInfo() {return highwaySubsidyInfo; }
    public void setHighwaySubsidyInfo(HighwaySubsidyEntity highwaySubsidyInfo) {
        this.highwaySubsidyInfo = highwaySubsidyInfo;
    }
}
