package app.log2;

import androidx.annotation.Nullable;

/**
 * Finds the code that called the logger: the first stack frame outside this logging package.
 */
public class StackTraceHelper {

    private static final String LOG_PACKAGE = StackTraceHelper.class.getPackage() == null
            ? "app.log2." : StackTraceHelper.class.getPackage().getName() + ".";

    /**
     * Frames to skip past the first caller outside the logging package; reset() sets it back to 0.
     */
    private static volatile int extraOffset;

    public static void reset() {
        extraOffset = 0;
    }

    public static void setExtraOffset(int offset) {
        extraOffset = Math.max(0, offset);
    }

    /**
     * Class name, method name, file name and line number of the caller (as an array of four), or
     * null when no frame outside the logging package is on the stack.
     */
    @Nullable
    public static Object[] getCallerInfo() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            StackTraceElement element = trace[i];
            if (!element.getClassName().startsWith(LOG_PACKAGE)) {
                int index = Math.min(i + extraOffset, trace.length - 1);
                StackTraceElement caller = trace[index];
                return new Object[]{caller.getClassName(), caller.getMethodName(),
                        caller.getFileName() == null ? "Unknown" : caller.getFileName(), caller.getLineNumber()};
            }
        }
        return null;
    }
}
