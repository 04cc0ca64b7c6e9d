/*
 * Response entity carrying one string, push_sdks, with a getter and setter.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PushSdksEntity extends BaseEntity {
    public static final long serialVersionUID = 3613809407526114455L;
    /**
     * Raw string as received; this class does not split or parse it.
     */
    public String push_sdks;

    public String getPush_sdks() {
        return push_sdks;
    }

    public void setPush_sdks(String push_sdks) {
        this.push_sdks = push_sdks;
    }
}
