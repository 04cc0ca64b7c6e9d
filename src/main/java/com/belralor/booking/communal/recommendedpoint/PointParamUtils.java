/*
 * Builds the shared request parameters for recommended pickup point queries and supplies fallbacks
 * when a map point lacks data. fillRequestParams writes straight into the caller's map and uses
 * isCarpoolBusiness for the carpool flag. getPointLatLng and getPointAddress fall back to the
 * current location held by LocationManager. getPointUid prefers an explicitly passed uid. All
 * methods are static and the class keeps no state of its own.
 */
package com.belralor.booking.communal.recommendedpoint;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;

import java.util.Map;

/**
 * 推荐上车点 公共参数工具类
 */
public final class PointParamUtils {

    /**
     * 填充推荐上车点接口公共请求参数
     *
     * @param params             参数Map（会被直接修改）
     * @param pinLatLng          大头针经纬度
     * @param isStart            是否为起点
     * @param businessType       业务类型
     * @param fromPage           来源页
     * @param pinPoiShortAddress 大头针周边POI地址
     * @param uid                唯一标识
     */
    public static void fillRequestParams(Map<String, String> params,
                                         @Nullable LatLng pinLatLng,
                                         boolean isStart,
                                         int businessType,
                                         @Nullable String fromPage,
                                         @Nullable String pinPoiShortAddress,
                                         @Nullable String uid) {
        // 核心经纬度
        if (pinLatLng != null) {
            // Coordinates are written as String.valueOf of the doubles, so 31.2 becomes "31.2".
            // When pinLatLng is null, any latitude or longitude already in the map is left as it
            // is.
            params.put("latitude", String.valueOf(pinLatLng.lat));
            params.put("longitude", String.valueOf(pinLatLng.lng));
        }

        // 起终点标记
        params.put("is_start", isStart ? "1" : "2");

        // 用户角色
        params.put("role", String.valueOf(UserManager.getUserRole()));

        // 业务类型
        params.put("is_carpool", isCarpoolBusiness(businessType) ? "1" : "2");

        // 来源页
        if (!TextUtils.isEmpty(fromPage)) {
            // Optional keys are written only for non-empty values; for null or empty values, an
            // entry already in the map stays.
            params.put("fromPage", fromPage);
        }

        // 大头针周边POI地址
        if (!TextUtils.isEmpty(pinPoiShortAddress)) {
            params.put("short_address", pinPoiShortAddress);
        }

        // 唯一标识
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
    }

    /**
     * 判断业务类型是否按拼车处理
     *
     * @param businessType 业务类型
     * @return true=拼车
     */
    public static boolean isCarpoolBusiness(int businessType) {
        // Role 2 counts as carpool whatever the business type.
        if(UserManager.getUserRole() == 2){
            return true;
        }

        // Only 102 to 106 inclusive count as carpool: 104 gives true, while 101 or 107 gives
        // false.
        return businessType == 102
                || businessType == 103
                || businessType == 104
                || businessType == 105
                || businessType == 106;
    }

    /**
     * 获取 MapPointEntity 的经纬度
     */
    @Nullable
    public static LatLng getPointLatLng(@Nullable MapPointEntity entity) {
        if (entity != null
                && !TextUtils.isEmpty(entity.getLongitude())
                && !TextUtils.isEmpty(entity.getLatitude())) {
            // Latitude is passed first and longitude second; a non-numeric string such as "abc"
            // throws NumberFormatException and drops to the fallback.
            try {
                return new LatLng(
                        Double.parseDouble(entity.getLatitude()),
                        Double.parseDouble(entity.getLongitude())
                );
            } catch (NumberFormatException e) {
                // 解析失败走兜底逻辑
            }
        }

        // 兜底：使用当前定位
        LocationManager locationManager = LocationManager.getInstance();
        // Reached when the entity is null, either coordinate is empty, or parsing fails; the
        // entity's own data is then ignored in favour of the current location.
        DDLocation location = locationManager.getLocation();
        if (location != null && location.getBDLatLng() != null) {
            return location.getBDLatLng();
        }

        // Null only when neither the entity nor the current location yields a coordinate.
        return null;
    }

    /**
     * 获取 MapPointEntity 的地址
     */
    @Nullable
    public static String getPointAddress(@Nullable MapPointEntity searchPoint) {
        if (searchPoint != null && !TextUtils.isEmpty(searchPoint.getShort_address())) {
            return searchPoint.getShort_address();
        }

        // 兜底：当前定位地址
        LocationManager locationManager = LocationManager.getInstance();
        // Reached when the point is null or has an empty short address.
        DDLocation location = locationManager.getLocation();
        if (location != null && !TextUtils.isEmpty(location.getShortAddress())) {
            return location.getShortAddress();
        }

        return null;
    }

    /**
     * 获取点位唯一标识
     */
    @Nullable
    public static String getPointUid(@Nullable MapPointEntity mapPoint, @Nullable String pinPointUid) {
        // 优先使用传入的点位uid
        if (!TextUtils.isEmpty(pinPointUid)) {
            // An explicit uid wins even when mapPoint has a realUid; null is returned when both
            // are empty.
            return pinPointUid;
        }

        // 使用地图点位的realUid
        if (mapPoint != null && !TextUtils.isEmpty(mapPoint.getRealUid())) {
            return mapPoint.getRealUid();
        }

        return null;
    }
}
