/*
 * Serializable holder for two float amounts, mride_price and mride_save_price, that are set and
 * read as given. Neither amount is derived from or checked against the other, and float storage
 * makes decimal amounts approximate.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class MRidePriceInfoEntity implements Serializable {

    public static final long serialVersionUID = -1820380671693093046L;

    public float mride_price;

    public float mride_save_price;

    public float getMride_price() {
        return mride_price;
    }

    public float getMride_save_price() {
        return mride_save_price;
    }

    public void setMride_price(float mride_price) {
        this.mride_price = mride_price;
    }

    public void setMride_save_price(float mride_save_price) {
        this.mride_save_price = mride_save_price;
    }
}
