/*
 * Response entity carrying a ride, a ResultCallback and an int voice switch, whose value is
 * compared against the VoiceSwitchEnum constants.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import callback.ResultCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SafeSwitchEntity extends BaseEntity {

    /**
     * Source-retention holder for the two switch values: 1 for open and 2 for closed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceSwitchEnum {
        int OPEN_STATUS = 1;
        int CLOSE_STATUS = 2;
    }

    private RideEntity rideEntity;
    private ResultCallback callback;

    //是否开启录音
    private int voice_switch;


    public ResultCallback getCallback() {
        return callback;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public int getVoice_switch() {
        return voice_switch;
    }

    /**
     * True only when voice_switch equals OPEN_STATUS (1). CLOSE_STATUS (2) and the unset default 0
     * both give false.
     */
    public boolean isRecordSwitchEnable(){
        return voice_switch == VoiceSwitchEnum.OPEN_STATUS;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public void setVoice_switch(int voice_switch) {
        this.voice_switch = voice_switch;
    }
}
