/*
 * Builds the listeners for a map point-picking screen and turns search results into MapPointEntity
 * lists. Each create or bind method returns or registers an anonymous listener that relays one
 * kind of event (sheet slide, input focus, text edits, clear taps, POI list events, map point
 * selection, search results) to the shared callback field. Listeners read that field when an event
 * fires, not when they are built. The two convert methods filter a result list in place, resolve a
 * city id for the entries they keep and wrap each one as a MapPointEntity.
 */
package app.map.pointsearch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.cydeza.ClickTracker;
import app.cache.LocationHelper;
import com.evterix.config.DynamicConfigManager;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.map.callback.MapEventCallback;
import app.map.callback.PoiListCallback;
import map.controller.MapController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the listeners that forward map point selection events to a {@link MapEventCallback}.
 */
public class SelectPointListeners {
    /**
     * Every listener built here reads this field on each event, so assigning a new callback
     * redirects listeners already handed out as well.
     */
    public MapEventCallback callback;

    public SelectPointListeners(MapEventCallback callback) {
        this.callback = callback;
    }

    public BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
        // Only slide offsets are forwarded; sheet state changes are ignored.
        return new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (callback != null) {
                    callback.onViewSlide(bottomSheet, slideOffset);
                }

            }
        };
    }

    public View.OnFocusChangeListener createFocusListener() {
        // Unlike the slide and text listeners, this one and the clear, POI and point-select
        // listeners call callback without a null check, so callback must be set before those
        // events fire.
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                callback.onToggle(hasFocus);
            }
        };
    }


    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        };
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the clear is forwarded.
                ClickTracker.trackClick(v);

                callback.onClear();
            }
        };
    }

    public PoiListCallback createMapListener() {
        return new PoiListCallback() {
            @Override
            public void onPoiSelected(MapPointEntity mapPointEntity, int index, List<MapPointEntity> mapPointEntities) {
                // The index is passed on, but the full list argument is dropped.
                callback.onPointSelected(mapPointEntity, index);
            }

            @Override
            public void onPoiList(int type, List<MapPointEntity> mapPointEntities) {
                callback.onPointsLoaded(type, mapPointEntities);
            }
        };
    }

    public MapSelectPointFragment.MapSelectCallback createPointSelectListener() {

        return new MapSelectPointFragment.RecommendPoiListener() {

            @Override
            public void onStatusChanged(int direct) {
                // The direct argument is not forwarded; the callback gets no data with this event.
                callback.onStatusChanged();
            }

            @Override
            public void onMapIdle() {
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onPointSelected(MapPointEntity mapPointEntity) {
                callback.onPointClick(mapPointEntity);
            }

            @Override
            public void onRecommendPoiShow(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity) {
                // A null recommendation is ignored, so the callback only ever receives a non-null
                // entity.
                if (callback != null && showRecommendPoiSelectEntity != null) {
                    callback.onRecommendPoiSelected(showRecommendPoiSelectEntity);
                }
            }

        };
    }

    /**
     * Registers on the controller's suggestion search; only POI results are forwarded, each with a
     * fresh AdReporter.createReportId() value, while suggestion and uid results are ignored. A
     * null controller leaves nothing registered.
     */
    public void bindSuggestionListener(MapController mapController) {
        if (mapController == null) {
            return;
        }
        mapController.getSuggestionSearch().setOnGetSuggestionResultListener(new IOnGetSuggestionResultListener() {

            @Override
            public void onGetPoiResult(DdPoiResult ddPoiResult) {
                if (callback != null) {
                    callback.onPoiResult(ddPoiResult, AdReporter.createReportId());
                }
            }

            @Override
            public void onGetSuggestionResult(DdSuggestionResult ddSuggestionResult) {

            }

            @Override
            public void onGetUIdResult(DdSuggestionResult ddSuggestionResult) {

            }

        });
    }

    /**
     * res must be non-null; a null child list gives an empty list. Entries are removed from the
     * list that getPoiChildrenInfoList() returns, and every kept point gets the single city id
     * taken from the first kept entry.
     */
    public List<MapPointEntity> convertSuggestions(DdSuggestionResult res, String cityName) {
        List<DdSuggestionResult> result = res.getPoiChildrenInfoList();
        List<MapPointEntity> points = new ArrayList<>();
        int cityId = 0;
        if (result != null) {
            // Walks backwards so that remove(i) only shifts entries that were already visited.
            for (int i = result.size() - 1; i >= 0; i--) {
                DdSuggestionResult info = result.get(i);
                // An entry with no city borrows its district, so the city lookup below still has a
                // name to match.
                if (info != null && TextUtils.isEmpty(info.city)) {
                    info.setCity(info.getDistrict());
                }

                boolean tag = false;
                // When the dynamic config flag equals 1, entries whose tag equals the literal
                // string are dropped as well.
                if (DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1 && info != null && "城市".equals(info.tag)) {
                    tag = true;
                }

                if (info == null || info.pt == null || tag) {
                    result.remove(i);
                }
            }
            if (result != null && result.size() > 0) {
                // If the first kept entry has no city, cityId stays 0 for every point.
                if (result.get(0) != null && !TextHelper.isEmpty((CharSequence) result.get(0).city)) {
                    // The last character of the city name is cut before the lookup: a
                    // five-character name is matched on its first four. A one-character name
                    // becomes empty.
                    int zIndex = result.get(0).city.length() - 1;
                    cityId = LocationHelper.getBaiduCityIdByExactName(result.get(0).city.substring(0, zIndex));
                    // If the trimmed name has no match (id 0), the caller's cityName is looked up
                    // instead.
                    if (cityId == 0) {
                        cityId = LocationHelper.getBaiduCityIdByExactName(cityName);
                    } else {
                        cityId = LocationHelper.getBaiduCityIdByExactName(result.get(0).city.substring(0, zIndex));
                    }
                }
            } else {
                // With nothing left after filtering, cityName alone sets the id, though no points
                // are built.
                cityId = LocationHelper.getBaiduCityIdByExactName(cityName);
            }
            for (DdSuggestionResult point : result) {
                points.add(new MapPointEntity(point, cityId));
            }
        }
        return points;
    }

    public IOnGetSuggestionResultListener createSuggestionListener() {
        // Unlike bindSuggestionListener, this listener also forwards uid results and reports each
        // one as an analytics event.
        return new IOnGetSuggestionResultListener() {
            @Override
            public void onGetPoiResult(DdPoiResult ddPoiResult) {
                if (callback != null) {
                    callback.onPoiResult(ddPoiResult, AdReporter.createReportId());
                }
            }

            @Override
            public void onGetUIdResult(DdSuggestionResult ddSuggestionResult) {
                if (callback != null) {
                    callback.onSuggestionResult(ddSuggestionResult);
                }
                // The event is sent even when callback is null.
                if (ddSuggestionResult != null) {
                    Map<String, Object> map = new HashMap<>();
                    // Results with point_type 2 are reported with an empty uid; lat and lng are
                    // added only when the result has a point.
                    map.put("uid", ddSuggestionResult.point_type == 2 ? "" : ddSuggestionResult.getUid());
                    map.put("type", 1);
                    map.put("name", ddSuggestionResult.getName());
                    map.put("address", ddSuggestionResult.getAddress());
                    if (ddSuggestionResult.getPt() != null) {
                        map.put("lat", ddSuggestionResult.getPt().getLatLng().getBDLatLng().getBD().lat);
                        map.put("lng", ddSuggestionResult.getPt().getLatLng().getBDLatLng().getBD().lng);
                    }

                    AdReporter.onEvent(DiDaApplicationContext.context, "ckd_suggestion_search_poi_result", map);
                }
            }

            @Override
            public void onGetSuggestionResult(DdSuggestionResult ddSuggestionResult) {

            }
        };
    }

    /**
     * Returns null for a null result but an empty list when no POI survives filtering, so callers
     * must handle both. Filtering works as in convertSuggestions, but each point gets its own city
     * id and is stamped with from as its unique code.
     */
    public List<MapPointEntity> convertPois(DdPoiResult allPoiBean, String from) {
        if (allPoiBean == null) {
            return null;
        }
        List<DDPoiInfo> result = allPoiBean.getAllPoi();
        List<MapPointEntity> points = new ArrayList<>();

        if (!CollectionUtils.isEmpty(result)) {
            for (int i = result.size() - 1; i >= 0; i--) {
                DDPoiInfo info = result.get(i);
                boolean tag = false;
                if (DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1 && info != null && "城市".equals(info.tag)) {
                    tag = true;
                }

                // Entries with no location are dropped along with null entries and those with the
                // filtered tag.
                if (info == null || info.getLocation() == null || tag) {
                    result.remove(i);
                }
            }
        }

        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                int cityId = 0;
                if (result.get(i) != null && !TextHelper.isEmpty((CharSequence) result.get(i).city)) {
                    int zIndex = result.get(i).city.length() - 1;
                    // Same last-character trim as in convertSuggestions; with no match the id
                    // stays 0, because there is no fallback name here.
                    int cId = LocationHelper.getBaiduCityIdByExactName(result.get(i).city.substring(0, zIndex));
                    cityId = (cId == 0) ? cityId : LocationHelper.getBaiduCityIdByExactName(result.get(i).city.substring(0, zIndex));
                }
                MapPointEntity point = new MapPointEntity(result.get(i), cityId);
                point.setUniqueCode(from);
                points.add(point);
            }
        }
        return points;
    }

}
