package com.belralor.booking.driver.viewmodel;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.belralor.booking.entity.DDETAEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.xlog.AppLogger;
import app.common.map.core.route.callback.RoutePlanCallback;
import common.util.TaskExecutor;

import java.util.ArrayList;

/**
 * SDK driving-route callback created by planRoute when no engine result is usable. It carries that
 * request's endpoints, flags and entity, so the result lands in the right LiveData.
 */
public class RouteCallback implements RoutePlanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final DDETAEntity entity;
    public final LatLng startPoint;
    public final LatLng endPoint;
    public final boolean notify;
    public final boolean isHighLight;
    public final boolean isStart;
    public final DriverPreMapVM vm;

    public RouteCallback(DriverPreMapVM vm, DDETAEntity entity, LatLng startPoint, LatLng endPoint, boolean isHighLight, boolean isStart, boolean notify) {
        this.vm = vm;
        this.entity = entity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.isHighLight = isHighLight;
        this.isStart = isStart;
        this.notify = notify;
    }

    @Override
    public void success(ArrayList<RouteEntity> routes) {
        if (!PatchProxy.proxy(new Object[]{routes}, this, changeQuickRedirect, false, 8910, new Class[]{ArrayList.class}, void.class).isSupported) {
            // The route conversion runs on TaskExecutor; the result reaches LiveData through
            // postResult's main-thread post.
            TaskExecutor.getInstance().execute(new RouteResultTask(this, routes));
        }
    }

    @Override
    public void failed(int code, String message) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, 8911, new Class[]{int.class, String.class}, void.class).isSupported) {
            AppLogger.INSTANCE.infoTagged("map", "三方 SDK 路径规划失败");
            // On failure the carried entity is posted, stamped with the endpoints when it is not
            // null. From planRoute's fallback it is null.
            if (this.entity != null) {
                this.entity.startPoint = this.startPoint;
                this.entity.endPoint = this.endPoint;
                this.entity.isHighLight = this.isHighLight;
                this.entity.isStart = this.isStart;
            }

            DriverPreMapVM.notifyResult(this.vm, this.entity, this.notify);
        }
    }
}
