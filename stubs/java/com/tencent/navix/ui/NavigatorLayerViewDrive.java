package com.tencent.navix.ui;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 */
public class NavigatorLayerViewDrive {
}
