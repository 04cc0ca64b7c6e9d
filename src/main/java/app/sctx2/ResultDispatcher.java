/*
 * Reports an operation's status code to the callback, through onResult only.
 */
package app.sctx2;

public final class ResultDispatcher {
    public static void dispatch(ResultCallback callback, String operation, int status,
                                String message) {
        callback.onResult(operation, status);
    }
}
