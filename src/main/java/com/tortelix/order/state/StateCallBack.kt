/*
 * Turns an Rx Observer of BaseEntity responses into onSuccess and onFail callbacks, and is also
 * the subscription's Disposable. Code 0 goes to onSuccess; any other code runs the matching global
 * exception handlers and then onFail. Stream errors go to the global error handler first. HTTP or
 * I/O failures are classified into a ServiceException, and the error reaches onFail with a
 * synthetic failure entity.
 */
package com.tortelix.order.state

import com.evterix.tracker.core.TrackerManager
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.state.core.ServiceException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.disposables.DisposableHelper
import retrofit2.HttpException
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.util.concurrent.atomic.AtomicReference

/**
 * 请求回调：code 为 0 时回调 onSuccess，否则交给异常处理器并回调 onFail
 */
abstract class StateCallBack<T : BaseEntity>(val filter: ((T) -> Boolean) = { false }) :
        AtomicReference<Disposable>(), Observer<T>, Disposable {
    private val orderConfig = OrderEngine.getInstance().orderConfig

    override fun onSubscribe(d: Disposable) {
        // setOnce keeps the first upstream disposable; a second onSubscribe has its disposable
        // disposed instead.
        DisposableHelper.setOnce(this, d)
    }

    override fun onError(e: Throwable) {
        try {
            orderConfig.errorHandler.handler(e)
            // 通过泛型父类取得响应实体类型并创建失败实体
            val parameterizedType: ParameterizedType =
                    javaClass.genericSuperclass as ParameterizedType
            // Reads T from the direct superclass, so the concrete subclass must fix T and T needs
            // a public no-arg constructor; otherwise the catch reports the error and onFail is
            // never called.
            val t = parameterizedType.actualTypeArguments[0] as Class<T>
            val entity = t.newInstance()
            entity.code = -1
            entity.message = "网络错误"
            val serviceException = getServiceException(e)
            onFail(entity, serviceException)
            // Only errors that are neither HTTP nor I/O failures are also reported as local
            // errors.
            if (serviceException == null) {
                reportLocalError(e)
            }
        } catch (e1: Exception) {
            reportLocalError(e1)
        }

    }

    // Writes the message and stack to the engine log and sends two tracker events, one tagged
    // errorType orderService and one with code -1.
    fun reportLocalError(e: Throwable) {
        OrderEngine.getInstance().writeLog("dCrashMiddleware: local error: message: ${e.message}; stack: ${e.stackTrace.joinToString("\n")}")
        val param = mutableMapOf<String, Any?>()
        param["errorType"] = "orderService"
        param["msg"] = e.message
        param["stack"] = e.stackTrace
        OrderEngine.getInstance().writeTracker("Thresh_Error", param)

        val param2 = mutableMapOf<String, Any?>()
        param2["code"] = -1
        param2["msg"] = e.message
        param2["stack"] = e.stackTrace
        OrderEngine.getInstance().writeTracker("ckd_mobile_error", param2)
    }

    override fun onComplete() {
        if (!isDisposed) {
            // Marks this callback done without disposing upstream, so later onNext calls are
            // ignored.
            lazySet(DisposableHelper.DISPOSED)
        }
    }

    override fun onNext(t: T) {
        if (!isDisposed) {
            try {
                if (t.code == 0) {
                    onSuccess(t)
                } else {
                    handleFailure(t)
                }
            } catch (re: Throwable) {
                re.printStackTrace()
                // Fatal errors are rethrown; any other exception from onSuccess or handleFailure
                // disposes upstream and goes through onError, so onFail then receives a code -1
                // entity.
                Exceptions.throwIfFatal(re)
                get().dispose()
                onError(re)
            }
        }
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean {
        return get() === DisposableHelper.DISPOSED
    }

    fun handleFailure(result: T) {
        for (handler in orderConfig.exceptionHandlerList) {
            // The callback's filter can veto global handlers; with the default filter, every
            // handler whose isFilter accepts the code runs before onFail.
            if (handler.isFilter(result.code) && !filter(result)) {
                handler.handler(result)
            }
        }
        onFail(result)
    }

    /**
     * 分析网络异常
     * @param e Throwable
     * @return ServiceException?
     */
    fun getServiceException(e: Throwable): ServiceException? {
        val applicationContext = OrderEngine.getInstance().applicationContext
        val first = TrackerManager.getInstance().getConfig().getNetworkInfo().getNetworkType(applicationContext)
        var exception: ServiceException? = null
        when (e) {
            is HttpException -> {
                //http异常
                exception = ServiceException(3, e.code(), e.message() ?: "", first)
            }
            is IOException -> {
                val orderConfig = OrderEngine.getInstance().orderConfig
                exception = when {
                    // The first argument follows the network type: 0 gives 1, up to 2 gives 2,
                    // higher gives 4. For example, an IOException on network type 2 yields
                    // ServiceException(2, parsed code, message, 2); other throwables yield null.
                    first == 0 ->
                        ServiceException(1, orderConfig.parseNetCode.parseMsg(e.message), e.message
                                ?: "", first)
                    first <= 2 ->
                        ServiceException(2, orderConfig.parseNetCode.parseMsg(e.message), e.message
                                ?: "", first)
                    else ->
                        ServiceException(4, orderConfig.parseNetCode.parseMsg(e.message), e.message
                                ?: "", first)
                }
            }
        }
        return exception
    }

    abstract fun onSuccess(response: T)

    abstract fun onFail(response: T, exception: ServiceException? = null)

}
