/*
 * Holds the state for a driver's order-change screen and exposes three LiveData streams that the
 * screen observes for route-update results, the travel-type lookup and the ride-time config. Route
 * edits from updateRouteInfo and updateRoute are packed into UpdateRouteInfoParams and sent
 * through one shared UpdateRouteInfoCase. The other two queries go through static or singleton
 * network helpers. Each request posts to its LiveData only on success; failures post nothing.
 * onCleared disposes the shared case, so no request should be started after the ViewModel is
 * cleared.
 */
package com.belralor.booking.driver.widget;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.UpdateRouteInfoCase;
import com.tortelix.order.service.logic.param.carpool.driver.UpdateRouteInfoParams;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient;
import app.net.RestNetClient;
import app.net.api.ApiService;
import app.util2.TalreVexTypeRequest;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;

public class DriverAlterOrderVM extends MainViewModel {
    /**
     * Consulted by every PatchProxy guard below; when a guard reports the call as supported, the
     * method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by updateRouteInfo and updateRoute, so both post into the same routeInfoLiveData, and
     * observers cannot tell which call produced a value.
     */
    public UpdateRouteInfoCase updateRouteInfoCase;

    /**
     * Receives only responses whose code is 0, posted from the callback through postValue.
     */
    public MutableLiveData<UpdateRouteInfoResp> routeInfoLiveData;

    /**
     * Each stream starts with no value; observers receive nothing until the matching request
     * succeeds.
     */
    public MutableLiveData<TalreVexTypeEntity> talreVexTypeLiveData;
    public MutableLiveData<InterTimeConfigEntity> interTimeConfigLiveData;

