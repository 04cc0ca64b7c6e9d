/*
 * Callback for a status code, or for an error with code, message and data.
 */
package passenger.view;

public interface ErrorListener {
    void onStatus(int statusCode);
    void onError(int code, String message, String data);
}
