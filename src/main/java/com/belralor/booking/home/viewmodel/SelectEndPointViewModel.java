/*
 * Loads the data behind a destination-picking screen: in inner-city mode it requests hot
 * businesses and hot zones around a location, and in intercity mode it reads locally stored city
 * history and requests hot cities, with a banner ad in either mode. loadForLocation is the entry
 * point: it resolves a location, posts the location and a city name, resets the pending state,
 * then starts the nearby, location-based and ad loads. Every result reaches observers through
 * LiveData via postValue, so the network callbacks may run off the main thread. The inner-city
 * hot-list result is held in pendingInnerCityResult and reaches innerCityResultLiveData only once
 * both the hot-list and hot-zone requests have succeeded, tracked by two flags under the instance
 * lock. Loading, saving and resetting city history all use the same HistoryCache key and size
 * limit.
 */
package com.belralor.booking.home.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.booking.api.BookingApi;
import app.rx.Schedulers;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.entity.DGetInnerCityHotListByZoneEntity;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.HistoryCache;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.map.utils.DriverOrderListUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class SelectEndPointViewModel extends BaseViewModel {
    public final BookingApi apiService = RxNetClient.getInstance().create(BookingApi.class);
    /**
     * Set to true only by a network error of the hot-list request; a failure response or a success
     * sets it back to false.
     */
    public boolean innerCityNetError = false;
    /**
     * Shared by the hot-zone and hot-city requests, so it reflects whichever of them finished
     * last.
     */
    public boolean zoneNetError = false;

    /**
     * Starts at -1 and is only stored and returned by the accessors at the end of this class.
     */
    public int currentZonePosition = -1;
    /**
     * Posted only when the hot-city request succeeds with a non-empty hot_city list.
     */
    public MutableLiveData<ProvinceCityListResultEntity> hotCityListResult = new MutableLiveData<>();

    /**
     * Written only by publishPendingResult, never directly by a network callback.
     */
    public MutableLiveData<InnerCityHotListResultEntity> innerCityResultLiveData = new MutableLiveData<>();
    // 这两个标记联合起来表示 两个请求是否都已成功返回
    public boolean locationReady = false;
    public boolean responseReady = false;

    /**
     * Called from both success callbacks, so whichever of the two requests finishes second does
     * the posting. Both flags are cleared after posting, so a later single success cannot
     * republish the same result. If no result is buffered, the flags stay set. Synchronizing on
     * this keeps the check-and-clear from interleaving with the reset block in loadForLocation.
     */
    public final synchronized void publishPendingResult() {
        if (responseReady && locationReady) {
            if (pendingInnerCityResult != null) {
                innerCityResultLiveData.postValue(pendingInnerCityResult);
                responseReady = locationReady = false;
            }
        }
    }

    /**
     * Filled by the hot-list success callback and cleared to null at the start of every
     * loadForLocation call.
     */
    public InnerCityHotListResultEntity pendingInnerCityResult;
    public final MutableLiveData<MapPointEntity> locationLiveData = new MutableLiveData<>();

    /**
     * When no location is given, one is built from the location held by LocationManager. If that
     * is also absent, tmpLocation stays null: null is still posted to locationLiveData, the city
     * name becomes null and the inner-city requests are skipped further down.
     */
    public void loadForLocation(boolean isInnerCity, MapPointEntity location, boolean near_grayscale) {
        MapPointEntity tmpLocation;
        if (location == null) {
            DDLocation ddLocation = LocationManager.getInstance().getLocation();
            if (ddLocation == null) {
                tmpLocation = null;
            } else {
                tmpLocation = new MapPointEntity();
                tmpLocation.setLongitude(ddLocation.getLongitude());
                tmpLocation.setLatitude(ddLocation.getLatitude());
                tmpLocation.setShort_address(ddLocation.getShortAddress());
                tmpLocation.setCityName(ddLocation.cityName);
            }

        } else {
            tmpLocation = location;
        }
        locationLiveData.postValue(tmpLocation);
        String cityName;
        // The city name set directly on the point wins; the name of its nested city object is only
        // the fallback.
        if (tmpLocation != null && !TextUtils.isEmpty(tmpLocation.getCityName())) {
            cityName = tmpLocation.getCityName();
        } else if (tmpLocation != null && tmpLocation.getCity() != null && !TextUtils.isEmpty(tmpLocation.getCity().getCity_name())) {
            cityName = tmpLocation.getCity().getCity_name();
        } else {
            cityName = null;
        }
        // 城市名不以"市"结尾时补上"市"
        if (cityName != null && !cityName.endsWith("市")) {
            cityName += "市";
        }
        // Only the first slot of the triple is filled here; the other two are left null.
        cityNameLiveData.postValue(new Triple2<>(cityName, null, null));

        // Each load starts with no buffered result and neither request marked as returned.
        synchronized (this) {
            pendingInnerCityResult = null;
            responseReady = locationReady = false;
        }

        // The stored business history JSON is sent as the local history, which also decides
        // whether the inner-city request is made at all.
        loadNearbyData(isInnerCity, tmpLocation, DriverOrderListUtils.getInstance().getBusinessHistoryJson(), near_grayscale);

        loadByLocation(isInnerCity, tmpLocation);

        loadAd(isInnerCity);
    }

    /**
     * In this class only the city name, the first element, is ever set.
     */
    public final MutableLiveData<Triple2<String, String, Integer>> cityNameLiveData = new MutableLiveData<>();

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public final MutableLiveData<List<? extends IPoiEntity>> hotBusinessLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<? extends IPoiEntity>> historyLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> cityIdLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<? extends IPoiEntity>> hotZoneLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<? extends IPoiEntity>> suggestionLiveData = new MutableLiveData<>();
    public final MutableLiveData<AdNewEntity> adLiveData = new MutableLiveData<>();
    public MutableLiveData<BusinessStatEntity> businessStatLiveData = new MutableLiveData<>();
    public MutableLiveData<ProvinceCityEntity> selectedCityLiveData = new MutableLiveData<>();
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();


    /**
     * The ad position string depends on the mode. Null is posted on a failure, on a null response
     * and on a response whose list is empty; only a response with a non-empty list is posted as
     * is.
     */
    public final void loadAd(boolean isInnerCity) {
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setAdType("banner")
                .setAdPosition(isInnerCity ? "cx_choose_near_destination" : "cx_choose_inter_city_destination")
                .build();
        request.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                adLiveData.postValue(null);
            }

            @Override
            public void onResponse(AdNewEntity response) {
                if (response == null || ListUtils.isEmpty(response.getList())) {
                    adLiveData.postValue(null);
                } else {
                    adLiveData.postValue(response);
                }
            }
        });
    }

    /**
     * In grayscale mode the hot-list request goes out even with empty local history; only a
     * missing location stops it. The intercity branch ignores both location and history and reads
     * the local city history instead.
     */
    public final void loadNearbyData(boolean isInnerCity, @Nullable MapPointEntity location, String localHistory, boolean nearGrayscale) {
        if (isInnerCity) {
            // 无定位点时不请求；非灰度时没有本地历史点也不请求
            if (location == null || (!nearGrayscale && TextUtils.isEmpty(localHistory))) {
                hotBusinessLiveData.postValue(null);
                return;

            }
            requestInnerCityHot(location, localHistory);

        } else {
            loadLocalHistory();
        }
    }

    /**
     * In inner-city mode a point without longitude or latitude only shows a toast: nothing is
     * posted to hotZoneLiveData and locationReady stays false, so a buffered hot-list result is
     * not published. The intercity branch ignores the given point and reads LocationManager
     * itself.
     */
    public final void loadByLocation(boolean isInnerCity, @Nullable MapPointEntity mapPointEntity) {
        if (isInnerCity) {
            if (mapPointEntity != null && !StringUtils.isEmpty(mapPointEntity.getLongitude()) && !StringUtils.isEmpty(mapPointEntity.getLatitude())) {
                requestHotZones(mapPointEntity);
            } else {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_driver_home_order_list_location_error_toast));
            }
        } else {
            requestHotCities();
        }
    }

    /**
     * The request is subscribed on the computation scheduler, and its subscription is added to the
     * view model's composite disposable.
     */
    public final void requestInnerCityHot(@NonNull MapPointEntity location, String localHistory) {
        Disposable disposable = apiService.getInnerCityHotList(UserManager.getCid(), location.getLongitude(), location.getLatitude(), localHistory, 1)
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<InnerCityHotListResultEntity>(){

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        hotBusinessLiveData.postValue(null);
                        innerCityNetError = true;
                    }

                    @Override
                    public void onFail(InnerCityHotListResultEntity result) {
                        super.onFail(result);
                        hotBusinessLiveData.postValue(null);
                        innerCityNetError = false;
                    }

                    @Override
                    public void onSuccess(InnerCityHotListResultEntity result) {
                        if (result == null) {
                            hotBusinessLiveData.postValue(null);
                        } else {
                            // The result is buffered before responseReady is set, so that when
                            // publishPendingResult runs it finds a value to post.
                            pendingInnerCityResult = result;
                            // cityIdLiveData is also written by the hot-zone request; the city id
                            // from whichever succeeds last is kept.
                            cityIdLiveData.postValue(result.getCity_id());
                            hotBusinessLiveData.postValue(result.getHot_business());

                            responseReady = true;
                            publishPendingResult();
                        }
                        innerCityNetError = false;
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * The same coordinate check as in loadByLocation is repeated; a point that fails it posts null
     * and sends no request.
     */
    public final void requestHotZones(@NonNull MapPointEntity location) {
        if (location == null || StringUtils.isEmpty(location.getLongitude()) || StringUtils.isEmpty(location.getLatitude())) {
            hotZoneLiveData.postValue(null);
            zoneNetError = false;
            return;
        }
        Disposable disposable = apiService.getInnerCityHotListByZone(UserManager.getCid(), location.getLongitude(), location.getLatitude())
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<DGetInnerCityHotListByZoneEntity>(){
                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);

                        hotZoneLiveData.postValue(null);
                        zoneNetError = true;
                    }

                    @Override
                    public void onFail(DGetInnerCityHotListByZoneEntity result) {
                        super.onFail(result);

                        hotZoneLiveData.postValue(null);
                        zoneNetError = false;
                    }

                    @Override
                    public void onSuccess(DGetInnerCityHotListByZoneEntity result) {
                        if (result != null) {
                            cityIdLiveData.postValue(result.getCity_id());
                            hotZoneLiveData.postValue(result.getHot_business_zone());

                            // Marks the zone half of the pair; publishing still waits until the
                            // hot-list request has succeeded too.
                            locationReady = true;
                            publishPendingResult();
                        } else {
                            hotZoneLiveData.postValue(null);
                        }
                        zoneNetError = false;
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Entries without a city name are dropped, and the loop stops once the configured limit is
     * reached. With a limit of 3 and history [A, blank, B, C, D], A makes size 1, the blank entry
     * is skipped, B makes 2 and C makes 3, which triggers the break, giving [A, B, C].
     */
    public final void  loadLocalHistory() {
        List<ProvinceCityEntity> history = new HistoryCache<ProvinceCityEntity>("search_city_history",
                ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount(),
                new TypeToken<List<ProvinceCityEntity>>(){}.getType(),
                (p1, p2) -> p1.equals(p2)
        )
                .getHistory();
        // A missing history is treated as empty, so observers get an empty list here, not null.
        if (history == null) {
            history = new ArrayList<>();
        }
        List<ProvinceCityEntity> cityList = new ArrayList<>();
        for (ProvinceCityEntity city : history) {
            if (!TextUtils.isEmpty(city.getCityName())) {
                cityList.add(city);
            }
            if (cityList.size() >= ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount()) {
                break;
            }
        }
        historyLiveData.postValue(cityList);
    }

    /**
     * A missing current location is sent as empty strings instead of skipping the request. Results
     * go to hotZoneLiveData, the same LiveData used by the inner-city zones, but this request
     * never sets locationReady.
     */
    public void requestHotCities() {
        DDLocation location = LocationManager.getInstance().getLocation();
        Disposable disposable = apiService.getIntercityHotList(UserManager.getCid(),
                location == null ? "" : location.getLongitude(),
                location == null ? "" : location.getLatitude())
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<ProvinceCityListResultEntity>(){

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);

                        hotZoneLiveData.postValue(null);
                        zoneNetError = true;
                    }

                    @Override
                    public void onFail(ProvinceCityListResultEntity result) {
                        super.onFail(result);
                        hotZoneLiveData.postValue(null);
                        zoneNetError = false;
                    }

                    @Override
                    public void onSuccess(ProvinceCityListResultEntity result) {
                        if (result != null && !ListUtils.isEmpty(result.hot_city)) {
                            hotZoneLiveData.postValue(result.hot_city);
                            hotCityListResult.postValue(result);
                        } else {
                            hotZoneLiveData.postValue(null);
                        }
                        zoneNetError = false;
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Clears both the posted list and the stored business history that loadForLocation later sends
     * as local history.
     */
    public void clearNearbyList() {
        hotBusinessLiveData.postValue(null);
        DriverOrderListUtils.getInstance().clearBusinessHistory();
    }

    /**
     * Posts null, unlike loadLocalHistory, which posts an empty list when nothing is stored, then
     * clears the cache under the same key.
     */
    public void resetHistoryCities() {
        historyLiveData.postValue(null);
        new HistoryCache<ProvinceCityEntity>("search_city_history",
                ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount(),
                new TypeToken<List<ProvinceCityEntity>>(){}.getType(),
                (p1, p2) -> p1.equals(p2)
        )
                .clear2();
    }

    public int getCurrentZonePosition() {
        return currentZonePosition;
    }

    /**
     * The city id comes from the last value already applied to cityIdLiveData, set by whichever
     * inner-city request succeeded most recently; it is null if neither has.
     */
    public void saveBusinessStat(BusinessStatEntity statEntity) {
        statEntity.setCityId(cityIdLiveData.getValue());
        DriverOrderListUtils.getInstance().saveBusinessHistory(statEntity);
    }

    /**
     * Uses the same key, limit and equals-based comparison as loadLocalHistory, so a saved city
     * appears on the next history load.
     */
    public void saveCityHistory(ProvinceCityEntity provinceCityEntity) {
        new HistoryCache<ProvinceCityEntity>("search_city_history",
                ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount(),
                new TypeToken<List<ProvinceCityEntity>>(){}.getType(),
                (p1, p2) -> p1.equals(p2))
                .addEntity(provinceCityEntity);
    }

    public void setCurrentZonePosition(int currentZonePosition) {
        this.currentZonePosition = currentZonePosition;
    }
}
