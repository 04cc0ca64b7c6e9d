/*
 * Process-wide fan-out that forwards each non-null location from LocationService to every
 * registered LocationSink as a LatLng and timestamp. It registers its single LocationListener with
 * the service when a sink is added, and unregisters it once the last sink is removed.
 */
package app.location.strategy;

import androidx.annotation.Nullable;

import com.evterix.didamap.location.entity.DDLocation;

import app.core.location.LocationService;
import app.location.callback.LocationListener;
import app.location.strategy.target.LocationSink;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationDispatcher {

  /**
   * Copy-on-write, so sinks can be added or removed while a location is being dispatched.
   */
  public CopyOnWriteArrayList<LocationSink> listeners = new CopyOnWriteArrayList<>();

  public static class SingletonHolder {
    public static final LocationDispatcher INSTANCE = new LocationDispatcher();

    public static LocationDispatcher getInstance() {
      return INSTANCE;
    }
  }

  public static LocationDispatcher getInstance() {
    return SingletonHolder.getInstance();
  }

  public final LocationListener locationListener = new LocationListener() {
    @Override public void updateLocation(@Nullable DDLocation location) {
      if (location == null) {
        return;
      }
      for (LocationSink sink: listeners) {
        sink.onLocation(location.getLatLng(), location.timeStamp);
      }
    }
  };

  public void addListener(LocationSink sink) {
    if (!listeners.contains(sink)) {
      listeners.add(sink);
    }
    // Registers with the service on every call, even when the sink was already present.
    LocationService.getInstance().addListener(locationListener);
  }

  public void removeListener(LocationSink sink) {
    listeners.remove(sink);
    if (listeners.isEmpty()) {
      LocationService.getInstance().removeListener(locationListener);
    }
  }

  public boolean hasListeners() {
    return listeners.size() != 0;
  }


}
