/*
 * Response body for a declaration request that carries one Declaration and a list of
 * EpidemicPolicyTipEntity tips. Each has a plain getter and setter with no checks, so either may
 * be null until set.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DeclarationGet extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Declaration declaration;
    public List<EpidemicPolicyTipEntity> tips;

    public Declaration getDeclaration() {
        return declaration;
    }

    public List<EpidemicPolicyTipEntity> getTips() {
        return tips;
    }

    public void setDeclaration(Declaration declaration) {
        this.declaration = declaration;
    }

    public void setTips(List<EpidemicPolicyTipEntity> tips) {
        this.tips = tips;
    }
}
