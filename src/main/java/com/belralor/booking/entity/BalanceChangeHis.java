/*
 * Holds one month of balance changes on top of BaseEntity: the month, its summary string and the
 * list of BalanceChangeEntity rows. The string getters and getList turn null into an empty value.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class BalanceChangeHis extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String actual_month;
    public String monthly_summary;
    public List<BalanceChangeEntity> list;

    public String getActual_month() {
        return actual_month==null?"":actual_month;
    }

    public void setActual_month(String actual_month) {
        this.actual_month = actual_month;
    }

    public String getMonthly_summary() {
        return monthly_summary==null?"":monthly_summary;
    }

    public void setMonthly_summary(String monthly_summary) {
        this.monthly_summary = monthly_summary;
    }

    /**
     * First asks PatchProxy whether a patch handles this call, and if so returns the patch's
     * result. Otherwise a null list yields a new empty ArrayList on every call, so anything added
     * to that returned list is not stored in this object.
     */
    public List<BalanceChangeEntity> getList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11213, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<BalanceChangeEntity> list) {
        this.list = list;
    }
}
