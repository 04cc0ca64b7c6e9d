/*
 * Sends one batch request that removes the highway fees of every ride in a result list and exposes
 * the response as LiveData. It joins ride ids into a comma-separated string, calls the network
 * service on an IO thread and posts a successful response to baseResultLiveData. The subscription
 * joins the view model's composite disposable.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;

import app.util.CollectionUtils;
import app.util.TextHelper;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DriverExtraFeeResultVM extends BaseViewModel {


    public CarpoolNetService carpoolNetService;

    public DriverExtraFeeResultVM() {
        carpoolNetService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);
    }

    public final MutableLiveData<BaseEntity> baseResultLiveData = new MutableLiveData<>();

    public void submitHighwayFees(DriverExtraFeeRespMulti data){
        // Null data or an empty list sends nothing and leaves the LiveData untouched.
        if(data==null|| CollectionUtils.isEmpty(data.getList())){
            return;
        }
        StringBuffer buffer=new StringBuffer();
        for (int i = 0; i < data.getList().size(); i++) {
            HighwayFeeEntity item=data.getList().get(i);
            // Null items and empty ids add no text but still get a separator, so ids A, (null), C
            // yield "A,,C".
            if(item!=null&&!TextHelper.isEmpty(item.getRideId())){
                buffer.append(item.getRideId());
            }
            // Comma goes after every element except the last, giving no trailing separator.
            if(i!=data.getList().size()-1) {
                buffer.append(",");
            }
        }


        // The observer overrides only onSuccess, so only successful responses are posted here.
        Disposable disposable = carpoolNetService.deleteHighwayFeeBatch(UserManager.getCid(), buffer.toString(), null, null)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {

                    @Override
                    public void onSuccess(BaseEntity obj) {
                       baseResultLiveData.postValue(obj);
                    }
                });
        getCompositeDisposable().add(disposable);
    }
}
