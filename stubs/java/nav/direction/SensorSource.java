// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): sensor feed; no sensor runs here, status 0.
package nav.direction;

public final class SensorSource {
    private static final SensorSource INSTANCE = new SensorSource();
    private boolean started;

    private SensorSource() {
    }

    public static SensorSource getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public int getSensorStatus() {
        return 0;
    }
}
