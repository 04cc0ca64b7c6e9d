/*
 * A view model for a driver's invite list. It fetches a page of invited rides from the network,
 * posts them, and reconciles the local invite cache against them. It then reloads the cached
 * invites for the order to republish the invites and their count. The ride-id to local-invite-id
 * map is shared between the network callback and cache reloads, so both lock on this instance.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.driver.entity.InviteRideListEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.chat.db.InviteOrderCache;
import app.util.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DInviteListVM extends BaseViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor. Each network call in this class goes through it.
     */
    public CarpoolNetService netService;

    /**
     * 邀请列表
     */
    public MutableLiveData<List<RideItemInfoEntity>> rideList = new MutableLiveData<>();
    /**
     * Holds the invite records read from the local cache for the current order id. Null is posted
     * when the server returns no rides.
     */
    public MutableLiveData<List<InviteOrderInfoEntity>> inviteOrders = new MutableLiveData<>();
    /**
     * Holds how many cached invites exist for the order. Zero is posted when the server or the
     * cache yields none.
     */
    public MutableLiveData<Long> rideCount = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> baseData = new MutableLiveData<>();

    /**
     * 行程id对应的本地邀请函id
     */
    public Map<String, Integer> idByRideId = new HashMap<>();

    public MutableLiveData<List<RideItemInfoEntity>> getRideList() { return rideList; }
    public MutableLiveData<List<InviteOrderInfoEntity>> getInviteOrders() { return inviteOrders; }
    public MutableLiveData<Long> getRideCount() { return rideCount; }
    public MutableLiveData<BaseEntity> getBaseData() { return baseData; }

    public void setRideList(MutableLiveData<List<RideItemInfoEntity>> rideList) { this.rideList = rideList; }
    public void setInviteOrders(MutableLiveData<List<InviteOrderInfoEntity>> inviteOrders) { this.inviteOrders = inviteOrders; }
    public void setRideCount(MutableLiveData<Long> rideCount) { this.rideCount = rideCount; }
    public void setBaseData(MutableLiveData<BaseEntity> baseData) { this.baseData = baseData; }

    public DInviteListVM() {
        netService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);
    }

    public void onInviteEvent(String rideId, String deleteInviteId) {

    }

    public void onInviteRefresh() {

    }

    /**
     * Requests one page of invited rides for the current user. The page, order id and date key are
     * passed to the service unchanged.
     */
    public void fetchInviteRides(int page, String orderId, String datekey) {
        // When a hot patch for this method is installed, PatchProxy runs it instead and the body
        // below is skipped. The same guard opens each method that follows.
        if (PatchProxy.proxy(new Object[]{new Integer(page), orderId, datekey}, this, changeQuickRedirect, false, 8721, new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only subscribeOn is applied and there is no observeOn, so the callback may run off the
        // main thread. That is why it uses postValue.
        Disposable disposable = netService.getInviteRideList(UserManager.getCid(), page, orderId, datekey)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<InviteRideListEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(InviteRideListEntity inviteRideAllEntity) {
                        if (PatchProxy.proxy(new Object[]{inviteRideAllEntity}, this, changeQuickRedirect, false, 8725, new Class[]{InviteRideListEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        rideList.postValue(inviteRideAllEntity.getRide_list());
                        // Locks the same monitor as loadInviteOrders, so the map is not rebuilt
                        // while it is being pruned.
                        synchronized (DInviteListVM.this) {
                        if (!CollectionUtils.isEmpty(inviteRideAllEntity.getRide_list())) {
                            for (RideItemInfoEntity entity : inviteRideAllEntity.getRide_list()) {
                                // Drops every ride the server still returns. Only invites for
                                // rides that are gone stay in the map. For example, with {r1:5,
                                // r2:7} and a fetched ride r1, the map keeps {r2:7}.
                                idByRideId.remove(String.valueOf(entity.getId()));
                            }
                            // Deletes the leftover local invites, which is invite 7 in the
                            // example. The reload below then rebuilds the map from what remains in
                            // the cache.
                            InviteOrderCache.removeByIds(idByRideId.values());
                            loadInviteOrders(orderId);
                        } else {
                            // With no rides from the server, all cached invites for this order are
                            // deleted. The map and published state are reset to match.
                            InviteOrderCache.removeByBusinessId(orderId);
                            rideCount.postValue(0L);
                            idByRideId.clear();
                            inviteOrders.postValue(null);
                        }
                        }
                    }
                });
        // Registering the subscription lets the base view model dispose of it with the others.
        getCompositeDisposable().add(disposable);
    }

    /**
     * 更新行程数
     */
    public void updateRideCount(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 8724, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // setValue must be called on the main thread, unlike the postValue calls elsewhere.
        rideCount.setValue(InviteOrderCache.countByBusinessId(orderId));
    }

    /**
     * 加载邀请函列表
     */
    public void loadInviteOrders(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 8722, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        synchronized (this) {
        List<InviteOrderInfoEntity> inviteOrderInfoEntities = InviteOrderCache.listByBusinessId(orderId);
        if (!CollectionUtils.isEmpty(inviteOrderInfoEntities)) {
            // The map is rebuilt only when the cache has entries. Each invite's ride id then
            // points to its local id.
            idByRideId.clear();
            for (InviteOrderInfoEntity inviteOrderInfoEntity : inviteOrderInfoEntities) {
                idByRideId.put(inviteOrderInfoEntity.getRideId(), inviteOrderInfoEntity.getId());
            }
            // The count equals the number of cached invites, so it stays in step with the list
            // posted below.
            rideCount.postValue((long) inviteOrderInfoEntities.size());
        } else {
            rideCount.postValue(0L);
        }
        inviteOrders.postValue(inviteOrderInfoEntities);
        }
    }


    /**
     * 删除该行程邀请函并刷新列表
     */
    public void refreshInvites(String orderId, String rideId) {
        if (PatchProxy.proxy(new Object[]{orderId, rideId}, this, changeQuickRedirect, false, 8723, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The invite is removed from the cache first, so the reload no longer sees it.
        InviteOrderCache.removeByRideId(rideId);
        //刷新列表
        loadInviteOrders(orderId);
    }

}
