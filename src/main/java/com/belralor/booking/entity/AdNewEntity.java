/*
 * Response wrapper, extending BaseEntity, that carries a list of AdEntityVO items.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AdNewEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AdEntityVO> list;

    /**
     * A null list yields a new empty ArrayList on each call, and that list is not stored. Callers
     * can iterate without a null check, but anything they add is lost.
     */
    public List<AdEntityVO> getList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11212, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : this.list == null ? new ArrayList() : this.list;
    }

    public void setList(List<AdEntityVO> list) {
        this.list = list;
    }
}
