package com.belralor.booking.shadows;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CamerParameter;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host side of the Tencent map SDK's MapView, whose engine is a native library (txmapengine) that has no JVM build: the
 * view is a plain view group, and its map draws nothing. The map keeps what the app gives it (markers, lines and the
 * other overlays, the camera, the settings, the listeners) and reports itself loaded once the app listens, as the
 * engine does when its tiles are up; its textures are the bitmaps given, or blank. Tests read it back (maps()) and do
 * what a person does on a map through the listeners it keeps (tap a marker, drag the map).
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {

    private static final List<Engine> MAPS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger();
    private Engine engine;

    @Resetter
    public static void reset() {
        MAPS.clear();
        IDS.set(0);
    }

    /** The maps of the map views made in this test, oldest first. */
    public static List<Engine> maps() {
        return MAPS;
    }

    /** The map of the map view made last. */
    public static Engine lastMap() {
        return MAPS.get(MAPS.size() - 1);
    }

    /** The engine behind this map (null: not one of these). */
    public static Engine of(TencentMap map) {
        for (Engine engine : MAPS) {
            if (engine.map == map) {
                return engine;
            }
        }
        return null;
    }

    /** A person's tap on the marker of this id: the marker-click listener of its map hears it. */
    public static void tapMarker(String id) {
        for (Engine engine : MAPS) {
            for (Marker marker : engine.markers()) {
                if (marker.getId().equals(id)) {
                    engine.listener(TencentMap.OnMarkerClickListener.class).onMarkerClick(marker);
                    return;
                }
            }
        }
        throw new AssertionError("no marker " + id + " on a map");
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected TencentMap getMap() {
        if (engine == null) {
            engine = new Engine(realViewGroup);
            MAPS.add(engine);
        }
        return engine.map;
    }

    @Implementation
    protected TencentMap getMap(TencentMapOptions options) {
        return getMap();
    }

    /** A map without its engine. */
    public static final class Engine implements InvocationHandler {
        public final TencentMap map = plain(TencentMap.class, this);
        /** Markers, lines and the other overlays on the map, oldest first; one removed or cleared goes. */
        public final List<Object> overlays = new CopyOnWriteArrayList<>();
        /** The engine's start: Beijing, city zoom. */
        public volatile CameraPosition camera = new CameraPosition(new LatLng(39.904989, 116.405285), 10, 0, 0);
        private final Map<Class<?>, Object> listeners = new HashMap<>();
        private final Kept settings = new Kept(null, null, this);
        private final ViewGroup view;
        private final Handler main = new Handler(Looper.getMainLooper());

        Engine(ViewGroup view) {
            this.view = view;
            BitmapDescriptorFactory.attachMapContext(map.getMapContext()); // the map's textures, as the engine's map does
        }

        /** The markers on the map, oldest first. */
        public List<Marker> markers() {
            List<Marker> markers = new ArrayList<>();
            for (Object overlay : overlays) {
                if (overlay instanceof Marker) {
                    markers.add((Marker) overlay);
                }
            }
            return markers;
        }

        /** The app's listener of this type that the map keeps (null: none). */
        public synchronized <T> T listener(Class<T> type) {
            return type.cast(listeners.get(type));
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
            String name = m.getName();
            Class<?> r = m.getReturnType();
            switch (name) {
                case "getCameraPosition":
                case "calculateZoomToSpanLevel":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                    move((CameraUpdate) a[0]);
                    if (a[a.length - 1] instanceof TencentMap.CancelableCallback) {
                        main.post(((TencentMap.CancelableCallback) a[a.length - 1])::onFinish);
                    }
                    return null;
                case "clear":
                case "clearAllOverlays":
                    overlays.clear();
                    return null;
                case "getMapWidth":
                    return view.getWidth();
                case "getMapHeight":
                    return view.getHeight();
                case "getProjection":
                    return plain(Projection.class, (p, pm, pa) -> project(pm.getName(), pa));
                case "isDestroyed":
                    return false;
                default:
            }
            if (name.startsWith("add") && r.isInterface()) { // an overlay from its options
                Object overlay = plain(r, new Kept(a[0], r.getSimpleName() + IDS.getAndIncrement(), this));
                overlays.add(overlay);
                return overlay;
            }
            if (r == void.class && a != null && a.length == 1 && m.getParameterTypes()[0].isInterface()) { // a listener
                synchronized (this) {
                    if (name.startsWith("remove")) {
                        listeners.values().remove(a[0]);
                    } else if (a[0] != null) {
                        listeners.put(m.getParameterTypes()[0], a[0]);
                    }
                }
                if (a[0] instanceof TencentMap.OnMapLoadedCallback && !name.startsWith("remove")) {
                    main.post(((TencentMap.OnMapLoadedCallback) a[0])::onMapLoaded);
                }
                return null;
            }
            return settings.invoke(proxy, m, a);
        }

        private void move(CameraUpdate update) {
            CamerParameter p = update.getParams();
            CameraPosition c = camera;
            LatLng target = c.target;
            float zoom = c.zoom;
            if (p.iCamerType == CamerParameter.NEWCAMER_POSITION) {
                camera = p.newCameraPosition_cameraPosition;
                return;
            } else if (p.iCamerType == CamerParameter.NEWLATLNG) {
                target = p.newLatLng_latLng;
            } else if (p.iCamerType == CamerParameter.NEWLATLNG_ZOOM) {
                target = p.newLatLngZoom_latLng;
                zoom = p.newLatLngZoom_zoom;
            } else if (p.newLatLngBounds_bounds != null || p.newLatLngBounds_dimension_bounds != null) {
                target = (p.newLatLngBounds_bounds != null ? p.newLatLngBounds_bounds : p.newLatLngBounds_dimension_bounds).getCenter();
            } else if (p.iCamerType == CamerParameter.ZOOMTO) {
                zoom = p.zoomTo_zoom;
            } else if (p.iCamerType == CamerParameter.ZOOMBY) {
                zoom += p.zoomBy_amount;
            } else if (p.iCamerType == CamerParameter.ZOOMIN || p.iCamerType == CamerParameter.ZOOMOUT) {
                zoom += p.iCamerType == CamerParameter.ZOOMIN ? 1 : -1;
            }
            camera = new CameraPosition(target, zoom, c.tilt, c.bearing);
        }

        /** Screen points and places, flat around the camera's target at the view's centre (256 pixels hold the world at zoom 0). */
        private Object project(String name, Object[] a) {
            CameraPosition c = camera;
            double perDegree = 256 * Math.pow(2, c.zoom) / 360;
            if (name.equals("toScreenLocation")) {
                LatLng at = (LatLng) a[0];
                return new Point((int) Math.round(view.getWidth() / 2.0 + (at.longitude - c.target.longitude) * perDegree),
                        (int) Math.round(view.getHeight() / 2.0 - (at.latitude - c.target.latitude) * perDegree));
            }
            if (name.equals("fromScreenLocation")) {
                Point at = (Point) a[0];
                return new LatLng(c.target.latitude - (at.y - view.getHeight() / 2.0) / perDegree,
                        c.target.longitude + (at.x - view.getWidth() / 2.0) / perDegree);
            }
            return null;
        }

        /** A marker's info window: the app's adapter's view, over the map. */
        void showInfoWindow(Marker marker, Kept kept) {
            TencentMap.InfoWindowAdapter adapter = listener(TencentMap.InfoWindowAdapter.class);
            View window = adapter == null ? null : adapter.getInfoWindow(marker);
            if (window != null && window.getParent() == null) {
                view.addView(window);
                kept.values.put("InfoWindowShown", true);
                kept.values.put("InfoWindow", window);
            }
        }
    }

    /** An object of the map (an overlay, the map's settings): a value set is read back, else its options' value. */
    static final class Kept implements InvocationHandler {
        final Map<String, Object> values = new HashMap<>();
        private final Map<Method, Object> parts = new HashMap<>();
        private final Object options;
        private final String id;
        private final Engine engine;

        Kept(Object options, String id, Engine engine) {
            this.options = options;
            this.id = id;
            this.engine = engine;
        }

        @Override
        public synchronized Object invoke(Object proxy, Method m, Object[] a) throws Exception {
            String name = m.getName();
            Class<?> r = m.getReturnType();
            int args = a == null ? 0 : a.length;
            switch (name) {
                case "equals":
                    return proxy == a[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return id != null ? id : "map";
                case "getId":
                    return id;
                case "getOptions":
                    return options;
                case "remove":
                    engine.overlays.remove(proxy);
                    return null;
                case "showInfoWindow":
                    engine.showInfoWindow((Marker) proxy, this);
                    return null;
                case "createBitmapDescriptor": // a texture: the bitmap given, else a blank one
                    Bitmap bitmap = a[0] instanceof Bitmap ? (Bitmap) a[0] : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    return new BitmapDescriptor(plain(BitmapDescriptor.BitmapFormator.class,
                            (p, bm, ba) -> bm.getName().equals("getBitmap") ? bitmap : bm.getReturnType() == int.class ? (Object) 0 : null));
                case "hideInfoWindow":
                    Object window = values.remove("InfoWindow");
                    if (window != null) {
                        engine.view.removeView((View) window);
                    }
                    values.put("InfoWindowShown", false);
                    return null;
                default:
            }
            if (name.startsWith("set") && args == 1) {
                values.put(name.substring(3), a[0]);
                return r == void.class ? null : proxy;
            }
            String key = args > 0 ? null : name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
            if (key != null && values.containsKey(key)) {
                return values.get(key);
            }
            if (key != null && options != null) {
                try {
                    return options.getClass().getMethod(m.getName()).invoke(options);
                } catch (NoSuchMethodException e) {
                    // the options do not hold it either
                }
            }
            if (r == void.class) {
                return null;
            }
            if (r.isPrimitive()) {
                return Array.get(Array.newInstance(r, 1), 0);
            }
            if (r == List.class) {
                return new ArrayList<>();
            }
            return r.isInterface() ? parts.computeIfAbsent(m, k -> plain(r, new Kept(null, null, engine))) : null;
        }
    }

    static <T> T plain(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
