/*
 * Holds two day counts and two time strings that describe a shared history between two users, and
 * turns the counts into a short Chinese status line. getRelationship uses the friend count when it
 * is positive and otherwise falls back to the company count.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class UserRelationEntity implements Serializable {
    public static final long serialVersionUID = 2725750736479477328L;
    /**
     * be_company_time: 一起同行时间
     * be_company_days: 一起同行-距 离n天 这里时间只有日期，不相关时分秒
     * be_friend_time: 一起拼车时间
     * be_friend_days: 一起拼过- 距离n天
     * 精度：天
     */

    public int be_friend_days;
    public int be_company_days;
    public String be_friend_time;
    public String be_company_time;

    public int getBe_company_days() {
        return be_company_days;
    }

    public String getBe_company_time() {
        return be_company_time;
    }

    public int getBe_friend_days() {
        return be_friend_days;
    }

    public String getBe_friend_time() {
        return be_friend_time;
    }

    /**
     * For example, be_friend_days 12 gives 互为拼友已12天 and 10000 gives 互为拼友已9999+天. When
     * be_friend_days is 0, be_company_days 0 gives 我们今天同行过, 3 gives 我们3天前同行过, and a negative value
     * gives an empty string. Both fields default to 0, so an unset instance returns the today
     * text.
     */
    public String getRelationship() {
        StringBuilder relationStr = new StringBuilder();
        if (be_friend_days > 0) {
            relationStr.append("互为拼友已");
            if (be_friend_days > 9999) {
                relationStr.append("9999+天");
            } else {
                relationStr.append(be_friend_days);
                relationStr.append("天");
            }
            return relationStr.toString();
        }

        if (be_company_days == 0) {
            relationStr.append("我们今天同行过");
        } else if (be_company_days > 0) {
            relationStr.append("我们");
            relationStr.append(be_company_days);
            relationStr.append("天前同行过");
        }
        return relationStr.toString();
    }

    public void setBe_company_days(int be_company_days) {
        this.be_company_days = be_company_days;
    }

    public void setBe_company_time(String be_company_time) {
        this.be_company_time = be_company_time;
    }

    public void setBe_friend_days(int be_friend_days) {
        this.be_friend_days = be_friend_days;
    }

    public void setBe_friend_time(String be_friend_time) {
        this.be_friend_time = be_friend_time;
    }
}
