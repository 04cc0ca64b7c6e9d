/*
 * Value holder pairing a MapPointEntity with a flag named needRequestRecommend. Both fields are
 * public and mutable, so the getters return whatever was last assigned.
 */
package app.model.param;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

public class RecommendParams {
    public MapPointEntity entity;
    public boolean needRequestRecommend;

    public RecommendParams(MapPointEntity entity, boolean needRequestRecommend) {
        this.entity = entity;
        this.needRequestRecommend = needRequestRecommend;
    }

    public MapPointEntity getEntity() {
        return entity;
    }

    public boolean getNeedRequestRecommend() {
        return needRequestRecommend;
    }
}
