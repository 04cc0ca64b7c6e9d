package passenger.order

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.state.RideIdsAction
import com.tortelix.order.state.RideIdsAltAction
import com.tortelix.order.state.RideIdsOtherAction
import com.tortelix.order.state.passenger.action.PCancelStateAction
import com.tortelix.order.state.passenger.action.PCreateStateAction
import com.tortelix.order.state.passenger.action.PPreBidStateAction
import com.tortelix.order.state.passenger.reducer.pReducers
import com.tortelix.order.state.passenger.state.PCancelState
import com.tortelix.order.state.passenger.state.PCreateState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PPreBidState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The passenger order store as OrderService.getOrCreatePOrder builds it (middleware aside): no
 * initial state, the reducers make the first one.
 */
class PassengerOrderStoreTest {

    private fun newStore(id: String) = PassengerOrderStore<POrderState>(id, { action, state ->
        if (pReducers.containsKey(action.javaClass)) pReducers[action.javaClass]!!(action, state) else POrderState()
    }, null)

    private fun createResp(code: Int, rideId: String?): RequestRideResp = RequestRideResp().apply {
        this.code = code
        message = "m$code"
        if (rideId != null) ride = RideEntity().apply { id = rideId; distance = 1200 }
    }

    @Test
    fun createThenCancel() {
        val store = newStore("default")
        assertEquals(POrderState::class.java, store.state.javaClass)
        store.dispatch(PCreateStateAction(createResp(0, "r1"), startCodeType = 3, startUid = "u1"))
        val created = store.state as PCreateState
        assertEquals("r1", created.rideId)
        assertEquals(1200, created.distance)
        assertEquals(3, created.startCodeType)
        assertEquals("u1", created.startUid)
        store.dispatch(PCancelStateAction(BaseEntity().apply { code = 0; message = "ok" }))
        val cancelled = store.state as PCancelState
        assertEquals(0, cancelled.code)
        assertEquals("ok", cancelled.message)
    }

    @Test
    fun failedCreateKeepsNoRide() {
        val store = newStore("default")
        store.dispatch(PCreateStateAction(createResp(PCreateState.CODE_ERROR_UNPAID_ORDER, null), startUid = "u1"))
        val state = store.state as PCreateState
        assertEquals(PCreateState.CODE_ERROR_UNPAID_ORDER, state.code)
        assertEquals("m1759", state.message)
        assertEquals("", state.rideId)
        assertNull(state.distance)
        assertEquals("", state.startUid)
        assertEquals("default", store.rideId)
    }

    @Test
    fun preBidRideWithoutDriverInfo() {
        val store = newStore("default")
        val detail = GetOrderDetailResp().apply {
            ride = RideEntity().apply {
                id = "r2"; passenger_status = 20; plan_start_time = "20261220083000"
                passenger_user_info = V3UserSimpleInfoEntity()
            }
        }
        store.dispatch(PPreBidStateAction(detail, 20))
        val state = store.state as PPreBidState
        assertEquals("r2", state.rideId)
        assertEquals("", state.driverModel.name)
    }

    @Test
    fun rideIdActionsSetFirstId() {
        val store = newStore("default")
        store.dispatch(RideIdsAction(listOf("a", "b")))
        assertEquals("a", store.rideId)
        assertTrue(store.matchesRide("a"))
        assertFalse(store.matchesRide("A"))
        assertEquals(POrderState::class.java, store.state.javaClass)
        store.dispatch(RideIdsAltAction(listOf("c")))
        assertEquals("c", store.rideId)
        store.dispatch(RideIdsOtherAction(listOf("d", "e")))
        assertEquals("d", store.rideId)
    }
}
