/*
 * Bundles a safety-tips response with a recording-enabled flag and an optional ride id into one
 * BaseEntity. The two-argument constructor leaves ride_id null, and the three-argument one
 * delegates to it and then sets ride_id.
 */
package com.belralor.booking.driver.entity;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.SafeTipsResponse;
import com.meituan.robust.ChangeQuickRedirect;

public class SafeTipsData extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SafeTipsResponse safeTipsResponse;
    public boolean isRecordOpen;
    public String ride_id;


    public SafeTipsData(@NonNull SafeTipsResponse safeTipsResponse, boolean isRecordOpen) {
        this.safeTipsResponse = safeTipsResponse;
        this.isRecordOpen = isRecordOpen;
    }

    /**
     * Calls the two-argument constructor first, so both required fields are set before ride_id is
     * assigned.
     */
    public SafeTipsData(@NonNull SafeTipsResponse safeTipsResponse, boolean isRecordOpen, String ride_id) {
        this(safeTipsResponse, isRecordOpen);
        this.ride_id = ride_id;
    }

    public SafeTipsResponse getSafeTipsResponse() {
        return safeTipsResponse;
    }

    public boolean isRecordOpen() {
        return isRecordOpen;
    }

    public String getRide_id() {
        return ride_id;
    }
}
