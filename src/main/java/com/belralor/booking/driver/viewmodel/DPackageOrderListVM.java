/*
 * Loads the first page of a driver's packaged ride list and publishes the result through LiveData.
 * Each load builds request parameters from the caller's route and filter values plus the current
 * user id. It also attaches display settings taken from dynamic configuration. Success posts the
 * model and failure posts null. The shared use case is disposed when the view model is cleared.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetPackRideListCase;
import com.tortelix.order.service.logic.modle.GetPackRideListModel;
import com.tortelix.order.service.logic.param.carpool.driver.DOrderListToModelParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetPackRideListParams;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.CommonConfigsEntity;

import com.evterix.config.DynamicConfigManager;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;
import app.util2.ResourceUtil;

import retrofit2.http.Query;

public final class DPackageOrderListVM extends PackageOrderCheckViewModel {


    /**
     * Single use case instance shared by every load call; onCleared disposes it so no callback
     * posts after the view model is gone.
     */
    public final GetPackRideListCase rideListCase = new GetPackRideListCase();
    public final MutableLiveData<GetPackRideListModel> rideListLiveData = new MutableLiveData<>();


    /**
     * Fixed page size; loads never request a page other than the first, so at most this many rides
     * come back per call.
     */
    public static final int PAGE_SIZE = 10;




    public MutableLiveData<GetPackRideListModel> getRideListLiveData() {
        return rideListLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        rideListCase.dispose();
    }

    public void loadPackRideList(
            @Query("temporary_route_id") long temporaryRouteId,
            @Query("usual_route_id") long usualRouteId,
            @Query("route_type") int rideType,
            @Query("dest_city") int destCity,
            @Query("business") String business,
            int timeSortType,
            @Query("visible_range") int rideVisibleRange,
            @Query("source_cid") String sourceCid,
            @Query("ai_tracker") String aiTracker,
            @Query("call_page_source") String callPageSource,
            @Query("eco_route_type") int ecoRouteType
    ) {
        // The literal 1 is the page index, so repeated calls reload the first page rather than
        // paging forward.
        GetPackRideListParams params = new GetPackRideListParams(
                UserManager.getCid(), temporaryRouteId, usualRouteId, rideType, 1, PAGE_SIZE, destCity, business, timeSortType, rideVisibleRange,sourceCid,aiTracker,callPageSource,ecoRouteType);
        // Supplies the match-percent display settings the use case needs to turn the response into
        // a GetPackRideListModel.
        params.setToModelParams(buildToModelParams());

        rideListCase.execute(params, new DefaultCallBack<GetPackRideListModel>() {
            @Override
            public void success(GetPackRideListModel model) {
                // postValue is used so the result can be delivered from a background callback.
                rideListLiveData.postValue(model);
            }

            @Override
            public void failure() {
                // Null marks a failed load, so observers must null-check before reading the model.
                rideListLiveData.postValue(null);
            }
        });


    }


    private DOrderListToModelParams buildToModelParams() {
        DOrderListToModelParams params = null;


        CommonConfigsEntity commonConfigs = DynamicConfigManager.getInstance().getCommonConfig();

        // Each argument falls back when config is absent or out of range: the label uses CMS text
        // unless it is empty, then a string resource. The minimum is 0 unless common config exists
        // with a positive value. The middle threshold uses config unless negative, so -1 becomes
        // 50 while 0 is kept.
        params = new DOrderListToModelParams(
                !TextHelper.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text()) ? DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text() : ResourceUtil.getInstance().getString(R.string.acy),
                commonConfigs != null && commonConfigs.getMatch_percent_min() > 0 ? commonConfigs.getMatch_percent_min() : 0,
                DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0 ? DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() : 50

        );
        return params;
    }


}
