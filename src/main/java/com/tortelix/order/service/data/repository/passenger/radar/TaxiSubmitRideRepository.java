/*
 * Handles taxi price quotes and order submission by reading each field from a parameter object and
 * passing it, in the declared order, to TaxiApi's price or submit call. Both methods return that
 * call's Observable without further processing, and the API instance is created once through
 * OrderEngine when the repository is constructed.
 */
package com.tortelix.order.service.data.repository.passenger.radar;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.TaxiApi;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.data.api.response.taxi.TaxiSubmitRideResp;
import com.tortelix.order.service.logic.param.taxi.placeorder.GetTaxiPriceParam;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import com.tortelix.order.service.logic.repository.taxi.ITaxiRepository;

import io.reactivex.Observable;

public class TaxiSubmitRideRepository implements ITaxiRepository {
    /**
     * Public and non-final, so code outside the class can replace the API after the constructor
     * has set it.
     */
    public TaxiApi taxiApi;

    public TaxiSubmitRideRepository() {
        taxiApi = OrderEngine.getInstance().createApi(TaxiApi.class);
    }


    @Override
    public Observable<TaxiPassengerPriceResp> getTaxiPrice(GetTaxiPriceParam param) {
        // Fifteen positional arguments whose order must mirror TaxiApi.getTaxiPrice, from the user
        // cid and start and end points through time, seats, fees, type and source cid.
        return taxiApi.getTaxiPrice(param.getUserCid(),
                param.getStartLon(),
                param.getStarLat(),
                param.getStartLongAddress(),
                param.getStartShortAddress(),
                param.getEndLon(),
                param.getEndLat(),
                param.getEndLongAddress(),
                param.getEndShortAddress(),
                param.getPlanStartTime(),
                param.getPersonNum() + "",
                param.getJoinAble(),
                param.getExtraFee(),
                param.getType(),
                param.getSourceCid()
        );
    }

    @Override
    public Observable<TaxiSubmitRideResp> taxiSubmitRide(SubmitOrderParam param) {
        // Twenty-three positional arguments passed through unchanged; the order must match
        // TaxiApi.taxiSubmitOrder field by field, so any field added or moved must change both
        // places together.
        return taxiApi.taxiSubmitOrder(param.getUser_cid(),
                param.getStart_lon(),
                param.getStart_lat(),
                param.getStart_long_addr(),
                param.getStart_short_addr(),
                param.getEnd_lon(),
                param.getEnd_lat(),
                param.getEnd_long_addr(),
                param.getEnd_short_addr(),
                param.getPlan_start_time(),
                param.getSingle_price(),
                param.getPkg_price(),
                param.getCoordinate_fee(),
                param.getType(),
                param.getExtra_fee(),
                param.getPay_channel(),
                param.getPick_by_meter(),
                param.getBaidu_start_uid(),
                param.getBaidu_end_uid(),
                param.getPassenger_confirm_limit_distance(),
                param.getForce(),
                param.getCarpool_ride_id(),
                param.getMap_type()
        );
    }

}
