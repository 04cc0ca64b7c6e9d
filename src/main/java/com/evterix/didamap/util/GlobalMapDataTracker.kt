/*
 * Keeps ten atomic counters, one count and one fail count for each of five sources, in a single
 * lazily created instance. Callers bump a counter through the matching increment method. report
 * sends all counters as one tracking event and zeroes them, while resetCounts zeroes them without
 * sending anything.
 */
package com.evterix.didamap.util

import manager.DidaMapManager
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class GlobalMapDataTracker {
    /**
     * The increment methods never change a count and its fail count together, so it is up to
     * callers whether a failure also bumps the plain count.
     */
    private val bdCount: AtomicInteger = AtomicInteger()
    private val txCount: AtomicInteger = AtomicInteger()
    private val txFutureCount: AtomicInteger = AtomicInteger()
    private val gdCount: AtomicInteger = AtomicInteger()
    private val aiCount: AtomicInteger = AtomicInteger()
    private val bdFailCount: AtomicInteger = AtomicInteger()
    private val txFailCount: AtomicInteger = AtomicInteger()
    private val txFutureFailCount: AtomicInteger = AtomicInteger()
    private val gdFailCount: AtomicInteger = AtomicInteger()
    private val aiFailCount: AtomicInteger = AtomicInteger()

    companion object {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            GlobalMapDataTracker()
        }
    }
    fun incrementBd(){
        bdCount.incrementAndGet()
    }
    fun incrementBdFail(){
        bdFailCount.incrementAndGet()
    }
    fun incrementAi(){
        aiCount.incrementAndGet()
    }
    fun incrementAiFail(){
        aiFailCount.incrementAndGet()
    }
    fun incrementGd(){
        gdCount.incrementAndGet()
    }
    fun incrementGdFail(){
        gdFailCount.incrementAndGet()
    }
    fun incrementTxFuture(){
        txFutureCount.incrementAndGet()
    }
    fun incrementTxFutureFail(){
        txFutureFailCount.incrementAndGet()
    }
    fun incrementTx(){
        txCount.incrementAndGet()
    }
    fun incrementTxFail(){
        txFailCount.incrementAndGet()
    }

    /**
     * Each counter is zeroed in turn rather than all in one atomic step, so an increment that runs
     * during this call can survive it.
     */
    fun resetCounts() {
        // 重置所有计数
        bdCount.set(0)
        txCount.set(0)
        txFutureCount.set(0)
        gdCount.set(0)
        aiCount.set(0)
        bdFailCount.set(0)
        txFailCount.set(0)
        txFutureFailCount.set(0)
        gdFailCount.set(0)
        aiFailCount.set(0)
    }

    /**
     * Sends nothing while all ten counters are zero. Otherwise one event carries every counter
     * under its own key, each read and zeroed in one step, so each report covers counts since the
     * previous report or reset.
     */
    fun report(){
        // 检查是否所有计数都为零
        if (bdCount.get() == 0 && txCount.get() == 0 && txFutureCount.get() == 0 &&
            gdCount.get() == 0 && aiCount.get() == 0 && bdFailCount.get() == 0 &&
            txFailCount.get() == 0 && txFutureFailCount.get() == 0 &&
            gdFailCount.get() == 0 && aiFailCount.get() == 0) {
            return // 如果所有计数都为零，则不进行报告
        }

        // The counters are read one after another, so the ten values are not one snapshot. An
        // increment to a counter that has already been read waits for the next report, while one
        // to a counter not yet read goes out now.
        val map = HashMap<String, Any>().apply {
            this["BD"] = bdCount.getAndSet(0)
            this["TX"] = txCount.getAndSet(0)
            this["TXFuture"] = txFutureCount.getAndSet(0)
            this["GD"] = gdCount.getAndSet(0)
            this["AI"] = aiCount.getAndSet(0)
            this["BDFail"] = bdFailCount.getAndSet(0)
            this["TXFail"] = txFailCount.getAndSet(0)
            this["TXFutureFail"] = txFutureFailCount.getAndSet(0)
            this["GDFail"] = gdFailCount.getAndSet(0)
            this["AIFail"] = aiFailCount.getAndSet(0)
        }
        // The event is still sent if every read returned zero, which can happen when resetCounts
        // runs between the zero check and the reads.
        DidaMapManager.getInstance()
            .trackEvent("ckd_navigation_search",map)
    }
}
