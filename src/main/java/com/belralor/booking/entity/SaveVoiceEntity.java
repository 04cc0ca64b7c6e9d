/*
 * Carries one integer voice switch on top of the fields BaseEntity supplies, read and written
 * through a single getter and setter pair.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SaveVoiceEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A plain int, so it reads 0 until it is set.
     */
    public int voice_switch;

    public int getVoice_switch() {
        return voice_switch;
    }

    public void setVoice_switch(int voice_switch) {
        this.voice_switch = voice_switch;
    }
}
