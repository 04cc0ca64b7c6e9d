package com.belralor.booking.shadows;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.belralor.booking.stubserver.MapWebService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import common.util.CoordinateUtils;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Host side of the Tencent location SDK's device end (this host has no GPS, cell or Wi-Fi to locate by): each request
 * gets one GPS fix at the position that the setting -Dlocation=lat,lng names, Beijing's centre by default (the first
 * city of the backend stand-in's catalogue, MapWebService), on the request's looper (the main one where the caller has
 * none); -Dlocation= (empty) is a phone without a signal, which gives none. The fix names the place as the SDK's own lookup
 * does, from the backend stand-in's place catalogue (MapWebService's reverse geocoding). The app's listeners and its calls
 * are kept for tests (listeners(), calls()).
 */
@Implements(value = TencentLocationManager.class, isInAndroidSdk = false)
public class ShadowTencentLocationManager {

    /** The position when -Dlocation is not set. */
    public static final String DEFAULT_LOCATION = "39.904989,116.405285";
    private static final List<TencentLocationListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<String> CALLS = new CopyOnWriteArrayList<>();

    @Resetter
    public static void reset() {
        LISTENERS.clear();
        CALLS.clear();
    }

    /** The SDK calls the app made, by name, oldest first. */
    public static List<String> calls() {
        return CALLS;
    }

    /** The app's listeners that are registered now, oldest first. */
    public static List<TencentLocationListener> listeners() {
        return LISTENERS;
    }

    /** The phone has been located before: Android keeps the set position as its last known GPS fix (WGS-84, as Android reports). */
    @Implementation
    protected static TencentLocationManager getInstance(Context context) {
        TencentLocation fix = fix();
        if (fix != null) {
            double[] wgs84 = CoordinateUtils.convert(fix.getLongitude(), fix.getLatitude());
            Location known = new Location(LocationManager.GPS_PROVIDER);
            known.setLongitude(wgs84[0]);
            known.setLatitude(wgs84[1]);
            known.setAccuracy(fix.getAccuracy());
            known.setTime(System.currentTimeMillis()); // the clock the app reads (its classes are not instrumented)
            shadowOf(context.getApplicationContext().getSystemService(LocationManager.class)).simulateLocation(known);
        }
        return reflector(SdkManager.class).getInstance(context);
    }

    @ForType(TencentLocationManager.class)
    interface SdkManager {
        @Static @Direct
        TencentLocationManager getInstance(Context context);
    }

    @Implementation
    protected int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.myLooper());
    }

    @Implementation
    protected int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        CALLS.add("requestLocationUpdates");
        LISTENERS.remove(listener);
        LISTENERS.add(listener);
        deliver(listener, looper);
        return 0;
    }

    @Implementation
    protected int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        CALLS.add("requestSingleFreshLocation");
        deliver(listener, looper);
        return 0;
    }

    /** No indoor positioning on this host (the SDK's own calls a module it loads at run time, absent here): none starts. */
    @Implementation
    protected boolean startIndoorLocation() {
        return false;
    }

    @Implementation
    protected boolean stopIndoorLocation() {
        return false;
    }

    @Implementation
    protected TencentLocation getLastKnownLocation() {
        return fix();
    }

    @Implementation
    protected void removeUpdates(TencentLocationListener listener) {
        CALLS.add("removeUpdates");
        LISTENERS.remove(listener);
    }

    /** The request's fix, on the looper (a phone without a signal: none). */
    private static void deliver(TencentLocationListener listener, Looper looper) {
        TencentLocation fix = fix();
        if (fix != null) {
            new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK"));
        }
    }

    /** A GPS fix at the set position (coordinates in the SDK's default frame, GCJ-02) with the place's names (null: no signal). */
    private static TencentLocation fix() {
        String setting = System.getProperty("location", DEFAULT_LOCATION).trim();
        if (setting.isEmpty()) {
            return null;
        }
        String[] at = setting.split(",");
        double lat = Double.parseDouble(at[0].trim());
        double lng = Double.parseDouble(at[1].trim());
        Map<String, Object> fix = new HashMap<>(Map.of("getLatitude", lat, "getLongitude", lng, "getAccuracy", 10f,
                "getProvider", TencentLocation.GPS_PROVIDER, "getTime", System.currentTimeMillis()));
        JsonObject place = new MapWebService(null).handle("ws/geocoder/v1", "GET", Map.of("location", lat + "," + lng));
        if (place.has("result")) { // within a catalogued city
            JsonObject result = place.getAsJsonObject("result");
            JsonObject names = result.getAsJsonObject("address_component");
            JsonArray pois = result.getAsJsonArray("pois");
            for (String name : new String[]{"nation", "province", "city", "district"}) {
                fix.put("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1), names.get(name).getAsString());
            }
            fix.put("getCityCode", result.getAsJsonObject("ad_info").get("adcode").getAsString());
            fix.put("getName", result.getAsJsonObject("formatted_addresses").get("recommend").getAsString());
            fix.put("getAddress", pois.size() > 0 ? pois.get(0).getAsJsonObject().get("address").getAsString() : result.get("address").getAsString());
        }
        return (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(), new Class<?>[]{TencentLocation.class},
                (p, m, a) -> fix.containsKey(m.getName()) ? fix.get(m.getName()) // others: the type's zero, as the SDK leaves an unknown field
                        : m.getReturnType().isPrimitive() ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
    }
}
