/*
 * Instance logging API that Logger2 forwards to. Its level methods take a format message plus
 * arguments, and it also covers tag selection, JSON output and tree planting. The default methods
 * are short aliases that turn their argument into text with String.valueOf and pass it to a level
 * method.
 */
package app.log2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogWriter {

    LogWriter tag(@Nullable String tag);


    LogWriter withTag(@Nullable String tag);

    void verbose(@NonNull String msg, @Nullable Object... args);

    void printObject(@Nullable Object obj);

    void debug(@NonNull String msg, @Nullable Object... args);

    void info(@NonNull String msg, @Nullable Object... args);

    void warn(@NonNull String msg, @Nullable Object... args);

    void error(@NonNull String msg, @Nullable Object... args);

    void log(int priority, @Nullable String msg, @Nullable Throwable t, @Nullable Object... args);

    public void logPriority(int priority, @Nullable String message, @Nullable Object... args);

    /**
     * 打印json
     */
    void json(@Nullable String prefix, String jsonString);

    void errorWithThrowable(@Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args);

    void clear();

    void plant(@Nullable LogTree tree);

    /**
     * Short names callers use on the writer that Logger2.tag() returns.
     */
    default void i(@Nullable Object msg) {
        // String.valueOf turns a null message into the text null.
        info(String.valueOf(msg));
    }

    default void e(@Nullable Object msg) {
        error(String.valueOf(msg));
    }

    default void log(@Nullable Object msg) {
        info(String.valueOf(msg));
    }

    default void print(@Nullable Object msg) {
        info(String.valueOf(msg));
    }

    default void notice(@NonNull String msg) {
        warn(msg);
    }

    /**
     * debug(5) binds here rather than to debug(String, Object...), because an int argument needs
     * no boxing or varargs.
     */
    default void debug(int value) {
        debug(String.valueOf(value));
    }

    /**
     * A call error(msg, throwable) binds here rather than to the varargs error, so the throwable
     * is logged as a throwable instead of as a format argument.
     */
    default void error(@NonNull String msg, @Nullable Throwable t) {
        errorWithThrowable(t, msg);
    }

}
