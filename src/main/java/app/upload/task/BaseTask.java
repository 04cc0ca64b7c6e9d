/*
 * Runnable whose run only hands off to the subclass's handleTask.
 */
package app.upload.task;

public abstract class BaseTask implements Runnable {
    @Override
    public void run() {
        handleTask();
    }


    public abstract void handleTask();
}
