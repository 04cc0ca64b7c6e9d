/*
 * Writes each message to the Android log at the given priority. Before writing, it folds the tag,
 * the text and, when StackTraceHelper returns caller info, the caller's class, method, file and
 * line into one line built by AdMaterialUtils.
 */
package app.log2;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AndroidLogPrinter implements LogPrinter {

    /**
     * The builder carries no settings and is ignored.
     */
    private AndroidLogPrinter(PrinterBuilder builder) {

    }

    public static PrinterBuilder newBuilder() {
        return new PrinterBuilder();
    }

    public static final class PrinterBuilder {

        @NonNull
        public AndroidLogPrinter build() {
            return new AndroidLogPrinter(this);
        }
    }

    @Override
    public void printLog(int priority, @Nullable String tag, @NonNull String message) {
        AdMaterialUtils logInfo = new AdMaterialUtils();
        logInfo.setTag(tag);
        logInfo.setMessage(message);

        // Caller entries are read by position as class, method, file and line; the line entry must
        // parse as an int, or parseInt throws.
        Object[] callerInfo = StackTraceHelper.getCallerInfo();
        if (callerInfo != null) {
            logInfo.setClassName(callerInfo[0].toString());
            logInfo.setMethodName(callerInfo[1].toString());
            logInfo.setFileName(callerInfo[2].toString());
            logInfo.setLineNumber(Integer.parseInt(callerInfo[3].toString()));
        }

        Log.println(priority, tag, logInfo.build());
    }
}
