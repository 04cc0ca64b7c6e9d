package com.evterix.tracker.apm.netmonitor;

/**
 * Quality class of the network connection, from the measured download bandwidth: POOR below
 * 150 kbps, MODERATE up to 550 kbps, GOOD up to 2000 kbps, EXCELLENT above; UNKNOWN before
 * anything has been measured.
 */
public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
