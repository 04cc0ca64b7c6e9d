/*
 * Shortens the ETA shown to a passenger by a piecewise discount, and picks a title for an ETA from
 * dynamic config. The discount table is built once, lazily: four back-to-back ranges of seconds up
 * to 1200. The first range is never discounted; the other three use factors from config or fixed
 * defaults. computeOffset walks that table through calcOptimizedDuration, while isReady gates the
 * feature on config supplying exactly three factors. checkThreshold and formatDistance read the
 * same JSON config, whose keys are minute thresholds compared against a value in seconds.
 */
package com.belralor.booking.passenger.impl

import android.text.TextUtils
import app.order.passenger.callback.RideProgressCallback
import app.util.CollectionUtils
import com.evterix.ab.ConfigWrapperManager
import com.evterix.config.entity.ConfigDynamicConfig
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import com.belralor.booking.passenger.entity.EtaOptimizeEntity
import org.json.JSONObject

/**
 * 乘客端到达时间优化策略
 *
 * 乘客端需要对实际的ETA进行短时延优化，返回给乘客端
 *
 */
class ETADateOptimizeDateStrategy : RideProgressCallback {

    /**
     * ETA分段优化策略列表
     */
    private val optimizeEntities by lazy { fetchOptimizeEntities() }

    /**
     * 配置要求的限制条数
     */
    private val requiredLimitCount = 3

    /**
     * 是否打开eta优化
     */
    private val etaOriginalAllowed by lazy { isLimitCountMatched() }


    /**
     * Returns the cached isLimitCountMatched result, which is computed once per instance, so later
     * config changes are not seen.
     */
    override fun isReady(): Boolean {
        return etaOriginalAllowed
    }

    /**
     * 计算ETA优化时间
     */
    override fun computeOffset(originalEta: Long): Long {
        // With the table as built, only ETAs from 0 to 1200 seconds inclusive are discounted; all
        // others, including negatives, are returned unchanged.
        if (optimizeEntities.last().endInterval >= originalEta && optimizeEntities.first().startInterval <= originalEta) {
            var result = originalEta
            // Example with the default factors and an ETA of 600: the first 180 s give 0, 180–480
            // s gives 150 at 0.5, and 480–600 s gives 39 at 0.33 after truncation, so 600 - 189 =
            // 411.
            result -= calcOptimizedDuration(originalEta, originalEta, 0)
            return result
        }
        return originalEta
    }

    /**
     * 计算eta优化时长
     * @param duration 原始时长
     * @param originalDuration 整个拆分出的时间段列表中的总时长
     * @param index 统计的第几个时间段的数据
     */
    private fun calcOptimizedDuration(duration: Long, originalDuration: Long, index: Int): Long {
        // computeOffset's bound check keeps the ETA at or below the last range end, so this is not
        // reached from there.
        if (index >= optimizeEntities.size) {
            return originalDuration
        }

        val entity = optimizeEntities[index]
        // If the ETA passes this range's end, the whole range width is discounted and recursion
        // moves to the next range. Otherwise only the span from the range start to the ETA is
        // discounted and recursion stops. Each segment is truncated to Long separately.
        if ((originalDuration - entity.endInterval) > 0) {
            val limit = entity.endInterval - entity.startInterval
            return (limit * entity.optimize).toLong() + calcOptimizedDuration(originalDuration - entity.endInterval, originalDuration, index + 1)
        }

        return ((originalDuration - entity.startInterval) * entity.optimize).toLong()
    }

    /**
     * 判断此eta是否需要优化
     */
    override fun checkThreshold(originalSeconds: Float): Boolean {
        // Without the AB switch, no ETA is treated as crossing a threshold.
        if (!ConfigWrapperManager.getInstance().isMobileAbSctxEtaControl()) return false

        val configm: ConfigDynamicConfig = ConfigDynamic.getInstance().configm
        val eta = configm.getsctx_passenger_eta_title()
        if (TextUtils.isEmpty(eta)) return false

        return try {
            val etaJson = JSONObject(eta)
            val iterator = etaJson.keys()

            // Each key is read as minutes, so key "5" matches when originalSeconds > 300. A
            // non-numeric key or malformed JSON throws, and the catch below returns false.
            while (iterator.hasNext()) {
                if (originalSeconds > iterator.next().toFloat() * 60) {
                    return true
                }
            }

            return false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取ETA对应的标题
     */
    override fun formatDistance(distance: Float): String {
        // Stays empty when no key matches or parsing fails.
        var value = ""

        val configm: ConfigDynamicConfig = ConfigDynamic.getInstance().configm
        val positionConfig = configm.getsctx_passenger_eta_title()

        try {
            val etaJson = JSONObject(positionConfig)
            val iterator = etaJson.keys()

            // Every exceeded key overwrites value, so the title of the last matching key in keys()
            // order wins. Unlike checkThreshold, this path ignores the AB switch and does no empty
            // check before parsing.
            while (iterator.hasNext()) {
                val key = iterator.next()
                if (distance > key.toFloat() * 60) {
                    value = etaJson.optString(key)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return value
    }

    private fun fetchOptimizeEntities(): MutableList<EtaOptimizeEntity> {
        val intervals = mutableListOf<EtaOptimizeEntity>()
        val configm: ConfigDynamicConfig? = ConfigDynamic.getInstance().configm

        val limits = configm?.passengerHome_limit_eta
        // The first 180 seconds always carry a zero factor, so that part of an ETA is never
        // reduced.
        intervals.add(EtaOptimizeEntity(0, 3 * 60, 0F))
        // Configured factors are used only when exactly three are present, the same count
        // isLimitCountMatched requires; otherwise the 0.5/0.33/0.25 defaults apply.
        if (limits != null && 3 == limits.size) {
            intervals.add(EtaOptimizeEntity(3 * 60, 8 * 60, limits[0].toFloat()))
            intervals.add(EtaOptimizeEntity(8 * 60, 15 * 60, limits[1].toFloat()))
            intervals.add(EtaOptimizeEntity(15 * 60, 20 * 60, limits[2].toFloat()))
        } else {
            intervals.add(EtaOptimizeEntity(3 * 60, 8 * 60, 0.5F))
            intervals.add(EtaOptimizeEntity(8 * 60, 15 * 60, 0.33F))
            intervals.add(EtaOptimizeEntity(15 * 60, 20 * 60, 0.25F))
        }
        return intervals
    }

    /**
     * 判断是否eta原值
     */
    private fun isLimitCountMatched(): Boolean {
        if (ConfigDynamic.getInstance().configm == null
                || ConfigDynamic.getInstance().configm.passengerHome_limit_eta == null) {
            return false
        }
        return requiredLimitCount == CollectionUtils.size(ConfigDynamic.getInstance().configm.passengerHome_limit_eta)
    }
}
