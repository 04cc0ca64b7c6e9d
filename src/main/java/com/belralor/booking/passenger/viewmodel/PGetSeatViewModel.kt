/*
 * Connects a passenger seat-booking screen to five use-case objects. Each load or fetch method
 * builds a params object, runs its case, and posts the callback outcome to a LiveData that the
 * screen reads through the getters. Route lists carry a status code, driver locations are paired
 * with the requested station id, and price and station results are posted as they arrive or as
 * null. Route details skip LiveData and reach a caller-supplied listener through
 * RouteDetailCallBack. The load, fetch and onCleared methods and the callbacks first ask
 * PatchProxy with changeQuickRedirect, and they return early when it reports the call as
 * supported.
 */
package com.belralor.booking.passenger.viewmodel

import androidx.lifecycle.MutableLiveData

import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.SeatRouteListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationLocationListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteDetailResp
import com.tortelix.order.service.logic.interactor.callback.CaseCallBack
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverStationCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.seat.GetDriverLocationListCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.seat.GetPassengerRouteDetailCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.seat.GetSeatRouteListCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverStationParams
import com.tortelix.order.service.logic.param.carpool.passenger.seat.DriverLocationListParams
import com.tortelix.order.service.logic.param.carpool.passenger.seat.PassengerRouteDetailParams
import com.tortelix.order.service.logic.param.carpool.passenger.seat.SeatRouteListParam
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.pay.odt.OdtOrderPriceCase
import com.belralor.booking.pay.odt.OdtOrderPriceResp
import com.belralor.booking.util.SingleLiveEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import app.pay.model.PaymentSummary
import com.belralor.booking.me.controller.UserManager

import kotlin.Pair
import kotlin.Triple

class PGetSeatViewModel : BaseViewModel() {

    /**
     * Receives route-detail results from loadRouteDetail. It is called on both success and
     * failure, with a response that may be null.
     */
    interface RouteDetailListener {
        fun onRouteDetailLoaded(resp: StationRouteDetailResp?)
    }

    /**
     * There is one case instance per request kind. Each is reused across calls and disposed in
     * onCleared.
     */
    private val seatRouteListCase = GetSeatRouteListCase()

    private val orderPriceCase = OdtOrderPriceCase()

    private val driverLocationListCase = GetDriverLocationListCase()

    private val passengerRouteDetailCase = GetPassengerRouteDetailCase()

    private val driverStationCase = GetDriverStationCase()


    /**
     * Triple of status, response and the isRouteShown flag passed to the request. The status is 0
     * for any success reply, even one with no body, and 2 for failure or error.
     */
    private val seatRouteLiveData = SingleLiveEvent<Triple<Int, SeatRouteListResp?, Boolean>>()

    /**
     * Pairs the stationId given to loadDriverLocations with the response, or with null on failure.
     */
    private val driverLocationData = MutableLiveData<Pair<Int, StationLocationListResp?>>()

    /**
     * Holds the response from both onSuccess and onFail. Only onError posts null.
     */
    private val driverStationData = MutableLiveData<DriverStationResp?>()

    /**
     * Holds the price response. It is null after onFail or onError, so observers cannot tell those
     * two apart.
     */
    private val orderPriceData = MutableLiveData<OdtOrderPriceResp>()

    /**
     * The getters hand out the holders themselves rather than read-only LiveData views.
     */
    fun getOrderPriceData(): MutableLiveData<OdtOrderPriceResp> = orderPriceData

    fun getSeatRouteLiveData() = seatRouteLiveData

    fun getDriverStationData() = driverStationData

    fun getDriverLocationData() = driverLocationData

    override fun onCleared() {
        // When PatchProxy reports support, this returns before super.onCleared, and none of the
        // cases is disposed.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28032, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        super.onCleared()
        // The five cases are disposed after the superclass clean-up, in the order they are
        // declared.
        seatRouteListCase.dispose()

        orderPriceCase.dispose()

        driverLocationListCase.dispose()

        passengerRouteDetailCase.dispose()

        driverStationCase.dispose()
    }


