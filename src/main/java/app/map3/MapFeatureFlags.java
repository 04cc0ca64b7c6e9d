package app.map3;

/**
 * Switch for the map page's loading signal: while enabled, the select-point view model tells its
 * page when a recommend lookup starts. On unless turned off.
 */
public final class MapFeatureFlags {

    public static final MapFeatureFlags INSTANCE = new MapFeatureFlags();

    private volatile boolean enabled = true;

    private MapFeatureFlags() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
