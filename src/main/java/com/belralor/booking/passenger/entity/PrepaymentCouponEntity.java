/*
 * Describes one prepayment coupon offer with display text, two links and an original and sale
 * price, implementing Serializable directly rather than extending BaseEntity; it only stores and
 * returns values.
 */
package com.belralor.booking.passenger.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PrepaymentCouponEntity implements Serializable {

    /**
     * Static, so not written by Java serialization; not assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String sub_title;

    public String title;

    public String description;

    public String detail_url;

    public String image_url;

    /**
     * Prices are ints with no unit stated; both default to 0 when absent, and nothing checks that
     * sale_price is at most origin_price.
     */
    public int origin_price;

    public int sale_price;

    /**
     * Accessor names drop the underscore: getSalePrice and setSalePrice read and write sale_price,
     * so bean-based mapping sees a salePrice property while field-based mapping sees sale_price.
     */
    public int getSalePrice() {
        return sale_price;
    }

    public void setSalePrice( int sale_price) {
        this.sale_price = sale_price;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(int origin_price) {
        this.origin_price = origin_price;
    }
}
