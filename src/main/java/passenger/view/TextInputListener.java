/*
 * Callback for text changes in the origin and destination inputs.
 */
package passenger.view;

public interface TextInputListener {
    void onOriginChanged(String text);
    void onDestinationChanged(String text);
}
