/*
 * Wraps the shared LocationService singleton as an ILocationHandler and adds city lookups plus
 * conversions of the current location into MapPointEntity or DDLocation objects. Every city lookup
 * goes through getCityList, which parses the JSON stored under the "dida_city" preference group
 * and keeps the parsed list and its source string in static fields, so later calls reparse only
 * when the stored JSON changes. Location reads query locationManager.getLocation at call time, and
 * the legacy accessors convert TENCENT-type readings to BD09 values. initLocation configures and
 * initializes the service and installs the global filter. Most methods first ask the Robust
 * PatchProxy whether a patch handles the call, and if so they return the patch result instead.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.imservice.config.ILocationHandler;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocationOption;
import com.evterix.didamap.map.geocoder.entity.PoiInfo;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import com.belralor.booking.util.DateTimeUtils;
import app.util.TextHelper;
import app.util2.JsonUtils;
import com.evterix.config.DynamicConfigManager;
import app.core.MapSdk;
import app.core.location.LocationService;
import app.location.callback.LocationListener;
import app.location.callback.ToggleFilter;
import mapstate.MapStateManager;

import java.util.List;

public class LocationHelper implements ILocationHandler {

    /**
     * Read by every PatchProxy call in this class; a patch result is used only when the proxy
     * reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so the POI chosen through setSelectedPoi is shared by all LocationHelper instances,
     * not only the holder singleton.
     */
    public static PoiInfo selectedPoi;
    /**
     * Parsed city list and the exact JSON string it came from; getCityList compares the stored
     * string against cachedCityJson to decide whether cityList can be reused.
     */
    public static List<ProvinceCityEntity> cityList;
    public static String cachedCityJson;

    /**
     * Set from LocationService.getInstance in the constructor; every location read and listener
     * call delegates to it.
     */
    public LocationService locationManager;

    /**
     * Returns the baidu_city_id of the first city whose name equals cityName exactly, or 0 when
     * the name is empty, the list is absent or nothing matches; a name carrying an extra suffix
     * does not match here, unlike getBaiduCityIdByContainedName.
     */
    public static int getBaiduCityIdByExactName(String cityName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cityName}, null, changeQuickRedirect, true, 18535, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int ret = 0;
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cities = getCityList();
            if (cities != null) {
                for (ProvinceCityEntity city : cities) {
                    if (city.getCityName().equals(cityName)) {
                        ret = city.getBaidu_city_id();
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same exact-name scan as getBaiduCityIdByExactName, but returns the list's own id field; 0
     * means no match.
     */
    public static int getCityIdByName(String cityName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cityName}, null, changeQuickRedirect, true, 18534, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int ret = 0;
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cities = getCityList();
            if (cities != null) {
                for (ProvinceCityEntity city : cities) {
                    if (city.getCityName().equals(cityName)) {
                        ret = city.getId();
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Public, so extra instances can be created; they all share the LocationService singleton and
     * the static fields.
     */
    public LocationHelper() {
        locationManager = LocationService.getInstance();
    }

    /**
     * The holder class is initialized on its first access, which is here, so the single instance
     * is created on the first getInstance call.
     */
    public static LocationHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18519, new Class[0], LocationHelper.class);
        return proxyResult.isSupported ? (LocationHelper) proxyResult.result : LocationHelperHolder.getInstance();
    }

    /**
     * Linear scan by baidu_city_id that returns the first matching name, or null when the list is
     * missing or no id matches; for a list [A:10, B:20] and cityId 20 it checks index 0, then
     * returns B at index 1.
     */
    public static String getCityNameByBaiduId(int cityId) {
        int index = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(cityId)}, null, changeQuickRedirect, true, 18531, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        List<ProvinceCityEntity> cities = getCityList();
        if (cities != null) {
            int length = cities.size();
            while (true) {
                int current = index;
                if (current >= length) {
                    break;
                }
                ProvinceCityEntity city = cities.get(current);
                if (city.getBaidu_city_id() == cityId) {
                    return city.getCityName();
                }
                index = current + 1;
            }
        }
        return null;
    }

    /**
     * Reads the stored JSON on every call, even when the cache is hit; an empty stored value
     * returns null without touching cityList, and a cache hit hands the same list instance to each
     * caller.
     */
    public static List<ProvinceCityEntity> getCityList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18530, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        String temp = AppPreferences.getInstance().readStringInGroup("dida_city", "city_list_data", "");
        if (TextHelper.isEmpty(temp)) {
            return null;
        }
        // Comparing the full JSON string avoids a reparse; any change in the stored content
        // triggers a fresh parse.
        if (temp.equals(cachedCityJson)) {
            return cityList;
        }
        // cityList is assigned before cachedCityJson, so if fromJsonList throws, cachedCityJson
        // keeps its old value and the next call parses again.
        cityList = JsonUtils.fromJsonList(temp, new TypeToken<List<ProvinceCityEntity>>() {
        }.getType());
        cachedCityJson = temp;
        return cityList;
    }

    public void addLocationListener(LocationListener locationListener) {
        if (PatchProxy.proxy(new Object[]{locationListener}, this, changeQuickRedirect, false, 18517, new Class[]{LocationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        locationManager.addListener(locationListener);
    }

    /**
     * Builds a point from the current location with BD09 coordinates; returns null when there is
     * no location.
     */
    @Deprecated
    public MapPointEntity buildLegacyMapPoint() {
        DDLocation location = locationManager.getLocation();
        if (location != null) {
            MapPointEntity pointInfo = new MapPointEntity();
            pointInfo.setLatitude(String.valueOf(location.lat));
            pointInfo.setLongitude(String.valueOf(location.lng));
            // 兼容旧逻辑：如果当前是腾讯源，转回百度
            if (location.from == 2) {
                // The raw values written above are overwritten here, so for a from==2 reading only
                // the converted pair is kept.
                LatLng tmp = new LatLng(location.lat, location.lng, TYPE.TENCENT);
                pointInfo.setLatitude(String.valueOf(tmp.getBDLatLng().lat));
                pointInfo.setLongitude(String.valueOf(tmp.getBDLatLng().lng));
            }
            pointInfo.setShort_address(location.address);
            pointInfo.setStreet(location.street);
            pointInfo.setCityName(location.cityName);
            // fromType is 1 for every point this method returns, converted readings included;
            // buildMapPoint copies location.getFrom() instead.
            pointInfo.setFromType(1);
            return pointInfo;
        }
        return null;
    }

    /**
     * Public entry for the legacy point; the patch check sits here, so a patch can replace the
     * result without touching buildLegacyMapPoint.
     */
    public MapPointEntity getLegacyMapPoint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18527, new Class[0], MapPointEntity.class);
        return proxyResult.isSupported ? (MapPointEntity) proxyResult.result : buildLegacyMapPoint();
    }

    public PoiInfo getSelectedPoi() {
        return selectedPoi;
    }

    /**
     * Returns an empty string when there is no location, otherwise its timestamp formatted by
     * DateTimeUtils.
     */
    public String getLocationTimeText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18525, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String timeText = "";
        if (locationManager.getLocation() != null) {
            timeText = DateTimeUtils.formatDateTime(locationManager.getLocation().timeStamp);
        }
        return timeText;
    }

    /**
     * 获取当前位置信息，腾讯坐标转换为百度坐标返回
     */
    @Override
    @Deprecated
    @Nullable
    public DDLocation getLocation() {
        // For from==2 readings a new DDLocation is built, so changes to it never reach the
        // service's stored location; any other reading is passed on exactly as locationManager
        // returned it.
        DDLocation location = locationManager.getLocation();
        // 腾讯坐标统一转换为BD09坐标
        if (location != null && location.from == 2) {
            LatLng tmp = new LatLng(location.lat, location.lng, TYPE.TENCENT);
            DDLocation legacyLocation = new DDLocation(tmp.getBDLatLng().lat, tmp.getBDLatLng().lng);
            // 补全原 DDLocation 成员变量
            legacyLocation.type = 6;
            legacyLocation.timeStamp = location.timeStamp;
            legacyLocation.accuracy = location.accuracy;
            legacyLocation.speed = location.speed;
            legacyLocation.altitude = location.altitude;
            legacyLocation.from = 1;
            legacyLocation.direction = location.direction;
            legacyLocation.isCache = location.isCache;
            legacyLocation.cityCode = location.cityCode;
            legacyLocation.cityName = location.cityName;
            legacyLocation.street = location.street;
            legacyLocation.name = location.name;
            legacyLocation.address = location.address;
            legacyLocation.district = location.district;
            legacyLocation.locationTime = location.locationTime;
            return legacyLocation;
        }
        return location;
    }

    /**
     * Unlike buildLegacyMapPoint, copies the coordinates unconverted and records the source
     * through getFrom; a caller that needs BD09 values must use getLegacyMapPoint.
     */
    public MapPointEntity buildMapPoint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18526, new Class[0], MapPointEntity.class);
        if (proxyResult.isSupported) {
            return (MapPointEntity) proxyResult.result;
        }
        MapPointEntity pointInfo = null;
        DDLocation location = locationManager.getLocation();
        if (location != null) {
            pointInfo = new MapPointEntity();
            pointInfo.setLatitude(String.valueOf(location.lat));
            pointInfo.setLongitude(String.valueOf(location.lng));
            pointInfo.setShort_address(location.address);
            pointInfo.setStreet(location.street);
            pointInfo.setCityName(location.cityName);
            pointInfo.setFromType(location.getFrom());
        }
        return pointInfo;
    }

    public MapPointEntity getMapPoint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18528, new Class[0], MapPointEntity.class);
        return proxyResult.isSupported ? (MapPointEntity) proxyResult.result : buildMapPoint();
    }

    /**
     * Raw reading from the service with no conversion; it can be null, which the other accessors
     * check for.
     */
    public DDLocation getCurrentLocation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18524, new Class[0], DDLocation.class);
        return proxyResult.isSupported ? (DDLocation) proxyResult.result : locationManager.getLocation();
    }

    /**
     * Defaults to "北京" when there is no location or its cityName is empty, and strips one trailing
     * "市": "上海市" becomes "上海", while a name without that suffix is returned unchanged.
     */
    public String getCityName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18537, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String name = "北京";
        DDLocation location = locationManager.getLocation();
        if (location != null && !TextUtils.isEmpty(location.cityName)) {
            name = location.cityName;
            if (name.endsWith("市")) {
                name = name.substring(0, name.length() - 1);
            }
        }
        return name;
    }

    /**
     * Parses cityCode as an int and returns 0 when there is no location, the code is empty or it
     * is not numeric, such as "abc".
     */
    public int getCityCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18539, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int cityId = 0;
        DDLocation location = locationManager.getLocation();
        if (location != null && !TextUtils.isEmpty(location.cityCode)) {
            try {
                cityId = Integer.parseInt(location.cityCode);
            } catch (NumberFormatException e) {
                cityId = 0;
            }
        }
        return cityId;
    }

    /**
     * Same parse as getCityCode but starts from 131, which is kept when there is no location, the
     * code is empty or parsing fails, since the catch leaves cityId untouched.
     */
    public int getCityCodeOrDefault() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18538, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int cityId = 131;
        DDLocation location = locationManager.getLocation();
        if (location != null && !TextUtils.isEmpty(location.cityCode)) {
            try {
                cityId = Integer.parseInt(location.cityCode);
            } catch (NumberFormatException e) {
            }
        }
        return cityId;
    }

    /**
     * A null cityName returns defaultValue; any other name, including an empty one or one with no
     * match, goes to getBaiduCityIdByContainedName and returns its result, which is 0 rather than
     * defaultValue on no match.
     */
    public int getBaiduCityIdOrDefault(String cityName, int defaultValue) {
        Object[] args = {cityName, Integer.valueOf(defaultValue)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, redirect, false, 18529, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : cityName == null ? defaultValue : getBaiduCityIdByContainedName(cityName);
    }

    /**
     * Matches the first list entry whose name occurs inside cityName, so "北京市朝阳区" matches an entry
     * named "北京"; list order decides the winner when several names are contained, and an entry
     * with an empty name would match any input.
     */
    public static int getBaiduCityIdByContainedName(String cityName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cityName}, null, changeQuickRedirect, true, 18536, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int ret = 0;
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cities = getCityList();
            if (cities != null) {
                for (ProvinceCityEntity city : cities) {
                    if (cityName.contains(city.getCityName())) {
                        ret = city.getBaidu_city_id();
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Maps a baidu_city_id to the list's own id and returns null, not 0, when there is no list or
     * no match, so callers must null-check before unboxing.
     */
    public static Integer getCityIdByBaiduId(int baiduId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(baiduId)}, null, changeQuickRedirect, true, 18532, new Class[]{Integer.TYPE}, Integer.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        List<ProvinceCityEntity> cities = getCityList();
        if (cities != null) {
            for (ProvinceCityEntity city : cities) {
                if (city.getBaidu_city_id() == baiduId) {
                    return Integer.valueOf(city.getId());
                }
            }
        }
        return null;
    }

    /**
     * Goes the other way from getCityIdByBaiduId: it compares the input text against
     * String.valueOf(id) and returns the baidu_city_id as text, with "" for empty input, no list
     * or no match; "12" matches id 12, but "012" matches nothing because the comparison is
     * textual.
     */
    public static String convertCityId(String carpoolCityId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{carpoolCityId}, null, changeQuickRedirect, true, 18533, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(carpoolCityId)) {
            return "";
        }
        List<ProvinceCityEntity> cities = getCityList();
        if (cities != null) {
            for (ProvinceCityEntity city : cities) {
                if (carpoolCityId.equals(String.valueOf(city.getId()))) {
                    return String.valueOf(city.getBaidu_city_id());
                }
            }
        }
        return "";
    }

    /**
     * Writes the static field, so the selection is visible through every instance until it is
     * replaced.
     */
    public void setSelectedPoi(PoiInfo poiInfo) {
        selectedPoi = poiInfo;
    }

    public void removeLocationListener(LocationListener locationListener) {
        if (PatchProxy.proxy(new Object[]{locationListener}, this, changeQuickRedirect, false, 18518, new Class[]{LocationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        locationManager.removeListener(locationListener);
    }

    public void startLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        locationManager.requestSingleLocation();
    }

    public void stopLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        locationManager.restartSources();
    }

    public void pauseLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        locationManager.startLocating();
    }

    public void releaseLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        locationManager.stopLocating();
    }

    /**
     * Sets the global map type to TENCENT, takes the collect frequency and two on/off switches
     * from dynamic config, keeps cached locations alive for 2 * 60 * 60 * 1000 = 7,200,000 ms (two
     * hours), then initializes the service and installs the filter.
     */
    public void initLocation(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18520, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // 初始化位置服务
        LocationOption.Builder option = LocationOption.getDefaultCarPoolOption();
        // Must come before setLocationServiceType, which reads the map type back from MapSdk.
        MapSdk.getInstance().setMapType(TYPE.TENCENT);

        // 默认腾讯定位
        option.setLocationServiceType(MapSdk.getInstance().getMapType());
        option.setCollectFreq(DynamicConfigManager.getInstance().getConfig().getlocation_freq());
        option.setCacheAliveTime(2 * 60 * 60 * 1000);
        // Each switch is on only when its config value is exactly 1; any other value, 0 included,
        // turns it off.
        option.setStartLocationMonitor(ConfigDynamic.getInstance().getConfigm().getLocationServiceOptionConfig().getisOpenMonitor() == 1);
        option.setStopLocationInNoMapPage(ConfigDynamic.getInstance().getConfigm().getNewLocationComplianceConfig().getstopLocationInNoMapPage() == 1);
        locationManager.init(context, option.build());

        // 全局过滤器
        locationManager.setInterceptor(new ToggleFilter() {
            @Override
            public boolean filter(boolean enable) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18540, new Class[]{Boolean.TYPE}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                if (MapStateManager.getInstance().isActive() || DiDaApplicationLike.driverHasOrder) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so
     * instance is created exactly once.
     */
    public static class LocationHelperHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LocationHelper instance = new LocationHelper();

        public static LocationHelper getInstance() {
            return instance;
        }
    }
}
