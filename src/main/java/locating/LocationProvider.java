package locating;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;

import app.util2.PermissionHelper;

/**
 * What map pages ask about the user's location display: whether the app holds the location
 * permission, and the size in pixels at which the my-location icon is drawn.
 */
public class LocationProvider {

    public static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public boolean hasLocationPermission() {
        Context context = DiDaApplicationLike.context;
        return context != null && PermissionHelper.hasLocationPermission(context);
    }

    /**
     * The my-location point drawable's width at the device density; 0 before the application
     * context is set.
     */
    public int getLocationIconSize() {
        Context context = DiDaApplicationLike.context;
        if (context == null) {
            return 0;
        }
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.public_map_my_place_point);
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }
}
