/*
 * Wraps one shared location provider, set up from dynamic config, and hands out the latest fix in
 * several forms: raw, as a converted DDLocation, or as a MapPointEntity. It also resolves city
 * names and ids against a city list that is stored as JSON in user prefs and deserialized at most
 * once per distinct string. initLocation builds the provider options and installs the toggle
 * listener, and most other instance methods then delegate to the provider. The static fields
 * currentPoiInfo, cachedCityList, cachedCityListJson and cityFetchRetries are shared across the
 * process.
 */
package com.belralor.booking.map.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.location.listener.LocationUpdateListener;
import app.location.listener.ToggleListener;
import com.tortelix.imservice.config.ILocationHandler;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocationOption;
import com.evterix.didamap.map.geocoder.entity.PoiInfo;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.GetCityController;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import mapstate.MapStateManager;
import storage2.UserPrefs;

import java.util.List;

/**
 * getLocation is the ILocationHandler override, and it is the only method here that rewrites
 * coordinates into a new DDLocation.
 */
public class LocationManager implements ILocationHandler {
    /**
     * Assigned once in the private constructor from the provider's own singleton, so every call on
     * this manager reaches that one provider instance.
     */
    public app.location.LocationProvider locator;
    public static PoiInfo currentPoiInfo;
    /**
     * Holds the list deserialized from cachedCityListJson, and is valid only while that string
     * equals what prefs currently hold.
     */
    public static List<ProvinceCityEntity> cachedCityList;
    public static String cachedCityListJson;
    /**
     * getCityIdByName raises this by one for each refresh it triggers and stops once it reaches 3,
     * so at most three refreshes come from that path.
     */
    public static int cityFetchRetries;

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches
     * InstanceHolder, and class initialization makes that creation happen once even across
     * threads.
     */
    private static class InstanceHolder {
        private static final LocationManager instance = new LocationManager();

        private static LocationManager getInstance() {
            return instance;
        }
    }

    private LocationManager() {
        locator = app.location.LocationProvider.getInstance();
    }

    public static LocationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void initLocation(final Context mContext) {
        LocationOption.Builder builder = LocationOption.getDefaultCarPoolOption();
        // The map type is set to TENCENT globally and then read back on the next line, so the
        // location service type is always TENCENT.
        manager.DidaMapManager.getInstance().setMapType(TYPE.TENCENT);
        builder.setLocationServiceType(manager.DidaMapManager.getInstance().getMapType());
        // Sets the collect frequency from the location_freq value in dynamic config.
        builder.setCollectFreq(DynamicConfigManager.getInstance().getConfig().getlocation_freq());
        // Cache alive time is 3 days: 3 × 24 × 3600 = 259200 s, × 1000L = 259,200,000 ms, computed
        // as a long because of the L operand.
        builder.setCacheAliveTime(3 * 24 * 3600 * 1000L);
        // Each of these three flags turns on only when its config value is exactly 1; any other
        // value, 0 included, turns it off.
        builder.setStartLocationMonitor(ConfigDynamic.getInstance().getConfigm().getLocationServiceOptionConfig().getisOpenMonitor() == 1);
        builder.setStopLocationInNoMapPage(ConfigDynamic.getInstance().getConfigm().getNewLocationComplianceConfig().getstopLocationInNoMapPage() == 1);
        builder.setEnableAntiMock(DynamicConfigManager.getInstance().getConfig().getlocation_anti_cheat() == 1);
        locator.init(mContext, builder.build());
        locator.setToggleListener(new ToggleListener() {

            @Override
            public boolean onToggle(boolean toBack) {
                Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                // True only when the foreground activity is a DidaThreshActivity whose page name
                // is JuhePassengerOrderDetailPage.
                boolean is_juhe_order_passenger = false;
                if (currentActivity instanceof DidaThreshActivity) {
                    String pageName = ((DidaThreshActivity) currentActivity).getPageName();
                    is_juhe_order_passenger = "JuhePassengerOrderDetailPage".equals(pageName);
                }
                // Reporting is allowed only when the config switch equals 1 and either the
                // passenger has an order or the juhe order page is showing.
                boolean is_report_loc = ConfigDynamic.getInstance().getConfigm().getjuhe_psg_order_report_loc_switch() == 1
                        && (DiDaApplicationLike.passengerHasOrder || is_juhe_order_passenger);

                // Returns true if any one of five conditions holds: the map state is active, the
                // driver has an order, reporting is allowed, or the foreground activity is one of
                // the two order-detail screens.
                return MapStateManager.getInstance().isActive() || DiDaApplicationLike.driverHasOrder || is_report_loc || currentActivity instanceof ThreshDOrderDetailActivity || currentActivity instanceof PassengerOnRideActivity;
            }
        });
    }

