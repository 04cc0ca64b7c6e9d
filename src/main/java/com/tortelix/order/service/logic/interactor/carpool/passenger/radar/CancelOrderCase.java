/*
 * Cancels an order by choosing one of three repository calls from the param's user type and ride
 * type. isDriver and isInnerOrder are public, so callers can apply the same routing rules.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.repository.passenger.radar.CancelOrderRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ICancelOrderRepository;

import io.reactivex.Observable;

public class CancelOrderCase extends UserCase<BaseEntity, BaseEntity, CancelOrderParam> {

    public final ICancelOrderRepository iCancelOrderRepository;

    public CancelOrderCase() {
        this.iCancelOrderRepository = new CancelOrderRepository();
    }

    /**
     * User type 2 counts as a driver; every other value, including 0, does not.
     */
    public boolean isDriver(CancelOrderParam param) {
        return param.getUserType() == 2 ? true : false;
    }

    public boolean isInnerOrder(CancelOrderParam param){
        // ride type 7 is an intercity order
        return param.getRideType()==7?false:true;
    }

    @Override
    public Observable<BaseEntity> buildUseCaseObservable(CancelOrderParam cancelOrderParam) {
        // The driver check comes first, so a driver's order goes through cancleDriverOrder
        // whatever its ride type.
        if(isDriver(cancelOrderParam)){
            return iCancelOrderRepository.cancleDriverOrder(cancelOrderParam);
        }
        // For non-drivers, ride type 7 goes to cancelIntercityOrder and any other value to
        // cancelInnerOrder.
        return isInnerOrder(cancelOrderParam)?iCancelOrderRepository.cancelInnerOrder(cancelOrderParam):iCancelOrderRepository.cancelIntercityOrder(cancelOrderParam);
    }
}
