// Stand-in for DoraemonKit's weak-network simulator (the debug kit, not served by Maven Central),
// set from the developer menu: on/off, mode (0 none, 1 timeout, 2 speed limit) and the limits.
// Without the kit's network hook the settings are only kept, not applied to requests.
package weaknet;

public final class WeakNetController {

    private static final WeakNetController INSTANCE = new WeakNetController();

    private boolean enabled;
    private int mode;
    private long timeoutMs;
    private long requestSpeed;
    private long responseSpeed;

    public static WeakNetController getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLimits(long timeoutMs, long requestSpeed, long responseSpeed) {
        this.timeoutMs = timeoutMs;
        this.requestSpeed = requestSpeed;
        this.responseSpeed = responseSpeed;
    }
}