    public ApiService api;
    /**
     * Everything is created eagerly here, so the getters never return null.
     */
    public DriverAlterOrderVM() {
        updateRouteInfoCase = new UpdateRouteInfoCase();
        routeInfoLiveData = new MutableLiveData<>();
        talreVexTypeLiveData = new MutableLiveData<>();
        api = RxNetClient.getCaspiClient().create(ApiService.class);
        interTimeConfigLiveData = new MutableLiveData<>();
    }
    /**
     * super.onCleared runs first, then the use case is disposed.
     */
    @Override
    public void onCleared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCleared();
        updateRouteInfoCase.dispose();
    }
    public MutableLiveData<InterTimeConfigEntity> getInterTimeConfigLiveData() {
        return interTimeConfigLiveData;
    }

    public MutableLiveData<TalreVexTypeEntity> getTalreVexTypeLiveData() {
        return talreVexTypeLiveData;
    }
    public MutableLiveData<UpdateRouteInfoResp> getRouteInfoLiveData() {
        return routeInfoLiveData;
    }

     /**
      * Builds the request from the current user's cid, the order and route ids, the popup type and
      * both points, then executes it asynchronously; the result arrives only through
      * routeInfoLiveData.
      */
     public void updateRouteInfo(long orderId, String routeId, int  popupType, MapPointEntity startPoint,
                                 MapPointEntity endPoint, int ontumTravelType) {
         if (PatchProxy.proxy(new Object[]{new Long(orderId), routeId, new Integer(popupType),
                 startPoint, endPoint, new Integer(ontumTravelType)}, this,
                 changeQuickRedirect, false, 9441, new Class[]{Long.TYPE, String.class, Integer.TYPE,
                         MapPointEntity.class, MapPointEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
             return;
         }
         // Without both points the coordinates cannot be read, so the call is dropped silently and
         // no LiveData is posted.
         if (startPoint == null || endPoint == null) {
             return;
         }
        // A point with no city sends null as its area name rather than failing. For example, a
        // start point whose getCity() is null sends its coordinates and addresses with a null
        // start area.
        UpdateRouteInfoParams updateInfo = new UpdateRouteInfoParams(UserManager.getCid(), orderId, routeId,
                ontumTravelType, Integer.valueOf(popupType), startPoint.getLatitude(), startPoint.getLongitude()
                , startPoint.getShort_address(), startPoint.getLong_address(), startPoint.getCity() == null ? null : startPoint.getCity().getArea_name(),
                endPoint.getLatitude(), endPoint.getLongitude(),endPoint.getShort_address(), endPoint.getLong_address(), endPoint.getCity() == null ? null : endPoint.getCity().getArea_name());
        updateRouteInfoCase.execute(updateInfo, new DefaultCallBack<UpdateRouteInfoResp>(){
            @Override
            public void success(UpdateRouteInfoResp o) {
                if (PatchProxy.proxy(new Object[]{o},
                        this, changeQuickRedirect, false, 9444,
                        new Class[]{UpdateRouteInfoResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any non-zero code is dropped, so observers only ever see successful updates.
                if (o.getCode() == 0) {
                    getRouteInfoLiveData().postValue(o);
                }
            }
            // Network or server failure posts nothing, so an observer keeps whatever value it last
            // saw.
            @Override
            public void failure() {

            }
        });


    }

    /**
     * Saves the edited temporary route (plan time, seats, same-way friends and both points) with
     * the current user's cid, through the same case and result as updateRouteInfo. If either point
     * is null, nothing is sent.
     */
    public void updateRoute(long routeId, String planStartTime, int seatsCount, MapPointEntity startPoint,
                            MapPointEntity endPoint, int hasSameWayFriends) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // This overload of UpdateRouteInfoParams takes the plan time, the same-way flag and the
        // seat count in the places where updateRouteInfo passes the route id, travel type and
        // popup type.
        UpdateRouteInfoParams params = new UpdateRouteInfoParams(UserManager.getCid(), routeId, planStartTime,
                hasSameWayFriends, seatsCount, startPoint.getLatitude(), startPoint.getLongitude(),
                startPoint.getShort_address(), startPoint.getLong_address(),
                startPoint.getCity() == null ? null : startPoint.getCity().getArea_name(),
                endPoint.getLatitude(), endPoint.getLongitude(), endPoint.getShort_address(),
                endPoint.getLong_address(), endPoint.getCity() == null ? null : endPoint.getCity().getArea_name());
        updateRouteInfoCase.execute(params, new DefaultCallBack<UpdateRouteInfoResp>() {
            @Override
            public void success(UpdateRouteInfoResp o) {
                // Same rule as updateRouteInfo: only a zero code reaches observers.
                if (o.getCode() == 0) {
                    getRouteInfoLiveData().postValue(o);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Unlike the other two requests, this one does not check the points for null here; it hands
     * them straight to requestTalreVexType.
     */
    public void queryTalreVexType(MapPointEntity startPoint, MapPointEntity endPoint) {
        if (PatchProxy.proxy(new Object[]{startPoint, endPoint}, this, changeQuickRedirect, false, 9442, new Class[]{MapPointEntity.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint, new TalreVexTypeRequest.TalreVexCallback() {
            @Override
            public void onSuccess(TalreVexTypeEntity crossEntity) {
                if (PatchProxy.proxy(new Object[]{crossEntity}, this, changeQuickRedirect, false, 9445, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-null entity is posted. onFail and onNetError leave
                // talreVexTypeLiveData unchanged.
                if (crossEntity != null) {
                    getTalreVexTypeLiveData().postValue(crossEntity);
                }
            }

            @Override
            public void onFail(BaseEntity result) {
            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }

    /**
     * Asks the server for the ride-time configuration that applies at the departure point.
     */
    public void loadInterTimeConfig(MapPointEntity fromPlace) {
        if (PatchProxy.proxy(new Object[]{fromPlace}, this, changeQuickRedirect, false, 9443, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null departure point ends the call before any request is built.
        if (fromPlace == null){
            return;
        }
        // The coordinates are sent as the strings the point already holds, under the start
        // longitude and start latitude keys.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("startLongitude", fromPlace.getLongitude());
        reqMap.put("startLatitude", fromPlace.getLatitude());
        // This request is an asynchronous GET to a path relative to the RestNetClient base; it
        // does not go through the use-case layer.
        RestNetClient.getInstance().getAsync("carpool/book/ride/time/config", reqMap, new NetClient.ApiCallback<InterTimeConfigEntity>() {
            @Override
            public void onResponse(InterTimeConfigEntity object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 9446, new Class[]{InterTimeConfigEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response is posted as received, with no code or null check. Because
                // postValue hands off to the main thread, two quick responses may reach observers
                // as only the later one.
                getInterTimeConfigLiveData().postValue(object);

            }

            @Override
            public void onFail(BaseEntity result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9448, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The three failure paths defer to the ApiCallback defaults and leave
                // interTimeConfigLiveData unchanged.
                super.onFail(result);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9447, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9449, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDefaultFail();
            }
        });
    }





}
