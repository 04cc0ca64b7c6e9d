package app.home.view;

import android.view.View;

import androidx.annotation.Nullable;

import com.belralor.booking.home.widget.TemporaryRouteSortView;

/**
 * 路由排序宿主接口
 */
public interface RouteSortHost {

    /**
     * May return null, so callers must check it, as with getSortAnchorView.
     */
    @Nullable
    TemporaryRouteSortView getRouteSortView();

    int getSortPosition();

    void setAppBarExpanded(boolean expanded);

    @Nullable
    View getSortAnchorView();

    /**
     * Height of the sort view, 0 when there is none or before it is laid out.
     */
    default int getSortHeight() {
        TemporaryRouteSortView sortView = getRouteSortView();
        return sortView != null ? sortView.getHeight() : 0;
    }
}
