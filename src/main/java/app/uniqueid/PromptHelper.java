package app.uniqueid;

/**
 * Receives the unique-id module's log lines.
 */
public interface PromptHelper {
    void writeLog(String content);
}
