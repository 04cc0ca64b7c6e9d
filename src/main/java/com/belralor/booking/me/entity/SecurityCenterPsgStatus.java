/*
 * Holds a group of int switches and states on top of BaseEntity: protections, contacts, sharing,
 * an emergency card, real-name verification, a safety exam, ride status and a certification state.
 * Each field has a plain getter. toString joins seven of the fields in declaration order, and a
 * Robust patch can replace its result.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SecurityCenterPsgStatus extends BaseEntity {

    /**
     * Passed to PatchProxy.proxy in toString; when no patch is installed, the proxy result is
     * unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int phone_protect_enable;
    public int safety_contacts_enable;
    public int auto_share_enable;
    public int emergency_card_enable;
    // 实名认证是否开启
    public int real_name_verification;
    // 是否通过安全考试
    public int pass_safety_exam;
    public int has_ride_status;
    /**
     * Read-only through this class: it has a getter but no setter, and toString leaves it out.
     */
    public int gov_certification_state_open;

    public int getPhone_protect_enable() {
        return phone_protect_enable;
    }

    public void setPhone_protect_enable(int phone_protect_enable) {
        this.phone_protect_enable = phone_protect_enable;
    }

    public int getSafety_contacts_enable() {
        return safety_contacts_enable;
    }

    public void setSafety_contacts_enable(int safety_contacts_enable) {
        this.safety_contacts_enable = safety_contacts_enable;
    }

    public int getAuto_share_enable() {
        return auto_share_enable;
    }

    public void setAuto_share_enable(int auto_share_enable) {
        this.auto_share_enable = auto_share_enable;
    }

    public int getEmergency_card_enable() {
        return emergency_card_enable;
    }

    public void setEmergency_card_enable(int emergency_card_enable) {
        this.emergency_card_enable = emergency_card_enable;
    }

    public int getReal_name_verification() {
        return real_name_verification;
    }

    public void setReal_name_verification(int real_name_verification) {
        this.real_name_verification = real_name_verification;
    }

    public int getPass_safety_exam() {
        return pass_safety_exam;
    }

    public void setPass_safety_exam(int pass_safety_exam) {
        this.pass_safety_exam = pass_safety_exam;
    }

    public int getHas_ride_status() {
        return has_ride_status;
    }

    public void setHas_ride_status(int has_ride_status) {
        this.has_ride_status = has_ride_status;
    }

    @Override
    public String toString() {
        // Asks Robust whether a patch handles toString; if so, that patch's string is returned and
        // the concatenation below never runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21005, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Example: phone_protect_enable 1 and the rest 0 give
        // SecurityCenterPsgStatus{phone_protect_enable=1, safety_contacts_enable=0, ...,
        // has_ride_status=0}, with the ints printed bare, without quotes.
        return "SecurityCenterPsgStatus{" +
                "phone_protect_enable=" + phone_protect_enable +
                ", safety_contacts_enable=" + safety_contacts_enable +
                ", auto_share_enable=" + auto_share_enable +
                ", emergency_card_enable=" + emergency_card_enable +
                ", real_name_verification=" + real_name_verification +
                ", pass_safety_exam=" + pass_safety_exam +
                ", has_ride_status=" + has_ride_status +
                '}';
    }

    public int getGov_certification_state_open() {
        return gov_certification_state_open;
    }
}
