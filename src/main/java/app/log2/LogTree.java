package app.log2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A destination planted in Logger2: every line the writer accepts goes to each planted tree whose
 * isLoggable says yes. Priorities are Logger2's level constants.
 */
public interface LogTree {

    boolean isLoggable(int priority, @Nullable String tag);

    void log(int priority, @Nullable String tag, @NonNull String message);
}
