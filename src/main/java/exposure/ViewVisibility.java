/*
 * Static helpers that decide, from a view's visibility flags, size and on-screen rectangle,
 * whether it counts as visible, plus lookups for its hosting activity and the screen size.
 * ExposureTracker's polling uses isVisible, whose area threshold comes from the tracker config's
 * visible ratio.
 */
package exposure;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.evterix.tracker.core.TrackerManager;

/**
 * 检测各View当前的可见状态
 */
public class ViewVisibility {

    /**
     * 当前View的可见状态
     * @param view 被检测的View
     * @return 是否可见
     */
    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() == View.INVISIBLE
                || view.getVisibility() == View.GONE) {
            return false;
        }
        // Reached only for VISIBLE views; isPartlyVisible repeats the null and shown checks.
        return isPartlyVisible(view);

    }



    public static boolean isPartlyVisible(View view) {

        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        int w = view.getWidth();
        int h = view.getHeight();
        // A zero width or height means nothing to show, and it would also make the area threshold
        // zero.
        if (w == 0 || h == 0) {
            return false;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect fills rect with the unclipped part of the view in its own
        // coordinates, and returns false when no part is visible.
        boolean isDisplay = view.isShown() && view.getLocalVisibleRect(rect);
        if (!isDisplay) {
            return false;
        }
        int display = (rect.right - rect.left) * (rect.bottom - rect.top);
        // A ratio outside (0,1) sets the limit to w*h, so the whole view must be visible.
        double visibleLimit = (TrackerManager.getInstance().getConfig().getVisibleRatio()>0&&TrackerManager.getInstance().getConfig().getVisibleRatio()<1)?(w * h * TrackerManager.getInstance().getConfig().getVisibleRatio()):(w * h);
        // Example: a 200x100 view with ratio 0.5 needs 10000 visible pixels. A 200x60 rect gives
        // 12000 and passes, while a 200x40 rect gives 8000 and fails.
        return display >= visibleLimit;
    }


    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Walks the wrapper chain, so a view created with a wrapped context still resolves to its
        // activity. The result is null when the chain reaches a non-wrapper context without
        // meeting an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    public static DisplayMetrics getDisplayMetrics3(Context context) {
        // Sizes come from the context's resources and are in pixels.
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenHeight(Context context) {

        return getDisplayMetrics3(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {

        return getDisplayMetrics3(context).widthPixels;
    }

    public static boolean isFullyVisible(View v) {

        if (v == null) {
            return false;
        }
        if (!v.isShown()) {
            return false;
        }
        if (v.getVisibility() == View.INVISIBLE
                || v.getVisibility() == View.GONE) {
            return false;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        if (w == 0 || h == 0) {
            return false;
        }
        Rect rect = new Rect();
        boolean isDisplay = v.isShown() && v.getLocalVisibleRect(rect);
        if (!isDisplay) {
            return false;
        }
        int display = (rect.right - rect.left) * (rect.bottom - rect.top);

        // Any positive visible area counts here; unlike isPartlyVisible, no ratio is applied.
        return display > 0;
    }

    public static boolean isInScreen(Context context, View v) {
        if (v == null) {
            return false;
        }
        if (!v.isShown()) {
            return false;
        }

        Rect ret = new Rect();
        v.getGlobalVisibleRect(ret);
        Rect screen = new Rect(0, 0, ViewVisibility.getScreenWidth(context), ViewVisibility.getScreenHeight(context));
        // intersect overwrites ret with the overlap and returns whether the view's global
        // rectangle meets the rectangle from the origin to the screen width and height.
        return ret.intersect(screen);
    }
}
