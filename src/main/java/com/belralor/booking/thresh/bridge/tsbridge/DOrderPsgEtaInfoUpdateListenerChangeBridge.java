/*
 * Relays estimated-arrival updates from the IM service to the script container as "psgEtaEvent"
 * events. A call to invoke registers or unregisters one listener with IMServiceUtil, depending on
 * the "isAdd" flag. Each arrival converts the entity's position to BD coordinates, serializes it,
 * and sends it together with the order id. The container is held weakly, so events are dropped
 * once it has been collected.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import android.os.SystemClock;

import com.tortelix.imservice.logic.business.location.ETAListener;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;
import im.bridge2.IMServiceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开注册监听
 */
public class DOrderPsgEtaInfoUpdateListenerChangeBridge implements INativeBridge {
    private WeakReference<DidaThreshContainer> didaThreshContainerWeakReference = null;

    /**
     * Elapsed-realtime stamp of the last logged arrival. The initial -1 marks that nothing has
     * been logged yet.
     */
    private long reverseBridgeLogAt = -1L;

    public DOrderPsgEtaInfoUpdateListenerChangeBridge(WeakReference<DidaThreshContainer> weakReference){
        didaThreshContainerWeakReference = weakReference;
    }

    /**
     * The same listener instance is passed to both add and remove, so removal matches only what
     * this bridge object registered.
     */
    private ETAListener etaListener = new ETAListener() {
        @Override
        public void ETAArrived(String ridOrderId, IMETAEntity entity) {
            long now = SystemClock.elapsedRealtime();
            // This block runs at most once per 30 s. The first arrival always passes because the
            // stamp starts at -1. elapsedRealtime is monotonic, so changing the wall clock does
            // not affect the gap.
            if (reverseBridgeLogAt < 0 || now - reverseBridgeLogAt >= 30000L) {
                reverseBridgeLogAt = now;
                new StringBuilder()
                        .append("step=driver_dynamic_dispatch")
                        .append(" orderId=").append(ridOrderId)
                        .append(" routeId=").append(entity.routeId)
                        .append(" distance=").append(entity.retainDistance)
                        .append(" seconds=").append(entity.retainTime)
                        .append(" containerAlive=").append(didaThreshContainerWeakReference.get() != null).toString();
            }
            Map<String, Object> params = new HashMap<String, Object>();
            // Converts from TYPE.TENCENT to BD and writes the result back into the received
            // entity, which changes the caller's object before it is serialized.
            LatLng bdLat = new LatLng(entity.lat, entity.lng, TYPE.TENCENT).getBDLatLng();
            entity.lat = bdLat.lat;
            entity.lng = bdLat.lng;
            params.put("iMEtaEntity", GsonUtil.toJson(entity));
            params.put("orderId", ridOrderId);
            // Reads the reference again at send time, because the container may have been
            // collected since the listener was added.
            DidaThreshContainer container = didaThreshContainerWeakReference.get();
            if(container!=null){
                container.sendEvent("psgEtaEvent", params);
            }
        }

        @Override
        public void FreshRoute(String orderId, int orderType) {

        }
    };

    @Override
    public Object invoke(String code, String functionName, Map<String, Object> params, ResultCallback callback) {
        // A missing or unparsable "isAdd" falls to the else branch and removes the listener.
        boolean isAdd = BridgeParamsParseUtils.getBoolean(params.get("isAdd"));
        new StringBuilder()
                .append("step=driver_listener")
                .append(" isAdd=").append(isAdd).toString();
        if(isAdd) {
            IMServiceUtil.INSTANCE.addEtaListener(etaListener);
        }else{
            IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
        }
        return null;
    }
}
