/*
 * Handles a stream whose items are either a RecommendPoints or some other object that stands for
 * no point. For passenger or taxi type with its gates on, a point sets station start type 1 and
 * calls onMapReady. In carpool mode it then flags the shared IsAoiEntity and passes it to
 * applyAoi. Otherwise the selected point gets type 2 and the edit panel is dismissed. Any
 * non-point item and any error end in dismissEditPanel.
 */
package app.map.search;

import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.entity.IsAoiEntity;
import com.belralor.booking.map.entity.RecommendPoints;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cache.LocationHelper;
import app.carpool.recommend.RecommendPointsService;
import app.abtest2.ConfigGrayChecker;
import com.evterix.config.DynamicConfigManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description ：车站搜索观察者
 */
public class StationSearchObserver implements Observer<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MapSelectPointActivity activity;
    public final int searchType;
    public final String cityKey;
    /**
     * Owned by the caller and changed in place before applyAoi.
     */
    public final IsAoiEntity aoiEntity;
    public StationSearchObserver(MapSelectPointActivity activity, int searchType, String cityKey, IsAoiEntity aoiEntity) {
        this.activity = activity;
        this.searchType = searchType;
        this.cityKey = cityKey;
        this.aoiEntity = aoiEntity;
    }

    @Override
    public void onError(Throwable t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 2046, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A timeout or any other error closes the panel, the same as an empty result.
        MapSelectPointActivity.dismissEditPanel(activity);
    }

    /**
     * Nothing to do here, because every outcome is handled in onNext or onError.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2045, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the item's type matters; the point's contents are not read here.
        if (data instanceof RecommendPoints) {
            // A searchType other than the two constants takes neither branch, so a point then
            // changes nothing.
            if (RecommendPointsService.passengerType == searchType) {
                if (ConfigGrayChecker.INSTANCE.isPassengerHomeCarpoolStation()) {
                    MapSelectPointActivity.getSelectedPoint(activity).setStationStartType(1);
                    MapSelectPointActivity.onMapReady(activity);
                    // The second argument is true here and false in the taxi branch below.
                    if (!MapSelectPointActivity.isCarPoolMode(activity,(RecommendPointsService.passengerType == searchType))) {
                        MapSelectPointActivity.dismissEditPanel(activity);
                        return;
                    }
                    // A missing city is built from cityKey. An existing city keeps its names and
                    // only gets a fresh Baidu city id, looked up by the suffixed key.
                    if (MapSelectPointActivity.getSelectedPoint(activity).getCity() == null) {
                        MapSelectPointActivity.getSelectedPoint(activity).setCity(RecommendPointsService.getInstance().buildCityEntity(cityKey));
                    } else {
                        int baiduCityId = LocationHelper.getBaiduCityIdByContainedName(RecommendPointsService.getInstance().withCitySuffix(cityKey));
                        MapSelectPointActivity.getSelectedPoint(activity).getCity().setBaidu_city_id(baiduCityId);
                    }
                    aoiEntity.setIs_aoi(1);
                    aoiEntity.setFromSearch(true);
                    MapSelectPointActivity.applyAoi(activity,aoiEntity);
                } else {
                    MapSelectPointActivity.getSelectedPoint(activity).setStationStartType(2);
                    MapSelectPointActivity.dismissEditPanel(activity);
                }

            } else if (RecommendPointsService.taxiType == searchType) {
                // The taxi path needs both the gray check and the dynamic config switch, and
                // unlike the passenger path it leaves the city alone.
                if (ConfigGrayChecker.INSTANCE.isTaxiDetailCarpoolStationEnabled() && DynamicConfigManager.getInstance().getConfig().getTaxi_station_search_enable()) {
                    MapSelectPointActivity.getSelectedPoint(activity).setStationStartType(1);
                    MapSelectPointActivity.onMapReady(activity);
                    if (!MapSelectPointActivity.isCarPoolMode(activity,(RecommendPointsService.passengerType == searchType))) {
                        MapSelectPointActivity.dismissEditPanel(activity);
                        return;
                    }
                    aoiEntity.setIs_aoi(1);
                    aoiEntity.setFromSearch(true);
                    MapSelectPointActivity.applyAoi(activity,aoiEntity);
                } else {
                    MapSelectPointActivity.getSelectedPoint(activity).setStationStartType(2);
                    MapSelectPointActivity.dismissEditPanel(activity);
                }
            }
        } else {
            MapSelectPointActivity.dismissEditPanel(activity);
        }
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the stream itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    
}
