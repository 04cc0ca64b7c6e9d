/*
 * Shared location hub that fans each geo-location update from its observer out to two listener
 * lists. SDK location listeners get the unpacked location, status and reason, while
 * LocationCallback listeners get the whole update. The add methods ignore null and skip
 * duplicates, and the instance comes from the lazy INSTANCE holder.
 */
package app.map.location;

import android.content.Context;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.navix.api.location.GeoLocationObserver;

import java.util.ArrayList;

/**
 * @描述： @定位管理器...
 */
public class LocationManager2 {
    public static final String LOG_TAG = "[tnklocation]";
    // 懒加载的共享实例
    public static final LazyHolder<LocationManager2> INSTANCE = new LazyHolder<LocationManager2>() {
        @Override
        public LocationManager2 create() {
            return new LocationManager2();
        }
    };
    public Context context;
    public final ArrayList<TencentLocationListener> listeners = new ArrayList<>();
    public final ArrayList<LocationCallback> geoListeners = new ArrayList<>();

    // 把定位变化分发给所有已注册的监听
    public final GeoLocationObserver observer = new GeoLocationObserver() {
        @Override
        public void onGeoLocationChanged(TencentGeoLocation location) {
            // Iterates over copies, so a listener that adds or removes listeners during dispatch
            // causes no ConcurrentModificationException; such changes apply from the next update.
            for (TencentLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location.getLocation(), location.getStatus(), location.getReason());
            }
            for (LocationCallback listener : new ArrayList<>(geoListeners)) {
                listener.onLocation(location);
            }
        }
    };

    /**
     * Empties only the location listener list, so LocationCallback listeners stay registered after
     * release.
     */
    public void release() {
        clearListeners();
    }

    public void setContext(Context c) {
        context = c;
    }

    public void addListener2(TencentLocationListener listener) {
        if(listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener2(TencentLocationListener listener) {
        if(listener != null) {
            listeners.remove(listener);
        }
    }

    public void addGeoListener2(LocationCallback listener) {
        if(listener != null && !geoListeners.contains(listener)) {
            geoListeners.add(listener);
        }
    }

    public void removeGeoListener(LocationCallback callback) {
        if(callback != null) {
            geoListeners.remove(callback);
        }
    }

    // 只清除 TencentLocationListener 监听
    public void clearListeners() {
        listeners.clear();
    }

    // 空实现
    public void destroy() {
    }

    public interface LocationCallback {
        void onLocation(TencentGeoLocation tencentGeoLocation);
    }
}
