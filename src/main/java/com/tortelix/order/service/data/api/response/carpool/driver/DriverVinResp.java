/*
 * Response carrying a photo-upload flag and a car id, both set in the only constructor.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class DriverVinResp extends BaseEntity {

    /**
     * The false initialiser is always overwritten, because the only constructor assigns this
     * field.
     */
    public boolean needUpCarPhoto = false;

    public Integer carId;

    /**
     * Passing null for the Boolean throws NullPointerException when it is unboxed into the
     * primitive field; a null carId is kept as null.
     */
    public DriverVinResp(Boolean needUpCarPhoto, Integer carId) {
        this.needUpCarPhoto = needUpCarPhoto;
        this.carId = carId;
    }

    public Integer getCarId() {
        return carId;
    }

    public boolean getNeedUpCarPhoto() {
        return needUpCarPhoto;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    /**
     * Also unboxes, so a null argument throws here as well.
     */
    public void setNeedUpCarPhoto(Boolean needUpCarPhoto) {
        this.needUpCarPhoto = needUpCarPhoto;
    }
}
