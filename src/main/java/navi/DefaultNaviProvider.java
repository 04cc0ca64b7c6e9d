package navi;

import app.poi.PoiRequestParam;
import app.poi.RecommendListener;
import app.poi.RecommendStrategy;

/**
 * The map views' default recommend strategy: it has no points of its own, so a request goes on to
 * the next strategy in the chain, or ends with onPreRecommendReady and no points.
 */
public class DefaultNaviProvider extends RecommendStrategy {

    @Override
    public void request(PoiRequestParam poiRequestParam, RecommendListener recommendListener) {
        dispatch(poiRequestParam, recommendListener, null);
    }

    @Override
    public int getStrategyType() {
        return STRATEGY_DEFAULT;
    }
}
