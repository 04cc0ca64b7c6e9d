/*
 * Base job that tracks only a running flag, set by start and cleared by stop, and ignores the
 * start arguments.
 */
package app.perf2;

/**
 * 性能调研抽象 Job
 */
public abstract class AbstractPerfJob implements PerfJob {

  public boolean running = false;

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void start(Object... args) {
    running = true;
  }

  @Override
  public void stop() {
    running = false;
  }
}
