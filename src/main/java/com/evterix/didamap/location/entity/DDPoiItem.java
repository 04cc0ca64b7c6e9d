package com.evterix.didamap.location.entity;

/**
 * An item of a POI keyword search result.
 */
public class DDPoiItem {
}
