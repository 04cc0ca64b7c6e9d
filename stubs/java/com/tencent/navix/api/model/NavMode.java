package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Camera mode of the navigation map.
 */
public enum NavMode {
    MODE_3D_TOWARDS_UP, MODE_2D_TOWARDS_NORTH, MODE_OVERVIEW, MODE_REMAINING_OVERVIEW
}
