package com.evterix.didamap.map.poi.entity;

/**
 * Map data that is saved per kind: getKey names the kind the entry is stored under.
 */
public interface IPoiSaveData {

    String getKey();
}
