package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.passenger.action.PNewStateAction
import com.tortelix.order.state.passenger.state.PNewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The passenger "waiting for a driver" state built from the order detail by pReducers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PNewStateReducerTest {

    private fun ride(type: Int) = RideEntity().apply {
        id = "r1"; this.type = type; plan_start_time = "20261215083000"; create_time = "20261214083000"
        price = 25.5f; suggest_price = 20.0f; passenger_status = 13; zhima_pay_status = 1
        origin_initiator_comment = "带行李；有宠物"; joinable = 1; rideMixPayList = emptyList()
        from_poi = MapPointEntity().apply {
            short_address = "  三里屯 \n"
            city = ProvinceCityEntity().apply { cityName = "北京"; area_name = "朝阳区" }
        }
        to_poi = MapPointEntity().apply { short_address = "西单" }
    }

    private fun reduce(ride: RideEntity, zhima: Int?) = pReducers[PNewStateAction::class.java]!!(
        PNewStateAction(GetOrderDetailResp().apply { this.ride = ride }, 2, zhima), null) as PNewState

    @Test
    fun innerCityRide() {
        val state = reduce(ride(1), null)
        assertEquals("r1", state.rideId)
        assertEquals(2, state.status)
        val model = state.rideModel
        assertEquals("三里屯", model.startAddress)
        assertEquals("25.5", model.price)
        assertEquals("5.5", model.thanksFee)
        assertEquals("带行李；有宠物", model.remark)
        assertEquals(listOf("带行李", "有宠物"), model.remarks)
        assertEquals("接受拼车", model.riderTypeDes)
        assertEquals("车主通常需要5-15分钟接单，请稍等", model.subTitle)
        assertTrue(model.isInnerOrder)
        assertFalse(model.isRideMix)
        assertTrue(state.payModel.isPayed)
        assertTrue(state.payModel.isOpenZhiMa)
        assertFalse(state.payModel.isOverLimit)
    }

    @Test
    fun interCityRideAndActionZhimaWins() {
        val state = reduce(ride(7).apply { passenger_status = 12; from_poi.short_address = "三里屯" }, 2)
        val model = state.rideModel
        assertEquals("北京 · 朝阳区三里屯", model.startAddress)
        assertEquals("西单", model.endAddress)
        assertFalse(model.isInnerOrder)
        assertEquals("等待2-12小时更容易被热心车主接单", model.subTitle)
        assertFalse(state.payModel.isPayed)
        assertFalse(state.payModel.isOpenZhiMa)
        assertTrue(state.payModel.isOverLimit)
    }
}
