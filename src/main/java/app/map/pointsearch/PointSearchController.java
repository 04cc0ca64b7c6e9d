/*
 * Routes Android view events, map-search callbacks and a nearby-recommendation network call to the
 * one MapSceneCallback given at construction, and turns several kinds of point data into
 * MapPointEntity lists. Each create method returns a new listener whose callbacks forward to the
 * callback held in listener, most of them after a null check. The convert methods map AI,
 * suggestion and POI search rows to entities, drop incomplete rows and resolve a city id from each
 * row's city name. requestNearRecommend sends the first nearby point to the recommendation
 * endpoint and passes a combined list to onRouteUpdated; when the request fails it uses the nearby
 * points alone. getPointByKey and getPointName reread the current user's home and work points on
 * every call and store them in public fields.
 */
package app.map.pointsearch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AiPointData;
import com.belralor.booking.entity.AiPointEntity;
import com.belralor.booking.entity.ChildrenPoiEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.cache.LocationHelper;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.map.callback.MapSceneCallback;
import app.map.callback.PoiListCallback;
import app.net.NetClient;
import app.net.ServiceDemotionManager;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.GeoUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The listeners built here do not capture the callback. Each one reads listener when an event
 * arrives, so assigning a new callback to listener also redirects events from listeners already
 * attached to views.
 */
public class PointSearchController {

    /**
     * When a redirect object is installed here and a method's PatchProxy.proxy call reports
     * isSupported, that method skips its own body. It returns the proxy's result, or returns at
     * once if it is void; otherwise the body runs unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every forwarded event and may be null. Most callbacks check for null first, but the
     * focus, click, point-selected, status-change and POI-list callbacks and mergeRecommendPoints
     * call it without a check, so it must be set before those run.
     */
    public MapSceneCallback listener;
    /**
     * Refreshed from UserManager on each getPointByKey or getPointName call. When the user or the
     * profile is missing, homePoint and workPoint keep the values from the last successful read.
     */
    public V3UserInfoEntity userInfo;
    public MapPointEntity homePoint;
    public MapPointEntity workPoint;
    /**
     * Written only by getPointName, which stores the POI name of the matching point here or in
     * homeName.
     */
    public String workName;
    public String homeName;
    public PointSearchController(MapSceneCallback listener) {
        this.listener = listener;
    }

    /**
     * Static accessor used by the inner listeners; it returns the current value of the field,
     * which may be null.
     */
    public static MapSceneCallback getListener(PointSearchController controller) {
        return controller.listener;
    }

