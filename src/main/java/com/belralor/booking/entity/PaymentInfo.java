/*
 * Wraps a response's list of PaymentEntity records, with a getter that returns an empty list
 * instead of null when the field is unset.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PaymentInfo extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<PaymentEntity> payment_info;

    public List<PaymentEntity> getPayment_info() {
        // A hot-patch proxy runs first; when it reports the call as supported, its result is
        // returned and the body below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11320, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A missing list yields a fresh empty ArrayList that is not stored, so adding to it leaves
        // payment_info null; a present list is returned directly, not copied.
        if (this.payment_info == null) {
            return new ArrayList<>();
        }
        return this.payment_info;
    }

    public void setPayment_info(List<PaymentEntity> payment_info) {
        this.payment_info = payment_info;
    }
}
