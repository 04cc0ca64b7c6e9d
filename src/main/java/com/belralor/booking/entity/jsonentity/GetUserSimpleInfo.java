/*
 * Wraps one V3UserSimpleInfoEntity as a response entity; the getter returns whatever was stored,
 * or null if nothing was set.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;

public class GetUserSimpleInfo extends BaseEntity {

    public static final long serialVersionUID = -3222453793565497064L;
    public V3UserSimpleInfoEntity userinfo;

    public V3UserSimpleInfoEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V3UserSimpleInfoEntity userinfo) {
        this.userinfo = userinfo;
    }
}
