package com.tencent.map.lssupport.internal;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 */
public class OrderRoute {
}
