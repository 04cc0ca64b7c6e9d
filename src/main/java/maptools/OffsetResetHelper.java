package maptools;

/**
 * Shared switch for resetting the map's center offset; map pages turn it off while a point
 * lookup is loading.
 */
public final class OffsetResetHelper {

    public static final OffsetResetHelper INSTANCE = new OffsetResetHelper();

    private volatile boolean resetEnabled = true;

    private OffsetResetHelper() {
    }

    public boolean isResetEnabled() {
        return resetEnabled;
    }

    public void setResetEnabled(boolean resetEnabled) {
        this.resetEnabled = resetEnabled;
    }
}
