/*
 * Builds a display row from a MapPointEntity, taking its short address, long address and search
 * content plus a number given by the caller; getters return empty strings in place of null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.util.StringUtils;

public class SelectListEntity {


    private String address;
    private String address_detail;
    private int number;
    private String type;

    /**
     * Each text is copied only when StringUtils.isEmpty reports it non-empty, so empty source
     * values leave the field null. A null mapPointEntity leaves every field unset, including
     * number, which stays 0 even when a non-zero number was passed.
     */
    public SelectListEntity(MapPointEntity mapPointEntity,int number) {
        if (mapPointEntity != null){
            if (!StringUtils.isEmpty(mapPointEntity.getShort_address())){
                address = mapPointEntity.getShort_address();
            }
            if (!StringUtils.isEmpty(mapPointEntity.getLong_address())){
                address_detail = mapPointEntity.getLong_address();
            }
            if (!StringUtils.isEmpty(mapPointEntity.getSearchContent())){
                type = mapPointEntity.getSearchContent();
            }

            this.number = number;
        }

    }


    /**
     * Null reads back as "", whether the constructor skipped an empty value or setAddress(null)
     * was called; getAddress_detail and getType follow the same rule.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getAddress_detail() {
        return address_detail == null ? "" : address_detail;
    }

    public int getNumber() {
        return number;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }
}
