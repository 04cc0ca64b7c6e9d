/*
 * Reads the current user's emergency contact list and auto-share setting, and writes an auto-share
 * change. loadEmergencyList GETs the same path that AddFamilyNumViewModel writes to. loadAutoShare
 * keeps only the taxi_enable field of its response. updateAutoShare reduces every outcome of its
 * request to a single boolean in autoShareResult, so observers get an answer even on failure.
 */
package com.belralor.booking.helpage.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.AutoShareEntity;
import com.belralor.booking.helpage.model.EmergencyListResponse;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

public class FamilyNumViewModel extends BaseViewModel {
    private final MutableLiveData<EmergencyListResponse> emergencyList = new MutableLiveData<>();
    /**
     * Receives AutoShareEntity.taxi_enable from loadAutoShare; the rest of that entity is not
     * kept.
     */
    private final MutableLiveData<Integer> taxiEnable = new MutableLiveData<>();
    /**
     * true only when updateAutoShare gets a non-null response with code 0. A failure, a network
     * error, a null entity or a nonzero code all post false.
     */
    private final MutableLiveData<Boolean> autoShareResult = new MutableLiveData<>();

    public void loadEmergencyList() {
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", reqBody, new NetClient.ResultCallback<EmergencyListResponse>() {
            @Override
            public void onResponse(EmergencyListResponse response) {
                if (response != null){
                    getEmergencyList().postValue(response);
                }
            }
        });
    }

    public MutableLiveData<Integer> getTaxiEnable() {
        return taxiEnable;
    }

    public MutableLiveData<EmergencyListResponse> getEmergencyList() {
        return emergencyList;
    }

    public MutableLiveData<Boolean> getAutoShareResult() {
        return autoShareResult;
    }

    public void loadAutoShare() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());

        // Only a non-null entity is published; failures leave taxiEnable as it was.
        ChannelHelper.getInstance().getAsync("user/profile/autoshare", params, new NetClient.ResultCallback<AutoShareEntity>() {
            @Override
            public void onResponse(AutoShareEntity autoShareEntity) {
                if (autoShareEntity != null){
                    getTaxiEnable().postValue(autoShareEntity.taxi_enable);
                }
            }
        });
    }

    public void updateAutoShare(int share_type, int auto_share_ride, final int fromType) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // The ints become strings by concatenation, e.g. share_type 2 and auto_share_ride 1 are
        // sent as "2" and "1".
        params.put("share_type", share_type + "");
        params.put("auto_share_ride", auto_share_ride + "");

        ChannelHelper.getInstance().postAsync("user/profile/autoshare", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                // super runs first so the inherited failure handling still happens before false is
                // posted.
                super.onFail(baseEntity);
                getAutoShareResult().postValue(false);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                getAutoShareResult().postValue(false);
            }

            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Reaching onResponse is not treated as success: an entity with code 1, for
                // example, posts false, as does a null entity.
                if (baseEntity != null && baseEntity.getCode() == 0){
                    getAutoShareResult().postValue(true);
                } else {
                    getAutoShareResult().postValue(false);
                }
            }
        });
    }
}
