/*
 * Loads the carpool home's message banner and search-bar ad for the current city, user id and user
 * role, and publishes them through two LiveData fields. A city change reloads only the messages;
 * loadSearchBar has to be called separately.
 */
package com.belralor.booking.home.fragment;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;

import java.util.List;

//顺路首页ViewModel
public class CarpoolViewModel extends BaseViewModel {

    //消息横幅数据
    public MutableLiveData<List<AdEntityVO>> messages = new MutableLiveData<>();

    //搜索栏数据
    public MutableLiveData<AdEntityVO> searchBarAd = new MutableLiveData<>();

    public Integer cityId;

    public void loadMessages() {
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setRole(UserManager.getUserRole())
                .setCurrTab(1).setCityId(cityId)
                .setAdType("cx_message")
                .setAdPosition("home_carpool")
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity result) {
                // A null result keeps the previous messages; a non-null result is posted even when
                // its list is null or empty.
                if (result != null) {
                    messages.setValue(result.getList());
                }
            }
        });
    }

    public void loadSearchBar() {
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setRole(UserManager.getUserRole())
                .setCurrTab(1).setCityId(cityId)
                .setAdType("passenger_text")
                .setAdPosition("cx_passenger_search_bar")
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity result) {
                // Only the first item is shown, and a missing or empty list keeps the previous
                // value.
                if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                    searchBarAd.setValue(result.getList().get(0));
                }
            }
        });
    }

    public void setCityId(Integer cityId) {
        // The early return happens only when a city is already set and is equal; the first call
        // always loads, even with null.
        if (null != this.cityId && this.cityId.equals(cityId)) {
            return;
        }

        this.cityId = cityId;
        loadMessages();
    }
}
