/*
 * Loads the list of cancellation reasons and a cancellation tip for an order, then submits the
 * reason the user picked. Taxi and carpool orders share the list and tip calls but use separate
 * submit use cases with different parameters. Each use case reports through a callback that posts
 * to one LiveData, with null or an empty string standing for failure. All four use cases are
 * created with the view model and disposed together in disposeCases, which onCleared also calls.
 */
package com.belralor.booking.passenger.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.common.CancelReasonEntity;
import com.tortelix.order.service.data.api.response.common.GetCancelReasonListResponse;
import com.tortelix.order.service.data.api.response.common.GetCancelReasonTipResponse;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.SubmitCarpoolCancelReasonCase;
import com.tortelix.order.service.logic.interactor.common.placeorder.GetCancelReasonListCase;
import com.tortelix.order.service.logic.interactor.common.placeorder.GetCancelReasonTipCase;
import com.tortelix.order.service.logic.interactor.taxi.placeorder.SubmitTaxiCancelReasonCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolSubmitCancelReasonParam;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonListParam;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonTipParam;
import com.tortelix.order.service.logic.param.taxi.placeorder.TaxiSubmitCancelReasonParam;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;

public final class RideCancelReasonViewModel extends ViewModel {

    public final GetCancelReasonListCase cancelReasonListCase = new GetCancelReasonListCase();
    public final SubmitCarpoolCancelReasonCase carpoolCancelCase = new SubmitCarpoolCancelReasonCase();
    public final SubmitTaxiCancelReasonCase taxiCancelCase = new SubmitTaxiCancelReasonCase();
    public final GetCancelReasonTipCase cancelReasonTipCase = new GetCancelReasonTipCase();

    public final MutableLiveData<GetCancelReasonListResponse> cancelReasonListResult = new MutableLiveData<>();
    public final MutableLiveData<BaseEntity> submitResult = new MutableLiveData<>();
    /**
     * Holds the tip text, or an empty string when none could be loaded.
     */
    public final MutableLiveData<String> cancelTip = new MutableLiveData<>();

    public final MutableLiveData<GetCancelReasonListResponse> getCancelReasonListResult() {
        return cancelReasonListResult;
    }

    public final MutableLiveData<String> getCancelTip() {
        return cancelTip;
    }

    public final MutableLiveData<BaseEntity> getSubmitResult() {
        return submitResult;
    }

    /**
     * Public so a screen can stop pending requests before the view model is cleared; onCleared
     * calls it again.
     */
    public final void disposeCases() {
        cancelReasonListCase.dispose();
        carpoolCancelCase.dispose();
        taxiCancelCase.dispose();
        cancelReasonTipCase.dispose();
    }

    public final void loadCancelReasons(String businessId, boolean isTaxiOrder, boolean isDriver) {
        // The case type must be set before execute: 1 for a taxi order, 0 otherwise.
        cancelReasonListCase.setMType(isTaxiOrder ? 1 : 0);
        // The role is sent as "2" for a driver and "1" for a passenger.
        cancelReasonListCase.execute(
                new GetCancelReasonListParam(UserManager.getCid(), String.valueOf(isDriver ? 2 : 1), businessId),
                new CustomCallBack<GetCancelReasonListResponse>() {
                    @Override
                    public void onFail(GetCancelReasonListResponse response) {
                        super.onFail(response);
                        // Failure and error both post null, so any non-null value came through
                        // onSuccess.
                        cancelReasonListResult.postValue(null);
                    }

                    @Override
                    public void onSuccess(GetCancelReasonListResponse response) {
                        super.onSuccess(response);
                        cancelReasonListResult.postValue(response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        cancelReasonListResult.postValue(null);
                    }
                }
        );
    }

    public final void loadCancelTip(String businessId) {
        // An empty businessId sends no request and posts nothing, so cancelTip keeps its previous
        // value.
        if (TextUtils.isEmpty(businessId)) {
            return;
        }
        cancelReasonTipCase.execute(
                new GetCancelReasonTipParam(UserManager.getCid(), businessId),
                new CustomCallBack<GetCancelReasonTipResponse>() {

                    @Override
                    public void onFail(GetCancelReasonTipResponse response) {
                        super.onFail(response);
                        cancelTip.postValue("");
                    }

                    @Override
                    public void onSuccess(GetCancelReasonTipResponse response) {
                        // A response with no data or an empty tip is treated like a failure and
                        // posts an empty string.
                        if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().getTip())) {
                            cancelTip.postValue("");
                            return;
                        }
                        cancelTip.postValue(response.getData().getTip());
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        cancelTip.postValue("");
                    }
                }
        );
    }

    public final void submitCancelReason(int cancelrole, String rideId, boolean isTaxiOrder, CancelReasonEntity cancelReasonEntity) {
        // Delegates with an empty extra-content string.
        submitCancelReasonWithContent(cancelrole, rideId, isTaxiOrder, cancelReasonEntity, "");
    }

    public final void submitCancelReasonWithContent(int cancelrole, String rideId, boolean isTaxiOrder, CancelReasonEntity cancelReasonEntity, String content) {
        final String entityContent = cancelReasonEntity.getContent();
        String contentUserInput = cancelReasonEntity.getContentUserInput();
        // Text the user typed wins over the reason's preset content: a typed "driver is late" is
        // sent in place of the preset, while an empty input falls back to the preset text.
        if (TextUtils.isEmpty(contentUserInput)) {
            contentUserInput = entityContent;
        }
        final String finalContent = contentUserInput;

        // One callback serves both branches, so submitResult gets the same outcome shape for taxi
        // and carpool orders.
        CustomCallBack<BaseEntity> callBack = createSubmitCallBack();

        // Coordinates default to empty strings when no location is known, and only the carpool
        // request sends them.
        String mLat = "";
        String mLng = "";

        if (LocationManager.getInstance().getLocation() != null) {
          mLng = LocationManager.getInstance().getLocation().getLongitude();//经度
          mLat = LocationManager.getInstance().getLocation().getLatitude();//纬度
        }
        if (isTaxiOrder) {
            // The taxi request carries only the user id, ride id and chosen text; the reason id,
            // role, extra content and location are not sent.
            taxiCancelCase.execute(
                    new TaxiSubmitCancelReasonParam(UserManager.getCid(), rideId, finalContent),
                    callBack
            );
        } else {
            // The carpool request also sends the reason id as a string, the cancelling role, the
            // extra content, and longitude before latitude.
            carpoolCancelCase.execute(
                    new CarpoolSubmitCancelReasonParam(UserManager.getCid(), rideId, String.valueOf(cancelReasonEntity.getId()), finalContent, cancelrole,
                            content, mLng, mLat),
                    callBack
            );
        }
    }

    /**
     * Success posts the response; failure and error post null, each after its super call runs.
     */
    public final CustomCallBack<BaseEntity> createSubmitCallBack() {
        return new CustomCallBack<BaseEntity>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                submitResult.postValue(null);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                submitResult.postValue(null);
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                super.onSuccess(baseEntity);
                submitResult.postValue(baseEntity);
            }
        };
    }

    @Override
    public void onCleared() {
        // The use cases are disposed before the base class is cleared.
        disposeCases();
        super.onCleared();
    }
}