    public boolean isLocating() {
        return locator.isLocating();
    }

    public void startLocation() {
        locator.startLocation();
    }

    public void requestLocation(LocationUpdateListener locationGetCallback) {
        locator.requestLocation(locationGetCallback);
    }

    /**
     * 返回当前城市的id (滴答id)
     */
    public static int getCurrentCityId() {
        // Uses the raw provider fix, with no coordinate conversion, and treats a missing fix like
        // an empty city name.
        DDLocation location = getInstance().getCurrentLocation();
        String cityName = location != null ? location.getCityName() : "";
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cityList = getCityList();
            if (cityList != null) {
                for (ProvinceCityEntity cityEntity : cityList) {
                    // Substring match in list order, so a fix name "Xcity" matches an entry "X"
                    // and the first such entry wins; the method returns 0 when nothing matches or
                    // the list is absent.
                    if (cityName.contains(cityEntity.getCityName())) {
                        return cityEntity.getId();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 传入城市名(完全匹配),返回百度城市id
     */
    public static int getBaiduCityIdByExactName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cityList = getCityList();
            if (cityList != null) {
                for (ProvinceCityEntity cityEntity : cityList) {
                    // Unlike the other name lookups this needs an exact match, so a trailing
                    // suffix on the name makes it return 0.
                    if (cityEntity.getCityName().equals(cityName)) {
                        return cityEntity.getBaidu_city_id();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 传入城市名,滴搭城市id
     */
    public static int getCityIdByName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cityList = getCityList();
            if (cityList != null) {
                for (ProvinceCityEntity cityEntity : cityList) {
                    if (cityName.contains(cityEntity.getCityName())) {
                        return cityEntity.getId();
                    }
                }
            } else {
                // 城市列表为空时重新拉取（最多3次）
                if (cityFetchRetries < 3) {
                    cityFetchRetries++;
                    new GetCityController().refreshCityList();
                }
            }
        }
        return 0;
    }

    /**
     * 滴搭城市 id 转 百度城市 id
     *
     * @param didaCityId 滴答城市 id
     * @return 百度城市 id
     */
    public static String getBaiduCityId(String didaCityId) {
        // A null or empty id returns "" without reading prefs.
        if (TextUtils.isEmpty(didaCityId)) {
            return "";
        }
        List<ProvinceCityEntity> cityList = getCityList();
        if (cityList != null) {
            for (ProvinceCityEntity cityEntity : cityList) {
                // Compares strings, so an input of "012" does not match id 12, while "12" does.
                if (didaCityId.equals(String.valueOf(cityEntity.getId()))) {
                    return String.valueOf(cityEntity.getBaidu_city_id());
                }
            }
        }
        return "";
    }

    /**
     * 百度城市Id转滴搭城市Id
     */
    public static Integer getCityIdByBaiduId(int baiduCityId) {
        // Returns null, not 0, when nothing matches, so callers that unbox the result into an int
        // must check for null first.
        List<ProvinceCityEntity> cityList = getCityList();
        if (cityList != null) {
            for (ProvinceCityEntity cityEntity : cityList) {
                if (cityEntity.getBaidu_city_id() == baiduCityId) {
                    return cityEntity.getId();
                }
            }
        }
        return null;
    }

    /**
     * 传入城市名,返回百度城市id
     */
    public static int getBaiduCityIdByName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cityList = getCityList();
            if (cityList != null) {
                for (ProvinceCityEntity cityEntity : cityList) {
                    // Same substring rule as getCurrentCityId, but returns the getBaidu_city_id
                    // value of the first match, or 0.
                    if (cityName.contains(cityEntity.getCityName())) {
                        return cityEntity.getBaidu_city_id();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first entity whose name is a substring of cityName, or null when the input is
     * empty, the list is absent or nothing matches.
     */
    public static ProvinceCityEntity findCityByName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cityList = getCityList();
            if (cityList != null) {
                for (ProvinceCityEntity cityEntity : cityList) {
                    if (cityName.contains(cityEntity.getCityName())) {
                        return cityEntity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 按百度城市ID从缓存的城市列表中查找城市名
     */
    public static String getCityNameByBaiduId(int baiduCityId) {
        // The first entry with that id wins; the method returns null when there is none or the
        // list is absent.
        List<ProvinceCityEntity> cityList = getCityList();
        if (cityList != null) {
            for (ProvinceCityEntity cityEntity : cityList) {
                if (cityEntity.getBaidu_city_id() == baiduCityId) {
                    return cityEntity.getCityName();
                }
            }
        }
        return null;
    }

    public static List<ProvinceCityEntity> getCityList() {
        // Prefs are read on every call, so an updated list is seen on the next lookup without any
        // explicit invalidation.
        String cityListJson = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (StringUtils.isEmpty(cityListJson)) {
            return null;
        }
        // 缓存反序列化结果，避免重复反序列化
        if (cityListJson.equals(cachedCityListJson)) {
            return cachedCityList;
        }
        cachedCityList = GsonUtil.fromJson(cityListJson, new TypeToken<List<ProvinceCityEntity>>() {
        }.getType());
        cachedCityListJson = cityListJson;
        return cachedCityList;
    }

    /**
     * A null name returns defultCityId; any other name returns the getBaidu_city_id lookup, which
     * is 0 when nothing matches, not the default.
     */
    public int getCityIdOrDefault(String poiCityName, int defultCityId) {
        int currentCityId = defultCityId;
        if (poiCityName == null) {
            return currentCityId;
        }

        currentCityId = getBaiduCityIdByName(poiCityName);
        return currentCityId;

    }

    public int getCityCodeOrDefault() {
        DDLocation location = locator.getLocation();
        int cityCode = 131; //北京code

        // A missing fix, an empty code or a code that is not a number all leave the fallback value
        // in place; the parse exception is swallowed.
        if (location != null && !TextUtils.isEmpty(location.cityCode)) {
            try {
                cityCode = Integer.parseInt(location.cityCode);
            } catch (NumberFormatException e) {
            }
        }
        return cityCode;
    }

    /**
     * Same parsing as getCityCodeOrDefault, but the fallback is 0, so callers can tell that no
     * usable code exists.
     */
    public int getCityCode() {
        DDLocation location = locator.getLocation();
        int cityCode = 0;

        if (location != null && !TextUtils.isEmpty(location.cityCode)) {
            try {
                cityCode = Integer.parseInt(location.cityCode);
            } catch (NumberFormatException e) {
            }
        }
        return cityCode;
    }

    public String getCityName() {
        DDLocation location = locator.getLocation();
        String cityName = "北京";
        // Strips one trailing 市, for example 上海市 becomes 上海; a missing fix or an empty name gives
        // the fallback.
        if (location != null && !TextUtils.isEmpty(location.cityName)) {
            cityName = location.cityName;
            if (cityName.endsWith("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
        }
        return cityName;
    }

    /**
     * Reads and writes the static currentPoiInfo, so the value is shared by every caller in the
     * process.
     */
    public PoiInfo getCurrentPoiInfo() {
        return currentPoiInfo;
    }

    public void setCurrentPoiInfo(PoiInfo mCurrentPoiInfo) {
        currentPoiInfo = mCurrentPoiInfo;
    }

    public void removeLocationCallback(LocationUpdateListener locationGetCallback) {
        locator.removeLocationListener(locationGetCallback);
    }

    /**
     * Besides destroying the provider this also clears LocationCache.
     */
    public void destroy() {
        locator.destroy();
        LocationCache.clear();
    }

    public void stopLocation(){
        locator.stopLocation();
    }

    /**
     * 停止 定位持续监听
     */
    public void stopLocationMonitor() {
        locator.stopLocationMonitor();
    }

    @Override
    @Nullable
    @Deprecated
    public DDLocation getLocation() {
        // When from is 2 the fix is treated as TENCENT coordinates and copied into a new
        // DDLocation holding the getBDLatLng coordinates; any other from value returns the
        // provider's object unchanged.
        DDLocation location = locator.getLocation();
        
        // MAP_MODULE: 腾讯坐标转百度
        if (location != null && location.from == 2) {
            LatLng latLng = new LatLng(location.lat, location.lng, TYPE.TENCENT);
            DDLocation newLocation = new DDLocation(latLng.getBDLatLng().lat, latLng.getBDLatLng().lng);
            newLocation.type = 6;
            newLocation.timeStamp = location.timeStamp;
            newLocation.accuracy = location.accuracy;
            newLocation.speed = location.speed;
            newLocation.altitude = location.altitude;
            // The copy gets from = 1, so a later reader does not see the from == 2 value and
            // convert it again.
            newLocation.from = 1;
            newLocation.direction = location.direction;
            // Every other field is copied as is; the provider's own location object is never
            // changed.
            newLocation.isCache = location.isCache;
            newLocation.cityCode = location.cityCode;
            newLocation.cityName = location.cityName;
            newLocation.street = location.street;
            newLocation.name = location.name;
            newLocation.address = location.address;
            newLocation.district = location.district;
            newLocation.locationTime = location.locationTime;
            newLocation.sourceProvider = location.sourceProvider;
            newLocation.isMockGps = location.isMockGps;
            newLocation.fakeReason = location.fakeReason;
            return newLocation;
        }
        
        // MAP_MODULE: 返回DD SDK原生对象
        return location;
    }

    /**
     * 获取 MapPointEntity 对象
     */
    @Deprecated
    public MapPointEntity toMapPointEntity() {
        // Stores the raw coordinates first, then replaces them with the getBDLatLng values when
        // from is 2; fromType is always 1 whichever branch ran.
        DDLocation location = locator.getLocation();
        if (location != null) {
            MapPointEntity mapPointEntity = new MapPointEntity();
            mapPointEntity.setLatitude(String.valueOf(location.lat));
            mapPointEntity.setLongitude(String.valueOf(location.lng));
            // 腾讯坐标时转换为百度坐标
            if (location.from == 2) {
                LatLng latLng = new LatLng(location.lat, location.lng, TYPE.TENCENT);
                mapPointEntity.setLatitude(String.valueOf(latLng.getBDLatLng().lat));
                mapPointEntity.setLongitude(String.valueOf(latLng.getBDLatLng().lng));
            }
            mapPointEntity.setShort_address(location.address);
            mapPointEntity.setStreet(location.street);
            mapPointEntity.setCityName(location.cityName);
            mapPointEntity.setFromType(1);
            return mapPointEntity;
        } else {
            return null;
        }
    }

    public MapPointEntity getMapPoint() {
        return toMapPointEntity();
    }
    
    /**
     * MAP_MODULE: 构建MapPointEntity对象
     */
    public MapPointEntity buildMapPointEntity() {
        // Unlike toMapPointEntity, this keeps the provider's coordinates as they are and passes
        // the fix's own getFrom value through as fromType.
        DDLocation location = locator.getLocation();
        if (location != null) {
            MapPointEntity mapPointEntity = new MapPointEntity();
            // MAP_MODULE: 返回DD SDK原生坐标系
            mapPointEntity.setLatitude(String.valueOf(location.lat));
            mapPointEntity.setLongitude(String.valueOf(location.lng));
            mapPointEntity.setShort_address(location.address);
            mapPointEntity.setStreet(location.street);
            mapPointEntity.setCityName(location.cityName);
            mapPointEntity.setFromType(location.getFrom());
            return mapPointEntity;
        } else {
            return null;
        }
    }
    
    /**
     * MAP_MODULE: 获取MapPointEntity对象
     */
    public MapPointEntity getLocationMapPoint() {
        return buildMapPointEntity();
    }

    /**
     * Returns "" when there is no fix; otherwise formats the fix's timeStamp.
     */
    public String getLocationTimeString() {
        String timeString = "";
        if (locator.getLocation() != null) {
            timeString = TimeFormatUtils.formatDateTime(locator.getLocation().timeStamp);
        }
        return timeString;
    }

    /**
     * MAP_MODULE: 获取当前位置
     */
    public DDLocation getCurrentLocation() {
        // The raw provider fix, not converted like getLocation, so the coordinate system follows
        // the fix's from value.
        return locator.getLocation();
    }

    /**
     * MAP_MODULE: 获取缓存位置
     */
    public DDLocation getCachedLocation() {
        // Asks the provider for its cached fix, using the application context rather than any
        // activity.
        return locator.getCachedLocation(DiDaApplicationLike.application.getApplication());
    }
}
