/*
 * Callback that receives an error description as a string.
 */
package app.net.webview;

public interface ErrorCallback {
    void onError(String message);
}
