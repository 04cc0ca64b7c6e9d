/*
 * Computes a view's position inside an ancestor by adding up the left and top of the view and of
 * each ancestor between them, returned as {x, y}.
 */
package com.belralor.booking.util;

import android.view.View;
import android.view.ViewParent;

public class ViewOffsetUtils {

    public static int[] getOffsetInRoot(View v, View root) {
        int offsetY = v.getTop();
        int offsetX = v.getLeft();
        int size = 0;
        // Stops at root without adding root's own offsets, at the top of the hierarchy, or after
        // 50 steps; a parent that is not a View is never stepped past, so the loop repeats until
        // the cap.
        while (true) {
            ViewParent parent = v.getParent();
            if((parent != null)
                    && (parent != root)
                    && (size < 50)) {
                if (parent instanceof View) {
                    View p = (View) parent;
                    offsetY += p.getTop();
                    offsetX += p.getLeft();
                    v = p;
                }
            } else {
                break;
            }
            size++;
        }
        return new int[]{offsetX, offsetY};
    }

}
