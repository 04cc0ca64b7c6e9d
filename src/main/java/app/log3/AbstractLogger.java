/*
 * Logging base where subclasses must supply info, warn and debug output, while exception,
 * source-tagged and level-based logging do nothing unless overridden.
 */
package app.log3;

import com.evterix.didamap.entity.LogSource;

public abstract class AbstractLogger {

  public abstract void logInfo(String message);

  public abstract void logWarn(String message);

  public abstract void logDebug(String message);

  public void logException(Exception exception) {
  }

  @Deprecated
  public void logSource(LogSource source, String message) {
  }

  public void logWithLevel(int level, String message) {
  }
}
