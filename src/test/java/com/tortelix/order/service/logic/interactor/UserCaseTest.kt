package com.tortelix.order.service.logic.interactor

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.config.IExceptionHandler
import com.tortelix.order.service.config.OrderConfig
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** How every order use case routes a server reply: success, failure (with handlers) or error. */
class UserCaseTest {

    private val oldConfig = OrderEngine.getInstance().orderConfig
    private val handled = mutableListOf<String>()

    private fun handler(code: Int) = object : IExceptionHandler {
        override fun isFilter(c: Int) = c == code
        override fun handler(response: BaseEntity) { handled.add("$code:${response.javaClass.simpleName}") }
    }

    private class ReplyCase(val reply: Observable<BaseEntity>) : UserCase<RequestRideResp, BaseEntity, String>() {
        override fun buildUseCaseObservable(parameter: String) = reply
    }

    private fun run(reply: Observable<BaseEntity>): List<Any> {
        OrderEngine.getInstance().orderConfig = OrderConfig().registerExcHandler(handler(1759)).registerExcHandler(handler(1845))
        val done = CountDownLatch(1)
        val got = mutableListOf<Any>()
        val case = ReplyCase(reply)
        case.execute("p", object : CustomCallBack<RequestRideResp>() {
            override fun onSuccess(result: RequestRideResp) { got.add(result); done.countDown() }
            override fun onFail(result: RequestRideResp) { super.onFail(result); got.add(result); done.countDown() }
            override fun onError(e: Throwable) { got.add(e); done.countDown() }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("p", case.parameter)
        return got
    }

    @After
    fun restore() { OrderEngine.getInstance().orderConfig = oldConfig }

    @Test
    fun successGoesToOnSuccess() {
        val ok = RequestRideResp()
        assertSame(ok, run(Observable.just(ok)).single())
        assertTrue(handled.isEmpty())
    }

    @Test
    fun failureIsCopiedIntoTheCallbackTypeAndHandled() {
        val fail = BaseEntity().apply { code = 1759; message = "unpaid"; button = "pay" }
        val model = run(Observable.just(fail)).single() as RequestRideResp
        assertEquals(1759, model.code)
        assertEquals("unpaid", model.message)
        assertEquals("pay", model.button)
        assertEquals(listOf("1759:RequestRideResp"), handled)
        val typed = RequestRideResp().apply { code = 1845 }
        assertSame(typed, run(Observable.just(typed)).single())
    }

    @Test
    fun networkErrorGoesToOnError() {
        val e = IOException("down")
        assertSame(e, run(Observable.error(e)).single())
    }
}
