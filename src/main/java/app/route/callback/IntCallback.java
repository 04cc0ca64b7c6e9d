/*
 * Callback interface that delivers a single int result to its implementer.
 */
package app.route.callback;

public interface IntCallback {

    void onResult(int result);

}
