/*
 * Current node's missing order count, its reward and an activity detail link.
 */
package com.belralor.booking.driver.entity;

import java.io.Serializable;

public class DriverMultiOrderInfo implements Serializable {
    /**
     * Boxed Integers let null mean absent, separate from 0; unboxing a null getter result into an
     * int throws NullPointerException.
     */
    public Integer node_diff_order; //当前节点差几单
    public Integer node_reward; //当前节点奖励
    public String detail_url; //活动详情url

    public String getDetail_url() {
        // A null link comes back as an empty string.
        return detail_url == null? "" : detail_url;
    }

    public Integer getNode_diff_order() {
        return node_diff_order;
    }

    public Integer getNode_reward() {
        return node_reward;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setNode_diff_order(Integer node_diff_order) {
        this.node_diff_order = node_diff_order;
    }

    public void setNode_reward(Integer node_reward) {
        this.node_reward = node_reward;
    }
}
