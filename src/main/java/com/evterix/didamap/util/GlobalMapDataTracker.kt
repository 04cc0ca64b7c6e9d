package com.evterix.didamap.util

import manager.DidaMapManager
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Process-wide counters of searches and failures per source, kept until report() sends and zeroes
 * them.
 */
class GlobalMapDataTracker {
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
    /**
     * Each increment method adds one to its own counter; nothing else changes these values except
     * resetCounts().
     */
    fun incrementBd(){
        bdCount.set(bdCount.get() + 1)
    }
    fun incrementBdFail(){
        bdFailCount.set(bdFailCount.get() + 1)
    }
    fun incrementAi(){
        aiCount.set(aiCount.get() + 1)
    }
    fun incrementAiFail(){
        aiFailCount.set(aiFailCount.get() + 1)
    }
    fun incrementGd(){
        gdCount.set(gdCount.get() + 1)
    }
    fun incrementGdFail(){
        gdFailCount.set(gdFailCount.get() + 1)
    }
    fun incrementTxFuture(){
        txFutureCount.set(txFutureCount.get() + 1)
    }
    fun incrementTxFutureFail(){
        txFutureFailCount.set(txFutureFailCount.get() + 1)
    }
    fun incrementTx(){
        txCount.set(txCount.get() + 1)
    }
    fun incrementTxFail(){
        txFailCount.set(txFailCount.get() + 1)
    }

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
     * under its own key, then all are zeroed, so each report covers counts since the previous
     * report or reset.
     */
    fun report(){
        // 检查是否所有计数都为零
        if (bdCount.get() == 0 && txCount.get() == 0 && txFutureCount.get() == 0 &&
            gdCount.get() == 0 && aiCount.get() == 0 && bdFailCount.get() == 0 &&
            txFailCount.get() == 0 && txFutureFailCount.get() == 0 &&
            gdFailCount.get() == 0 && aiFailCount.get() == 0) {
            return // 如果所有计数都为零，则不进行报告
        }

        val map = HashMap<String, Any>().apply {
            this["BD"] = bdCount.get()
            this["TX"] = txCount.get()
            this["TXFuture"] = txFutureCount.get()
            this["GD"] = gdCount.get()
            this["AI"] = aiCount.get()
            this["BDFail"] = bdFailCount.get()
            this["TXFail"] = txFailCount.get()
            this["TXFutureFail"] = txFutureFailCount.get()
            this["GDFail"] = gdFailCount.get()
            this["AIFail"] = aiFailCount.get()
        }
        DidaMapManager.getInstance()
            .trackEvent("ckd_navigation_search",map)
        // 在数据上报后重置所有计数
        resetCounts()
    }
}
