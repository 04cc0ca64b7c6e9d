/*
 * Samples this process's total PSS and reports it in megabytes rounded to two decimals. start
 * needs a Handler as its first argument, and run reposts itself on that handler at the interval
 * PerformanceManager gives. stop removes pending runs, drops the handler and reports monitoring
 * off.
 */
package app.perf2;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.performance.PerformanceManager;
import app.performance.PerformanceModule;

/**
 * 内存监控Job
 */
public class MemJob extends AbstractPerfJob {

  public static final String TAG = "PerformanceMemJob";

  public Handler handler;

  // Fixed symbols so that the formatted value can be read back by Float.parseFloat
  public DecimalFormat formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

  public ActivityManager activityManager = PerformanceManager.getInstance().getActivityManager();

  public final float getPssMb() {
    ActivityManager manager = activityManager;
    // Returns 0 when there is no ActivityManager, even on API levels that read memory without it.
    if (manager == null) return 0;

    float memPss = 0f;
    try {
      Debug.MemoryInfo memoryInfo = null;
      // Above API 28 the memory info is read directly; older levels query ActivityManager for this
      // process's pid.
      if (Build.VERSION.SDK_INT > 28) {
        memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
      } else {
        Debug.MemoryInfo[] memoryInfos = manager.getProcessMemoryInfo(new int[]{
            android.os.Process.myPid()});
        if (memoryInfos != null && memoryInfos.length > 0) {
          memoryInfo = memoryInfos[0];
        }
      }
      if (memoryInfo != null) {
        int pss = memoryInfo.getTotalPss();
        if (pss >= 0) {
          // getTotalPss is in kilobytes, so 153600 KB becomes 150.0 MB; a negative value leaves 0.
          memPss = pss / 1024.0F;
        }
      }
    } catch (Exception exception) {
    }

    // Any exception while reading leaves the result at 0.
    return memPss;
  }

  @Override
  public void run() {
    try {
      float pss = getPssMb();
      float pssMb;
      // For example, 150.456 formats to "150.46" and parses back to 150.46; a value below 1 such
      // as 0.5 formats as ".50", which still parses.
      String mem = formatter.format(pss);
      pssMb = Float.parseFloat(mem);
      PerformanceModule.getInstance().reportMemory(true, pssMb);
      Handler current = handler;
      // A null handler means stop has run, so nothing is rescheduled; if anything above throws,
      // the repost is skipped and the loop ends.
      if (current != null) {
        current.postDelayed(this, PerformanceManager.getInstance().getMemoryInterval());
      }
    } catch (Exception exception) {
    }
  }

  @Override
  public void start(Object... args) {
    // Without a Handler first argument, start returns before setting running, so the job stays
    // stopped.
    if(args == null || args.length < 1 || !(args[0] instanceof Handler)){
      return;
    }
    super.start();

    PerformanceModule.getInstance().reportMemory(true, 0f);
    handler = (Handler) args[0];
    handler.postDelayed(this, PerformanceManager.getInstance().getMemoryInterval());
  }

  @Override
  public void stop() {
    super.stop();

    Handler current = handler;
    if (current != null) {
      current.removeCallbacks(this);
      // Cleared so that a run already in progress does not repost.
      handler = null;
    }

    PerformanceModule.getInstance().reportMemory(false, 0f);
  }
}
