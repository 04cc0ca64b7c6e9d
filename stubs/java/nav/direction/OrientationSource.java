// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): orientation feed; keeps its sinks and compass listeners, delivers nothing here.
package nav.direction;

import com.tencent.map.geolocation.TencentDirectionListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class OrientationSource {
    private static final OrientationSource INSTANCE = new OrientationSource();
    private final Set<NaviSink> sinks = new CopyOnWriteArraySet<>();
    private final Set<TencentDirectionListener> directionListeners = new CopyOnWriteArraySet<>();

    private OrientationSource() {
    }

    public static OrientationSource getInstance() {
        return INSTANCE;
    }

    public void addSink(NaviSink sink) {
        sinks.add(sink);
    }

    public void removeSink(NaviSink sink) {
        sinks.remove(sink);
    }

    public void addDirectionListener(TencentDirectionListener listener) {
        directionListeners.add(listener);
    }

    public void removeDirectionListener(TencentDirectionListener listener) {
        directionListeners.remove(listener);
    }
}
