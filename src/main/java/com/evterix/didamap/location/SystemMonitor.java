package com.evterix.didamap.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import app.core.location.callback.SystemListener;

/**
 * Reads the device state locating depends on (network, GPS, screen) and tells the listener when
 * the network comes back (stop: locating restarts) or goes away (pause), and when the screen
 * turns off.
 */
public class SystemMonitor {

    public Context context;
    public SystemListener listener;
    public boolean lastNetworkEnabled;

    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (listener != null) {
                    listener.onScreenOff();
                }
                return;
            }
            boolean enabled = isNetworkEnabled();
            if (enabled == lastNetworkEnabled) {
                return;
            }
            lastNetworkEnabled = enabled;
            if (listener == null) {
                return;
            }
            if (enabled) {
                listener.stop();
            } else {
                listener.pause();
            }
        }
    };

    public SystemMonitor(Context context, SystemListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.lastNetworkEnabled = isNetworkEnabled();
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            this.context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(SystemListener listener) {
        this.listener = listener;
    }

    public NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkEnabled() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifiEnabled() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isCellularEnabled() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /**
     * No motion sensor is watched, so the device is taken to be moving.
     */
    public boolean isMotionDetected() {
        return true;
    }
}
