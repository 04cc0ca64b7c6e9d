/*
 * Implements NetworkMonitor around a background HandlerThread. start replaces any earlier thread,
 * stop quits its looper, and getQuality returns the quality field, which begins as UNKNOWN.
 */
package im.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.evterix.imlib.monitor.Quality;

import app.chat.ImLogger;

/**
 * @Descrption PingMonitor 网络质量Ping检测
 */
public class PingMonitor implements NetworkMonitor {

  public Handler handler = null;
  public Quality quality = Quality.UNKNOWN;

  public String state = "unKnown";
  public Runnable pingTask = new Runnable() {
    @Override
    public void run() {
    }
  };

  @Override
  public Quality getQuality() {
    return quality;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void start() {
    // Calling stop first means repeated start calls leave at most one running thread owned by this
    // instance.
    stop();
    HandlerThread handlerThread = new HandlerThread("Ping-Monitor");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());

    ImLogger.getInstance().logMessage("ExampleIM", "PingMonitor start... ");
  }

  @Override
  public void stop() {
    if (handler != null) {
      // Quitting the looper ends the thread's loop and drops pending messages, and clearing
      // handler makes a second stop a no-op.
      handler.getLooper().quit();
      handler = null;
    }
  }

}
