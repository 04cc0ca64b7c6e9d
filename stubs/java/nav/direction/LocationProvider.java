// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): location feed with listeners; no fixes are produced here, status 0.
package nav.direction;

import android.content.Context;
import android.location.Location;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocationProvider {
    public interface LocationListener {
        void onLocation(Location location);
    }

    private final Context context;
    private final Set<LocationListener> listeners = new CopyOnWriteArraySet<>();
    private boolean started;

    public LocationProvider(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void addListener(LocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public int getStatus() {
        return 0;
    }
}
