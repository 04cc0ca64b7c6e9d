package com.tencent.lbs.lib.jce.qmaplbs;

/**
 * Stand-in for the Tencent LBS log library's content type (not served by Maven Central).
 */
public enum LogType {
    PlainText, Json
}
