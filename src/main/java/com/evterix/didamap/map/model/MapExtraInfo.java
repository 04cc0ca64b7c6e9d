package com.evterix.didamap.map.model;

import java.util.List;

/**
 * Custom map style for a map view: whether it is on, the style file and its extra file, and the
 * traffic colors ("#RRGGBB") to use instead of the default ones.
 */
public class MapExtraInfo {

    public boolean isCustomEnable;
    public String stylePath;
    public String extraPath;
    public List<String> customTrafficColor;
}
