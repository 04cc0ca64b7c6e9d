package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * A goods item sold with a ride (insurance, coupon package...): its type, code, price (fen) and description.
 */
public class GoodEntity implements Serializable {

    public int goodsType;
    public String goodsCode;
    public int goodsPrice;
    public String goodsDescription;

    public int getGoodsType() {
        return goodsType;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }
}
