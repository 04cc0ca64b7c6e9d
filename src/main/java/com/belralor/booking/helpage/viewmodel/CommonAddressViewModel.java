/*
 * Manages the user's saved destinations. loadDestList fetches the list, saveAddress sends one
 * entry's name, coordinates and address texts, and deleteAddress removes an entry by id. Each
 * request carries the current user's cid. Each operation posts its non-null response into its own
 * LiveData. None of the callbacks handles failure, so a failed request leaves the matching holder
 * unchanged.
 */
package com.belralor.booking.helpage.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.helpage.model.DestListResponse;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;

public class CommonAddressViewModel extends BaseViewModel {
    /**
     * Holds the latest list from loadDestList; it is only replaced when a non-null response
     * arrives.
     */
    private final MutableLiveData<DestListResponse> destList = new MutableLiveData<>();
    private final MutableLiveData<BaseEntity> deleteResult = new MutableLiveData<>();
    private final MutableLiveData<BaseEntity> saveResult = new MutableLiveData<>();

    /**
     * The GET body holds only the cid.
     */
    public void loadDestList(){
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("taxiqrcolony/dest/list", reqBody, new NetClient.ResultCallback<DestListResponse>() {
            @Override
            public void onResponse(DestListResponse response) {
                if (response != null){
                    getDestList().postValue(response);
                }
            }
        });
    }

    public void saveAddress(String addressId, String name, String lon, String lat, String shortAddress, String longAddress){
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        reqBody.put("name",name);
        // addressId is optional: when it is null or empty, address_id is omitted from the body.
        // Every other field is put even when it is null.
        if (!TextUtils.isEmpty(addressId)){
            reqBody.put("address_id", addressId);
        }
        // Coordinates are passed through as strings exactly as given, with no parsing or range
        // check here.
        reqBody.put("lon", lon);
        reqBody.put("lat",lat);
        reqBody.put("short_address",shortAddress);
        reqBody.put("long_address", longAddress);
        ChannelHelper.getInstance().postAsync("taxiqrcolony/dest/save", reqBody, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response != null){
                    getSaveResult().postValue(response);
                }
            }
        });
    }

    public MutableLiveData<BaseEntity> getSaveResult() {
        return saveResult;
    }

    public MutableLiveData<DestListResponse> getDestList() {
        return destList;
    }

    public MutableLiveData<BaseEntity> getDeleteResult() {
        return deleteResult;
    }

    /**
     * Deletion goes through postAsync to a separate "dest/delete" path, not deleteAsync.
     * address_id is put even when empty, unlike in saveAddress.
     */
    public void deleteAddress(String addressId){
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        reqBody.put("address_id",addressId);
        ChannelHelper.getInstance().postAsync("taxiqrcolony/dest/delete", reqBody, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response != null){
                    getDeleteResult().postValue(response);
                }
            }
        });
    }
}
