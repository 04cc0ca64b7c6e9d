/*
 * Returns the last location from LocationProvider, and when its from field is 2 builds a new
 * DDLocation from the getBDLatLng coordinates instead. It copies every other field, so callers
 * keep the time, accuracy, speed, city and address data.
 */
package app.numfmt;

import app.location.LocationProvider;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;

public class LocationConverter {
    public static DDLocation convertToBdLocation() {
        DDLocation location = LocationProvider.getInstance().getLastLocation();
        // A null location, or one with any from value other than 2, is returned as the same
        // object.
        if (location == null || location.from != 2)
            return location;
        // The point is tagged TENCENT so getBDLatLng converts from that type; only lat and lng
        // come from the conversion, while type is set to 6 and from to 1 below.
        LatLng tencentLatLng = new LatLng(location.lat, location.lng, TYPE.TENCENT);
        DDLocation bdLocation = new DDLocation(tencentLatLng.getBDLatLng().lat, tencentLatLng.getBDLatLng().lng);
        bdLocation.type = 6;
        bdLocation.timeStamp = location.timeStamp;
        bdLocation.accuracy = location.accuracy;
        bdLocation.speed = location.speed;
        bdLocation.altitude = location.altitude;
        bdLocation.from = 1;
        bdLocation.direction = location.direction;
        bdLocation.isCache = location.isCache;
        bdLocation.cityCode = location.cityCode;
        bdLocation.cityName = location.cityName;
        bdLocation.street = location.street;
        bdLocation.name = location.name;
        bdLocation.address = location.address;
        bdLocation.district = location.district;
        bdLocation.locationTime = location.locationTime;
        return bdLocation;
    }
}
