/*
 * Looks up vehicle details for a VIN: queryVin builds params from the current user's cid and the
 * entered code, runs the interactor asynchronously, and posts whatever comes back into vinResult,
 * which views observe through getVinResult.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.driver.DriverVinResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverVehicleVinCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverVinParams;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.SingleLiveEvent;

public class DriverVehicleVinViewModel extends MainViewModel {
    public MutableLiveData<DriverVinResp> vinResult = new SingleLiveEvent<>();
    public DriverVehicleVinCase vinCase = new DriverVehicleVinCase();

    public MutableLiveData<DriverVinResp> getVinResult() {
        return vinResult;
    }

    public void queryVin(String vinCode) {
        DriverVinParams params = new DriverVinParams(UserManager.getCid(), vinCode);
        vinCase.execute(params, new CustomCallBack<DriverVinResp>() {
            // A failure response is posted exactly like a success, so observers must read the
            // response itself to tell the two apart.
            @Override
            public void onFail(DriverVinResp response) {
                vinResult.postValue(response);
            }

            @Override
            public void onSuccess(DriverVinResp response) {
                vinResult.postValue(response);
            }

            @Override
            public void onError(Throwable e) {
                // An error carries no response, so null is posted here and observers must handle
                // it.
                vinResult.postValue(null);
            }
        });
    }
}
