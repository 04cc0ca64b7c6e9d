/*
 * A Runnable whose run calls the subclass's execute on the calling thread.
 */
package app.task2;

public abstract class BaseTask implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public abstract void execute();
}
