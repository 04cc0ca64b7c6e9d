package com.evterix.didamap.map.model;

/**
 * Coordinate system of a point. TENCENT, TENCENT_TEXTURE and GAODE share GCJ-02, BAIDU is BD-09
 * and GPS is WGS-84. NULL marks an unknown system, whose coordinates are never converted.
 */
public enum TYPE {
    BAIDU,
    GAODE,
    TENCENT,
    TENCENT_TEXTURE,
    GPS,
    NULL
}
