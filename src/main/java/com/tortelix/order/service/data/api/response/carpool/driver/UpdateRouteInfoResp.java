/*
 * Holds three string values: a last business id, a business type and a conflict role. Each getter
 * turns a null field into an empty string so callers can compare with equals directly, but the
 * public fields themselves can still be null.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class UpdateRouteInfoResp extends BaseEntity {
    public String last_business_id;
    public String business_type;
    public String conflict_role;

    public String getBusiness_type() {
        return business_type == null ? "" : business_type;
    }

    public String getConflict_role() {
        return conflict_role == null ? "" : conflict_role;
    }

    public String getLast_business_id() {
        return last_business_id == null ? "" : last_business_id;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setConflict_role(String conflict_role) {
        this.conflict_role = conflict_role;
    }

    public void setLast_business_id(String last_business_id) {
        this.last_business_id = last_business_id;
    }
}
