package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * How recommended pick-up points are looked up for a map point: whether the user's common places
 * may be recommended too.
 */
public class ConfigRecommendPoint implements Serializable {
    public boolean isShowCommonPoint = true;
}
