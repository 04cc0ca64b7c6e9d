package com.tortelix.order.service.logic.interactor.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.repository.passenger.travel.OrderDetailRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.modle.PsgNotificationModel
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IOrderDetailRepository
import com.tortelix.order.service.util.DateUtil
import kotlin.math.max
import io.reactivex.Observable

/**
 * Unlike OrderDetailCase, this case declares a notification model as its output type and converts
 * the response in toModel.
 */
class OrderDetailForNoticeCase(private val orderDetailRepository: IOrderDetailRepository = OrderDetailRepository()) : UserCase<PsgNotificationModel, GetOrderDetailResp, OrderDetailParam>() {
    override fun buildUseCaseObservable(params: OrderDetailParam): Observable<GetOrderDetailResp> {
        return orderDetailRepository.getRideDetail(params)
    }

    /**
     * If the response or its ride is null, no fields are copied, and title and subtitle keep the
     * model's own defaults unless those defaults match a status below.
     */
    override fun toModel(response: GetOrderDetailResp?): PsgNotificationModel {
        return PsgNotificationModel().apply {
            response?.ride?.let {
                // The higher of the two statuses picks the text, so passenger 20 with driver 40
                // gives 40 and the "车主正在接你" title.
                orderStatus = max(it.passenger_status, it.driver_status)
                carNumber = it.carplate
                newEnergy = it.new_energy
                // This must be set before the switch below, because status 40 builds its subtitle
                // from the formatted start time.
                startTime = DateUtil.getTimeFormatedForCarpool(it.plan_start_time)
                orderId = it.id
                startAddress = it.startAddress
                endAddress = it.endAddress
            }

            // A status not listed here leaves the title and subtitle untouched, and status 30 sets
            // only a title.
            when (orderStatus) {
                60 -> {
                    title = "车主正在送你"
                    subTitle = "驾驶过程中，请系好安全带"
                }
                50 -> {
                    title = "车主已在起点等候"
                    subTitle = "车主正在等你上车，请尽快达到起点"
                }
                30 -> {
                    title = "等待车主出发"
                }
                20 -> {
                    title = "已有车主接单"
                    subTitle = "请尽快预付车费，预付车费后车主才会来接你"
                }
                90 -> {
                    title = "行程已被车主取消"
                    subTitle = "本次取消是车主的责任，已扣减信用分作为处罚"
                }
                70 -> {
                    title = "目的地已到达"
                    subTitle = "感谢你的每一次低碳出行"
                }
                40 -> {
                    title = "车主正在接你"
                    subTitle = "请在${startTime}前，到达起点等候上车"
                }
            }
        }

    }
}
