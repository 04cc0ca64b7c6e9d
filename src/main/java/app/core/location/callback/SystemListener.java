package app.core.location.callback;

/**
 * Told by SystemMonitor when the device state that locating depends on changes.
 */
public interface SystemListener {

    void start();

    void stop();

    void pause();

    void resume();

    void onScreenOff();
}
