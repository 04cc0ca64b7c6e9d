package com.tencent.navix.api.map;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * Stand-in for the Tencent Navigation SDK (navix) interface of this name, which Maven Central does not serve.
 * The map under a navigation layer; it is the Tencent map itself.
 */
public interface MapApi extends TencentMap {
}
