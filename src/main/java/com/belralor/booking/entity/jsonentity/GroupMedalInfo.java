/*
 * Wraps a single MedalInfoEntity as a response entity, through a public field and a plain getter
 * and setter pair.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.MedalInfoEntity;

public class GroupMedalInfo extends BaseEntity {

    public MedalInfoEntity medal_info;

    public MedalInfoEntity getMedal_info() {
        return medal_info;
    }

    public void setMedal_info(MedalInfoEntity medal_info) {
        this.medal_info = medal_info;
    }
}
