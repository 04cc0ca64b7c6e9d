/*
 * A single setter that registers, or clears with null, a load-more listener.
 */
package app.listener2;

import androidx.annotation.Nullable;

public interface LoadMoreListener {
    void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener);
}
