/*
 * Consumes RxJava responses and routes each one by its BaseEntity code: code 0 goes to onSuccess,
 * and any other code goes through the engine's fail handlers and then to onFail. The callback
 * extends AtomicReference to hold its own upstream Disposable, so dispose and isDisposed act on
 * that slot. Once the slot is disposed, onNext ignores further items.
 */
package com.tortelix.imservice.core.http

import com.tortelix.imservice.IMServiceEngine
import com.tortelix.order.service.config.IErrorHandler
import com.tortelix.order.service.config.IExceptionHandler
import com.tortelix.order.service.data.api.response.BaseEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

abstract class HttpCallBack<T : BaseEntity>(val filter: (T) -> Boolean = { false }) :
    AtomicReference<Disposable>(),
    Observer<T>, Disposable {
    // Both handler sources are read from the engine once, when the callback is constructed, so
    // later changes to the engine do not reach existing callbacks.
    private val failHandlers: List<IExceptionHandler> = IMServiceEngine.INSTANCE.failHandlers
    private val errorHandler: IErrorHandler? = IMServiceEngine.INSTANCE.errorHandler

    // Each handler whose isFilter accepts the code runs unless filter returns true for this
    // result, so with the default filter every matching handler runs. onFail is then called in
    // every case, even when no handler matched.
    private fun handleBusinessException(result: T) {
        for (handler in failHandlers) {
            val isFiltered = handler.isFilter(result.code)
            if (isFiltered && !filter.invoke(result)) {
                handler.handler(result)
            }
        }
        onFail(result)
    }

    abstract fun onSuccess(response: T)

    abstract fun onFail(response: T)

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean {
        return get() === DisposableHelper.DISPOSED
    }

    // Marks the slot disposed without disposing the upstream, so any later onNext is dropped.
    override fun onComplete() {
        if (!isDisposed) {
            lazySet(DisposableHelper.DISPOSED)
        }
    }

    override fun onError(e: Throwable) {
        errorHandler?.handler(e)
    }

    // DisposableHelper.setOnce keeps only the first Disposable; a later one is disposed instead of
    // replacing it.
    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(this, d)
    }

    // If onSuccess or onFail throws, the exception is printed, rethrown if fatal, the upstream is
    // disposed and the error goes to onError.
    override fun onNext(t: T) {
        if (!isDisposed) {
            try {
                if (t.code == 0) {
                    onSuccess(t)
                } else {
                    handleBusinessException(t)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Exceptions.throwIfFatal(e)
                get().dispose()
                onError(e)
            }
        }
    }
}
