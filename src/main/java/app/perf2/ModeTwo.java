package app.perf2;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import app.performance.PerformanceModule;

/**
 * CPU监控Job: every second reports this process's CPU use (CPU time over wall time, per core).
 */
public class ModeTwo extends AbstractPerfJob implements Runnable {

  public static final int INTERVAL_MS = 1000;

  public Handler handler = new Handler(Looper.getMainLooper());
  public long lastCpuTime;
  public long lastWallTime;

  @Override
  public void run() {
    long cpuTime = Process.getElapsedCpuTime();
    long wallTime = SystemClock.elapsedRealtime();
    long wallDelta = wallTime - lastWallTime;
    float cpu = 0f;
    if (wallDelta > 0) {
      cpu = (cpuTime - lastCpuTime) * 100f / wallDelta / Runtime.getRuntime().availableProcessors();
    }
    lastCpuTime = cpuTime;
    lastWallTime = wallTime;
    PerformanceModule.getInstance().reportCpu(true, cpu);
    handler.postDelayed(this, INTERVAL_MS);
  }

  @Override
  public void start(Object... args) {
    super.start();
    lastCpuTime = Process.getElapsedCpuTime();
    lastWallTime = SystemClock.elapsedRealtime();
    PerformanceModule.getInstance().reportCpu(true, 0f);
    handler.postDelayed(this, INTERVAL_MS);
  }

  @Override
  public void stop() {
    super.stop();
    handler.removeCallbacks(this);
    PerformanceModule.getInstance().reportCpu(false, 0f);
  }
}
