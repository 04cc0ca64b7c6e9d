/*
 * Holds driver-home selection state, an index and a map point, plus a refresh signal, as public
 * MutableLiveData fields written with setValue, so writes must come from the main thread.
 */
package com.belralor.booking.newhome.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;

public class MainShareDriverViewModel extends BaseViewModel {
    public MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    public MutableLiveData<MapPointEntity> selectedPoint = new MutableLiveData<>();
    // 刷新请求标记
    public MutableLiveData<Boolean> refreshRequested = new MutableLiveData<>();

    public void markRefreshRequested() {
        // Always sets true; LiveData still notifies active observers on each call, so repeated
        // requests each arrive.
        refreshRequested.setValue(true);
    }

    public MutableLiveData<Boolean> getRefreshRequested() {
        return refreshRequested;
    }

    public MutableLiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    public MutableLiveData<MapPointEntity> getSelectedPoint() {
        return selectedPoint;
    }

    public void setSelectedIndex(int index){
        selectedIndex.setValue(index);
    }
    public void setSelectedPoint(MapPointEntity mapPointEntity){
        selectedPoint.setValue(mapPointEntity);
    }

}
