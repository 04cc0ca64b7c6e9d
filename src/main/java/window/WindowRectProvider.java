/*
 * Supplies two RectF rectangles: one for the window and one for its border.
 */
package window;

import android.graphics.RectF;

public interface WindowRectProvider {
    RectF getWindowRectF();

    RectF getBorderRectF();
}
