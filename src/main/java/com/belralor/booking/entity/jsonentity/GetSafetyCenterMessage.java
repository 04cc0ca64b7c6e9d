/*
 * Carries a list of safety entries and a long voice_on_time value as a response entity, with
 * public fields and getters and setters that store and return them unchanged.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class GetSafetyCenterMessage extends BaseEntity {

    public List<CarpoolSafetyEntity> contents;

    /**
     * Defaults to 0 when unset.
     */
    public long voice_on_time;

    public List<CarpoolSafetyEntity> getContents() {
        return contents;
    }

    public void setContents(List<CarpoolSafetyEntity> contents) {
        this.contents = contents;
    }

    public long getVoice_on_time() {
        return voice_on_time;
    }

    public void setVoice_on_time(long voice_on_time) {
        this.voice_on_time = voice_on_time;
    }
}
