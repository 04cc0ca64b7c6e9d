package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

/**
 * An order for a goods item bought with a ride.
 */
public class GoodsOrderEntity implements Serializable {

    public String orderCode;
    public int orderStatus;
    public int rightsStatus;
    public GoodEntity goodsInfo;
    public List<SkuAgreement> agreementList;

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getRightsStatus() {
        return rightsStatus;
    }

    public GoodEntity getGoodsInfo() {
        return goodsInfo;
    }

    public List<SkuAgreement> getAgreementList() {
        return agreementList;
    }
}
