/*
 * Fetches text ads for a given role through AdRequest and publishes the first entry of each
 * response to one of two LiveData fields that the UI observes. loadTopAd fills topAd, and
 * loadHomeBottomAd fills homeBottomAd. The two requests differ in their type and position strings,
 * and the bottom request also sends the user cid and the ride id. Results arrive in a network
 * callback and are delivered with postValue, so the update reaches observers on the main thread.
 */
package com.belralor.booking.common.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.viewmodel.BaseAdViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.util.AdRequest;
import app.util.CollectionUtils;

/**
 * Description 广告ViewModel
 */
public class OrderAdViewModel extends BaseAdViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 乘客/司机底部文字广告
     */
    public final MutableLiveData<AdEntityVO> homeBottomAd = new MutableLiveData<>();
    /**
     * 顶部文字广告
     */
    public final MutableLiveData<AdEntityVO> topAd = new MutableLiveData<>();

    /**
     * 获取司机文字广告（TOP）
     *
     * @param role 角色
     */
    public void loadTopAd(int role) {
        // When the proxy call reports the call as supported, the rest of the body is skipped and
        // no request is sent.
        if (PatchProxy.proxy(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, 1630,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        new AdRequest.Builder().setRole(role).setAdType("top_text").setAdPosition("driver_after_select").build().fetch(new NetClient.ApiCallback<AdNewEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AdNewEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1632,
                        new Class[]{AdNewEntity.class}, void.class).isSupported) {
                    return;
                }
                // Only the first list entry is used. A null response or an empty list leaves topAd
                // holding whatever value it had before.
                if (response != null && !CollectionUtils.isEmpty(response.getList())) {
                    topAd.postValue(response.getList().get(0));
                }
            }
        });
    }

    /**
     * 获取乘客/司机底部文字广告
     * @param role 角色
     * @param rideId 拼车顺风车唯一标识
     */
    public void loadHomeBottomAd(int role, String rideId) {
        if (PatchProxy.proxy(new Object[]{new Integer(role), rideId}, this, changeQuickRedirect, false, 1629,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The user cid is read at request time, so it reflects whoever is logged in when the
        // method is called.
        new AdRequest.Builder().setUserCid(UserManager.getCid()).setRole(role).setRideId(rideId).setAdType("cx_map").setAdPosition("home_bottom").build().fetch(new NetClient.ApiCallback<AdNewEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AdNewEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1631,
                        new Class[]{AdNewEntity.class}, void.class).isSupported) {
                    return;
                }
                if (response != null && !CollectionUtils.isEmpty(response.getList())) {
                    homeBottomAd.postValue(response.getList().get(0));
                }else{
                    // Unlike the top ad, a null or empty response posts null here, which clears
                    // any bottom ad left from an earlier call.
                    homeBottomAd.postValue(null);
                }
            }
        });
    }

    /**
     * Returns the same instance as the public field, so callers can observe either one.
     */
    public MutableLiveData<AdEntityVO> getTopAd() {
        return topAd;
    }

    public MutableLiveData<AdEntityVO> getHomeBottomAd() {
        return homeBottomAd;
    }
}