    /**
     * Builds a watcher that asks the callback to refresh once an edit has been applied;
     * beforeTextChanged and onTextChanged do nothing.
     */
    public TextWatcher createSearchTextWatcher() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32389, new Class[0], TextWatcher.class);
        if (proxy.isSupported) {
            return (TextWatcher) proxy.result;
        }
        return new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 32405, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getListener(PointSearchController.this) != null) {
                    getListener(PointSearchController.this).onRefresh();
                }
            }
        };
    }

    /**
     * Same shape as createSearchTextWatcher, but the finished edit triggers onInputTextChanged
     * instead of onRefresh, so each watcher leads to its own callback method.
     */
    public TextWatcher createTextWatcher() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32390, new Class[0], TextWatcher.class);
        if (proxy.isSupported) {
            return (TextWatcher) proxy.result;
        }
        return new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 32411, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getListener(PointSearchController.this) != null) {
                    getListener(PointSearchController.this).onInputTextChanged();
                }
            }
        };
    }

    /**
     * Builds the search listener: plain suggestion results are ignored, while POI results and uid
     * lookups are forwarded to the callback.
     */
    public IOnGetSuggestionResultListener createSuggestionListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32391, new Class[0], IOnGetSuggestionResultListener.class);
        if (proxy.isSupported) {
            return (IOnGetSuggestionResultListener) proxy.result;
        }
        return new IOnGetSuggestionResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onGetSuggestionResult(DdSuggestionResult res) {
            }

            @Override
            public void onGetPoiResult(DdPoiResult poiResult) {
                if (PatchProxy.proxy(new Object[]{poiResult}, this, changeQuickRedirect, false, 32413, new Class[]{DdPoiResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getListener(PointSearchController.this) != null) {
                    // A new report id is made for each POI result and passed along with it.
                    // convertPoiResult and convertSuggestions stamp such a code on every entity
                    // they create.
                    String uniqueCode = AdReporter.createReportId();
                    getListener(PointSearchController.this).onPoiResult(poiResult, uniqueCode);
                }
            }

            @Override
            public void onGetUIdResult(DdSuggestionResult uidResult) {
                if (PatchProxy.proxy(new Object[]{uidResult}, this, changeQuickRedirect, false, 32412, new Class[]{DdSuggestionResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getListener(PointSearchController.this) != null) {
                    getListener(PointSearchController.this).onSuggestionResult(uidResult);
                }
                // The analytics event goes out whenever a non-null result arrives, even when no
                // callback is set.
                if (uidResult != null) {
                    Map<String, Object> param = new HashMap<>();
                    // Results with point_type 2 are reported with an empty uid. The type key is
                    // always 1 for this event.
                    param.put("uid", 2 == uidResult.point_type ? "" : uidResult.getUid());
                    param.put("type", 1);
                    param.put("name", uidResult.getName());
                    param.put("address", uidResult.getAddress());
                    // Coordinates are added only when the result has a point, using its BD
                    // latitude and longitude; without one the event has no lat or lng keys.
                    if (uidResult.getPt() != null) {
                        param.put("lat", uidResult.getPt().getLatLng().getBDLatLng().getBD().lat);
                        param.put("lng", uidResult.getPt().getLatLng().getBDLatLng().getBD().lng);
                    }
                    AdReporter.onEvent(DiDaApplicationContext.context, "ckd_suggestion_search_poi_result", param);
                }

            }
        };
    }

    /**
     * Focus changes on the search input become onLoadingChanged calls carrying the focus flag,
     * with no null check on the callback.
     */
    public View.OnFocusChangeListener createInputFocusListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32394, new Class[0], View.OnFocusChangeListener.class);
        if (proxy.isSupported) {
            return (View.OnFocusChangeListener) proxy.result;
        }
        return new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The boolean reaches the proxy boxed as a Byte of 1 for focus gained or 0 for
                // focus lost.
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32417, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                getListener(PointSearchController.this).onLoadingChanged(hasFocus);
            }
        };
    }

    /**
     * Focus changes on the address field become onToggle calls carrying the same flag; the
     * callback must be non-null here too.
     */
    public View.OnFocusChangeListener createAddressFocusListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32395, new Class[0], View.OnFocusChangeListener.class);
        if (proxy.isSupported) {
            return (View.OnFocusChangeListener) proxy.result;
        }
        return new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32418, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                getListener(PointSearchController.this).onToggle(hasFocus);
            }
        };
    }

    /**
     * The click handling sits between the MethodInfo enter and end calls. The end call runs even
     * when the proxy takes over, so each enter is matched by an end.
     */
    public View.OnClickListener createClickListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32393, new Class[0], View.OnClickListener.class);
        if (proxy.isSupported) {
            return (View.OnClickListener) proxy.result;
        }
        return new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PointSearchController.class);
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32416, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The click is tracked before the callback sees it, and the callback is used
                    // without a null check.
                    CydeZaHelper.trackClick(v);
                    getListener(PointSearchController.this).onViewClick(v);
                }
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Forwards bottom-sheet state changes and slide offsets unchanged, each only when a callback
     * is set.
     */
    public BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32392, new Class[0], BottomSheetBehavior.BottomSheetCallback.class);
        if (proxy.isSupported) {
            return (BottomSheetBehavior.BottomSheetCallback) proxy.result;
        }
        return new BottomSheetBehavior.BottomSheetCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (PatchProxy.proxy(new Object[]{bottomSheet, Integer.valueOf(newState)}, this, changeQuickRedirect, false, 32414, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (getListener(PointSearchController.this) != null) {
                    getListener(PointSearchController.this).onViewHeight(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (PatchProxy.proxy(new Object[]{bottomSheet, new Float(slideOffset)}, this, changeQuickRedirect, false, 32415, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (getListener(PointSearchController.this) != null) {
                    getListener(PointSearchController.this).onViewSlide(bottomSheet, slideOffset);
                }
            }
        };
    }

    /**
     * The RecommendPoiListener is returned through its MapSelectCallback type, so callers see only
     * the methods declared there unless they cast.
     */
    public MapSelectPointFragment.MapSelectCallback createRecommendListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32396, new Class[0], MapSelectPointFragment.MapSelectCallback.class);
        if (proxy.isSupported) {
            return (MapSelectPointFragment.MapSelectCallback) proxy.result;
        }
        return new MapSelectPointFragment.RecommendPoiListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPointSelected(MapPointEntity pointEntity) {
                if (PatchProxy.proxy(new Object[]{pointEntity}, this, changeQuickRedirect, false, 32421, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Point selection is forwarded without a null check on the callback.
                getListener(PointSearchController.this).onPointSelected(pointEntity);
            }

            @Override
            public void onRecommendPoiShow(ShowRecommendPoiSelectEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 32419, new Class[]{ShowRecommendPoiSelectEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getListener(PointSearchController.this) != null) {
                    // A null entity is dropped instead of being forwarded.
                    if (entity != null) {
                        getListener(PointSearchController.this).onRecommendPoiSelected(entity);
                    }
                }
            }

            @Override
            public void onStatusChanged(int status) {
                if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 32420, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The status value is never inspected; every status change becomes an onClear
                // call.
                getListener(PointSearchController.this).onClear();
            }

            @Override
            public void onMapIdle() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32422, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Map idle is reported as onMapMoved. The onRefresh method below does nothing.
                if (getListener(PointSearchController.this) != null) {
                    getListener(PointSearchController.this).onMapMoved();
                }
            }

            @Override
            public void onRefresh() {
            }
        };
    }

    /**
     * Relays POI list events: a selection with its type and list goes to onPointGroupSelected, and
     * a list update goes to onMapPointsUpdated; neither checks for a null callback.
     */
    public PoiListCallback createMapListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32398, new Class[0], PoiListCallback.class);
        if (proxy.isSupported) {
            return (PoiListCallback) proxy.result;
        }
        return new PoiListCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPoiSelected(MapPointEntity pointEntity, int type, List<MapPointEntity> list) {
                if (PatchProxy.proxy(new Object[]{pointEntity, new Integer(type), list}, this, changeQuickRedirect, false, 32423, new Class[]{MapPointEntity.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                getListener(PointSearchController.this).onPointGroupSelected(pointEntity, type, list);
            }

            @Override
            public void onPoiList(int type, List<MapPointEntity> list) {
                if (PatchProxy.proxy(new Object[]{new Integer(type), list}, this, changeQuickRedirect, false, 32424, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                getListener(PointSearchController.this).onMapPointsUpdated(type, list);
            }
        };

    }

    /**
     * Returns the user's home point for key "home" and the work point for key "work". It returns
     * null for any other key or when the matching point is unset.
     */
    public MapPointEntity getPointByKey(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 32399, new Class[]{String.class}, MapPointEntity.class);
        if (proxy.isSupported) {
            return (MapPointEntity) proxy.result;
        }
        // Reading again on each call keeps the result in step with the current user from
        // UserManager.
        userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            if (userInfo.getUserProfileInfo() != null) {
                homePoint = userInfo.getUserProfileInfo().getLiving_point();
                workPoint = userInfo.getUserProfileInfo().getWorking_point();
            }
        }
        // key is dereferenced only when the point being tested is set. For example, key "work"
        // with a null homePoint skips the first branch and returns workPoint if it exists.
        if (homePoint != null && key.equals("home")) {
            return homePoint;
        } else if (workPoint != null && key.equals("work")) {
            return workPoint;
        }
        return null;
    }

    /**
     * Runs the same refresh as getPointByKey, then returns the POI name of the matching point and
     * stores it in homeName or workName. It returns an empty string, not null, when the key
     * matches neither or the point or its POI info is missing.
     */
    public String getPointName(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 32397, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            if (userInfo.getUserProfileInfo() != null) {
                homePoint = userInfo.getUserProfileInfo().getLiving_point();
                workPoint = userInfo.getUserProfileInfo().getWorking_point();
            }
        }
        if (homePoint != null && homePoint.getPoiInfo() != null && key.equals("home")) {
            homeName = homePoint.getPoiInfo().name;
            return homeName;
        } else if (workPoint != null && workPoint.getPoiInfo() != null && key.equals("work")) {
            workName = workPoint.getPoiInfo().name;
            return workName;
        }
        return "";
    }

    /**
     * Static bridge the network callbacks use to reach the private merge.
     */
    public static void applyRecommend(PointSearchController controller, List<MapPointEntity> mapNearByPointList, List<MapPointEntity> es) {
        controller.mergeRecommendPoints(mapNearByPointList, es);
    }

    /**
     * Builds the list shown to the user: up to three recommended points first, then nearby points
     * not already present, capped at ten. It passes this list, with the recommended uids, to
     * onRouteUpdated.
     */
    private void mergeRecommendPoints(List<MapPointEntity> mapNearByPointList, List<MapPointEntity> es) {
        if (PatchProxy.proxy(new Object[]{mapNearByPointList, es}, this, changeQuickRedirect, false, 32404, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        List<MapPointEntity> result = new ArrayList<>();
        List<String> uIdList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(es)) {
            // Example: five recommendations are cut to the first three. With nine nearby points
            // the first is dropped, leaving eight, so 3 + 8 = 11 entries, and the cap below trims
            // the list to ten, losing the last nearby point.
            if (es.size() > 3) {
                es = es.subList(0, 3);
            }
            for (MapPointEntity e : es) {
                e.setHotPoi(true);
                e.setRecommend(true);
                uIdList.add(e.getUid());
                // A recommendation whose long address is empty or the literal "None" takes its
                // short address instead.
                if (TextUtils.isEmpty(e.getLong_address()) || e.getLong_address().equals("None")) {
                    e.setLong_address(e.getShort_address());
                }
            }
            result.addAll(es);
        }
        // When es is non-null and there are at least two nearby points, the first nearby point is
        // removed from the caller's own list. On the failure paths es is null, so that point
        // stays.
        if (mapNearByPointList != null && es != null && mapNearByPointList.size() > 1) {
            mapNearByPointList.remove(0);
        }
        // mapNearByPointList must be non-null here. Null entries are skipped, and a POI whose
        // address is empty or "None" gets its name as the address.
        for (MapPointEntity e : mapNearByPointList) {
            if (e == null) continue;
            if (e.getPoiInfo() != null && (TextUtils.isEmpty(e.getPoiInfo().address) || e.getPoiInfo().address.equals("None"))) {
                e.getPoiInfo().address = e.getPoiInfo().name;
            }
            // Duplicates are decided by MapPointEntity.equals, so a nearby point equal to a
            // recommendation is not added twice.
            if (!result.contains(e)) {
                result.add(e);
            }
        }
        // subList returns a view, so result stays backed by the ArrayList built above.
        if (result.size() > 10) {
            result = result.subList(0, 10);
        }
        // Every kept entity, nearby ones included, is given the same uid list of recommendations.
        // That list is empty when no recommendations were supplied.
        for (MapPointEntity mapListRecommendPointEntity : result) {
            mapListRecommendPointEntity.setRecommendUidList(uIdList);
        }
        listener.onRouteUpdated(result, uIdList);
    }

    /**
     * Maps AI search rows to entities. The name becomes the short address, the address becomes the
     * long address, the location gives longitude and latitude, and the city fields fill a new
     * ProvinceCityEntity. A null input or an empty data list yields null, not an empty list.
     */
    public List<MapPointEntity> convertAiPoints(AiPointData data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 32400, new Class[]{AiPointData.class}, List.class);
        if (proxy.isSupported) {
            return (List<MapPointEntity>) proxy.result;
        }
        if (data == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(data.getData())) {
            return null;
        }
        List<MapPointEntity> result = new ArrayList<>();

        List<AiPointEntity> aiDatas = data.getData();
        for (int i = 0; i < aiDatas.size(); i++) {
            MapPointEntity item = new MapPointEntity();
            AiPointEntity aiPointEntity = aiDatas.get(i);
            // Null rows are skipped, so the result can be shorter than the input.
            if (aiPointEntity == null) {
                continue;
            }

            item.setShort_address(aiPointEntity.getName());
            item.setLong_address(aiPointEntity.getAddress());
            item.setBusiness(aiPointEntity.getBusiness());
            // Without a location the entity's coordinates keep their default values.
            if (aiPointEntity.getLocation() != null) {
                item.setLongitude(aiPointEntity.getLocation().getLng());
                item.setLatitude(aiPointEntity.getLocation().getLat());
            }

            ProvinceCityEntity city = new ProvinceCityEntity();
            city.setBaidu_city_id(aiPointEntity.getCityId());
            city.setProvinceName(aiPointEntity.getProvince());
            city.setCity_name(aiPointEntity.getCity());
            city.setArea_name(aiPointEntity.getDistrict());
            item.setCity(city);

            if (!CollectionUtils.isEmpty(aiPointEntity.getChildren())) {
                List<MyPoiChildrenInfo> childrenInfoList = new ArrayList<>();
                for (int j = 0; j < aiPointEntity.getChildren().size(); j++) {
                    // Each child is cast to ChildrenPoiEntity, so every non-null child must be of
                    // that type. Null children are skipped, and only uid, name and show name are
                    // copied.
                    ChildrenPoiEntity childrenPoiEntity = (ChildrenPoiEntity) aiPointEntity.getChildren().get(j);
                    if (childrenPoiEntity == null) {
                        continue;
                    }
                    MyPoiChildrenInfo info = new MyPoiChildrenInfo();
                    info.setUid(childrenPoiEntity.getUid());
                    info.setName(childrenPoiEntity.getName());
                    info.setShowName(childrenPoiEntity.getShow_name());
                    childrenInfoList.add(info);
                }
                item.setPoiChildrenInfos(childrenInfoList);
            }

            result.add(item);
        }
        return result;
    }

    /**
     * Turns suggestion children into entities stamped with uniqueCode. poiResult must be non-null,
     * and a null child list gives an empty list.
     */
    public List<MapPointEntity> convertSuggestions(DdSuggestionResult poiResult, String uniqueCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{poiResult, uniqueCode}, this, changeQuickRedirect, false, 32401, new Class[]{DdSuggestionResult.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List<MapPointEntity>) proxy.result;
        }
        List<DdSuggestionResult> allPoi = poiResult.getPoiChildrenInfoList();

        List<MapPointEntity> list = new ArrayList<MapPointEntity>();
        if (allPoi != null) {
            // Walking from the end lets remove(i) drop entries without shifting the ones not yet
            // visited. The rows are removed from the result's own child list.
            for (int i = allPoi.size() - 1; i >= 0; i--) {//去除搜索结果中的所有“城市”结果
                DdSuggestionResult mInfo = allPoi.get(i);
                // A missing city is filled from the district before filtering, so the city-id
                // lookup below has a name to use.
                if (mInfo != null && TextUtils.isEmpty(mInfo.city)) {
                    mInfo.setCity(mInfo.getDistrict());
                }
                // Rows tagged "城市" are dropped only when the remote config flag equals 1. Rows
                // that are null or have no point are always dropped.
                boolean toDeleteCity = (DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1 && (mInfo != null ? "城市".equals(mInfo.tag) : false));
                if (mInfo == null || mInfo.pt == null || toDeleteCity) {
                    allPoi.remove(i);
                }
            }

            if (allPoi != null && allPoi.size() > 0) {
                for (int i = 0; i < allPoi.size(); i++) {
                    int cityId = 0;
                    // The last character of the city name is removed before the exact-name lookup;
                    // a four-character name, for example, is looked up by its first three
                    // characters. When the lookup returns 0, cityId stays 0.
                    if (allPoi.get(i) != null && !TextHelper.isEmpty(allPoi.get(i).city) && LocationHelper.getBaiduCityIdByExactName(allPoi.get(i).city.substring(0, allPoi.get(i).city.length() - 1)) != 0) {
                        cityId = LocationHelper.getBaiduCityIdByExactName(allPoi.get(i).city.substring(0, allPoi.get(i).city.length() - 1));
                    }
                    MapPointEntity entity = new MapPointEntity(allPoi.get(i), cityId);
                    entity.setUniqueCode(uniqueCode);
                    list.add(entity);
                    // The first row's point_type decides for all entities: when it is 2, every
                    // entity is marked with poi type 2.
                    if (2 == allPoi.get(0).point_type) {
                        entity.setPoiType(2);
                    }

                }
            } else {
                int cityCode = LocationHelper.getInstance().getCityCodeOrDefault();
                for (DdSuggestionResult info : allPoi) {
                    MapPointEntity entity = new MapPointEntity(info, cityCode);
                    entity.setUniqueCode(uniqueCode);
                    list.add(entity);
                    if (2 == allPoi.get(0).point_type) {
                        entity.setPoiType(2);
                    }

                }
            }
        }
        return list;
    }

    /**
     * Works like convertSuggestions but for full POI search rows. A null result yields null, and
     * rows without a location are dropped, as are rows tagged "城市" when the config flag is 1. No
     * city is filled from the district and no poi type is set.
     */
    public List<MapPointEntity> convertPoiResult(DdPoiResult poiResult, String uniqueCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{poiResult, uniqueCode}, this, changeQuickRedirect, false, 32402, new Class[]{DdPoiResult.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List<MapPointEntity>) proxy.result;
        }
        if (poiResult == null) {
            return null;
        }
        List<DDPoiInfo> allPoi = poiResult.getAllPoi();
        List<MapPointEntity> list = new ArrayList<MapPointEntity>();
        if (!CollectionUtils.isEmpty(allPoi)) {
            for (int i = allPoi.size() - 1; i >= 0; i--) {//去除搜索结果中的所有“城市”结果
                DDPoiInfo mInfo = allPoi.get(i);
                boolean toDeleteCity = (DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1 ? mInfo != null && "城市".equals(mInfo.tag) : false);
                if (mInfo == null || mInfo.getLocation() == null || toDeleteCity) {
                    allPoi.remove(i);
                }
            }
        }

        if (allPoi != null && allPoi.size() > 0) {
            for (int i = 0; i < allPoi.size(); i++) {
                int cityId = 0;
                // Uses the same city lookup as convertSuggestions: the last character is removed,
                // and the id is 0 when the name is unknown.
                if (allPoi.get(i) != null && !TextHelper.isEmpty(allPoi.get(i).city) && LocationHelper.getBaiduCityIdByExactName(allPoi.get(i).city.substring(0, allPoi.get(i).city.length() - 1)) != 0)
                    cityId = LocationHelper.getBaiduCityIdByExactName(allPoi.get(i).city.substring(0, allPoi.get(i).city.length() - 1));
                MapPointEntity entity = new MapPointEntity(allPoi.get(i), cityId);
                entity.setUniqueCode(uniqueCode);
                list.add(entity);

            }
        }
        return list;
    }

    /**
     * Requests recommended points near the first nearby point and sends the outcome through
     * onRouteUpdated. An empty nearby list sends nothing.
     */
    public void requestNearRecommend(List<MapPointEntity> mapNearByPointList, List<MapPointEntity> markerPointList) {
        if (PatchProxy.proxy(new Object[]{mapNearByPointList, markerPointList}, this, changeQuickRedirect, false, 32403, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(mapNearByPointList)) {
            return;
        }
        // The request carries the user's cid, the first point's coordinates and name, the current
        // role and a fixed fromPage of "100".
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        // When the first point has no location, no request is made and the callback receives no
        // update.
        if (mapNearByPointList.get(0).getPoiInfo().location != null) {
            param.put("longitude", String.valueOf(mapNearByPointList.get(0).getPoiInfo().location.lng));
            param.put("latitude", String.valueOf(mapNearByPointList.get(0).getPoiInfo().location.lat));
            param.put("address", mapNearByPointList.get(0).getPoiInfo().name);
            param.put("role", String.valueOf(UserManager.getCurrentRole()));
            param.put("fromPage", "100");
            ServiceDemotionManager.getInstance().request("carpool/base/system/recommend/near/point/search", param, new NetClient.RawResponseCallback<RecommendPoints>() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onRawResponse(Request request, Response res) {
                    if (PatchProxy.proxy(new Object[]{request, res}, this, changeQuickRedirect, false, 32406, new Class[]{Request.class, Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 判断是否降级
                    if (res != null && res.code() == 429) {
                        // 降级，保存缓存时效
                        DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
                        // An HTTP 429 reply stores a demotion strategy under this endpoint's key
                        // with the status code; nothing else is done with the raw response here.
                        demotionStrategyEntity.setKey(ServiceDemotionManager.getInstance().getKey("carpool/base/system/recommend/near/point/search"));
                        demotionStrategyEntity.setNetCode(res.code());
                        DemotionStrategyManager.Companion.getInstance().putStrategy(demotionStrategyEntity);
                    }
                }

                @Override
                public void onFail(final BaseEntity baseResultEntity) {
                    if (PatchProxy.proxy(new Object[]{baseResultEntity}, this, changeQuickRedirect, false, 32409, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // On a failed result or a network error, the base handling runs first. The
                    // nearby points are then merged without recommendations, so a list is still
                    // delivered.
                    super.onFail(baseResultEntity);
                    applyRecommend(PointSearchController.this, mapNearByPointList, null);
                }

                @Override
                public void onNetError(final Exception e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 32408, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNetError(e);
                    applyRecommend(PointSearchController.this, mapNearByPointList, null);
                }

                @Override
                public void onResponse(RecommendPoints recommendPoints) {
                    if (PatchProxy.proxy(new Object[]{recommendPoints}, this, changeQuickRedirect, false, 32407, new Class[]{RecommendPoints.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The recommendations arrive encrypted in encrypt_list. If decryption gives an
                    // empty string, the nearby list is delivered unchanged with no uid list.
                    if (recommendPoints != null && !TextHelper.isEmpty(recommendPoints.getEncrypt_list())) {
                        String jsonStr = TextHelper.decryptParam(recommendPoints.getEncrypt_list());
                        if (TextHelper.isEmpty(jsonStr)) {
                            if (getListener(PointSearchController.this) != null) {
                                getListener(PointSearchController.this).onRouteUpdated(mapNearByPointList, null);
                            }
                            return;
                        }
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<MapPointEntity>>() {
                        }.getType();
                        // Gson, given the TypeToken type, parses the decrypted JSON into a list of
                        // MapPointEntity.
                        List<MapPointEntity> es = (List<MapPointEntity>) GsonInstrumentation.fromJson(gson, jsonStr, type);
                        // When marker points exist, the result holds the recommendations first,
                        // each tagged HOTADDRESS and flagged hot and recommended, followed by all
                        // markers sorted by distance. Otherwise the regular merge is used.
                        if (!CollectionUtils.isEmpty(markerPointList)) {
                            // 合并推荐路线信息和Marker点数据，并按距离进行排序
                            List<MapPointEntity> result = new ArrayList<>();
                            if (recommendPoints != null && !CollectionUtils.isEmpty(es)) {
                                for (int i = 0; i < es.size(); i++) {
                                    if (es.get(i) != null) {
                                        es.get(i).setTag("HOTADDRESS");
                                        es.get(i).setHotPoi(true);
                                        es.get(i).setRecommend(true);
                                    }
                                }
                                result.addAll(es);
                            }
                            for (int i = 0; i < markerPointList.size(); i++) {
                                if (markerPointList.get(i) != null) {
                                    // Each marker's distance from the current position is computed
                                    // once and stored on it, so the comparator reads stored
                                    // values.
                                    markerPointList.get(i).setTrackDistance(GeoUtils.distanceFromCurrent(markerPointList.get(i)));
                                }
                            }
                            // Sorting reorders the caller's markerPointList in place, nearest
                            // first.
                            Collections.sort(markerPointList, new Comparator<MapPointEntity>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public int compare(MapPointEntity o1, MapPointEntity o2) {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 32410, new Class[]{MapPointEntity.class, MapPointEntity.class}, Integer.TYPE);
                                    if (proxy.isSupported) {
                                        return (Integer) proxy.result;
                                    }
                                    // Double.compare treats equal distances as ties, and
                                    // Collections.sort is stable, so tied markers keep their
                                    // earlier order.
                                    return Double.compare(o1.getTrackDistance(), o2.getTrackDistance());
                                }
                            });
                            result.addAll(markerPointList);
                            // This list does not pass through mergeRecommendPoints, so the
                            // three-recommendation limit, the ten-item cap and the uid stamping do
                            // not apply, and the uid list is null.
                            getListener(PointSearchController.this).onRouteUpdated(result, null);


                        } else {
                            // Without markers, the decoded recommendations go through
                            // mergeRecommendPoints, which keeps three of them and caps the list at
                            // ten.
                            applyRecommend(PointSearchController.this, mapNearByPointList, es);
                        }
                        return;
                    } else {
                        // A null response or an empty encrypt_list delivers the nearby list as it
                        // was, with a null uid list.
                        if (getListener(PointSearchController.this) != null) {
                            getListener(PointSearchController.this).onRouteUpdated(mapNearByPointList, null);
                        }
                    }


                }
            });
        }


    }
}
