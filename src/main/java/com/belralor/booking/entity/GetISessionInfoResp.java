/*
 * Wraps a response on top of BaseEntity. Its data field nests a RootTypeData holding four string
 * attributes: businessId, businessType, otherCid and status. Every field is package-private and
 * has no default, so any value never set stays null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetISessionInfoResp extends BaseEntity {

    RootTypeData data;

    public RootTypeData getData() {
        return data;
    }

    public void setData(RootTypeData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing GetISessionInfoResp instance.
     */
    public static class RootTypeData {

        String businessId;
        String businessType;
        String otherCid;
        String status;

        public String getBusinessId() {
            return businessId;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getOtherCid() {
            return otherCid;
        }

        public String getStatus() {
            return status;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setOtherCid(String otherCid) {
            this.otherCid = otherCid;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
