/*
 * Contract for a sink that writes one message at an android.util.Log priority under an optional
 * tag.
 */
package app.log2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogPrinter {

    void printLog(int priority, @Nullable String tag, @NonNull String message);
}
