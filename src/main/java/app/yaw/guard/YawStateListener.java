/*
 * Callbacks for raising a route-deviation warning and for changes in its visibility.
 */
package app.yaw.guard;

/**
 * 绕路状态监听
 */
public interface YawStateListener {
    void showWarning();
    void onWarningChanged(boolean isShow);
}
