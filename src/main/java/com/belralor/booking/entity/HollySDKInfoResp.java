package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of hollycrm/queryHollyCrmSDKInfo: the soft-phone account and the service number it dials.
 * data stays null when the response carries no such object.
 */
public class HollySDKInfoResp extends BaseEntity {

    HollySDKInfo data;

    public HollySDKInfo getData() {
        return data;
    }

    public void setData(HollySDKInfo data) {
        this.data = data;
    }

    public static class HollySDKInfo {

        String accountName;
        String serviceNumber;

        public String getAccountName() {
            return accountName;
        }

        public String getServiceNumber() {
            return serviceNumber;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setServiceNumber(String serviceNumber) {
            this.serviceNumber = serviceNumber;
        }
    }
}
