package maputil;

/**
 * Shared guard: once one map page has moved the camera to the center, the others leave it alone.
 */
public final class MapCameraGuard {

    public static final MapCameraGuard INSTANCE = new MapCameraGuard();

    private volatile boolean adjusted;

    private MapCameraGuard() {
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }
}
