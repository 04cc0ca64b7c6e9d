/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.core.bean;

/** Extra views and options a native ad registers with; none are needed here. */
public class UMNNativeExtraInfo {
}
