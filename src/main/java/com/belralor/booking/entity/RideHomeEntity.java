/*
 * Holds a business id, an integer business status and a business type string. Every member is a
 * plain field with a getter and setter.
 */
package com.belralor.booking.entity;

/**
 * Extends nothing, so unlike most entities in this package it carries no shared BaseEntity fields.
 */
public class RideHomeEntity {

    public String businessId;
    /**
     * A primitive int, so an unset status reads as 0.
     */
    public int businessStatus;
    public String businessType;

    public String getBusinessId() {
        return businessId;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
