/*
 * Holds the data for a taxi screen as LiveData and fetches it over the network. Setting a new city
 * id triggers an ad request whose list lands in adList. loadNearbyAlert posts the chosen start
 * point and delivers either a helper entity through taxiHelper or a failure entity through
 * baseResult, and observers read the results from these three fields.
 */
package com.belralor.booking.home.fragment;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.entity.TaxiHelperEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

public class TaxiViewModel extends BaseViewModel {
    /**
     * Last city id passed to setCityId. It is null until the first call and is sent as-is in each
     * ad request.
     */
    public Integer cityId;
    public MutableLiveData<List<AdEntityVO>> adList = new MutableLiveData<>();
    public MutableLiveData<TaxiHelperEntity> taxiHelper = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> baseResult = new MutableLiveData<>();

    public MutableLiveData<BaseEntity> getBaseResult() {
        return this.baseResult;
    }

    public MutableLiveData<TaxiHelperEntity> getTaxiHelper() {
        return this.taxiHelper;
    }

    public void loadAdList() {
        // Requests ads of type taxi_message for position home_bottom, tagged with the user's cid,
        // role and the current cityId. Only onResponse is overridden, so failures take the
        // callback's default handling and leave adList unchanged.
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setRole(UserManager.getUserRole()).setCityId(this.cityId).setAdType("taxi_message").setAdPosition("home_bottom").build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                // A null response leaves the previous list in place.
                if (response != null) {
                    TaxiViewModel.this.adList.setValue(response.getList());
                }
            }
        });
    }

    public void setCityId(Integer cityId) {
        // Reloads only on a change: 5 then 5 loads once, while 5 then 7 loads twice. While cityId
        // is null, every call reloads, including a call with null.
        if (this.cityId == null || !this.cityId.equals(cityId)) {
            this.cityId = cityId;
            loadAdList();
        }
    }

    public void loadNearbyAlert(MapPointEntity mapPointEntity, String force) {
        // Without a start point, nothing is sent and no LiveData changes.
        if (mapPointEntity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("start_lon", mapPointEntity.getLongitude());
            params.put("start_lat", mapPointEntity.getLatitude());
            params.put("start_short_addr", mapPointEntity.getShort_address());
            if (StringUtils.isEmpty(mapPointEntity.getLong_address())) {
                params.put("start_long_addr", mapPointEntity.getShort_address());
            } else {
                params.put("start_long_addr", mapPointEntity.getLong_address());
            }
            params.put("baidu_start_uid", mapPointEntity.getUid());
            params.put("force", force);
            ChannelHelper.getInstance().postAsync("taxi/ride/passenger/alertnearby", params, new NetClient.ResultCallback<TaxiHelperEntity>() {
                @Override
                public void onResponse(TaxiHelperEntity response) {
                    if (response != null) {
                        // Stores 2 under a per-user preference key before publishing, so the value
                        // is in place by the time observers react.
                        UserPrefs.getInstance().cacheIntForUser("sp_phome_business_to_show_based_last_order", 2);
                        TaxiViewModel.this.taxiHelper.postValue(response);
                    }
                }

                @Override
                public void onFail(BaseEntity response) {
                    if (response != null) {
                        // code 2008 skips the default failure handling
                        if (response.getCode() != 2008) {
                            super.onFail(response);
                        }
                        // Failure entities reach baseResult for every code, including 2008; a null
                        // failure is dropped without default handling.
                        TaxiViewModel.this.baseResult.postValue(response);
                    }
                }
            });
        }
    }
}
