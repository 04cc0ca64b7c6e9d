/*
 * Submits a taxi ride by passing the order parameter straight to an ITaxiRepository and returning
 * its Observable unchanged, with the response also used as the model. A repository may be injected
 * through the constructor; otherwise a TaxiSubmitRideRepository is created. No error fallback is
 * added.
 */
package com.tortelix.order.service.logic.interactor.taxi;

import com.tortelix.order.service.data.api.response.taxi.TaxiSubmitRideResp;
import com.tortelix.order.service.data.repository.passenger.radar.TaxiSubmitRideRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import com.tortelix.order.service.logic.repository.taxi.ITaxiRepository;

import io.reactivex.Observable;

public class TaxiSubmitRideCase extends UserCase<TaxiSubmitRideResp,TaxiSubmitRideResp, SubmitOrderParam> {

    public ITaxiRepository iTaxiRepository;

    public TaxiSubmitRideCase(ITaxiRepository iTaxiRepository) {
        this.iTaxiRepository = iTaxiRepository;
    }

    public TaxiSubmitRideCase() {
        this.iTaxiRepository = new TaxiSubmitRideRepository();
    }


    @Override
    public Observable<TaxiSubmitRideResp> buildUseCaseObservable(SubmitOrderParam param) {
        return iTaxiRepository.taxiSubmitRide(param);
    }
}
