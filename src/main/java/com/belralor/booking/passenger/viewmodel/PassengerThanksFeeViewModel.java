/*
 * Adds a thank-you fee to a ride through AddThankFeeCase and posts the outcome to thankFeeResult.
 * Each result is wrapped with the caller's fromDetailReward flag so one observer can handle
 * requests from different entry points.
 */
package com.belralor.booking.passenger.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.AddThankFeeCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.AddThankFeeParam;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;

public class PassengerThanksFeeViewModel extends BaseViewModel {

    public MutableLiveData<ResultGatherTpl<AddThankFeeResp, Boolean>> thankFeeResult = new MutableLiveData<>();


    public MutableLiveData<ResultGatherTpl<AddThankFeeResp, Boolean>> getThankFeeResult() {
        return thankFeeResult;
    }

    public final AddThankFeeCase addThankFeeCase = new AddThankFeeCase();

    /**
     * The passenger's user id comes from UserManager; rideId, thankFee, type and driverCid are
     * passed through as given.
     */
    public void addThankFee(long rideId, int thankFee, boolean fromDetailReward, Integer type, String driverCid) {
        AddThankFeeParam param = new AddThankFeeParam(UserManager.getCid(), rideId, thankFee, type, driverCid);
        addThankFeeCase.execute(param, new CustomCallBack<AddThankFeeResp>() {
            @Override
            public void onFail(AddThankFeeResp addThankFeeResp) {
                super.onFail(addThankFeeResp);
                // A business failure still posts a wrapper holding the response, so the observer
                // can read it; only onError posts null.
                thankFeeResult.postValue(new ResultGatherTpl<AddThankFeeResp, Boolean>(addThankFeeResp, fromDetailReward));
            }

            @Override
            public void onSuccess(AddThankFeeResp addThankFeeResp) {
                super.onSuccess(addThankFeeResp);
                thankFeeResult.postValue(new ResultGatherTpl<AddThankFeeResp, Boolean>(addThankFeeResp, fromDetailReward));
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // Null marks a transport or processing error, distinct from a failed response,
                // which arrives wrapped with the flag.
                thankFeeResult.postValue(null);
            }
        });
    }
}
