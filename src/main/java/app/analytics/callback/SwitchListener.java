/*
 * Single-method callback that receives a string flag and a boolean value.
 */
package app.analytics.callback;

public interface SwitchListener {
    void onFlagChanged(String flag, boolean value);
}
