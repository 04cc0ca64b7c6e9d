/*
 * Callback with three argument-less hooks for preparing, running and finishing a task.
 */
package app.view;

public interface SimpleCallback {
    void onPrepare();

    void onRun();

    void onFinish();
}
