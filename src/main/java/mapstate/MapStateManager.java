package mapstate;

/**
 * Keeps whether a map screen (navigation, type 1, or same-screen ride, type 0) is in use,
 * so that location reporting keeps running while one is.
 */
public class MapStateManager {

    private static final MapStateManager INSTANCE = new MapStateManager();

    private final boolean[] states = new boolean[2];

    private MapStateManager() {
    }

    public static MapStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(boolean active, int type) {
        if (type >= 0 && type < states.length) {
            states[type] = active;
        }
    }

    public synchronized boolean isActive() {
        for (boolean state : states) {
            if (state) {
                return true;
            }
        }
        return false;
    }
}
