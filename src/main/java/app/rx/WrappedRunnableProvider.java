/*
 * Implemented by objects that return a non-null Runnable on request.
 */
package app.rx;

import io.reactivex.annotations.NonNull;

public interface WrappedRunnableProvider {
    @NonNull
    Runnable getWrappedRunnable();
}
