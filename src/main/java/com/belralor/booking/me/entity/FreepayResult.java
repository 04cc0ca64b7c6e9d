/*
 * Holds the three strings a payment-signing step returns, each handed back by its getter as
 * stored, null included.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class FreepayResult extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String protocol_url;    // 免密--协议url,免密第一次签约参数
    public String agreement_no;    // 免密--协议no，免密第二次扣款参数
    public String sign_info;       // 抖音先享后付--签约参数

    public String getProtocol_url() {
        return protocol_url;
    }

    public void setProtocol_url(String protocol_url) {
        this.protocol_url = protocol_url;
    }

    /**
     * Has no setter, so sign_info can only be set by writing the public field.
     */
    public String getSign_info() {
        return sign_info;
    }

    public String getAgreement_no() {
        return agreement_no;
    }

    public void setAgreement_no(String agreement_no) {
        this.agreement_no = agreement_no;
    }
}
