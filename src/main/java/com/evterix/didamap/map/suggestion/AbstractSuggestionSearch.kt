package com.evterix.didamap.map.suggestion

import com.evterix.didamap.util.DemotionStrategyManager
import search.source.SourceTag

abstract class AbstractSuggestionSearch : ISuggestionSearch {
    open var isIntercept = false
    var iOnGetSuggestionResultListeners: List<IOnGetSuggestionResultListener> = ArrayList()
    /**
     * While the demotion strategy for other search is active, every listener gets a null result
     * and isIntercept is set; otherwise isIntercept is cleared.
     */
    override fun requestSuggestion(suggestionSearchOption: DdSuggestionSearchOption?) {
        // 检查降级策略
        if (DemotionStrategyManager.instance.isStrategyActive(SourceTag.instance.otherSearch)) {
            for (listener in iOnGetSuggestionResultListeners) {
                listener.onGetSuggestionResult(null)
            }
            isIntercept = true
        } else {
            isIntercept = false
        }
    }


}
