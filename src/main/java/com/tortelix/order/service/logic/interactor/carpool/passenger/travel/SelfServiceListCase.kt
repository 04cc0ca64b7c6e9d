/*
 * Loads the self-service list by passing the params to the list repository and returning its
 * observable unchanged. The repository can be passed in through the constructor, and the concrete
 * list repository is the default.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq
import com.tortelix.order.service.data.repository.passenger.travel.SelfServiceListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.travel.SelfServiceParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.ISelfServiceListRepository
import io.reactivex.Observable

/**
 * Declared var, so the repository can be replaced on this instance after construction, and later
 * builds use the new one.
 */
class SelfServiceListCase(private var selfServiceListRepository: ISelfServiceListRepository = SelfServiceListRepository()) : UserCase<SelfServiceResq, SelfServiceResq, SelfServiceParam>() {

    override fun buildUseCaseObservable(params: SelfServiceParam): Observable<SelfServiceResq> {
        return selfServiceListRepository.getSelfServiceList(params)
    }
}
