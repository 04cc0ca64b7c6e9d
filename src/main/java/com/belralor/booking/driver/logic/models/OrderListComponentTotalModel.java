/*
 * Collects the header items shown above an order list in two parallel lists. headers keeps every
 * item, while noCouponHeaders keeps the same items except any CashCouponModel. Items enter through
 * addHeader or addList, which append to both lists in the same order, and clearHeaders empties
 * both lists.
 */
package com.belralor.booking.driver.logic.models;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.belralor.booking.entity.AdEntityVO;

import java.util.ArrayList;
import java.util.List;

public class OrderListComponentTotalModel extends BaseEntity{
    public List<BookingItemType> headers = new ArrayList<>();
    public List<BookingItemType> noCouponHeaders = new ArrayList<>();

    public void addHeader(BookingItemType bannerListHeaderModel) {
        if (bannerListHeaderModel != null) {
            headers.add(bannerListHeaderModel);

            if(!(bannerListHeaderModel instanceof CashCouponModel)){
                noCouponHeaders.add(bannerListHeaderModel);
            }
        }
    }

    public void addList(List<AdEntityVO> list) {
        if (list != null) {
            // Ad entities skip the coupon check, so each one lands in both lists.
            headers.addAll(list);
            noCouponHeaders.addAll(list);
        }
    }

    /**
     * Empties both headers and noCouponHeaders.
     */
    public void clearHeaders() {
        headers.clear();
        // The check covers a null noCouponHeaders, which setNoCouponHeaders(null) can leave
        // behind.
        if (noCouponHeaders != null) {
            noCouponHeaders.clear();
        }
    }

    public List<BookingItemType> getHeaders() {
        return headers;
    }

    public void setHeaders(List<BookingItemType> headers) {
        this.headers = headers;
    }

    public List<BookingItemType> getNoCouponHeaders() {
        return noCouponHeaders == null ? new ArrayList<>() : noCouponHeaders;
    }

    public void setNoCouponHeaders(List<BookingItemType> noCouponHeaders) {
        this.noCouponHeaders = noCouponHeaders;
    }
}
