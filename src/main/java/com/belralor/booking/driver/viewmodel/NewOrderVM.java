package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearByRideListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInterNearByRideListCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks the driver home page's order list for orders the page does not show yet. The page sets
 * the query of its selected tab (inner-city or inter-city) with queryInnerCityOrders or
 * queryInterCityOrders, hands over the ids it already shows with updateExistIds, and then
 * requestOrders (or refresh, which repeats the last query) fetches the first page of the list.
 * newOrderCount receives the number of listed orders whose id is not among the shown ones.
 */
public class NewOrderVM extends ViewModel {
    public static final int PAGE_SIZE = 20;

    public final MutableLiveData<Integer> newOrderCount = new MutableLiveData<>();
    public final DInnerNearByRideListCase innerRideListCase = new DInnerNearByRideListCase();
    public final DInterNearByRideListCase interRideListCase = new DInterNearByRideListCase();
    public final Set<String> existIds = new HashSet<>();

    /**
     * When active every result is posted, a count of 0 included; otherwise only a count above 0.
     */
    public boolean active;
    public DriverNearbyRideParams innerParams;
    public DriverNearbyInterRideParams interParams;

    public MutableLiveData<Integer> getNewOrderCount() {
        return newOrderCount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void updateExistIds(Set<String> ids) {
        existIds.clear();
        if (ids != null) {
            existIds.addAll(ids);
        }
    }

    /**
     * Sets the inner-city query; an inter-city query set before is dropped.
     */
    public void queryInnerCityOrders(MapPointEntity currentPoint, String orderBy, int timeOrderBy, int carpoolOrderBy,
                                     String planStartDate, String business, int ecoRouteType, String businessName,
                                     int routeTab, String startCity, String routeName, int areaType) {
        innerParams = new DriverNearbyRideParams(0, UserManager.getUserCid(), orderBy, timeOrderBy,
                currentPoint != null ? currentPoint.getLongitude() : "", currentPoint != null ? currentPoint.getLatitude() : "",
                carpoolOrderBy, planStartDate, business, 1, PAGE_SIZE, null, "", null, null, ecoRouteType, null,
                0, 0, null, null, areaType, "0");
        interParams = null;
    }

    /**
     * Sets the inter-city query; an inner-city query set before is dropped.
     */
    public void queryInterCityOrders(int destCityId, int orderBy, int timeOrderBy, int carpoolOrderBy,
                                     String planStartDate, int ecoRouteType, String destEndCityList, int pageSize,
                                     String endCity, String keyword) {
        interParams = new DriverNearbyInterRideParams(0, "", "", orderBy, timeOrderBy, carpoolOrderBy,
                UserManager.getUserCid(), null, 7L, destCityId, null, null, 1, pageSize > 0 ? pageSize : PAGE_SIZE,
                null, null, planStartDate, ecoRouteType, destEndCityList, 0, 0, null, null, -1, null, null, "0");
        innerParams = null;
    }

    /**
     * Repeats the last query.
     */
    public void refresh() {
        requestOrders(false);
    }

    public void requestOrders(boolean showFail) {
        if (innerParams != null) {
            innerRideListCase.execute(innerParams, new CustomCallBack<InnerNearByRideListResp>() {
                @Override
                public void onSuccess(InnerNearByRideListResp data) {
                    super.onSuccess(data);
                    postCount(data == null ? null : data.getList());
                }

                @Override
                public void onFail(InnerNearByRideListResp data) {
                    if (showFail) {
                        super.onFail(data);
                    }
                }
            });
        } else if (interParams != null) {
            interRideListCase.execute(interParams, new CustomCallBack<InterNearByRideListResp>() {
                @Override
                public void onSuccess(InterNearByRideListResp data) {
                    super.onSuccess(data);
                    postCount(data == null ? null : data.getList());
                }

                @Override
                public void onFail(InterNearByRideListResp data) {
                    if (showFail) {
                        super.onFail(data);
                    }
                }
            });
        }
    }

    public void postCount(List<RideItemInfoEntity> rides) {
        int count = 0;
        if (rides != null) {
            for (RideItemInfoEntity ride : rides) {
                if (ride != null && !existIds.contains(String.valueOf(ride.getId()))) {
                    count++;
                }
            }
        }
        if (active || count > 0) {
            newOrderCount.postValue(count);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        innerRideListCase.dispose();
        interRideListCase.dispose();
    }
}
