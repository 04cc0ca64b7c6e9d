/*
 * Checks fine-location permission and GPS state for a context, and shows a dialog asking the user
 * to turn location on, logging show and click events with the current orderId. The role and order
 * entry points only choose the message text or set orderId before passing on to
 * showPermissionDialog. The dialog's confirm button leads to a settings screen, and the cancel
 * button only records the choice.
 */
package app.carpool.driver.ride;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;

import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.util2.PermissionTracker;
import app.util2.PermissionHelper;
import app.cydeza.CydeZaHelper;

import java.util.HashMap;
import java.util.Map;

public class LocationPermissionHelper {

    public Context context;
    /**
     * Sent as order_id with every event. It stays "0" until showPermissionDialogForOrder stores an
     * id, and later dialogs from the same helper reuse that id.
     */
    public String orderId = "0";

    public LocationPermissionHelper(Context context) {
        this.context = context;
    }

    public static String getOrderId(LocationPermissionHelper helper) {
        return helper.orderId;
    }

    public static Context getContext(LocationPermissionHelper helper) {
        return helper.context;
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when the context is non-null, the GPS provider is enabled and fine
     * location is granted; a null context gives false before any system call.
     */
    public boolean isGpsEnabled() {
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean hasPermission = ContextCompat.checkSelfPermission(context, 
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return hasPermission && gpsEnabled;
    }

    /**
     * Role 1 gets the passenger subtitle and any other value gets the driver subtitle.
     */
    public void showPermissionDialogByRole(String tag,int role) {
        int titleStringId = R.string.title_open_location_permission_subtitle_driver;
        if (role == 1) {
            titleStringId = R.string.title_open_location_permission_subtitle_passenger;
        }
        showPermissionDialog(tag,ResourceUtil.getInstance().getString(titleStringId), ResourceUtil.getInstance().getString(R.string.common_rethink));
    }

    /**
     * Stores orderId before showing, so the show event and both click events report it.
     */
    public void showPermissionDialogForOrder(String tag,String message, String hint, String orderId) {
        this.orderId = orderId;
        showPermissionDialog(tag,message, hint);
    }

    public void showPermissionDialog(String tag,String message, String hint) {
        if (context == null) {
            return;
        }
        // The show event is logged before the dialog is built, so it is recorded even if showing
        // fails later.
        Map<String, Object> inject = new HashMap<>();
        inject.put("order_id", orderId);
        AdReporter.onEvent(context, "qckd_passenger_radar_sfc_location_authorization_pop_show", inject);
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setIconRes(R.drawable.open_location_permission_passenger);
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.title_open_location_permission_title));
        builder.setMessage(message);
        builder.setCancelText(hint);
        builder.setConfirmText(ResourceUtil.getInstance().getString(R.string.common_open_now));
        builder.setCancelable(true);
        // The listeners read the orderId field at click time, so they report whatever id the
        // helper holds at that moment.
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackViewOnClick(view);
                Map<String, Object> inject2 = new HashMap<>();
                inject2.put("order_id", orderId);
                inject2.put("click_type", 1);
                AdReporter.onEvent(view.getContext(), "qckd_passenger_radar_sfc_location_authorization_pop_click", inject2);
                // Activity contexts go to the permission settings page; other contexts try the
                // system location settings, and any failure to start it is swallowed.
                if (context instanceof Activity) {
                    PermissionHelper.openPermissionSettings((Activity) context);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                PermissionTracker.onClickPermissionCustomDialogButtonEvent(context, Manifest.permission.ACCESS_FINE_LOCATION, 0, true, true);
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackViewOnClick(view);
                Map<String, Object> inject2 = new HashMap<>();
                inject2.put("order_id", orderId);
                inject2.put("click_type", 2);
                AdReporter.onEvent(view.getContext(), "qckd_passenger_radar_sfc_location_authorization_pop_click", inject2);
                PermissionTracker.onClickPermissionCustomDialogButtonEvent(context, Manifest.permission.ACCESS_FINE_LOCATION, 0, false, false);
            }
        });
        AlertDialog build = builder.build();
        build.setCancelable(false);
        // The context must be a FragmentActivity here, because it is cast to reach the fragment
        // manager; any other context type throws ClassCastException.
        build.show(((FragmentActivity)context).getSupportFragmentManager(), tag);

        // Both tracker events are recorded after show is requested, not after the user responds.
        PermissionTracker.onNoPermissionEvent(context, Manifest.permission.ACCESS_FINE_LOCATION, 0, false, true);
        PermissionTracker.onPermissionCustomDialogShowEvent(context, Manifest.permission.ACCESS_FINE_LOCATION, 0);
    }
}
