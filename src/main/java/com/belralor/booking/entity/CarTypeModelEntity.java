/*
 * Serializable record of one car model with its brand's name, initial letter, logo and image,
 * exposed as public fields with paired getters and setters.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 车品牌信息实体类
 */
public class CarTypeModelEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The explicit serialVersionUID keeps serialized instances readable across builds while the
     * field layout stays compatible.
     */
    public static final long serialVersionUID = -1107927134918521734L;
    /**
     * The primitive id and brand_is_hot read as 0 when never assigned, so 0 cannot be told apart
     * from an absent value.
     */
    public int id;
    public String model;
    public String model_ename;
    public String brand_name;
    public String brand_letter;
    public String logo_image_url;
    public int brand_is_hot;
    /**
     * All String fields stay null until set, and the getters return them unchanged.
     */
    public String brand_image;

    public String getBrand_image() {
        return brand_image;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel_ename() {
        return model_ename;
    }

    public void setModel_ename(String model_ename) {
        this.model_ename = model_ename;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_letter() {
        return brand_letter;
    }

    public void setBrand_letter(String brand_letter) {
        this.brand_letter = brand_letter;
    }

    public String getLogo_image_url() {
        return logo_image_url;
    }

    public void setLogo_image_url(String logo_image_url) {
        this.logo_image_url = logo_image_url;
    }

    public int getBrand_is_hot() {
        return brand_is_hot;
    }

    public void setBrand_is_hot(int brand_is_hot) {
        this.brand_is_hot = brand_is_hot;
    }
}
