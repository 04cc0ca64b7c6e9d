/*
 * Response listing vehicles as CarInfoEntity records, plus an auth check result, its message and a
 * flag that requires a car photo upload.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class CarInfoGet extends BaseEntity {

    /**
     * Boxed Boolean, so it can be null; unboxing getCheck_auth() in an if statement then throws
     * NullPointerException.
     */
    public Boolean check_auth;
    public String check_message;

    public boolean force_upload_car_photo;
    public List<CarInfoEntity> car_info_list;

    public List<CarInfoEntity> getCar_info_list() {
        return car_info_list;
    }

    public boolean isForce_upload_car_photo() {
        return force_upload_car_photo;
    }

    public void setCar_info_list(List<CarInfoEntity> car_info_list) {
        this.car_info_list = car_info_list;
    }

    public Boolean getCheck_auth() {
        return check_auth;
    }

    /**
     * Falls back to "" when null, unlike getCar_info_list, which can return null.
     */
    public String getCheck_message() {
        return check_message == null ? "" : check_message;
    }

    public void setCheck_auth(Boolean check_auth) {
        this.check_auth = check_auth;
    }

    public void setCheck_message(String check_message) {
        this.check_message = check_message;
    }

    public void setForce_upload_car_photo(boolean force_upload_car_photo) {
        this.force_upload_car_photo = force_upload_car_photo;
    }
}
