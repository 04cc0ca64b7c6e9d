package uniquelog;

/**
 * Receives the unique-id module's log lines.
 */
public interface LogWriter {
    void writeLog(String log);
}
