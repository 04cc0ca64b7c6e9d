/*
 * Holds a list of WelfareCenterCommodityEntity items and a see-more link string. The getters and
 * setters are named after the snake_case fields, and both values stay null until set.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class BeiKeProductsEntity extends BaseEntity {

    private String see_more_link;//查看更多跳转链接
    private List<WelfareCenterCommodityEntity> commodity_list;//商品列表

    public List<WelfareCenterCommodityEntity> getCommodity_list() {
        return commodity_list;
    }

    public String getSee_more_link() {
        return see_more_link;
    }

    public void setCommodity_list(List<WelfareCenterCommodityEntity> commodity_list) {
        this.commodity_list = commodity_list;
    }

    public void setSee_more_link(String see_more_link) {
        this.see_more_link = see_more_link;
    }
}
