/*
 * Contract for a named network monitor that reports a Quality and can be started and stopped.
 */
package im.monitor;

import com.evterix.imlib.monitor.Quality;

/**
 * @Descrption NetworkMonitor 网络监控器
 */
public interface NetworkMonitor {

  String getName();

  Quality getQuality();

  void start();

  void stop();
}
