/*
 * Callback that receives status messages and final result codes, each tagged with an interface
 * name.
 */
package app.sctx2;

public interface ResultCallback {
    void onStatus(String interfaceName, int status, String message);

    void onResult(String interfaceName, int code);
}
