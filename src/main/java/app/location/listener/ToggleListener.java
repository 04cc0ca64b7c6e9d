/*
 * Called with the new checked state and returns a boolean to the caller.
 */
package app.location.listener;

public interface ToggleListener {
    boolean onToggle(boolean isCheck);
}
