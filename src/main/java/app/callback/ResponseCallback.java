package app.callback;

/**
 * Result of an asynchronous HTTP request: the response body or the failure message.
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(String message);
}
