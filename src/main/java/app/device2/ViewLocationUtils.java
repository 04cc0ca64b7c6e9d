/*
 * Computes view positions as two-element arrays of x then y. getOffsetToAncestor adds the left and
 * top offsets up the parent chain until it reaches the given ancestor, and getLocationOnScreen
 * wraps View.getLocationOnScreen.
 */
package app.device2;

import android.view.View;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewLocationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only getLeft and getTop are summed, so scroll and translation are ignored. Example: a child
     * at (10,20) inside a parent at (5,30) whose parent is the ancestor gives {15,50}. If the
     * ancestor is not in the chain, the walk stops at a null parent or after 50 levels and returns
     * the sum so far.
     */
    public static int[] getOffsetToAncestor(View ancestor, View child) {
        Class[] paramTypes = new Class[2];
        paramTypes[0] = View.class;
        paramTypes[1] = View.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ancestor, child}, null, changeQuickRedirect, true, 34734, paramTypes, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        int top = child.getTop();
        int left = child.getLeft();
        int depth = 0;
        while (true) {
            ViewParent parent = child.getParent();
            // walk up at most 50 levels
            if (parent == null || parent == ancestor || depth >= 50) {
                return new int[]{left, top};
            }
            // A non-View parent adds nothing and child does not advance, so the loop sees the same
            // parent again until depth reaches 50.
            if (parent instanceof View) {
                View parentView = (View) parent;
                top += parentView.getTop();
                left += parentView.getLeft();
                child = parentView;
            }
            depth++;
        }
    }

    public static int[] getLocationOnScreen(View view) {
        Object[] args = {view};
        Class[] paramTypes = {View.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34735, paramTypes, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        // location receives screen x at index 0 and y at index 1, in pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
