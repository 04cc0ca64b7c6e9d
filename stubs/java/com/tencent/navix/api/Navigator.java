package com.tencent.navix.api;

/**
 * Stand-in for the Tencent Navigation SDK (navix) interface of this name, which Maven Central does not serve.
 * A navigator of one travel mode.
 */
public interface Navigator {

    boolean isNavigating();

    void stopNavigation();
}
