/*
 * Single-method callback signalling completion; onComplete takes no arguments and returns nothing.
 */
package app.passenger.home.navigation;

/**
 * Callback interface.
 */
public interface NavigationCallback {
    void onComplete();
}
