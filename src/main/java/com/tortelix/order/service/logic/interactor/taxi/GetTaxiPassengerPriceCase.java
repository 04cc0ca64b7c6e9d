/*
 * Requests the passenger's taxi price by passing the parameter straight to an ITaxiRepository and
 * returning its Observable unchanged, so the response also serves as the model. The repository can
 * be supplied through the constructor; the no-argument constructor creates a
 * TaxiSubmitRideRepository. Errors are not caught here.
 */
package com.tortelix.order.service.logic.interactor.taxi;

import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.data.repository.passenger.radar.TaxiSubmitRideRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.GetTaxiPriceParam;
import com.tortelix.order.service.logic.repository.taxi.ITaxiRepository;

import io.reactivex.Observable;

public class GetTaxiPassengerPriceCase extends UserCase<TaxiPassengerPriceResp,TaxiPassengerPriceResp,GetTaxiPriceParam> {

    public ITaxiRepository iTaxiRepository;

    public GetTaxiPassengerPriceCase(ITaxiRepository iTaxiRepository) {
        this.iTaxiRepository = iTaxiRepository;
    }

    public GetTaxiPassengerPriceCase() {
        this.iTaxiRepository = new TaxiSubmitRideRepository();
    }


    @Override
    public Observable<TaxiPassengerPriceResp> buildUseCaseObservable(GetTaxiPriceParam param) {
        return iTaxiRepository.getTaxiPrice(param);
    }
}
