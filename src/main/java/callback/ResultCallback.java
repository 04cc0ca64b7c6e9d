package callback;

import java.util.Map;

/**
 * Answer channel of a native bridge call back to the page: code 0 is success, message explains a
 * failure, data carries the result fields.
 */
public interface ResultCallback {

    void onResult(int code, String message, Map<String, ?> data);

    /**
     * respond and reply are the names some bridges use for onResult.
     */
    default void respond(int code, String message, Map<String, ?> data) {
        onResult(code, message, data);
    }

    default void reply(int code, String message, Map<String, ?> data) {
        onResult(code, message, data);
    }
}
