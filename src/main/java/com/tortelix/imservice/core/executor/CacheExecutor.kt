/*
 * Logs the operation's value, writes its key and value into the engine's user string preferences,
 * then passes the unchanged request on to the next step of the chain.
 */
package com.tortelix.imservice.core.executor

import app.report.AppLogger
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.operation.CacheOperation

class CacheExecutor(val operation: CacheOperation)  : Executor {

    @Synchronized
    override fun intercept(chain: Executor.Chain): BaseResult? {
        AppLogger.instance.debug("PreRideTime 时间本地存储：",operation.value)
        IMServiceEngine.INSTANCE.setSpUserString(operation.key,operation.value)
        return chain.proceed(chain.request())
    }
}
