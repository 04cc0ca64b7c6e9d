package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * Response of carpool/passengerquery/map/getHitSiweiAoi: the Siwei AOIs (of the asked kinds) the
 * point lies in. The first entry's kind is used as the point's location tag.
 */
public class SiWeiAoiDataEntity extends BaseEntity {

    public List<SiWeiAoiData> siweiAoiDataList;

    public static class SiWeiAoiData {
        public int kind;
    }
}
