/*
 * Carries the result of recognizing a vehicle license image: plate number, first registration
 * date, vehicle type code and name, engine number, owner, usage nature, VIN, a processing status,
 * and two flags saying whether a car photo or a contract upload is needed. Every field is set only
 * through setters; nothing is checked or derived.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class VehicleLicenseOCRResult extends BaseEntity {
    
    private static final long serialVersionUID = 7479282179875255391L;

    /**
     * 车牌号
     */
    private String car_no;

    /**
     * 是否需要车辆照片
     */
    private boolean need_car_photo_url;

    /**
     *  行驶证首次登记日期
     */
    private String car_register_date;

    /**
     * 车类型编号
     */
    private String car_type;

    /**
     * 车类型名称
     */
    private String car_type_name;

    /**
     * 发动机号
     */
    private String  engine_no;

    /**
     * 是否需要上传合同
     */
    private boolean need_upload_contract;

    

    /**
     * 机动车所有人
     */
    private String owner_name;

    /**
     * 图片异步处理状态
     */ 
    private int processing;

    /**
     * 车辆使用性质
     */
    private String using_nature;

    /**
     * 车辆识别代号
     */
    private String vin;


    
    public String getCar_no() {
        return car_no == null ? "" : car_no;
    }

    public String getCar_register_date() {
        return car_register_date == null ? "" : car_register_date;
    }

    /**
     * Unlike getCar_no and the other String getters that map null to "", this one,
     * getCar_type_name and getUsing_nature return the field as stored, so they can return null.
     */
    public String getCar_type() {
        return car_type;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public String getEngine_no() {
        return engine_no == null ? "" : engine_no;
    }

    public String getOwner_name() {
        return owner_name == null ? "" : owner_name;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getProcessing() {
        return processing;
    }

    public String getUsing_nature() {
        return using_nature;
    }

    public String getVin() {
        return vin == null ? "" : vin;
    }

    /**
     * Both flags default to false when never set, so a value that was never filled reads as "not
     * needed".
     */
    public boolean isNeed_car_photo_url() {
        return need_car_photo_url;
    }

    public boolean isNeed_upload_contract() {
        return need_upload_contract;
    }

    /**
     * Setters store values as given, nulls included; the getters that return "" hide nulls only
     * when the value is read.
     */
    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setCar_register_date(String car_register_date) {
        this.car_register_date = car_register_date;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public void setNeed_car_photo_url(boolean need_car_photo_url) {
        this.need_car_photo_url = need_car_photo_url;
    }

    public void setNeed_upload_contract(boolean need_upload_contract) {
        this.need_upload_contract = need_upload_contract;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setProcessing(int processing) {
        this.processing = processing;
    }

    public void setUsing_nature(String using_nature) {
        this.using_nature = using_nature;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
