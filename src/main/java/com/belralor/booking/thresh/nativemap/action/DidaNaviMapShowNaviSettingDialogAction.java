/*
 * Builds the navigation settings dialog from a JSON ride entity and the proxy's current ETA
 * distance and seconds. It shows the dialog through the host activity's fragment manager when the
 * open param is true.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.map.gdmap.GDMapSettingFragment;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;

import java.util.Map;

/**
 * 显示导航设置弹窗
 */
public class DidaNaviMapShowNaviSettingDialogAction implements IDidaMapBaseAction {

    /**
     * Holds the most recently built dialog. Each call replaces it with a new instance, even when
     * that instance is not shown.
     */
    private GDMapSettingFragment mapSettingFragment;

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {

        boolean isOpen = BridgeParamsParseUtils.parseBoolean(params.get("open"));
        String entityStr = BridgeParamsParseUtils.parseString(params.get("entity"));
        RideEntity rideEntity = GsonUtil.fromJsonClass(entityStr, RideEntity.class);
        mapSettingFragment = GDMapSettingFragment.newInstance(rideEntity, mapViewProxy.getEtaDistance(), mapViewProxy.getEtaSecond(), false);
        // With open false the fragment is still created but never shown.
        if (isOpen) {
            // The class's simple name is used as the fragment tag.
            mapSettingFragment.show(didaThreshContainer.getHostActivity().getSupportFragmentManager(), getClass().getSimpleName());
        }
        return null;
    }

}
