/*
 * Response type extending BaseEntity that holds only the reverse_list string; its getter and
 * setter read and write that one field directly.
 */
package com.belralor.booking.map.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class ReversePoints extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String reverse_list;

    public String getReverse_list() {
        return this.reverse_list;
    }

    public void setReverse_list(String reverse_list) {
        this.reverse_list = reverse_list;
    }
}
