package com.evterix.imlib.monitor;

/**
 * Quality of the IM connection's network, as a network monitor rates it.
 */
public enum Quality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
