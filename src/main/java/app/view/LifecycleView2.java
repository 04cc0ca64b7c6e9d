/*
 * Contract for a component placed into a ViewGroup, with or without margins, whose visibility and
 * pause, start and stop are driven by its host.
 */
package app.view;

import android.graphics.Rect;
import android.view.ViewGroup;

/**
 * 附着在页面上的通用生命周期模型
 */
public interface LifecycleView2 {
    void attachTo(ViewGroup container, Rect marginRect);

    void addTo(ViewGroup container);

    void setVisible(boolean isVisible);

    void onPause();

    void onStart();

    void onStop();
}
