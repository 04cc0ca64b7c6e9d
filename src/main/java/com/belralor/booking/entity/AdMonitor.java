/*
 * Holds an ad's tracking data: lists of click, deep-link click and exposure URLs, plus
 * trackContent text. Each list getter consults the patch proxy, then returns the stored list, or a
 * fresh empty ArrayList when the field is null.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AdMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> clickUrlList;
    public List<String> deepClikUrl;
    public List<String> exposureUrlList;
    /** The ad's tracking data as JSON text (traceId, outer_ad_id, ...), null when not sent. */
    public String trackContent;

    /**
     * The empty list is not stored, so anything a caller adds to it while clickUrlList is null is
     * lost; set a list first to collect URLs. The other two list getters behave the same way.
     */
    public List<String> getClickUrlList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11210, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : this.clickUrlList == null ? new ArrayList() : this.clickUrlList;
    }

    public List<String> getDeepClikUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11211, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : this.deepClikUrl == null ? new ArrayList() : this.deepClikUrl;
    }

    public List<String> getExposureUrlList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11209, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : this.exposureUrlList == null ? new ArrayList() : this.exposureUrlList;
    }

    /**
     * Unlike the lists, this value has no default, so null reaches the caller. There is no setter,
     * so only direct field access fills it.
     */
    public String getTrackContent() {
        return trackContent;
    }

    public void setClickUrlList(List<String> clickUrlList) {
        this.clickUrlList = clickUrlList;
    }

    public void setDeepClikUrl(List<String> deepClikUrl) {
        this.deepClikUrl = deepClikUrl;
    }

    public void setExposureUrlList(List<String> exposureUrlList) {
        this.exposureUrlList = exposureUrlList;
    }
}
