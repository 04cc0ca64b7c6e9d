package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * The agreement signed when buying a goods item: its code, status, kind and text.
 */
public class SkuAgreement implements Serializable {

    public String agreementCode;
    public int agreementStatus;
    public int skuType;
    public String description;

    public String getAgreementCode() {
        return agreementCode;
    }

    public int getAgreementStatus() {
        return agreementStatus;
    }

    public int getSkuType() {
        return skuType;
    }

    public String getDescription() {
        return description;
    }
}
