/*
 * Describes one car model, with an id, a name and two int flags, together with copies of its
 * brand's name, pinyin and icon. The brand fields can be filled in one call from a
 * CarTypeInfoEntity through setBrandInfo. Every String getter returns an empty string instead of
 * null, so callers can display or compare the values without null checks.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class CarModelEntity implements Serializable {

    // 车型id
    private int model_id;
    // 车型名称
    private String model_name;
    // 品牌图标
    String brand_image;
    // 品牌名称
    String brand_name;
    // 品牌拼音
    String brand_pinyin;
    //车辆验证标识
    private int car_validate;
    //强制要求车辆图片
    private int mandatory_upload_car_photo;

    /**
     * Null maps to an empty string, so a model whose brand was never set returns "" rather than
     * null.
     */
    public String getBrand_image() {
        if (brand_image == null) {
            return "";
        }
        return brand_image;
    }

    public String getBrand_name() {
        if (brand_name == null) {
            return "";
        }
        return brand_name;
    }

    public String getBrand_pinyin() {
        if (brand_pinyin == null) {
            return "";
        }
        return brand_pinyin;
    }

    public int getCar_validate() {
        return car_validate;
    }

    public int getMandatory_upload_car_photo() {
        return mandatory_upload_car_photo;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        if (model_name == null) {
            return "";
        }
        return model_name;
    }

    /**
     * 将汽车品牌信息，赋给车型
     */
    public void setBrandInfo(CarTypeInfoEntity entity) {
        // A null entity leaves all three brand fields as they were. Otherwise each field is
        // overwritten with the source's getter result, which is never null because
        // CarTypeInfoEntity's getters turn null into an empty string.
        if (entity != null) {
            this.brand_name = entity.getBrand_name();
            this.brand_pinyin = entity.getBrand_pinyin();
            this.brand_image = entity.getBrand_image();
        }
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setBrand_pinyin(String brand_pinyin) {
        this.brand_pinyin = brand_pinyin;
    }

    public void setCar_validate(int car_validate) {
        this.car_validate = car_validate;
    }

    public void setMandatory_upload_car_photo(int mandatory_upload_car_photo) {
        this.mandatory_upload_car_photo = mandatory_upload_car_photo;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
}
