package com.tortelix.order.service.logic.entity;

import java.io.Serializable;

/**
 * A ride channel the passenger picked in an aggregated (聚合) request, with its estimated price in
 * fen.
 */
public class JuHeSelectChannels implements Serializable {
    public int estimatePrice;

    public int getEstimatePrice() {
        return estimatePrice;
    }
}
