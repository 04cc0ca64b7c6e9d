/*
 * Counts Choreographer frames on the main thread and reports that count each second as the FPS
 * value. doFrame counts a frame and re-registers itself, while run reports the count, resets it
 * and reposts itself; stop cancels both loops and reports off.
 */
package app.perf2;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import app.performance.PerformanceModule;

/**
 * FPS监控Job
 */
public class FpsJob extends AbstractPerfJob implements Choreographer.FrameCallback {

  public static final String TAG = "PerformanceFPSJob";
  public static final int INTERVAL_MS = 1000;

  public int frameCount;
  public Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void doFrame(long frameTimeNanos) {
    frameCount++;
    // A frame callback fires only once, so re-posting on each frame keeps the counting going.
    Choreographer.getInstance().postFrameCallback(this);
  }

  @Override
  public void run() {
    // The count covers about one interval, so 58 frames in that second are reported as 58.
    int fps = frameCount;
    PerformanceModule.getInstance().reportFps(true, fps);
    frameCount = 0;
    handler.postDelayed(this, INTERVAL_MS);
  }

  @Override
  public void start(Object... args) {
    // Sets only the running flag; the arguments are not passed on.
    super.start();

    try {
      PerformanceModule.getInstance().reportFps(true, 0);
      Choreographer.getInstance().postFrameCallback(this);
      handler.postDelayed(this, INTERVAL_MS);
    } catch (Exception exception) {
      // If setup throws, only the reporting loop is scheduled.
      handler.postDelayed(this, INTERVAL_MS);
    }
  }

  @Override
  public void stop() {
    super.stop();

    Choreographer.getInstance().removeFrameCallback(this);
    handler.removeCallbacks(this);

    PerformanceModule.getInstance().reportFps(false, 0);
  }
}
