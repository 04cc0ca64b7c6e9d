package app.core.base.widget.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates the footer/header rows of the swipe BaseAdapter without a parent.
 */
public class LayoutUtils {

    public static View inflate(Context context, int layoutResId) {
        if (layoutResId <= 0) {
            return null;
        }
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }
}
