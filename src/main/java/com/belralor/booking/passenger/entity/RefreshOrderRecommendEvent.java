/*
 * Final value carrier for two flags passed through the constructor, with setters that still allow
 * changing them after creation.
 */
package com.belralor.booking.passenger.entity;

import com.meituan.robust.ChangeQuickRedirect;

final public class RefreshOrderRecommendEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isRefresh;

    /**
     * The getter is named isSuccessClosedCandidateLine(), the same as this field, which Java
     * allows since fields and methods use separate namespaces.
     */
    public boolean isSuccessClosedCandidateLine;

    public boolean isSuccessClosedCandidateLine() {
        return isSuccessClosedCandidateLine;
    }

    public void setSuccessClosedCandidateLine(boolean successClosedCandidateLine) {
        isSuccessClosedCandidateLine = successClosedCandidateLine;
    }

    /**
     * No no-arg constructor exists, so every creator must supply both flags.
     */
    public RefreshOrderRecommendEvent(boolean isRefresh, boolean isSuccessClosedCandidateLine) {
        this.isRefresh = isRefresh;
        this.isSuccessClosedCandidateLine = isSuccessClosedCandidateLine;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
