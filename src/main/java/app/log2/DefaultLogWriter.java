package app.log2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logger2's writer: formats each line (String.format when arguments are given, the throwable's
 * stack trace appended) and hands it to every planted tree that accepts its priority and tag.
 * With no tree planted nothing is written. tag(...) applies to the next line on this thread only;
 * withTag(...) changes the default tag.
 */
public class DefaultLogWriter implements LogWriter {

    private static final int JSON_INDENT = 2;

    private final List<LogTree> trees = new CopyOnWriteArrayList<>();
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private volatile String defaultTag = Logger2.TAG;

    @Override
    public LogWriter tag(@Nullable String tag) {
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public LogWriter withTag(@Nullable String tag) {
        if (tag != null) {
            defaultTag = tag;
        }
        return this;
    }

    @Override
    public void verbose(@NonNull String msg, @Nullable Object... args) {
        log(Logger2.VERBOSE, msg, null, args);
    }

    @Override
    public void printObject(@Nullable Object obj) {
        log(Logger2.DEBUG, toText(obj), null);
    }

    @Override
    public void debug(@NonNull String msg, @Nullable Object... args) {
        log(Logger2.DEBUG, msg, null, args);
    }

    @Override
    public void info(@NonNull String msg, @Nullable Object... args) {
        log(Logger2.INFO, msg, null, args);
    }

    @Override
    public void warn(@NonNull String msg, @Nullable Object... args) {
        log(Logger2.WARN, msg, null, args);
    }

    @Override
    public void error(@NonNull String msg, @Nullable Object... args) {
        log(Logger2.ERROR, msg, null, args);
    }

    @Override
    public void log(int priority, @Nullable String msg, @Nullable Throwable t, @Nullable Object... args) {
        String tag = localTag.get();
        localTag.remove();
        if (tag == null) {
            tag = defaultTag;
        }
        if (trees.isEmpty()) {
            return;
        }
        String message = format(msg, args);
        if (t != null) {
            message = message.isEmpty() ? LogTreeUtils.getStackTraceString(t)
                    : message + "\n" + LogTreeUtils.getStackTraceString(t);
        }
        if (message.isEmpty()) {
            message = "Empty/NULL log message";
        }
        for (LogTree tree : trees) {
            if (tree.isLoggable(priority, tag)) {
                tree.log(priority, tag, message);
            }
        }
    }

    @Override
    public void logPriority(int priority, @Nullable String message, @Nullable Object... args) {
        log(priority, message, null, args);
    }

    /**
     * Pretty-prints a JSON object or array (two-space indent) after the prefix; text that is not
     * JSON is logged as an error line.
     */
    @Override
    public void json(@Nullable String prefix, String jsonString) {
        String head = prefix == null ? "" : prefix;
        if (jsonString == null || jsonString.trim().isEmpty()) {
            debug(head + "Empty/Null json content");
            return;
        }
        String json = jsonString.trim();
        try {
            if (json.startsWith("{")) {
                debug(head + new JSONObject(json).toString(JSON_INDENT));
                return;
            }
            if (json.startsWith("[")) {
                debug(head + new JSONArray(json).toString(JSON_INDENT));
                return;
            }
            error(head + "Invalid Json");
        } catch (JSONException e) {
            error(head + "Invalid Json");
        }
    }

    @Override
    public void errorWithThrowable(@Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args) {
        log(Logger2.ERROR, msg, throwable, args);
    }

    @Override
    public void clear() {
        trees.clear();
    }

    @Override
    public void plant(@Nullable LogTree tree) {
        if (tree != null) {
            trees.add(tree);
        }
    }

    private static String format(@Nullable String msg, @Nullable Object... args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    private static String toText(@Nullable Object obj) {
        if (obj == null) {
            return "null";
        }
        if (obj instanceof Object[]) {
            return Arrays.deepToString((Object[]) obj);
        }
        if (obj instanceof int[]) return Arrays.toString((int[]) obj);
        if (obj instanceof long[]) return Arrays.toString((long[]) obj);
        if (obj instanceof boolean[]) return Arrays.toString((boolean[]) obj);
        if (obj instanceof double[]) return Arrays.toString((double[]) obj);
        if (obj instanceof float[]) return Arrays.toString((float[]) obj);
        if (obj instanceof byte[]) return Arrays.toString((byte[]) obj);
        if (obj instanceof char[]) return Arrays.toString((char[]) obj);
        if (obj instanceof short[]) return Arrays.toString((short[]) obj);
        if (obj instanceof Throwable) return LogTreeUtils.getStackTraceString((Throwable) obj);
        return obj.toString();
    }
}
