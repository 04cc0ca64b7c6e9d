package ride.state

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.state.DisposeAction
import com.tortelix.order.state.RideIdsAction
import com.tortelix.order.state.RideIdsAltAction
import com.tortelix.order.state.core.StateDispatcher
import com.tortelix.order.state.driver.action.DCancelRideDispatchAction
import com.tortelix.order.state.driver.model.DInitCommonModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.reducer.reduce
import com.tortelix.order.state.driver.state.DCancelOrderState
import com.tortelix.order.state.driver.state.DInitState
import com.tortelix.order.state.driver.state.DOrderState
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The driver ride store as OrderService.getOrCreateDOrder builds it (middleware aside) and its
 * reducer map.
 */
class RideStoreTest {

    @Test
    fun rideIdsAreRegisteredAndRemoved() {
        val store = RideStore<DOrderState>(mutableListOf("r1"), ::reduce, null)
        store.dispatch(RideIdsAction(listOf("r2", "r2", "r3")))
        assertTrue(store.containsRides("r1", "r2", "r3"))
        store.dispatch(RideIdsAltAction(listOf("r2")))
        assertFalse(store.containsRides("r2"))
        assertEquals(listOf("r1", "r3"), store.rides)
        assertEquals(DOrderState::class.java, store.state.javaClass)
        assertFalse(RideStore<DOrderState>(null, ::reduce, null).containsRides())
    }

    // Driven through reduce itself: the reducer's own rules, without the store's middleware.
    @Test
    fun cancelKeepsRideStatusUntilUnknownAction() {
        val init = DInitState(listOf(DRideModel("r1", DriverRideDetailResp()), DRideModel("r2", DriverRideDetailResp())), DInitCommonModel())
        val resp = BaseEntity()
        val cancelled = reduce(DCancelRideDispatchAction("r1", resp), init) as DCancelOrderState
        assertSame(resp, cancelled.cancelOrderResp)
        assertSame(init, cancelled.toStatusState())
        assertEquals("r2", cancelled.toStatusState()!!.getNextRideId(listOf("r1")))
        assertEquals("", init.getRideId(2))
        assertSame(init, reduce(DCancelRideDispatchAction("r1", resp), cancelled).toStatusState())
        assertNull(reduce(RideIdsAction(listOf("r9")), cancelled).toStatusState())
        assertNull(reduce(DCancelRideDispatchAction("r1", resp), null).toStatusState())
    }

    // DOrderDetailVM.onCleared: the requests recorded for a subscriber end with it.
    @Test
    fun unsubscribeAndRemoveDisposablesDisposesRecordedRequests() {
        val store = RideStore<DOrderState>(mutableListOf("r1"), ::reduce, null)
        val listener = StateDispatcher<DOrderState> { }
        store.subscribe(listener)
        val request = Disposables.empty()
        store.dispatch(DisposeAction(request))
        store.unsubscribeAndRemoveDisposables(listener)
        assertTrue(request.isDisposed)
    }
}
