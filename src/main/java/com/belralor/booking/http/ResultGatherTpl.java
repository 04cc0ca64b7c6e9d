/*
 * Pairs two values of independently chosen types in public fields, which the constructor sets
 * together.
 */
package com.belralor.booking.http;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class ResultGatherTpl<T1, T2> extends BaseEntity {

    public static final long serialVersionUID = 4148031376713543580L;

    public T1 t1;
    public T2 t2;

    /**
     * Neither argument is checked, so either field may hold null.
     */
    public ResultGatherTpl(T1 t1, T2 t2) {
        this.t1 = t1;
        this.t2 = t2;
    }
}
