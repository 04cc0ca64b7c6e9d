/*
 * Static front for logging: every method forwards to the one shared logWriter, which starts as a
 * DefaultLogWriter and, being public, can be replaced. initTag sets the default tag, falling back
 * to TAG, and resets StackTraceHelper; initWithTrees also plants each given tree after wrapping it
 * with LogTreeUtils. plant and uprootAll add and clear output trees. The many overloads are
 * aliases, and Java's overload rules decide which form a call reaches.
 */
package app.log2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Logger2 {

    public static final String TAG = "DIDA";

    public static LogWriter logWriter = new DefaultLogWriter();


    /**
     * These priorities equal the android.util.Log constants of the same names, so they can be
     * passed to Log.println.
     */
    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;


    public static void plant(@Nullable LogTree tree) {
        logWriter.plant(tree);
    }

    public static void uprootAll() {
        logWriter.clear();
    }

    public static void logObject(@Nullable Object obj) {
        logWriter.printObject(obj);
    }

    public static void debug(@NonNull String msg, @Nullable Object... args) {
        logWriter.debug(msg, args);
    }

    public static void info(@NonNull String msg, @Nullable Object... args) {
        logWriter.info(msg, args);
    }

    public static void logThrowable(@Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args) {
        logWriter.log(Logger2.ERROR, msg, throwable, args);
    }

    public static void verbose(@NonNull String msg, @Nullable Object... args) {
        logWriter.verbose(msg, args);
    }

    public static void initTag(String tag) {
        // A null or empty tag falls back to TAG.
        logWriter.withTag(TextUtils.isEmpty(tag) ? TAG : tag);

        StackTraceHelper.reset();
    }

    public static void initWithTrees(String tag, LogTree... trees) {
        initTag(tag);

        // Each tree is wrapped by LogTreeUtils before planting; an empty trees array only sets the
        // tag.
        for (LogTree tree : trees) {
            plant(LogTreeUtils.wrap(tree));
        }
    }

    public static void logJson(@Nullable String json) {

        // An empty prefix is passed in place of a tag.
        logWriter.json("", json);
    }

    public static void logJsonWithTag(@Nullable String tag, String json) {
        logWriter.json(tag, json);
    }

    public static void logError(String tag, @Nullable String message, @Nullable Throwable t, @Nullable Object... args) {
        // Goes through the writer returned for tag, whereas logThrowable calls the shared writer
        // directly.
        logWriter.tag(tag).log(Logger2.ERROR, message, t, args);
    }

    public static LogWriter tagged(@Nullable String tag) {
        return logWriter.tag(tag);
    }

    public static void warn(@NonNull String message, @Nullable Object... args) {
        logWriter.warn(message, args);
    }

    public static void error(@NonNull String message, @Nullable Object... args) {
        logWriter.error(message, args);
    }

    /**
     * tag, withTag and forTag are the names callers use for tagged(): the returned writer logs
     * under that tag.
     */
    public static LogWriter tag(@Nullable String tag) {
        return tagged(tag);
    }

    public static LogWriter withTag(@Nullable String tag) {
        return tagged(tag);
    }

    public static LogWriter forTag(@Nullable String tag) {
        return tagged(tag);
    }

    /**
     * One-argument forms take any value (text, number or throwable) and print it as logObject does.
     */
    public static void log(@Nullable Object obj) {
        logObject(obj);
    }

    public static void print(@Nullable Object obj) {
        logObject(obj);
    }

    public static void logValue(@Nullable Object obj) {
        logObject(obj);
    }

    public static void c(@Nullable Object obj) {
        logObject(obj);
    }

    /**
     * No format arguments are passed, so args arrives as an empty array.
     */
    public static void trace(@NonNull String msg) {
        verbose(msg);
    }

    /**
     * info("text") binds here rather than to the varargs info, since Object matches without
     * varargs; the text comes out unchanged.
     */
    public static void info(@Nullable Object obj) {
        logWriter.info(String.valueOf(obj));
    }

    public static void warn(@Nullable Object obj) {
        logWriter.warn(String.valueOf(obj));
    }

    public static void error(@Nullable Object obj) {
        logWriter.error(String.valueOf(obj));
    }

    /**
     * Two-string forms are (tag, message).
     */
    public static void log(@Nullable String tag, @NonNull String msg) {
        // log("a", "b") binds here and logs b at debug level under tag a.
        tagged(tag).debug(msg);
    }

    public static void debug(@Nullable String tag, @NonNull String msg) {
        tagged(tag).debug(msg);
    }

    /**
     * Two strings bind to this tag form before the varargs one: info("Order %s", "42") logs 42
     * under tag Order %s, while three or more arguments, or a non-string second one, reach the
     * format form.
     */
    public static void info(@Nullable String tag, @NonNull String msg) {
        tagged(tag).info(msg);
    }

    public static void warn(@Nullable String tag, @NonNull String msg) {
        tagged(tag).warn(msg);
    }

    public static void error(@Nullable String tag, @NonNull String msg) {
        tagged(tag).error(msg);
    }

    /**
     * A throwable goes out at ERROR with its stack trace; logError, logException, report and
     * reportException are the names callers use for it.
     */
    public static void error(@Nullable Throwable throwable) {
        // A Throwable binds here rather than to error(Object), as the more specific match, and is
        // logged with an empty message.
        logWriter.errorWithThrowable(throwable, "");
    }

    public static void logError(@Nullable Throwable throwable) {
        error(throwable);
    }

    public static void logException(@Nullable Throwable throwable) {
        error(throwable);
    }

    public static void report(@Nullable Throwable throwable) {
        error(throwable);
    }

    public static void reportException(@Nullable Throwable throwable) {
        error(throwable);
    }

    /**
     * Printer for level-tagged messages with format arguments, as DefaultLogger implements it.
     */
    public interface LogPrinter {
        /**
         * Shares its simple name with app.log2.LogPrinter; inside Logger2 the name LogPrinter
         * means this nested interface.
         */
        void v(String tag, String msg, Object... params);

        void d(String tag, String msg, Object... params);

        void e(String tag, String msg, Object... params);

        void i(String tag, String msg, Object... params);

        void w(String tag, String msg, Object... params);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... params);
    }
}
