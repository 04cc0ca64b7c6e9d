/*
 * Logging sink that MapSdk forwards to. Subclasses must implement the three level methods, while
 * exception, source-tagged and coded logging do nothing unless overridden.
 */
package app.core.listener;

import com.evterix.didamap.entity.LogSource;

/**
 * 日志抽象类
 */
public abstract class Logger2 {
    /**
     * 记录一般信息
     */
    public abstract void logInfo(final String log);

    /**
     * 记录警告信息
     */
    public abstract void logWarn(final String log);

    /**
     * 记录错误信息
     */
    public abstract void logError(final String log);

    /**
     * 记录异常
     */
    public void logException(final Exception e) {
    }

    /**
     * MapSdk.log still calls this for the ERROR and WARN levels, so an override still receives
     * those messages.
     */
    @Deprecated
    public void logWithSource(final LogSource source, final String msg) {
    }

    /**
     * 使用特定的code来存储log
     */
    public void logWithCode(int code, String message) {
    }
}
