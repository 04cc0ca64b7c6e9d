/*
 * Synchronized map from key to an (entity, flag) pair; update stores a new pair and returns the
 * new entity only when it replaces a different pair.
 */
package com.evterix.ab

import com.evterix.ab.entity.ABTestEntity

/**
 * 实验组曝光缓存
 */
class ExposureCache {

    private val exposures = HashMap<String, Pair<ABTestEntity, Boolean>>()

    @Synchronized
    fun clear() = exposures.clear()

    /**
     * The first store for a key returns null; e.g. storing (E, true) then (E, false) returns E,
     * while repeating (E, false) returns null. Entities are compared with equals.
     */
    @Synchronized
    fun update(key: String, value: Pair<ABTestEntity, Boolean>): ABTestEntity? {
        val old = if (exposures.containsKey(key)) {
            val existed = exposures[key]
            val data = existed?.first
            val toggle = existed?.second
            val newData = value.first
            val newToggle = value.second
            if (data != newData) {
                exposures[key] = value
                newData
            } else if (toggle != newToggle) {
                exposures[key] = value
                newData
            } else {
                null
            }
        } else {
            exposures[key] = value
            null
        }

        return old
    }

}
