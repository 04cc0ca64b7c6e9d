package app.map.search.source.provider;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.LocationSource;

/**
 * A location source for a map view: the map activates it to receive the device's fixes for its
 * my-location layer.
 */
public abstract class MapLocationProvider implements LocationSource {

    public Context context;

    public MapLocationProvider(Context context) {
        this.context = context;
    }
}
