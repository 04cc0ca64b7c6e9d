/*
 * Contract for a refresh child: it builds its view, reports a z-index and an offset, follows pulls
 * and progress, moves to a given offset and tracks whether it is refreshing.
 */
package app.refresh;

import android.view.View;

import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

public interface RefreshChild {
    int getZIndex();

    View createView();

    void setRefreshListener(SwipeRefreshPlus.OnRefreshListener listener);

    void setProgress(float progress);

    void start();

    void setRefreshing(boolean refreshing);

    boolean isRefreshing();

    void onPull(float dragDistanceScale);

    int getOffset();

    void animateToOffset(int offset, boolean notify);

    void reset();
}
