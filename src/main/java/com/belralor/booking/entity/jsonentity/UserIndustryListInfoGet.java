/*
 * Carries a list of IndustryEntity items through one getter and one setter; the field is public,
 * null until set, and returned as the same list instance that was stored.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.IndustryEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UserIndustryListInfoGet extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<IndustryEntity> industries;

    public List<IndustryEntity> getIndustries() {
        return this.industries;
    }

    public void setIndustries(List<IndustryEntity> industries) {
        this.industries = industries;
    }
}
