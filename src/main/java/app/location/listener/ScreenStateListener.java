/*
 * Five callbacks: start, stop, pause, resume and screen off.
 */
package app.location.listener;

public interface ScreenStateListener {
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onScreenOff();
}
