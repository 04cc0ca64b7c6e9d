package com.tencent.lbs.lib.jce.qmaplbs;

/**
 * Stand-in for the Tencent LBS log library's business type (not served by Maven Central).
 */
public enum LogBizType {
    SDK_LS
}
