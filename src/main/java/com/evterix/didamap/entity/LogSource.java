package com.evterix.didamap.entity;

/**
 * Part of the map SDK a log line comes from: the map, location, or same-screen (SCTX) rides.
 */
public enum LogSource {
    MAP,
    LOC,
    SCTX
}