    fun loadSeatRoutes(
        routeType: Int,
        startLocationId: String?,
        destinationId: String?,
        departureTime: String?,
        arriveTime: String?,
        departureStationId: Int?,
        destinationStationId: Int?,
        tripId: Int?,
        isRouteShown: Boolean
    ) {
        // The Boolean goes to PatchProxy as a byte, 1 or 0, matched by java.lang.Boolean.TYPE. The
        // nullable Ints are matched by the boxed Integer class and routeType by Integer.TYPE.
        if (PatchProxy.proxy(
                arrayOf(
                    routeType, startLocationId, destinationId, departureTime, arriveTime,
                    departureStationId, destinationStationId, tripId, (if (isRouteShown) 1 else 0).toByte()
                ),
                this, changeQuickRedirect, false, 28027,
                arrayOf(
                    Integer.TYPE, String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, java.lang.Boolean.TYPE
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The current user's cid from UserManager comes first in the params, followed by the
        // arguments in their declared order.
        seatRouteListCase.execute(
            SeatRouteListParam(
                UserManager.getCid(),
                routeType,
                startLocationId,
                destinationId,
                departureTime,
                arriveTime,
                departureStationId,
                destinationStationId,
                tripId
            ),
            object : DefaultCallBack<SeatRouteListResp>() {
                override fun success(resp: SeatRouteListResp?) {
                    if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28043, arrayOf(SeatRouteListResp::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // Both branches post status 0, so a reply with no body still counts as
                    // success. For example, a null resp with isRouteShown true gives Triple(0,
                    // null, true), so observers must check the second element.
                    resp?.let {
                        seatRouteLiveData.postValue(Triple(0, it, isRouteShown))
                    } ?: run {
                        seatRouteLiveData.postValue(Triple(0, null, isRouteShown))
                    }
                }

                override fun failure() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28044, arrayOf(), Void.TYPE).isSupported) {
                        return
                    }
                    // Failure and onError post the same Triple(2, null, isRouteShown), so
                    // observers cannot tell them apart.
                    seatRouteLiveData.postValue(Triple(2, null, isRouteShown))
                }

                override fun onError(e: Throwable?) {
                    if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 28045, arrayOf(Throwable::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // The superclass error handling runs before the event is posted.
                    super.onError(e)
                    seatRouteLiveData.postValue(Triple(2, null, isRouteShown))
                }
            })
    }

    fun fetchOrderPrice(price: Int, readyPrice: Int, orderId: Int) {
        if (PatchProxy.proxy(arrayOf(price, readyPrice, orderId), this, changeQuickRedirect, false, 28028, arrayOf(Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        // PaymentSummary takes the cid third, between readyPrice and orderId, which differs from
        // the order of this method's parameters.
        orderPriceCase.execute(PaymentSummary(price, readyPrice, UserManager.getCid(), orderId), object : CaseCallBack<OdtOrderPriceResp> {
            override fun onFail(resp: OdtOrderPriceResp?) {
                if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28034, arrayOf(OdtOrderPriceResp::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The failing response is dropped, and observers only get null.
                orderPriceData.postValue(null)
            }

            override fun onSuccess(resp: OdtOrderPriceResp?) {
                if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28033, arrayOf(OdtOrderPriceResp::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The response may itself be null, in which case it matches what onFail and
                // onError post.
                orderPriceData.postValue(resp)
            }

            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 28035, arrayOf(Throwable::class.java), Void.TYPE).isSupported) {
                    return
                }
                orderPriceData.postValue(null)
            }
        })
    }

    fun loadDriverLocations(tripId: Int, stationId: Int) {
        if (PatchProxy.proxy(arrayOf(tripId, stationId), this, changeQuickRedirect, false, 28029, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        // Only tripId is sent. stationId is captured so the result can be labelled with the
        // station it was requested for.
        driverLocationListCase.execute(DriverLocationListParams(tripId), object : DefaultCallBack<StationLocationListResp>() {

            override fun success(resp: StationLocationListResp?) {
                if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28040, arrayOf(StationLocationListResp::class.java), Void.TYPE).isSupported) {
                    return
                }
                // For example, stationId 7 with a response r posts Pair(7, r).
                driverLocationData.postValue(stationId to resp)
            }

            override fun failure() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28039, arrayOf(), Void.TYPE).isSupported) {
                    return
                }
                driverLocationData.postValue(stationId to null)
            }
        })
    }

    fun loadRouteDetail(
        stationRouteId: String,
        listener: RouteDetailListener?
    ) {
        if (PatchProxy.proxy(arrayOf(stationRouteId, listener), this, changeQuickRedirect, false, 28030, arrayOf(String::class.java, RouteDetailListener::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null cid is replaced with an empty string. The result goes to the listener, not to
        // LiveData.
        passengerRouteDetailCase.execute(
            PassengerRouteDetailParams(UserManager.getCid() ?: "", stationRouteId),
            RouteDetailCallBack(listener)
        )
    }

    fun loadDriverStation(stationId: String?, stationLatitude: Double, stationLongitude: Double) {
        if (PatchProxy.proxy(arrayOf(stationId, stationLatitude, stationLongitude), this, changeQuickRedirect, false, 28031, arrayOf(String::class.java, java.lang.Double.TYPE, java.lang.Double.TYPE), Void.TYPE).isSupported) {
            return
        }
        // Coordinates are sent as Double.toString text. For example, 31.2304 becomes "31.2304",
        // but 0.0001 becomes "1.0E-4".
        driverStationCase.execute(
            DriverStationParams(stationId, stationLatitude.toString(), stationLongitude.toString(), 0),
            object : CustomCallBack<DriverStationResp>() {

                override fun onSuccess(resp: DriverStationResp) {
                    if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28036, arrayOf(DriverStationResp::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // The superclass onSuccess runs before the response is posted.
                    super.onSuccess(resp)
                    driverStationData.postValue(resp)
                }

                override fun onFail(resp: DriverStationResp) {
                    if (PatchProxy.proxy(arrayOf(resp), this, changeQuickRedirect, false, 28037, arrayOf(DriverStationResp::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // The failing response is posted as is, so a non-null value does not by itself
                    // mean success.
                    driverStationData.postValue(resp)
                }

                override fun onError(e: Throwable) {
                    if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 28038, arrayOf(Throwable::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    driverStationData.postValue(null)
                }

            })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
