/*
 * Callbacks for start, stop, pause, resume and screen-off lifecycle events.
 */
package app.location.callback;

public interface LifecycleListener {
    /**
     * 开始
     * */
    void start();

    /**
     * 结束
     * */
    void stop();

    void pause();

    void resume();

    void onScreenOff();

}
