package com.tencent.lbs.lib.jce.qmaplbs;

/**
 * Stand-in for the Tencent LBS log library's level (not served by Maven Central).
 */
public enum LogLevel {
    Debug, Info, Warning, Error
}
