/*
 * Callback for a home action and for loading-state changes.
 */
package app.home.view;

/**
 * 主页回调
 */
public interface HomeCallback {

    void onHomeAction();

    void onLoadingChanged(boolean loading);
}
