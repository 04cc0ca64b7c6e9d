/*
 * Periodic performance job: a Runnable that can be started with arguments, stopped, and asked
 * whether it is running.
 */
package app.perf2;

/**
 * 性能调研Job
 */
public interface PerfJob extends Runnable {

  boolean isRunning();

  void start(Object... args);

  void stop();
}
