package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * Spacing around a price display block, as the server sends it.
 */
public class PriceInset implements Serializable {

    /**
     * In dp.
     */
    public float left;

    public float top;

    public float right;

    public float bottom;
}
