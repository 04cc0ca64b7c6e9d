/*
 * Holds a mutable record of an int code, a confName string and a list of strings called grays,
 * each exposed both as a public field and through a plain getter and setter pair.
 */
package com.belralor.booking.setting.develop.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class LaneBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String confName;
    public List<String> grays;

    public int getCode() {
        return code;
    }

    public String getConfName() {
        return confName;
    }

    public List<String> getGrays() {
        return grays;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setGrays(List<String> grays) {
        this.grays = grays;
    }
}
