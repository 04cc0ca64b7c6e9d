/*
 * Carries a privacy-agreement update result: an int check_status plus an AgreementInfoBean holding
 * the agreement's version, URL and effect time as strings. The accessors only read or assign
 * fields, so no parsing or validation happens here.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class UpdatePrivacyEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AgreementInfoBean agreement_info;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    public int check_status;

    public AgreementInfoBean getAgreement_info() {
        return agreement_info;
    }

    public void setAgreement_info(AgreementInfoBean agreement_info) {
        this.agreement_info = agreement_info;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    /**
     * Static nested, so it can be created without an outer instance; Serializable lets it be
     * passed wherever Java serialization is required.
     */
    public static class AgreementInfoBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String version;
        public String url;
        /**
         * Kept as a raw string; no date parsing or format check is done.
         */
        public String effect_time;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getEffect_time() {
            return effect_time;
        }

        public void setEffect_time(String effect_time) {
            this.effect_time = effect_time;
        }
    }
}
