/*
 * Wraps a BottomSheetBehaviorPro. attach binds it to a view, and the other methods read or change
 * peek height, hideability, dragging and state.
 */
package sheet;

import android.view.View;

import com.belralor.booking.widget.BottomSheetBehaviorPro;

public interface BottomSheetController {
    void addCallback(BottomSheetBehaviorPro.BottomSheetCallback callback);
    BottomSheetBehaviorPro attach(View view);
    boolean isHideable();
    void setPeekHeight(int height);
    void setHideable(boolean hideable);
    int getState();
    void setDraggable(boolean b);
    void setState(int type);
}
