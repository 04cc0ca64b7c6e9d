/*
 * Shares passenger-home base info and ad data through two LiveData fields, each written with
 * setValue from its setter and read through its getter.
 */
package com.belralor.booking.newhome.passenger.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.entity.HomeBaseNewEntity;

import ad.model.AdBundle;

import java.util.List;

/**
 * 乘客端共享ViewModel
 */
public class MainSharePassengerViewModel extends BaseViewModel {
    //首页基础信息
    public MutableLiveData<HomeBaseNewEntity> baseInfo = new MutableLiveData<>();
    //广告列表数据
    public MutableLiveData<AdBundle> adData = new MutableLiveData<>();


    public MutableLiveData<HomeBaseNewEntity> getBaseInfo() {
        return baseInfo;
    }

    public MutableLiveData<AdBundle> getAdData() {
        return adData;
    }

    /**
     * Stores the entity as given with setValue, so null clears what observers see, and the call
     * must come from the main thread.
     */
    public void setBaseInfo(HomeBaseNewEntity data) {
        baseInfo.setValue(data);
    }

    /**
     * Ads and page type are wrapped in one AdBundle so observers never see one without the
     * other.
     */
    public void setAdData(List<AdEntityVO> ads, String pageType) {
        adData.setValue(new AdBundle(ads, pageType));
    }


}
