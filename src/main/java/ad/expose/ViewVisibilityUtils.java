/*
 * Static helpers that judge from the view hierarchy whether a view is actually visible.
 * isViewDisplayed, which the exposure poller uses, rejects INVISIBLE or GONE views and then
 * requires the locally visible rectangle to cover the configured share of the view's area. The
 * other helpers test for any visible area at all, test for overlap with a screen-sized rectangle,
 * or walk a view's context wrappers up to its Activity.
 */
package ad.expose;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.evterix.tracker.core.TrackerManager;

public class ViewVisibilityUtils {

    public static boolean isViewDisplayed(final View item) {
        if (item == null) {
            return false;
        }else {
            // Only the view's own flag is tested here; hidden ancestors are caught by isShown
            // inside the ratio check.
            if (item.getVisibility() == View.INVISIBLE || item.getVisibility() == View.GONE) {
                return false;
            }else {
                return isVisibleRatioEnough(item);
            }
        }
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics2(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics2(context).widthPixels;
    }

    /**
     * 判断View在自身范围内是否有可见区域
     * @param view
     * @return
     */
    public static boolean isAreaVisible(View view) {
        if (view == null) {
            return false;
        }
        // isShown is false unless the view and every ancestor are VISIBLE and the view is attached
        // to a window.
        if (!view.isShown()) {
            return false;
        }
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            return false;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        // A zero width or height means the view has not been laid out, so an unmeasured view never
        // counts as visible.
        if (width == 0 || height == 0) {
            return false;
        }

        final Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is visible; otherwise rect is
        // in the view's own coordinates, clipped by its ancestors.
        final boolean visible = view.isShown() && view.getLocalVisibleRect(rect);
        if (!visible) {
            return false;
        }
        final int visibleArea = (rect.right - rect.left) * (rect.bottom - rect.top);
        // Any positive area, even a single pixel, counts as visible.
        if(visibleArea > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 找到activity
     *
     * @param view view
     * @return activity
     */
    public static Activity findActivity(View view) {
        if (view != null) {
            Context context = view.getContext();
            // Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until an
            // Activity is found; an application context ends on a non-wrapper base and gives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * 判断View的可见面积是否达到配置的比例
     *
     * @return
     */
    public static boolean isVisibleRatioEnough(View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        // As in isAreaVisible, a view that has not been laid out fails before any area is
        // computed.
        if (width == 0 || height == 0) {
            return false;
        }

        final Rect rect = new Rect();
        final boolean visible = view.isShown() && view.getLocalVisibleRect(rect);
        if (!visible) {
            return false;
        }
        final int visibleArea = (rect.right - rect.left) * (rect.bottom - rect.top);

        // e.g. ratio 0.5 on a 200 x 100 view needs at least 10000 visible pixels. The local
        // visible rect cannot exceed the view's bounds, so with a ratio of 0 or at least 1 the
        // whole view must be visible.
        final int totalArea = width * height;

        // 比例在0到1之间时按比例判断，否则要求可见面积不小于总面积
        if (visibleArea >= ((TrackerManager.getInstance().getConfig().getVisibleRatio() > 0) &&
                (TrackerManager.getInstance().getConfig().getVisibleRatio() < 1)
                ? totalArea * TrackerManager.getInstance().getConfig().getVisibleRatio()
                : totalArea)) {
            // Equality passes, so a visible area exactly equal to the required share is enough.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sizes come from the given context's resources, so they reflect that context's configuration
     * and are in pixels; the context must not be null.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }


    /**
     * Compares the view's global visible rectangle with a rectangle at the origin that has the
     * screen's size; Rect.intersect also overwrites mCurrentViewRect with the overlap when the two
     * meet.
     */
    public static boolean isInScreen(Context context, View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        Rect mCurrentViewRect = new Rect();
        view.getGlobalVisibleRect(mCurrentViewRect);
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        Rect mScreenRectRoot = new Rect(0, 0, screenWidth, screenHeight);
        return mCurrentViewRect.intersect(mScreenRectRoot);
    }

}
