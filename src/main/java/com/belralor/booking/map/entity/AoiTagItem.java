package com.belralor.booking.map.entity;

import java.util.List;

/**
 * The AOI tag table fetched from the configured aoi_Tag_Key_Value_Url: each entry names the key
 * (aoi_key) that a set of AOI kinds (aoi_tags) is shown under.
 */
public class AoiTagItem {

    public List<AoiTag> AOI;

    public static class AoiTag {
        public String aoi_key;
        public List<String> aoi_tags;
    }
}
