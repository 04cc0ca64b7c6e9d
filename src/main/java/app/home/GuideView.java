/*
 * Contract for a view that shows a guide given a Runnable and reports whether it is added.
 */
package app.home;

import androidx.annotation.NonNull;

public interface GuideView {
    public void showGuideView(@NonNull Runnable runnable);

    boolean isNowAdded();
}
