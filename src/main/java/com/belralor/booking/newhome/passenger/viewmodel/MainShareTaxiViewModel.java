/*
 * Shares a taxi type and a data-ready signal as LiveData, written with setValue on the main
 * thread.
 */
package com.belralor.booking.newhome.passenger.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.BaseViewModel;

public class MainShareTaxiViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> dataReady = new MutableLiveData<>();
    public MutableLiveData<Integer> taxiType = new MutableLiveData<>();

    public MutableLiveData<Integer> getTaxiType() {
        return taxiType;
    }
    public MutableLiveData<Boolean> getDataReady() {
        return dataReady;
    }


    public void setTaxiType(int type) {
        taxiType.setValue(type);
    }

    /**
     * Sets true on each call; no method here resets it.
     */
    public void markDataReady() {
        dataReady.setValue(true);
    }
}
