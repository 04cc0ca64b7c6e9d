/*
 * Callback contract that reports only whether an operation succeeded or failed.
 */
package app.callback2;

public interface ResultCallback {
    /**
     * 执行成功回调
     */
    void onSuccess();

    /**
     * 执行失败回调
     */
    void onFail();
}
