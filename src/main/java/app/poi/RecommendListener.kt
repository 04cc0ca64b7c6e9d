/*
 * Receives recommendation outcomes: final points with an adsorption flag, or a preliminary list,
 * each tagged with a strategy type code.
 */
package app.poi

import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity

interface RecommendListener {

    fun onRecommendResult(
        recommendPoint: MutableList<DDRecommendPointEntity>?,
        needAdsorption: Boolean,
        strategyType: Int,
    )

    fun onPreRecommendReady(
        preRecommendPointList: MutableList<DDRecommendPointEntity>?,
        strategyType: Int,
    )
}
