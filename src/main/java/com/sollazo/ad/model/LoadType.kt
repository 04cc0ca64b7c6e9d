package com.sollazo.ad.model

/**
 * How a shown ad was obtained, reported as load_type with its value: bid for in this request,
 * taken from the pool after a preload, or taken from the pool otherwise.
 */
enum class LoadType(val value: Int) {
    REAL_TIME(0),
    PREFETCH(1),
    CACHE(2)
}
