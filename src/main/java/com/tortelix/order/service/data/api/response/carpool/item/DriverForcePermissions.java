/*
 * Holds three int values, one each for forced upload of a car photo, an ID card photo and the back
 * of a license, with plain getters and setters.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class DriverForcePermissions implements Serializable {
    /**
     * These are ints rather than booleans, so they are read by number, and this class gives no
     * meaning to any value.
     */
    public int force_upload_car_photo;
    public int force_upload_idcard_photo;
    public int force_upload_license_back;

    public int getForce_upload_car_photo() {
        return force_upload_car_photo;
    }

    public int getForce_upload_idcard_photo() {
        return force_upload_idcard_photo;
    }

    public int getForce_upload_license_back() {
        return force_upload_license_back;
    }

    public void setForce_upload_car_photo(int force_upload_car_photo) {
        this.force_upload_car_photo = force_upload_car_photo;
    }

    public void setForce_upload_idcard_photo(int force_upload_idcard_photo) {
        this.force_upload_idcard_photo = force_upload_idcard_photo;
    }

    public void setForce_upload_license_back(int force_upload_license_back) {
        this.force_upload_license_back = force_upload_license_back;
    }
}
