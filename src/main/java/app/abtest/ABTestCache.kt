/*
 * Keeps the latest experiment entity and seed-hit flag for each key in memory, and tells callers
 * whether an update changed anything. update and clear are synchronized on this instance, so the
 * map is never accessed by two threads at once.
 */
package app.abtest

import com.evterix.ab.entity.ABTestEntity

class ABTestCache() {
    private val cache = HashMap<String, Pair<ABTestEntity, Boolean>>()

    /**
     * 保存数据
     * @param key String
     * @param pair Pair<ABTestEntity, Boolean>
     * @return ABTestEntity?  是否变化
     */
    @Synchronized
    fun update(key: String, pair: Pair<ABTestEntity, Boolean>): ABTestEntity? {
        var result: ABTestEntity? = null
        if (cache.containsKey(key)) {
            val mPair = cache[key]
            val mEntity = mPair?.first
            val mIsHitSeed = mPair?.second
            val entity = pair.first
            val isHitSeed = pair.second
            result = entity
            if (mEntity == entity) {
                if (mIsHitSeed != isHitSeed) {
                    cache[key] = pair
                } else {
                    // Same entity and same flag means no change: nothing is stored and null is
                    // returned. For example, (E, true) after (E, true) gives null, while (E,
                    // false) gives E.
                    result = null
                }
            } else {
                cache[key] = pair
            }
        } else {
            // A key seen for the first time is stored but reported as null, just like an unchanged
            // one.
            cache[key] = pair
        }
        return result
    }

    @Synchronized
    fun clear() {
        cache.clear()
    }


}
