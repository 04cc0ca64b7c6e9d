/*
 * Callback for expansion state changes and dismissal of a view.
 */
package passenger.view;

public interface ExpandListener {
    void onExpandChanged(boolean isExpanded);
    void onDismissed();
}
