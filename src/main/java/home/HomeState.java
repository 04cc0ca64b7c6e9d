package home;

/**
 * The home page's current mode as last shown: 1 passenger, 2 driver, 0 before the home page
 * has chosen one.
 */
public final class HomeState {

    public static int currentMode;

    private HomeState() {
    }
}
