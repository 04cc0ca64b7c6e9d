package com.tencent.lbs.lib.jce.qmaplbs;

/**
 * Stand-in for the Tencent LBS base library (bundled with the Navigation SDK) class of this name, which Maven Central does not serve.
 */
public class LogLevel {
}
