/*
 * Retrofit endpoint declarations for selecting map points. Each returns an RxJava Observable that
 * performs the HTTP request when subscribed. They cover address search, checking whether a point
 * lies in an area of interest, updating user info, a corrected navigation point, nearby
 * recommended pickup points and the user's base info. Query values are sent under the keys written
 * in the annotations, not the Java parameter names.
 */
package com.belralor.booking.communal.viewmodel;

import androidx.annotation.IntDef;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.belralor.booking.communal.model.HomeWorkResponse;
import com.belralor.booking.entity.IsAoiEntity;
import com.belralor.booking.entity.SearchPoiEntity;
import com.belralor.booking.entity.SiWeiAoiDataEntity;
import com.belralor.booking.map.entity.RecommendPoints;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * updateUserInfo sends one URL-encoded form field per map entry in the PUT body.
 * getRecommendPoints sends its third argument under the query key address.
 */
public interface MapSelectPointService {

    /**
     * 搜索地址
     */
    @GET("carpool/passengerquery/passenger/search/address")
    Observable<SearchPoiEntity> searchAddress(
            @Query("user_cid") String userCid,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Query("search_address") String searchAddress,
            @Query("mode") String mode,
            @Query("mapType") String mapType);

    /**
     * The Integer flags are boxed so a caller can pass null, and Retrofit then leaves that query
     * key out of the URL.
     */
    @GET("carpool/carcity/city/pointIsAoi")
    Observable<IsAoiEntity> checkPointIsAoi(@Query("user_cid") String user_cid,
                                     @Query("point_lng") String pointLng,
                                     @Query("point_lat") String pointLat,
                                     @Query("is_start") Integer isStart,
                                     @Query("is_carpool") Integer isCarpool,
                                     @Query("select_type") Integer selectType,
                                     @Query("role") Integer role);

    /**
     * 更新用户信息
     * @param params 入参
     */
    @FormUrlEncoded
    @PUT("carpoolroute/info/updateUserInfo")
    Observable<BaseEntity> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取纠偏后的导航点
     */
    @GET("carpool/poi/correct/naviPoint")
    Observable<MapNaviPointEntity> getNaviPoint(@Query("uid") String uid);

    /**
     * 获取当前点是否在思维aoi中
     */
    @GET("carpool/passengerquery/map/getHitSiweiAoi")
    Observable<SiWeiAoiDataEntity> getHitSiweiAoi(@Query("longitude") String longitude,
                                           @Query("latitude") String latitude,
                                           @Query("kindList") String kindList,
                                           @Query("cityId") String cityId);

    /**
     * 获取当前地址周边推荐上车点
     */
    @GET("carpool/base/system/recommend/near/point")
    Observable<RecommendPoints> getRecommendPoints(@Query("longitude") String longitude,
                                            @Query("latitude") String latitude,
                                            @Query("address") String currCityCode);

    /**
     * 获取公司地址信息
     * param cid 用户id
     */
    @GET("carpoolroute/info/base")
    Observable<HomeWorkResponse> getBaseInfo(@Query("user_cid") String cid);

    /**
     * Source-retained IntDef: lint checks that values marked with this annotation are one of 1, 2
     * or 3, and nothing of it remains at runtime.
     */
    @IntDef({PoiSelectType.MAP_ONLY, PoiSelectType.STATION_ONLY, PoiSelectType.MAP_AND_STATION})
    @Retention(RetentionPolicy.SOURCE)
    @interface PoiSelectType {
        int MAP_ONLY = 1;   //仅地图选点
        int STATION_ONLY = 2;   //仅歩惠屯点
        int MAP_AND_STATION = 3;     //地图选点+步惠屯点
    }
}
