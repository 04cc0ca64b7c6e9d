/*
 * Declares whether a refresh may start and accepts a non-null Runnable to run when ready.
 */
package app.driver.home;

import androidx.annotation.NonNull;

public interface DriverHomeScrollCallback {

    boolean canRefresh();

    void runWhenReady(@NonNull Runnable runnable);
}
