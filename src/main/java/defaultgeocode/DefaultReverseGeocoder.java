package defaultgeocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.belralor.booking.app.DiDaApplicationLike;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.geocoder.entity.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import map.geo.ResultProvider;
import map.geo.TrafficInfo;

/**
 * Reverse geocoder for map types other than Tencent: asks Android's Geocoder for the address of
 * the point off the main thread and reports the result (or onFail) on the main thread.
 */
public class DefaultReverseGeocoder extends TrafficInfo {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void reverseGeocode(final LatLng location, int radius) {
        if (location == null) {
            onFail();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DDReverseGeoCodeResult result = null;
                try {
                    Geocoder geocoder = new Geocoder(DiDaApplicationLike.context, Locale.CHINA);
                    List<Address> addresses = geocoder.getFromLocation(location.lat, location.lng, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        DDPoiInfo poi = new DDPoiInfo();
                        poi.setName(address.getFeatureName());
                        poi.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
                        poi.setProvince(address.getAdminArea());
                        poi.setCity(address.getLocality());
                        poi.setArea(address.getSubLocality());
                        poi.location = location;
                        result = new DDReverseGeoCodeResult();
                        result.list = new ArrayList<>();
                        result.list.add(poi);
                        result.city = address.getLocality();
                        result.district = address.getSubLocality();
                        result.latLng = location;
                        result.setError(SearchResult.ERRORNO.NO_ERROR);
                    }
                } catch (Exception e) {
                    result = null;
                }
                final DDReverseGeoCodeResult found = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found == null) {
                            onFail();
                        } else {
                            postResult(new ResultProvider() {
                                @Override
                                public DDReverseGeoCodeResult provide() {
                                    return found;
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
