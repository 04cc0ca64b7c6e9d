/*
 * Response model listing predicted cars and nearby cars, with a count for each. The counts are
 * separate int fields set independently of the lists, so nothing keeps nearbyCarNum equal to
 * nearbyCar.size() or predictCarNum equal to predictCar.size(). An unset count reads as 0, while
 * an unset list stays null.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.home.entity.PredictCarInfoEntity;

import java.util.List;

/**
 * 模型名称：CarTraceListEntity
 */
public class CarTraceListEntity extends BaseEntity {

    public List<PredictCarInfoEntity> predictCar;

    public List<CarTrace> nearbyCar;

    public int nearbyCarNum;

    public int predictCarNum;

    public void setPredictCar(List<PredictCarInfoEntity> predictCar) {
        this.predictCar = predictCar;
    }

    public List<PredictCarInfoEntity> getPredictCar() {
        return predictCar;
    }

    public void setNearbyCar(List<CarTrace> nearbyCar) {
        this.nearbyCar = nearbyCar;
    }

    public List<CarTrace> getNearbyCar() {
        return nearbyCar;
    }

    public void setNearbyCarNum(int nearbyCarNum) {
        this.nearbyCarNum = nearbyCarNum;
    }

    public int getNearbyCarNum() {
        return nearbyCarNum;
    }

    public void setPredictCarNum(int predictCarNum) {
        this.predictCarNum = predictCarNum;
    }

    public int getPredictCarNum() {
        return predictCarNum;
    }
}
