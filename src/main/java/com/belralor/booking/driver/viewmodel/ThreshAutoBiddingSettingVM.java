/*
 * Gathers the data for an auto-bidding settings screen. Common configs are read synchronously from
 * UserManager, and a ride time config is fetched over the network for a map point. The caller sets
 * jumpFrom and sourceType before loadConfigs, and jumpFrom decides whether the passed point or the
 * device location is used. interTimeConfig stays null until the request succeeds, and nothing is
 * posted to observers, so readers have to call getInterTimeConfig after it has arrived.
 */
package com.belralor.booking.driver.viewmodel;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.driver.activity.AutoBiddingSettingRouter;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;

import rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class ThreshAutoBiddingSettingVM extends MainViewModel {
    private CommonConfigsEntity commonConfig;
    private InterTimeConfigEntity interTimeConfig;
    @AutoBiddingSettingRouter.JumpFromType
    private int jumpFrom;
    private int sourceType; // source type

    protected final CarpoolNetService carpoolService = RxNetClient.getInstance().create(CarpoolNetService.class);

    public CommonConfigsEntity getCommonConfig() {
        return commonConfig;
    }

    public InterTimeConfigEntity getInterTimeConfig() {
        return interTimeConfig;
    }

    private void loadInterTimeConfig(MapPointEntity mapPointEntity) {
        if(mapPointEntity == null){
            return;
        }
        // There is no observeOn, so onSuccess writes the field on a background scheduler thread.
        // Only success is handled; on failure the field keeps its earlier value, or null.
        Disposable subscription = carpoolService.getRideTimeConfig(mapPointEntity.getLongitude(), mapPointEntity.getLatitude())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<InterTimeConfigEntity>() {

                    @Override
                    public void onSuccess(InterTimeConfigEntity response) {
                        interTimeConfig = response;
                    }
                });
        // The subscription goes into the composite disposable, which ties it to the ViewModel.
        getCompositeDisposable().add(subscription);
    }

    public int getJumpFrom() {
        return jumpFrom;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void loadConfigs(MapPointEntity mapPointEntity) {
        commonConfig = UserManager.getCommonConfigs();
        // When jumpFrom equals 2, the argument is ignored and the device location converted by
        // LocationManager is used instead. A null point in either branch makes loadInterTimeConfig
        // return without a request.
        if(jumpFrom == 2){
            loadInterTimeConfig(LocationManager.getInstance().toMapPointEntity());
        }else {
            loadInterTimeConfig(mapPointEntity);
        }

    }

    public void setJumpFrom(int fromType) {
        this.jumpFrom = fromType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
