/*
 * Single-method completion callback that carries no result or error value.
 */
package app.net.im.callback;

public interface ImDoneCallback {
    void onDone();
}
