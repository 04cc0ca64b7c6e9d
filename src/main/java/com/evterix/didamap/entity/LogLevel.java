package com.evterix.didamap.entity;

/**
 * Level of a map SDK log line. ERROR and WARN are also written with their LogSource.
 */
public enum LogLevel {
    INFO,
    WARN,
    ERROR
}
