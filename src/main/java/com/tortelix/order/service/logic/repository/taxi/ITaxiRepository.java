/*
 * Declares the two taxi calls the order logic depends on: a price query taking GetTaxiPriceParam
 * and an order submission taking SubmitOrderParam. Each returns an RxJava Observable of its
 * response type, so callers receive the result through subscription.
 */
package com.tortelix.order.service.logic.repository.taxi;

import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.data.api.response.taxi.TaxiSubmitRideResp;
import com.tortelix.order.service.logic.param.taxi.placeorder.GetTaxiPriceParam;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;

import io.reactivex.Observable;

public interface ITaxiRepository {


    /**
     * 打车--获取打车价格
     */
    Observable<TaxiPassengerPriceResp> getTaxiPrice(GetTaxiPriceParam param);


    /**
     * 打车--提交订单
     */
    Observable<TaxiSubmitRideResp> taxiSubmitRide(SubmitOrderParam orderParam);



}
