/*
 * Fetches the price for a driver's mixed orders: buildUseCaseObservable hands the param straight
 * to DriverMixOrdersRepository.getMixOrdersPrice and returns its Observable unchanged, so one
 * response type serves as both model and response.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.driver.DriverMixOrdersQueryRidePriceResp;
import com.tortelix.order.service.data.repository.driver.DriverMixOrdersRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverMixOrdersQueryRidePriceParam;

import io.reactivex.Observable;

public class DriverMixOrdersQueryRidePriceCase extends UserCase<DriverMixOrdersQueryRidePriceResp,DriverMixOrdersQueryRidePriceResp,DriverMixOrdersQueryRidePriceParam>{

    /**
     * Each use case instance creates its own repository when constructed and uses it for every
     * call it builds.
     */
    public final DriverMixOrdersRepository driverMixOrdersRepository=new DriverMixOrdersRepository();

    @Override
    public Observable<DriverMixOrdersQueryRidePriceResp> buildUseCaseObservable(DriverMixOrdersQueryRidePriceParam driverMixOrdersQueryRidePriceParam) {
        return driverMixOrdersRepository.getMixOrdersPrice(driverMixOrdersQueryRidePriceParam);
    }
}
