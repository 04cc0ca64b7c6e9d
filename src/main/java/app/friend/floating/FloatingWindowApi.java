/*
 * Declares the operations of the single floating window: creating and showing its view, moving it
 * between activities' content layouts and pushing settings to it. Every method except getView
 * returns FloatingWindow, so calls can be chained.
 */
package app.friend.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.belralor.booking.friend.floatview.FloatingMagnetView;

public interface FloatingWindowApi {
    FloatingWindow show();

    FloatingWindow setLayoutRes(@LayoutRes int layout);

    /**
     * In FloatingWindow this removes the view from the activity's content layout.
     */
    FloatingWindow attachToActivity(Activity activity);

    FloatingWindow setLayoutParams(ViewGroup.LayoutParams params);

    FloatingWindow removeFromLayout(FrameLayout fl);

    FloatingWindow setMagnetView(FloatingMagnetView magnetView);

    FloatingWindow setMagnetListener(FloatingMagnetListener listener);

    FloatingWindow setCallType(String callType);

    FloatingWindow setAutoMoveToEdge(boolean auto);

    FloatingWindow setIconRes(@DrawableRes int icon);

    FloatingWindow showInActivity(Activity activity);

    FloatingWindow addToLayout(FrameLayout layout);

    FloatingWindow setDraggable(boolean draggable);

    FloatingMagnetView getView();

    /**
     * In FloatingWindow the removal is posted to the main thread and completes after the call
     * returns.
     */
    FloatingWindow remove();
}
