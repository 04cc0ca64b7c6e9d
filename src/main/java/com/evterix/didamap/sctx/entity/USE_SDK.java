package com.evterix.didamap.sctx.entity;

/**
 * Map SDK that serves a same-screen ride: Baidu, Gaode, Tencent or the app's own. Parcels store
 * the ordinal, so the order of the constants must not change.
 */
public enum USE_SDK {
    BD,
    GD,
    TX,
    DD
}
