/*
 * Response pairing an adType code with an EleChargeStationEntity payload. Both getters return the
 * raw fields, so adType is 0 and data is null when unset.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class DriverEleChargeStationEntity extends BaseEntity {
    //广告id
    public int adType;
    //返回内容
    public EleChargeStationEntity data;

    public int getAdType() {
        return adType;
    }

    public EleChargeStationEntity getData() {
        return data;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setData(EleChargeStationEntity data) {
        this.data = data;
    }
}
