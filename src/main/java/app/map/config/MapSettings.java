/*
 * Returns fixed map settings: one constant map type and version 2.
 */
package app.map.config;

import com.evterix.didamap.map.model.TYPE;

/**
 * @描述： @这里地图配置的东西....
 */
public class MapSettings {

    public static TYPE getMapType() {
        return TYPE.TENCENT;
    }

    public static int getVersion() {
        return 2;
    }
}
