/*
 * Response listing a driver's cars, shaped like the JSON sample in the class comment.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * {
 *     "car_info_list": [
 *         {
 *             "carcolor": 0,
 *             "carurl": "",
 *             "carplate": "",
 *             "cartypename": ""
 *         }
 *     ]
 * }
 */
public class DriverCarsInfo extends BaseEntity {
    //车辆信息
    public List<DriverCarItemEntity> car_info_list;


    /**
     * Returns the stored list directly, with no empty default; it is null until set, so callers
     * must check before iterating.
     */
    public List<DriverCarItemEntity> getCar_info_list() {
        return car_info_list;
    }

    public void setCar_info_list(List<DriverCarItemEntity> car_info_list) {
        this.car_info_list = car_info_list;
    }
}
