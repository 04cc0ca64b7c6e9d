/*
 * A single Retrofit PUT for the passenger boarding confirmation; every map entry is sent as a URL
 * query parameter.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp;

import java.util.Map;

import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface PutConfirmArrivedApi {

    /**
     * 乘客上车确认
     */
    @PUT("carpool/book/passenger/ride/geton")
    Observable<PutConfirmArrivedResp> putConfirmArrived(
            @QueryMap Map<String, String> putConfirmArriveMap
    );
}
