/*
 * One vehicle record: plate, owner, VIN, type and color codes, certification, license and photo
 * statuses with their reasons, photo and document URLs, registration date, and default and
 * new-energy flags. Only getCar_owner_name and getVin replace null with an empty string; every
 * other getter returns its field as stored. Numeric codes are ints that read 0 when unset, except
 * vehicle_type, which is a boxed Integer and can be null.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import java.io.Serializable;

public class CarInfoEntity implements Serializable {

    public String car_auth_reason;
    public String vin;
    /**
     * The getter and setter pass this array by reference, so edits made through either one change
     * this entity; null when unset.
     */
    public String[] vehicle_contract_url;
    /**
     * A single URL string, unlike the array used for contract URLs.
     */
    public String car_license_url;

    /**
     * The certification, license and photo statuses are separate ints, each 0 when unset; the
     * shown code gives particular values no meaning.
     */
    public int car_certify_status;
    public int car_color;
    /**
     * Held as an int, so an unset car reads 0, which cannot be told apart from a real id of 0.
     */
    public int car_id;
    public int car_lic_status;
    public String car_lic_auth_reason;
    public String car_no;
    public String car_owner_name;
    public int car_photo_status;
    /**
     * The front and back photo URLs are separate fields, each null when unset.
     */
    public String car_photo_url;
    public String car_photo_back_url;
    /**
     * Held as a String, so no date parsing or validation happens here.
     */
    public String car_register_date;
    public int car_type;
    public String car_type_name;
    public String car_type_logo;
    /**
     * Kept as an int rather than a boolean, so code testing it must compare against a number.
     */
    public int is_default;
    public int new_energy;
    /**
     * Boxed so that absence is null; unboxing to int throws NullPointerException when it is null.
     */
    public Integer vehicle_type;

    public String getCar_auth_reason() {
        return car_auth_reason;
    }

    public int getCar_certify_status() {
        return car_certify_status;
    }

    public int getCar_color() {
        return car_color;
    }

    public int getCar_id() {
        return car_id;
    }

    public int getCar_lic_status() {
        return car_lic_status;
    }

    public String getCar_lic_auth_reason() {
        return car_lic_auth_reason;
    }

    public String getCar_no() {
        return car_no;
    }

    /**
     * A null owner name becomes "" in the returned value, while the field itself stays null for
     * direct reads.
     */
    public String getCar_owner_name() {
        return car_owner_name == null ? "" : car_owner_name;
    }

    public String getVin() {
        return vin == null ? "" : vin;
    }

    public String[] getVehicle_contract_url() {
        return vehicle_contract_url;
    }

    public int getCar_photo_status() {
        return car_photo_status;
    }

    public String getCar_photo_back_url() {
        return car_photo_back_url;
    }

    public String getCar_photo_url() {
        return car_photo_url;
    }

    public String getCar_register_date() {
        return car_register_date;
    }

    public int getCar_type() {
        return car_type;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public String getCar_type_logo() {
        return car_type_logo;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getNew_energy() {
        return new_energy;
    }

    public Integer getVehicle_type() {
        return vehicle_type;
    }

    public String getCar_license_url() {
        return car_license_url;
    }

    public void setCar_auth_reason(String car_auth_reason) {
        this.car_auth_reason = car_auth_reason;
    }

    public void setCar_certify_status(int car_certify_status) {
        this.car_certify_status = car_certify_status;
    }

    public void setCar_color(int car_color) {
        this.car_color = car_color;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public void setCar_lic_status(int car_lic_status) {
        this.car_lic_status = car_lic_status;
    }

    public void setCar_license_url(String car_license_url) {
        this.car_license_url = car_license_url;
    }

    public void setCar_lic_auth_reason(String car_lic_auth_reason) {
        this.car_lic_auth_reason = car_lic_auth_reason;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setCar_owner_name(String car_owner_name) {
        this.car_owner_name = car_owner_name;
    }

    public void setCar_photo_back_url(String car_photo_back_url) {
        this.car_photo_back_url = car_photo_back_url;
    }


    public void setCar_photo_status(int car_photo_status) {
        this.car_photo_status = car_photo_status;
    }

    public void setCar_photo_url(String car_photo_url) {
        this.car_photo_url = car_photo_url;
    }

    public void setCar_register_date(String car_register_date) {
        this.car_register_date = car_register_date;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public void setCar_type_logo(String car_type_logo) {
        this.car_type_logo = car_type_logo;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setNew_energy(int new_energy) {
        this.new_energy = new_energy;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVehicle_contract_url(String[] vehicle_contract_url) {
        this.vehicle_contract_url = vehicle_contract_url;
    }

    public void setVehicle_type(Integer vehicle_type) {
        this.vehicle_type = vehicle_type;
    }
}
