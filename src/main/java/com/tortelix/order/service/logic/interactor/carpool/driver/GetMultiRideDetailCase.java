/*
 * Loads two ride details side by side and merges them for a driver holding two rides at once. Both
 * getRideDetail requests are zipped, so the combined result appears only after each has emitted,
 * and an error from either one fails the whole Observable.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.driver.DriverMultiRideDetailResp;
import com.tortelix.order.service.data.repository.driver.RideDetailRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverMultiRideDetailParams;

import io.reactivex.Observable;

public class GetMultiRideDetailCase extends UserCase<DriverMultiRideDetailResp, DriverMultiRideDetailResp, DriverMultiRideDetailParams> {

    public final RideDetailRepository rideDetailRepository = new RideDetailRepository();

    @Override
    public Observable<DriverMultiRideDetailResp> buildUseCaseObservable(DriverMultiRideDetailParams driverMultiRideDetailParams) {
        return Observable.zip(rideDetailRepository.getRideDetail(driverMultiRideDetailParams.getOtherParams1())
                , rideDetailRepository.getRideDetail(driverMultiRideDetailParams.getOtherParams2()),
                (driverRideDetailResp, driverRideDetailResp2) -> {
                    // A ride whose bigStatus is 90 or higher makes the zip function throw, which
                    // RxJava delivers as an error on the returned Observable instead of a combined
                    // result; the first ride is checked before the second.
                    if (driverRideDetailResp != null) {
                        if (driverRideDetailResp.getRide() != null && driverRideDetailResp.getRide().getBigStatus() >= 90) {
                            throw new Exception("有乘客取消");
                        }
                    }
                    if (driverRideDetailResp2 != null) {
                        if (driverRideDetailResp2.getRide() != null && driverRideDetailResp2.getRide().getBigStatus() >= 90) {
                            throw new Exception("有乘客取消");
                        }
                    }

                    // Reached only when neither ride has that status; the pair keeps the order of
                    // otherParams1 and otherParams2.
                    return new DriverMultiRideDetailResp(driverRideDetailResp, driverRideDetailResp2);
                }

        );
    }

}
