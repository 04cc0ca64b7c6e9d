/*
 * Callback that reports push data results, each with an id and errno, and then a finish signal.
 */
package app.callback;

import org.json.JSONArray;

public interface PushDataCallback {

    void onResult(int id, int number, JSONArray result, String userCare, int errno);

    void onFinish();
}
