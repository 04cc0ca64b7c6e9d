/*
 * Fetches driver promotion info for the current user and exposes it through promoteInfoLiveData.
 * requestPromoteInfo runs the call on the computation scheduler and posts the response, or null
 * when the server reports a failure.
 */
package com.belralor.booking.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.booking.api.BookingApi;
import app.rx.Schedulers;

import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;

public class StartLoginRoleViewmodel extends MainViewModel {
    public BookingApi apiService = RxNetClient.getInstance().create(BookingApi.class);
    public final MutableLiveData<DriverPromoteInfo> promoteInfoLiveData = new MutableLiveData<>();

    public MutableLiveData<DriverPromoteInfo> getPromoteInfoLiveData() {
        return promoteInfoLiveData;
    }

    /**
     * 查询司机推广信息
     */
    public void requestPromoteInfo() {
        // Only onFail and onSuccess are overridden, so a network error posts nothing and is left
        // to HttpResponseObserver's own handling; a success posts the result even if it is null.
        Disposable disposable = apiService.getDriverPromoteInfo(UserManager.getCid(), 1, 4)
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverPromoteInfo>() {
                    @Override
                    public void onFail(DriverPromoteInfo result) {
                        super.onFail(result);
                        promoteInfoLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(DriverPromoteInfo result) {
                        promoteInfoLiveData.postValue(result);
                    }
                });
        // Adding the subscription to the view model's composite disposable keeps it with the
        // others that view model tracks.
        getCompositeDisposable().add(disposable);
    }

}
