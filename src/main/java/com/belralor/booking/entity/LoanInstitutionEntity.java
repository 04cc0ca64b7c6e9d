package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of weimobpayment/loan/institution/route: where the loan entry jumps to. jumpType 2 opens
 * jumpUrl as a Thresh finance page, 1 as an H5 page.
 */
public class LoanInstitutionEntity extends BaseEntity {
    private int jumpType;
    private String jumpUrl;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
