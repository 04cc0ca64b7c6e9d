package app.net.upload;

/**
 * Whether the app is in the background, as the tracker's lifecycle callbacks last saw it.
 */
public class ForegroundMonitor {

    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    private volatile boolean background;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }
}
