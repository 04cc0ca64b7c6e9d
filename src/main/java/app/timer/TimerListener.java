/*
 * Callback contract for a timer: start and stop pass a tick, reset passes nothing.
 */
package app.timer;

public interface TimerListener {
    void onStart(long tick);
    void onStop(long tick);
    void onReset();
}
