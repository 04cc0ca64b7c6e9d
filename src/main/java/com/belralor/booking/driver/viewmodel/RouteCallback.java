/*
 * Receives the map SDK's driving-route answer and sends it to the view model that asked for it. A
 * success is handed to RouteResultTask on TaskExecutor. A failure tags any held entity with the
 * request context and publishes it directly. Each constructor fills either owner or vm and sets
 * the other to null, and publishing goes to vm whenever it is set.
 */
package com.belralor.booking.driver.viewmodel;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.belralor.booking.entity.DDETAEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.map.listener.RouteResultCallback;
import app.xlog.AppLogger;
import common.util.TaskExecutor;

import java.util.ArrayList;

/**
 * Listener for the SDK route plan. It holds the request context from applyRouteResult so the
 * result can be tagged before it is published. Built with a DriverPreMapVM, it carries that
 * request's endpoints, flags and entity so the result lands in the right LiveData.
 */
public class RouteCallback implements RouteResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final DriverPackMapVM owner;
    public final DDETAEntity entity;
    public final LatLng startPoint;
    public final LatLng endPoint;
    public final boolean isHighLight;
    public final boolean isStart;
    public final int currentIndex;
    /**
     * vm and notify are filled only by the DriverPreMapVM constructor; notify is passed on to
     * postRouteResult.
     */
    public final DriverPreMapVM vm;
    public final boolean notify;

    /**
     * Pack-map constructor: keeps requestNum as currentIndex, while vm stays null and notify stays
     * false.
     */
    public RouteCallback(DriverPackMapVM mapVM,
                         DDETAEntity entity,
                         LatLng startPoint,
                         LatLng endPoint,
                         boolean isHighLight,
                         boolean isStart,
                         int currentIndex
    ) {
        this.owner = mapVM;
        this.entity = entity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.isHighLight = isHighLight;
        this.isStart = isStart;
        this.currentIndex = currentIndex;
        this.vm = null;
        this.notify = false;
    }

    /**
     * Pre-map constructor: currentIndex is fixed at 0 and is not copied onto entities for this
     * owner.
     */
    public RouteCallback(DriverPreMapVM vm, DDETAEntity entity, LatLng startPoint, LatLng endPoint, boolean isHighLight, boolean isStart, boolean notify) {
        this.owner = null;
        this.currentIndex = 0;
        this.vm = vm;
        this.entity = entity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.isHighLight = isHighLight;
        this.isStart = isStart;
        this.notify = notify;
    }

    @Override
    public void success(ArrayList<RouteEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 8838, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The entity is built by RouteResultTask on TaskExecutor, not inside this callback.
        TaskExecutor.getInstance().execute(new RouteResultTask(this, list));
    }

    @Override
    public void failed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 8839, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // When vm is set, the owner branch below is never reached.
        if (vm != null) {
            AppLogger.INSTANCE.infoTagged("map", "三方 SDK 路径规划失败");
            if (entity != null) {
                entity.startPoint = startPoint;
                entity.endPoint = endPoint;
                entity.isHighLight = isHighLight;
                entity.isStart = isStart;
            }
            vm.postRouteResult(entity, notify);
            return;
        }
        // The pack path tags endpoints and highlight, then publishes through publishEntity. A null
        // entity, as applyRouteResult supplies, reaches observers as null.
        if (entity != null) {
            entity.startPoint = startPoint;
            entity.endPoint = endPoint;
            entity.isHighLight = isHighLight;
        }
        DriverPackMapVM.publishEntity(owner, entity);
    }
}
