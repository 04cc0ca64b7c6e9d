package com.tencent.navix.api.plan;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Options of a route search.
 */
public class RoutePlanOptions {
}
