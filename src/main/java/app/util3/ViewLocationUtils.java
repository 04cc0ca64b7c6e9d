/*
 * Finds where views sit. getOffsetInRoot adds up each ancestor's left and top below a given root.
 * getScreenLocation asks the view for its absolute screen position.
 */
package app.util3;

import android.view.View;
import android.view.ViewParent;

public class ViewLocationUtils {

    /**
     * 获取 targetView 在 rootView 内的偏移量.
     *
     * @param rootView   根容器
     * @param targetView 目标 View
     * @return int[]{offsetX, offsetY}
     */
    public static int[] getOffsetInRoot(View rootView, View targetView) {
        int offsetX = 0;
        int offsetY = 0;

        View current = targetView;
        int safety = 0;

        while (true) {
            ViewParent parent = current.getParent();
            // The walk ends at rootView, whose own position is left out, at a null parent, or
            // after 50 steps. Example: a target at (10,5) in a parent at (100,40) directly inside
            // the root gives {110,45}.
            if (parent == null || parent == rootView || safety >= 50) { // 避免死循环
                break;
            }
            // A parent that is not a View leaves current unchanged, so the loop repeats on it
            // until the step limit ends it.
            if (parent instanceof View) {
                View parentView = (View) parent;
                offsetX += parentView.getLeft();
                offsetY += parentView.getTop();
                current = parentView;
            }
            safety++;
        }

        offsetX += targetView.getLeft();
        offsetY += targetView.getTop();
        return new int[]{offsetX, offsetY};
    }

    public static int[] getScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
