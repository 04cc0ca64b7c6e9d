/*
 * Single-method callback that delivers one string result.
 */
package app.map;

public interface StringCallback {
    void onResult(String result);
}
