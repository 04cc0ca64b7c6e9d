/*
 * Holds one recommended driver's profile and recent-trip summary as public fields, each paired
 * with a plain getter and setter. The class has no logic, so values reach callers exactly as they
 * were set. It is Serializable, so instances can be passed whole, together with the MapPointEntity
 * objects they reference.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RecommendDriverEntity implements Serializable {
    /**
     * Static hook field for the Robust patching library; no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Free-form text with no fixed format here; the getter can return null.
     */
    public String desc;
    public String nick_name;//	司机昵称
    public String logo_url;//	司机头像
    public String user_cid;//	用户cid
    /**
     * Int fields start at 0, so a missing gender reads as the default value 0 rather than as male
     * or female.
     */
    public int gender;//	男：1，女：2（默认：0）
    public String last_time;//	上次接单时间（用户已注销则为空）
    /**
     * May be null; callers must check it before reading point data from it.
     */
    public MapPointEntity last_end_poi;//上次接单终点
    public MapPointEntity last_from_poi;//上次接单起点
    public int person_num;//	最近一个月接单数
    public int company_time;//	公司时间(根据公司地址&注册地址计算出)
    /**
     * Because an unset int is 0, a record without this value is treated as not a friend.
     */
    public int friend_state;//	是否我的好友 0：非好友 1：我的好友

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public MapPointEntity getLast_end_poi() {
        return last_end_poi;
    }

    public void setLast_end_poi(MapPointEntity last_end_poi) {
        this.last_end_poi = last_end_poi;
    }

    public MapPointEntity getLast_from_poi() {
        return last_from_poi;
    }

    public void setLast_from_poi(MapPointEntity last_from_poi) {
        this.last_from_poi = last_from_poi;
    }

    public int getPerson_num() {
        return person_num;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public int getCompany_time() {
        return company_time;
    }

    public void setCompany_time(int company_time) {
        this.company_time = company_time;
    }

    public int getFriend_state() {
        return friend_state;
    }

    public void setFriend_state(int friend_state) {
        this.friend_state = friend_state;
    }

}
