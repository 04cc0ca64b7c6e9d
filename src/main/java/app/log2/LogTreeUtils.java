package app.log2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for the trees planted in Logger2.
 */
public class LogTreeUtils {

    /**
     * Wraps a tree so that a failure inside it never reaches the code that logged; a null tree
     * stays null (Logger2 then plants nothing).
     */
    @Nullable
    public static LogTree wrap(@Nullable final LogTree tree) {
        if (tree == null) {
            return null;
        }
        return new LogTree() {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                try {
                    return tree.isLoggable(priority, tag);
                } catch (RuntimeException e) {
                    return false;
                }
            }

            @Override
            public void log(int priority, @Nullable String tag, @NonNull String message) {
                try {
                    tree.log(priority, tag, message);
                } catch (RuntimeException ignored) {
                }
            }
        };
    }

    /**
     * The throwable's stack trace as text, causes included; "" for null.
     */
    @NonNull
    public static String getStackTraceString(@Nullable Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
