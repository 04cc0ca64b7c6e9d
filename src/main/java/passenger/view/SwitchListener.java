/*
 * Callback that receives the new on/off state when a switch toggles.
 */
package passenger.view;

public interface SwitchListener {
    void onToggled(boolean isEnabled);
}
