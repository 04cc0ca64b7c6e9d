package com.belralor.booking.passenger.entity;

import java.io.Serializable;

/**
 * One commodity of the welfare-center mall list (BeiKeProductsEntity.commodity_list).
 * Fields use the names of the response keys.
 */
public class WelfareCenterCommodityEntity implements Serializable {

    private String name;
    private String img_url;
    private String label;
    private String lowest_sell_price;
    private Integer sales_num;
    private int collage;
    private int type;
    private String details_link;

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLabel() {
        return label;
    }

    public String getLowest_sell_price() {
        return lowest_sell_price;
    }

    public Integer getSales_num() {
        return sales_num;
    }

    public int getCollage() {
        return collage;
    }

    public int getType() {
        return type;
    }

    public String getDetails_link() {
        return details_link;
    }
}
