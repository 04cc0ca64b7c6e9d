/*
 * Holds the route-selection screen's state in LiveData: the candidate routes, an address and the
 * chosen route id. Each patched getter first asks PatchProxy whether a replacement handles the
 * call and, if so, returns its result; otherwise it reads the current LiveData value.
 */
package com.belralor.booking.security;

import androidx.lifecycle.MutableLiveData;

import com.evterix.didamap.entity.RouteInfo;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class YawSelectRouteVM extends BaseViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MutableLiveData<List<RouteInfo>> routeList = new MutableLiveData<>();
    public MutableLiveData<String> address = new MutableLiveData<>();
    public MutableLiveData<String> selectedRouteId = new MutableLiveData<>();

    public List<RouteInfo> getRouteList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 30146, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<RouteInfo>) result.result;
        }
        // May return null when no list has been set yet.
        return routeList.getValue();
    }

    public String getAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 30147, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null is mapped to an empty string, so callers never receive null here.
        return address.getValue() == null ? "" : address.getValue();
    }

    /**
     * The id of the route picked on the map or in the card list; null until one is picked.
     */
    public String getSelectedRouteId() {
        // Unlike the other getters, this reads the LiveData directly without a PatchProxy check.
        return selectedRouteId.getValue();
    }
}
