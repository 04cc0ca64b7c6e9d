/*
 * Adds up getLeft and getTop from the view through each ancestor below the given parent, giving
 * the view's top-left corner in that parent's coordinates. Scroll and translation are not
 * included. A view at (10, 20) inside a container at (5, 5) inside parent gives [15, 25].
 */
package app.util2;

import android.view.View;
import android.view.ViewParent;

public class ViewUtils {

    /**
     * 获取对应控件左上角在父上的坐标
     *
     * @param v      子View
     * @param parent 父View
     * @return [left, top]
     */
    public static int[] getOffsetInAncestor(View v, View parent) {
        int top = v.getTop();
        int left = v.getLeft();
        View p = v;
        int i = 0;
        while (true) {
            // The walk stops after 50 steps, at a null parent, or at the given parent; if parent
            // is not an ancestor, the sum runs up to the root. If an ancestor is not a View, p
            // does not advance, so the same parent is read again until the 50-step cap stops the
            // walk.
            if (i < 50) {
                ViewParent child = p.getParent();
                if (child != null && child != parent) {
                    if (child instanceof View) {
                        View v2 = (View) child;
                        top += v2.getTop();
                        left += v2.getLeft();
                        p = v2;
                    }
                    i++;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return new int[]{left, top};
    }
}
