/*
 * Single-method callback that receives a successful result of type T.
 */
package app.download;

public interface ResultCallback<T> {
    void onSuccess(T data);
}
