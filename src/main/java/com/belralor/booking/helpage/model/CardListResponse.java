/*
 * Response that adds a list of PredictCarInfoEntity items, held in carInfo, to BaseEntity's
 * fields, with plain accessors.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 司机卡片接口
 */
public class CardListResponse extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not initialised here, so it stays null unless set.
     */
    public List<PredictCarInfoEntity> carInfo;

    public List<PredictCarInfoEntity> getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(List<PredictCarInfoEntity> carInfo) {
        this.carInfo = carInfo;
    }
}
