/*
 * Sink that sorts incoming locations by whether they fall inside one of its regions, calling
 * onInside or onOutside. It remembers the last matched region and checks that one first.
 */
package app.location.strategy;

import com.evterix.didamap.entity.LatLng;

import app.location.strategy.target.GeoRegion;
import app.location.strategy.target.LocationSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LocationRouter implements LocationSink {
    public List<GeoRegion> regions = Collections.synchronizedList(new ArrayList<GeoRegion>());
    public GeoRegion lastMatched = null;

    public LocationRouter(GeoRegion region) {
        regions.add(region);
    }

    public LocationRouter(List<GeoRegion> regionsToAdd) {
        regions.addAll(regionsToAdd);
    }

    @Override
    public final void onLocation(LatLng location, long time) {
        if (regions == null) {
            onOutside(location, time);
            return;
        }

        // Example: with no lastMatched yet, two fixes inside region R give no callback for the
        // first and onInside for the second.
        if (lastMatched != null && lastMatched.contains(location)) {
            onInside(location, time);
            return;
        }

        // 首次命中某区域时只记录该区域
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).contains(location)) {
                lastMatched = regions.get(i);
                return;
            }
        }

        // lastMatched is not cleared here, so a later fix back inside that region calls onInside
        // at once.
        onOutside(location, time);
    }

    public abstract void onOutside(LatLng location, long time);

    public abstract void onInside(LatLng location, long time);
}
