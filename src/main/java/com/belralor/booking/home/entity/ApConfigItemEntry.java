/*
 * Serializable holder pairing a host_id string with a list of uri strings, reachable through the
 * accessors or the public fields directly.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ApConfigItemEntry implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String host_id;
    public List<String> uris;


    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public List<String> getUris() {
        return uris;
    }

    /**
     * Stores the caller's list reference as given, so later edits to that list show through
     * getUris.
     */
    public void setUris(List<String> uris) {
        this.uris = uris;
    }
}
