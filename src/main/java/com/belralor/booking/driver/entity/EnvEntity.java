/*
 * Response payload holding a list of strings, with a toString that renders the list inside
 * "EnvEntity{envList=...}".
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 环境列表
 */
public class EnvEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> envList;

    /**
     * Asks Robust's PatchProxy first and returns the patched string when a patch applies.
     * Otherwise it relies on List.toString, so a null list prints as envList=null and a list of
     * "a" and "b" prints as EnvEntity{envList=[a, b]}.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6710, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "EnvEntity{" +
                "envList=" + envList +
                '}';
    }

    /**
     * Returns the stored list itself, so caller edits change this entity.
     */
    public List<String> getEnvList() {
        return envList;
    }

    public void setEnvList(List<String> envList) {
        this.envList = envList;
    }

}
