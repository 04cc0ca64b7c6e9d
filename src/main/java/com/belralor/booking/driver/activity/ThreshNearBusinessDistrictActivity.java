/*
 * Hosts the nearby business-district picker page and turns its events into EventBus posts and
 * order-list launches. startNearBusinessDistrict sets the static isInterCity flag from type, where
 * 7 means inter-city, then passes the saved history, initial selection, flags, user cid and
 * location to the page. handleEvent reads that flag to choose city or business handling. It clears
 * history, posts NearBusinessDistrictEvent for a single pick or NearBusinessDistrictAllEvent for
 * an "all" pick, optionally opens the inner- or inter-city order list, and then finishes. Because
 * the flag is static, every instance sees the value from the most recent launch call.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.event.NearBusinessDistrictAllEvent;
import com.belralor.booking.driver.event.NearBusinessDistrictEvent;
import com.belralor.booking.map.utils.DriverOrderListUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

public class ThreshNearBusinessDistrictActivity extends DidaThreshActivity {
    public static final String PAGE_NAME = "NearBusinessDistrictPage";
    public static final int REQUEST_CODE = 1001;

    /**
     * Written only by startNearBusinessDistrict and read by handleEvent. It keeps its last value
     * across instances and is false until the first launch, which means inner-city handling.
     */
    public static boolean isInterCity = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, R.color.ve);
        registerEvent(this::handleEvent);
    }

    private String handleEvent(String eventName, Map eventParam) {
        switch (eventName) {
            case "cleanRecentBusiness":
                // Inter-city mode clears the city history, and any other mode clears the business
                // history.
                if (isInterCity ) {
                    DriverOrderListUtils.getInstance().clearCityHistory();
                } else {
                    DriverOrderListUtils.getInstance().clearBusinessHistory();
                }

                break;
            case "selectedBusinessDistrict":
                // Missing parameters leave the page open with nothing posted.
                if (eventParam == null) {
                    break;
                }
                String business = (String) eventParam.get("business");
                // "isNeedAddAll" must be present as an Integer, or unboxing it throws.
                int isAddAll = (int) eventParam.get("isNeedAddAll");
                // An empty business string posts nothing and does not finish the page.
                if (!TextUtils.isEmpty(business)) {
                    // If the JSON does not parse to an entity, nothing is posted or opened, but
                    // the page still finishes.
                    BusinessStatEntity entity = GsonUtil.fromJson(business, BusinessStatEntity.class);
                    CityStatEntity cityStatEntity = new CityStatEntity();
                    if (entity != null) {
                        // In inter-city mode the pick is recast as a checked CityStatEntity: the
                        // business name comes from areaName, the ride count from num, and the
                        // entity is flagged for the temporary-route sort view. The event carries
                        // only that city entity. In inner-city mode the business entity itself is
                        // marked selected and posted instead.
                        if (isInterCity) {
                            cityStatEntity.setBusiness(entity.getAreaName());
                            cityStatEntity.setArea_name(entity.getArea_name());
                            cityStatEntity.setCity_name(entity.getCity_name());
                            cityStatEntity.setRide_count(entity.getNum());
                            cityStatEntity.setCity_id(entity.getCityId());
                            cityStatEntity.setInTemporaryRouteSortView(true);
                            cityStatEntity.setChecked(true);
                            cityStatEntity.setType(entity.getType());
                            EventBusHelper.post(new NearBusinessDistrictEvent(cityStatEntity, entity.getType(), null, false, isInterCity));
                        } else {
                            entity.setSelected(true);
                            EventBusHelper.post(new NearBusinessDistrictEvent(null, entity.getType(), entity, false, isInterCity));
                        }
                        // 0 means that besides posting the event, the matching order list is
                        // opened; any other value only posts.
                        if (isAddAll == 0) {
                            if (!isInterCity) {
                                // The inner-city list opens only when the area name or the route
                                // business name is non-empty; it gets the current location as its
                                // map point.
                                if (!StringUtils.isEmpty(entity.getArea_name()) || !StringUtils.isEmpty(entity.getRouteBusinessName())) {
                                    ThreshDInnerCityOrderListActivity.start(getContext(), 0, LocationManager.getInstance().buildMapPointEntity(), entity.getRouteBusinessName(), entity.getAreaType(), entity.getArea_name(), false, false, false, entity);
                                }
                            } else {
                                // The inter-city list needs any one of area name, city name or
                                // route business name, and it receives the built city entity.
                                if (!StringUtils.isEmpty(entity.getArea_name()) || !StringUtils.isEmpty(entity.getCity_name())
                                        || !StringUtils.isEmpty(entity.getRouteBusinessName())) {
                                    ThreshDInterCityOrderListActivity.launchPageWithLocation(getContext(),
                                            LocationManager.getInstance().buildMapPointEntity(),
                                            entity.getCityId(), 0, entity.getCity_name(), cityStatEntity);
                                }
                            }
                        }
                    }
                    // Reached for every non-empty business string, whether or not an order list
                    // was opened.
                    finish();
                }
                break;

            case "selectedAllBusinessDistrict":
                // Unlike a single pick, a missing parameter map here returns at once without
                // finishing.
                if (eventParam == null) {
                    return null;
                }
                // "type" and "isNeedAddAll" must both be present as Integers.
                int type = (int) eventParam.get("type");
                int isAllAdd = (int) eventParam.get("isNeedAddAll");

                CityStatEntity allEntity = new CityStatEntity();
                if (isInterCity) {
                    // A missing "city_id" becomes 0; city fields are filled only in inter-city
                    // mode.
                    allEntity.setCity_id((Integer) eventParam.get("city_id") != null ? (int) eventParam.get("city_id") : 0);
                    allEntity.setCity_name((String) eventParam.get("city_name"));
                }
                allEntity.setArea_name((String) eventParam.get("area_name"));
                allEntity.setBusiness((String) eventParam.get("business"));
                allEntity.setType(type);
                // The true flag marks this as an "all" selection, and the event is posted before
                // any list is opened.
                EventBusHelper.post(new NearBusinessDistrictAllEvent(type, true, isInterCity, allEntity));

                if (isAllAdd == 0) {
                    if (!isInterCity) {
                        if (!StringUtils.isEmpty(allEntity.getArea_name()) || !StringUtils.isEmpty(allEntity.getRouteBusinessName())) {
                            // The inner-city list is given a fresh BusinessStatEntity carrying
                            // just the area name, business and type.
                            BusinessStatEntity entity = new BusinessStatEntity();
                            entity.setArea_name(allEntity.getArea_name());
                            entity.setBusiness(allEntity.getBusiness());
                            entity.setType(type);
                            ThreshDInnerCityOrderListActivity.start(getContext(), 0, LocationManager.getInstance().buildMapPointEntity(), allEntity.getRouteBusinessName(), type, allEntity.getArea_name(), false, false, false, entity);
                        }
                    } else {
                        // Reads as: area name non-empty, or city name non-empty and not "全部", or
                        // route business name non-empty. For example, an empty area, the city "全部"
                        // and an empty route business name open no list, but the event is still
                        // posted and the page finishes.
                        if (!StringUtils.isEmpty(allEntity.getArea_name()) || (!StringUtils.isEmpty(allEntity.getCity_name()) && !"全部".equals(allEntity.getCity_name())
                                || !StringUtils.isEmpty(allEntity.getRouteBusinessName()))) {
                            ThreshDInterCityOrderListActivity.launchPageWithLocation(getContext(),
                                    LocationManager.getInstance().buildMapPointEntity(),
                                    allEntity.getCity_id(), 0, allEntity.getCity_name(), allEntity);
                        }
                    }
                }
                // Every non-null "all" selection ends the page, whether or not a list was opened.
                finish();
                break;
        }
        return null;
    }

    public static void startNearBusinessDistrict(Context context, int type, int isAll, IPoiEntity entity, int isFirstLev, int isNeedAddAll) {
        // Set before the intent is built, so the new page's events are handled in the matching
        // mode.
        isInterCity = type == 7;
        Intent intent = new Intent(context, ThreshNearBusinessDistrictActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", "ThreshNearBusinessDistrictActivity");
        AdTrackUtil.onEvent(context, "ckd_app_activity_push", params);

        BusinessStatEntity businessStatEntity = new BusinessStatEntity();
        String businessList;
        if (type == 7) {
            // The saved history JSON is read as a string and is "" when nothing is stored;
            // inter-city and inner-city use separate keys.
            businessList = UserPrefs.getInstance().getString2("inter_city_history_completely", "");
            // In inter-city mode only the city name, area name and business name are copied into a
            // new entity, and the business name comes from a different getter for each source
            // type. An entity of any other type leaves it empty.
            if (entity instanceof CityStatEntity) {
                businessStatEntity.setCity_name(((CityStatEntity) entity).getCity_name());
                businessStatEntity.setArea_name(((CityStatEntity) entity).getArea_name());
                businessStatEntity.setAreaName(((CityStatEntity) entity).getBusiness());
            } else if (entity instanceof BusinessStatEntity) {
                businessStatEntity.setCity_name(((BusinessStatEntity) entity).getCity_name());
                businessStatEntity.setArea_name(((BusinessStatEntity) entity).getArea_name());
                businessStatEntity.setAreaName(((BusinessStatEntity) entity).getRouteBusinessName());
            }
        } else {
            businessList = UserPrefs.getInstance().getString2("inner_business_history_completely", "");
            if (entity instanceof BusinessStatEntity) {
                // In inner-city mode the caller's entity object itself is passed on, not a copy.
                businessStatEntity = (BusinessStatEntity) entity;
            }
        }
        // Serialized even when no entity was given, in which case the page gets an empty
        // BusinessStatEntity.
        String initialBusiness = GsonUtil.toJson(businessStatEntity);

        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("recentlyBusiness", businessList);
        // When isAll is 1 the page gets no initial business district.
        if (isAll != 1) {
            parameterMap.put("businessDistrict", initialBusiness);
        }
        // "isInter" carries the raw type value, not a boolean.
        parameterMap.put("isInter", type);
        parameterMap.put("isAll", isAll);
        parameterMap.put("isShowFirstLevel", isFirstLev);
        parameterMap.put("isNeedAddAll", isNeedAddAll);
        parameterMap.put("userCid", UserManager.getCid());
        DDLocation location = LocationManager.getInstance().getLocation();
        // Coordinates are sent only when a location is known; otherwise both keys are absent.
        if (location != null) {
            parameterMap.put("longitude", location.getLongitude());
            parameterMap.put("latitude", location.getLatitude());
        }
        // These are the same Thresh launch extras as the hot-route page uses, with this page's
        // name selecting NearBusinessDistrictPage.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", parameterMap)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }
}
