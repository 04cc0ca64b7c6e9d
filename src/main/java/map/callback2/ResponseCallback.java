/*
 * Callbacks for the start, string result, error and failure of an operation.
 */
package map.callback2;

public interface ResponseCallback {
    void onStart();

    void onResponse(String result);

    void onError();

    void onFail();
}
