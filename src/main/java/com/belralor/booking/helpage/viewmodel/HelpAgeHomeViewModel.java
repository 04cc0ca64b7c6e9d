/*
 * Supplies a UI with location-related state, each part in its own LiveData: a nearby pickup point,
 * a city name for a point, a predicted car and a pending ride. loadNearbyPoint reads the current
 * location and queries the recommend/near/point service. It then either posts the first
 * recommended point or falls back to reverseGeocodeNearby, which builds a MapPointEntity from the
 * geocoder's POI. resolveCityName takes a city name stored in the point before it resorts to
 * reverse geocoding. Most failure paths post null or an empty string rather than leaving the value
 * unset, so observers can stop waiting.
 */
package com.belralor.booking.helpage.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.helpage.model.CardListResponse;
import com.belralor.booking.helpage.model.RideToDoResponse;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DiDaGeoCoder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HelpAgeHomeViewModel extends BaseViewModel {
    /**
     * null here means no point could be found: there is no current location, the request failed,
     * or reverse geocoding gave nothing usable.
     */
    private MutableLiveData<MapPointEntity> nearbyPoint = new MutableLiveData<>();
    private MutableLiveData<PredictCarInfoEntity> predictCar = new MutableLiveData<>();
    private MutableLiveData<RideToDoResponse> rideToDo = new MutableLiveData<>();
    /**
     * resolveCityName posts an empty string, not null, whenever no city is found.
     */
    private MutableLiveData<String> cityName = new MutableLiveData<>();

    /**
     * Picks the first available source in order: the point's own city name, then the name in its
     * city object, then reverse geocoding of its coordinates. For example, a point with an empty
     * getCityName() but a city object whose city_name is set takes the second branch and makes no
     * network call.
     */
    public void resolveCityName(MapPointEntity point) {
        if (point== null){
            cityName.postValue("");
            return;
        }

        LatLng latLng;
        if (!StringUtils.isEmpty(point.getCityName())){
            String cityName = point.getCityName();
            this.cityName.postValue(cityName);
        } else if(point.getCity() != null && !StringUtils.isEmpty(point.getCity().getCity_name())){
            String cityName = point.getCity().getCity_name();
            this.cityName.postValue(cityName);
        } else if (point.getLatLng() != null){
            // Only this branch is asynchronous; the others post at once.
            latLng = point.newGetDDLatLng();
            DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(latLng), new DiDaGeoCoder.ReverseCallback() {
                @Override
                public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult reverseGeoCodeResult) {
                    // A result without a POI, or a POI with an empty city, both end as an empty
                    // name.
                    if (recommendedPoi == null) {
                        cityName.postValue("");
                    } else {
                        if (!StringUtils.isEmpty(recommendedPoi.city)) {
                            cityName.postValue(recommendedPoi.city);
                        } else {
                            cityName.postValue("");
                        }
                    }
                }

                @Override
                public void onFail() {
                    cityName.postValue("");
                }
            });
        } else {
            this.cityName.postValue("");
        }
    }

    public MutableLiveData<String> getCityName() {
        return cityName;
    }

    public MutableLiveData<MapPointEntity> getNearbyPoint() {
        return nearbyPoint;
    }

    public MutableLiveData<PredictCarInfoEntity> getPredictCar() {
        return predictCar;
    }

    /**
     * Uses the location currently held by LocationManager. If there is none, it posts null
     * immediately and sends no request.
     */
    public void loadNearbyPoint(){
        DDLocation ddLocation = LocationManager.getInstance().getLocation();
        // currentLatLng must be final so the anonymous callback can reuse it for the reverse
        // geocoding fallback.
        final LatLng currentLatLng = ddLocation != null ? ddLocation.getBDLatLng() : null;
        if (currentLatLng == null) {
            nearbyPoint.postValue(null);
            return;
        }
        HashMap<String,String> reqBody = new HashMap<>();
        // Coordinates are sent as decimal strings built by concatenation, e.g. a latitude of 39.9
        // becomes "39.9".
        reqBody.put("longitude",""+currentLatLng.lng);
        reqBody.put("latitude",""+currentLatLng.lat);
        reqBody.put("is_user_trigger","2");
        reqBody.put("invocation_type","1");
        reqBody.put("fromPage","100");
        reqBody.put("role",String.valueOf(UserManager.getUserRole()));
        ChannelHelper.getInstance().getAsync("carpool/base/system/recommend/near/point", reqBody, new NetClient.ResultCallback<RecommendPoints>() {
            @Override
            public void onResponse(RecommendPoints recommendPoints) {
                // 有可吸附的推荐点时直接使用，否则对当前位置做逆地理编码
                if (recommendPoints != null && !StringUtils.isEmpty(recommendPoints.getEncrypt_list())) {
                    String encryptList = recommendPoints.getEncrypt_list();
                    // The list is run through StringUtils.decryptValue before JSON parsing; an
                    // empty result from that step falls back to reverse geocoding.
                    encryptList = StringUtils.decryptValue(encryptList);
                    if (StringUtils.isEmpty(encryptList)) {
                        reverseGeocodeNearby(currentLatLng);
                        return;
                    }
                    List<MapPointEntity> listRecommendPoint = new ArrayList<>();
                    try {
                        // A TypeToken carries the generic List<MapPointEntity> type to Gson, which
                        // a plain class literal cannot express.
                        listRecommendPoint = new Gson().fromJson(encryptList, new TypeToken<List<MapPointEntity>>() {
                        }.getType());
                    } catch (Exception e) {
                        reverseGeocodeNearby(currentLatLng);
                    }
                    int need_adsorption = recommendPoints.getNeed_adsorption();
                    if (!ListUtils.isEmpty(listRecommendPoint)) {
                        MapPointEntity firstPoi = listRecommendPoint.get(0);
                        // The first point is used only when need_adsorption is 1. For example, a
                        // non-empty list with need_adsorption 0 still falls back to reverse
                        // geocoding the current location.
                        if (firstPoi != null && need_adsorption == 1) {
                            nearbyPoint.postValue(firstPoi);
                        } else {
                            reverseGeocodeNearby(currentLatLng);
                        }
                    } else {
                        reverseGeocodeNearby(currentLatLng);
                    }
                } else {
                    reverseGeocodeNearby(currentLatLng);
                }
            }

            @Override
            public void onFail(BaseEntity abstractResponse) {
                super.onFail(abstractResponse);
                nearbyPoint.postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                nearbyPoint.postValue(null);
            }
        });
    }


    public MutableLiveData<RideToDoResponse> getRideToDo() {
        return rideToDo;
    }

    /**
     * pointId is always put, while lon and lat are left out when empty. Only the first car of the
     * returned list is published.
     */
    public void loadPredictCar(String pointId, String lon, String lat){
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        reqBody.put("pointId",pointId);
        if (!TextUtils.isEmpty(lon)){
            reqBody.put("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)){
            reqBody.put("lat", lat);
        }
        ChannelHelper.getInstance().getAsync("taxi/passenger/taxiqr/carlist", reqBody, new NetClient.ResultCallback<CardListResponse>() {
            @Override
            public void onResponse(CardListResponse cardListResponse) {
                if (cardListResponse != null){
                    List<PredictCarInfoEntity> list = cardListResponse.getCarInfo();
                    // A null or empty car list posts nothing, so observers keep the previous
                    // value; only onFail and onNetError clear it to null.
                    if (list!= null && list.size() > 0){
                        PredictCarInfoEntity result = list.get(0);
                        getPredictCar().postValue(result);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity abstractResponse) {
                super.onFail(abstractResponse);
                getPredictCar().postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                getPredictCar().postValue(null);
            }
        });
    }


    /**
     * Posts the response exactly as received, null included. No failure handler is overridden, so
     * a failed request posts nothing.
     */
    public void loadRideToDo(){

        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("taxiqr/ride/todo", reqBody, new NetClient.ResultCallback<RideToDoResponse>() {
            @Override
            public void onResponse(RideToDoResponse rideToDoResponse) {
                getRideToDo().postValue(rideToDoResponse);
            }
        });
    }

    /**
     * Also the fallback for loadNearbyPoint. It turns a coordinate into a MapPointEntity from the
     * geocoder's recommended POI and the city code of the full result.
     */
    public void reverseGeocodeNearby(@Nullable final LatLng latLng) {
        if (latLng == null) {
            nearbyPoint.postValue(null);
            return;
        }
        DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(latLng), new DiDaGeoCoder.ReverseCallback() {
            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult reverseGeoCodeResult) {
                if (recommendedPoi == null) {
                    nearbyPoint.postValue(null);
                } else {
                    MapPointEntity mapPoint = new MapPointEntity();
                    // setPoiInfo needs the city code from the full result, so a POI that arrives
                    // without that result is treated as a failure and posts null.
                    if (reverseGeoCodeResult != null) {
                        mapPoint.setPoiInfo(recommendedPoi, reverseGeoCodeResult.getCityCode());
                        nearbyPoint.postValue(mapPoint);
                    } else {
                        nearbyPoint.postValue(null);
                    }
                }
            }

            @Override
            public void onFail() {
                nearbyPoint.postValue(null);
            }
        });
    }
}
