/*
 * Holds the result of a processing-ride lookup: a response code and message, plus the ride's
 * business id, business type and user role. isDataValid decides whether those last three fields
 * form a usable ride, and toString prints all five fields. Both methods first defer to the Robust
 * PatchProxy when it reports a patched result.
 */
package com.belralor.booking.home.entity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProcessingRideEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    public String business_id;
    public int business; //业务类型
    public int role;//用户角色

    public int getBusiness() {
        return business;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getRole() {
        return role;
    }

    public boolean isDataValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14356,new Class[0],Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one makes the entity
        // invalid before the type checks run.
        if (TextUtils.isEmpty(business_id)) {
            return false;
        }
        // Only business 1, 2 or 3 together with role 1 or 2 pass. For example, business 2 with
        // role 3 returns false, as does business 4 with any role. code and message play no part in
        // the check.
        if (business == 1 || business == 2 || business == 3) {
            if (role == 1 || role == 2) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14355,new Class[0],String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "ProcessingRideEntity{" +
            "code=" + code +
            ", message='" + message + '\'' +
            ", business_id='" + business_id + '\'' +
            ", business=" + business +
            ", role=" + role +
            '}';
    }
}
