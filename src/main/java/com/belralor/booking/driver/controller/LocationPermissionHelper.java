/*
 * Checks whether fine location permission is granted and whether the GPS provider is on, and shows
 * a location authorization dialog whose confirm button opens settings. Every check reads the
 * stored context, and each tracking event the dialog sends carries orderId as order_id.
 * showAuthorizationDialogForRole and showAuthorizationDialogForRide both fill in arguments and
 * then call showAuthorizationDialog; the ride variant first overwrites orderId.
 */
package com.belralor.booking.driver.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.PermissionHelper;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class LocationPermissionHelper {

    public Context context;
    /**
     * Stays "0" until showAuthorizationDialogForRide replaces it, and the replaced value stays for
     * every later dialog shown by this instance.
     */
    public String orderId = "0";

    public LocationPermissionHelper(Context context) {
        this.context = context;
    }

    public boolean hasLocationPermission() {
        int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return fineLocation == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when fine location is granted and the GPS provider is enabled; a missing
     * LocationManager yields false.
     */
    public boolean isLocationServiceReady() {
        // 确保上下文有效
        if (context == null) return false;

        // 定位服务是否可用
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return isPermissionGranted && isGpsEnabled;
    }

    public boolean isGpsEnabled(){
        if (context == null) return false;
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isFineLocationGranted(){
       return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ;
    }

    /**
     * Role 1 selects one message string and any other role value selects the other; the cancel
     * label is fixed and orderId is left unchanged.
     */
    public void showAuthorizationDialogForRole(String tag, int role) {
            String message = role==1?ResourceUtil.getInstance().getStringById(R.string.afq):ResourceUtil.getInstance().getStringById(R.string.afp);
            String cancel = ResourceUtil.getInstance().getStringById(R.string.rl);
            showAuthorizationDialog(tag, message, cancel);
    }


    /**
     * Returns with no tracking when context is null. Otherwise it records the show event, builds a
     * non-cancelable dialog, shows it under tag, and then reports the missing permission and the
     * dialog display through PermissionEventUtils.
     */
    public void showAuthorizationDialog(String tag, String message, String cancel) {
        if(context == null){
            return ;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        AdTrackUtil.onEvent(context,"qckd_passenger_radar_sfc_location_authorization_pop_show",params);
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setFallbackIconRes(R.drawable.bcw);
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.aft));
        builder.setMessage(message);
        builder.setCancelText(cancel);
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.qs));
        builder.setAutoCancel(true);
        // orderId is read at click time rather than at build time, so a change to the field after
        // showing appears in the click event; click_type 1 marks confirm and 2 marks cancel.
        builder.setConfirmClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            Map<String, Object> paramsA = new HashMap<>();
            paramsA.put("order_id", orderId);
            paramsA. put("click_type", 1);
            AdTrackUtil.onEvent(v.getContext(),"qckd_passenger_radar_sfc_location_authorization_pop_click",paramsA);
            // An Activity context goes through PermissionHelper; any other context falls back to
            // the system location source settings screen, and a failure to start it is swallowed
            // so the permission event below is still sent.
            if (context instanceof Activity) {
                PermissionHelper.openPermissionSettings((Activity) context);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // 无法打开设置页时忽略
                }
            }
            PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(context,Manifest.permission.ACCESS_FINE_LOCATION,0,true,true);
        });
        builder.setCancelClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            Map<String, Object> paramsB = new HashMap<>();
            paramsB.put("order_id", orderId);
            paramsB. put("click_type", 2);
            AdTrackUtil.onEvent(v.getContext(),"qckd_passenger_radar_sfc_location_authorization_pop_click",paramsB);
            PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(context,Manifest.permission.ACCESS_FINE_LOCATION,0,false,false);
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        // The cast needs context to be a FragmentActivity, whose support fragment manager hosts
        // the dialog.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        dialog.show(fragmentManager, tag);
        PermissionEventUtils.onNoPermissionEvent(context,Manifest.permission.ACCESS_FINE_LOCATION,0,false,true);
        PermissionEventUtils.onPermissionCustomDialogShowEvent(context,Manifest.permission.ACCESS_FINE_LOCATION,0);

    }

    /**
     * The ride id stays in orderId after this call, so later dialogs from this helper report it
     * too.
     */
    public void showAuthorizationDialogForRide(String tag, String message, String cancel, String rideId){
        orderId = rideId;
        showAuthorizationDialog(tag, message, cancel);
    }
}
