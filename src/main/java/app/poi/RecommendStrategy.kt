/*
 * Base of a chain of recommendation strategies linked through nextStrategy. dispatch moves control
 * one link down the chain or, at its end, reports the points it was given to the listener.
 * Subclasses supply request and a strategy type code.
 */
package app.poi

import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity

abstract class RecommendStrategy {

    var nextStrategy: RecommendStrategy? = null

    abstract fun request(poiRequestParam: PoiRequestParam, recommendListener: RecommendListener?)

    fun dispatch(
        poiRequestParam: PoiRequestParam,
        recommendListener: RecommendListener?,
        preRecommendPointList: MutableList<DDRecommendPointEntity>?,
    ) {
        // When a next strategy is linked, preRecommendPointList is not passed on, and that
        // strategy gets only the original request.
        nextStrategy?.let {
            it.request(poiRequestParam, recommendListener)
        } ?: run {
            // At the end of the chain, a non-empty list becomes the final result with adsorption
            // off. A null or empty list goes to onPreRecommendReady instead.
            if (!preRecommendPointList.isNullOrEmpty()) {
                recommendListener?.onRecommendResult(preRecommendPointList, false, getStrategyType())
            } else {
                recommendListener?.onPreRecommendReady(preRecommendPointList, getStrategyType())
            }
        }
    }

    abstract fun getStrategyType(): Int

    companion object {
        const val STRATEGY_DEFAULT = 1
        const val STRATEGY_NEARBY = 2
        const val STRATEGY_ROUTE = 3
    }
}
