/*
 * Represents one car brand with its identifying fields and the list of CarModelEntity models under
 * it. The String getters and getModelList never return null. The isFirstInGroup flag is false by
 * default and is set from outside to mark the first item of a group.
 */
package com.belralor.booking.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarTypeInfoEntity implements Serializable {
    // 品牌名称
    private String brand_name;
    private int brand_id;
    private String brand_letter;
    private String brand_pinyin;
    // 品牌图标
    private String brand_image;
    // 是否是分组后的第一个
    private boolean isFirstInGroup = false;

    /**
     * Stays null until setModelList is called. The list passed in is stored as is, so later
     * changes the caller makes to it show through getModelList.
     */
    private List<CarModelEntity> modelList;

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_image() {
        if (brand_image == null) {
            return "";
        }
        return brand_image;
    }

    public String getBrand_letter() {
        if (brand_letter == null) {
            return "";
        }
        return brand_letter;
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

    public List<CarModelEntity> getModelList() {
        // When no list was set, a fresh empty ArrayList is returned on each call, so items added
        // to that result are not kept in this entity.
        if (modelList == null) {
            return new ArrayList<>();
        }
        return modelList;
    }

    public boolean isFirstInGroup() {
        return isFirstInGroup;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public void setBrand_letter(String brand_letter) {
        this.brand_letter = brand_letter;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setBrand_pinyin(String brand_pinyin) {
        this.brand_pinyin = brand_pinyin;
    }

    public void setFirstInGroup(boolean firstInGroup) {
        isFirstInGroup = firstInGroup;
    }

    public void setModelList(List<CarModelEntity> modelList) {
        this.modelList = modelList;
    }
}
