/*
 * A single setter that takes an AdRenderer, or null, as the scroll-state listener.
 */
package app.listener2;

import androidx.annotation.Nullable;

public interface ScrollStateListener {
    void setOnScrollStateListener(@Nullable AdRenderer listener);
}
