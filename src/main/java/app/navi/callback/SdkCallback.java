/*
 * Callbacks that report SDK initialization success, start, failures with type, code and message,
 * and plain messages.
 */
package app.navi.callback;

public interface SdkCallback {

    /**
     * 初始化成功
     */
    void initSuccess();

    void onStart();

    void onFailed(int type, String code, String msg);

    void onMessage(String msg);
}
