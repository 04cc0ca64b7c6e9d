/*
 * Keeps a process-wide map of demotion strategies, keyed by each strategy's key, behind a lazily
 * created singleton. putStrategy replaces any entry with the same key and then reports that entry
 * as a service error event. isStrategyActive treats a strategy as active only while less than its
 * interval has passed since its timeStamp.
 */
package com.evterix.didamap.util

import com.evterix.didamap.entity.DemotionStrategyEntity
import manager.DidaMapManager
import java.util.HashMap

class DemotionStrategyManager {
    var entityMap: HashMap<String, DemotionStrategyEntity> = HashMap()

    companion object {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            DemotionStrategyManager()
        }
    }

    fun putStrategy(demotionStrategyEntity: DemotionStrategyEntity?){
        demotionStrategyEntity?.let {
            if (null != entityMap[it.key]){
                entityMap.remove(it.key)
            }
            entityMap[it.key] = it
            reportServiceError(it)
        }
    }

    fun getStrategy(key: String?): DemotionStrategyEntity?{
            return key?.let {
                entityMap[it]
            }
    }

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    fun isStrategyActive(key: String?):Boolean{
        val demotionStrategyEntity = getStrategy(key)
        // Example: with timeStamp 1000 and interval 500, the strategy is active at 1499 and
        // inactive from 1500 on. A null key or an unknown key is never active.
        return demotionStrategyEntity != null && currentTimeMillis() - demotionStrategyEntity.timeStamp < demotionStrategyEntity.interval
    }


    fun reportServiceError(demotionStrategyEntity: DemotionStrategyEntity?) {
        try {
            demotionStrategyEntity?.let {
                val map = HashMap<String, Any>()
                map["error_code"] = it.netCode
                map["service_name"] = it.key

                DidaMapManager.getInstance()
                    .trackEvent("ckd_service_error", map)
            }
        } catch (_: Exception) {
        }
    }
}
