package com.belralor.booking.driver.controller;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

public class NearListCountViewModel extends BaseViewModel {
    public static int ROUTE_TYPE_1 = 1;
    public static int ROUTE_TYPE_2 = 2;
    public static int ROUTE_TYPE_3 = 3;
    public final CarpoolNetService carpoolService;
    public final MutableLiveData<NearByRideCount> nearByRideCount = new MutableLiveData<>();

    public MutableLiveData<NearByRideCount> getNearByRideCount() {
        return nearByRideCount;
    }

    public NearListCountViewModel() {
        carpoolService = RxNetClient.getInstance().create(CarpoolNetService.class);
    }

    /**
     * 获取当前接单列表总数
     *
     * @param xc_longitude 经度
     * @param xc_latitude  纬度
     */
    public void loadNearCount(String xc_longitude, String xc_latitude,int route_type) {

        // Logged-out users trigger no request and no LiveData update, so the previous value stays.
        if (UserManager.isLoggedIn()) {

            Disposable disposable = carpoolService.getNearbyRideCount(UserManager.getCid(),
                            xc_longitude, xc_latitude,route_type)
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new HttpResponseObserver<NearByRideCount>() {

                        @Override
                        public void onFailIgnoreCase() {
                            super.onFailIgnoreCase();
                            // Failure posts null, so observers must handle a missing count.
                            nearByRideCount.postValue(null);
                        }

                        @Override
                        public void onSuccess(NearByRideCount response) {
                            nearByRideCount.postValue(response);
                        }
                    });
            // Ties the subscription to the view model's composite disposable so it is disposed
            // with the view model.
            getCompositeDisposable().add(disposable);
        }

    }
}
