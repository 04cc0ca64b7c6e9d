package com.tencent.navix.api.layer;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 */
public class NavigatorLayerRootDrive {
}
