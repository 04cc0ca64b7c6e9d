package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * A recommendation tag shown on a user's card.
 */
public class RecommendTagInfoEntity implements Serializable {



}
