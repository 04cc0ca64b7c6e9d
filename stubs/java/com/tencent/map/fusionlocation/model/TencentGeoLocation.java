package com.tencent.map.fusionlocation.model;

/**
 * Stand-in for the Tencent fusion location (bundled with the Navigation SDK) class of this name, which Maven Central does not serve.
 */
public class TencentGeoLocation {
}
