package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Day or night map style, or chosen by time.
 */
public enum NavDayNightMode {
    AUTO, DAY, NIGHT
}
