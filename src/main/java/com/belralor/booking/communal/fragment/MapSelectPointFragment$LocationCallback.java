/*
 * Receives location updates for the point-selection fragment and reads or changes the fragment's
 * state through its static accessors. updateLocation either posts a LocationRunnable to the
 * fragment's main handler or handles the update on the calling thread. Both routes call
 * processLocation and then the one-shot card check. processLocation logs a trace event and may
 * show the weak-GPS hint. It then decides whether to recenter the map, clears the address lock,
 * and refreshes the location or sets the locate flag.
 */
package com.belralor.booking.communal.fragment;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.app.AppForegroundMonitor;

import app.location.listener.LocationUpdateListener;
import app.map3.MapTrace;

public class MapSelectPointFragment$LocationCallback implements LocationUpdateListener {

    public final MapSelectPointFragment fragment;

    public MapSelectPointFragment$LocationCallback(final MapSelectPointFragment fragment) {
        this.fragment = fragment;
    }

    public final void processLocation(@Nullable DDLocation location) {
        com.belralor.booking.communal.fragment.MapSelectPointFragment.callTrackEvent(fragment, "location.callback",
                MapTrace.describeLocation(location) + " lastSearch=" + MapTrace.describeLatLng(MapSelectPointFragment.getLastLatLng(fragment)));
        showWeakGpsHint(location);
        // A location that counts as in range ends processing here, so the address lock stays set
        // and no recenter or refresh happens.
        if (MapSelectPointFragment.isLocationInRange(fragment, location)) {
            return;
        }
        // Recentering needs all four conditions: the address lock is set, the selected index is
        // not 1, no AOI is selected, and the location is non-null. The lock is cleared on the next
        // line in every case, so later updates do not recenter unless the lock is set again.
        if (MapSelectPointFragment.getSelectedIndex(fragment) != 1 && !MapSelectPointFragment.isAoiSelected(fragment) && location != null && MapSelectPointFragment.isAddressLocked(fragment)) {
            fragment.recenterToLocation();
        }
        MapSelectPointFragment.setAddressLocked(fragment, false);
        // The refresh branch applies only to page type 1 when POIs are not clickable, and it is
        // skipped while the app is in the background.
        if (!MapSelectPointFragment.isPoiClickable(fragment) && MapSelectPointFragment.getPageType(fragment) == 1) {
            if (!AppForegroundMonitor.getInstance().isForeground()) {
                //app不在前台
                return;
            }
            // While the fragment is not ready, only the locate flag is set and no refresh is done.
            if (!MapSelectPointFragment.isLocationReady(fragment)) {
                MapSelectPointFragment.setLocateFlag(fragment, true);
            } else {
                MapSelectPointFragment.refreshLocation(fragment, location);
            }
        }
    }

    public final void showWeakGpsHint(@Nullable DDLocation location) {
        if (location == null) {
            return;
        }
        // The hint touches views, so calls off the main thread do nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A radius in (0, 100] counts as accurate enough: 50 returns here, while 0 or 150 goes
            // on to the hint.
            if (location.locationRadius > 0f && location.locationRadius <= 100f) {
                return;
            }
            if (fragment.farHint == null) {
                return;
            }
            // The toast and hint appear only while the hint text is empty, so a hint that already
            // has text is left alone.
            if (TextUtils.isEmpty(fragment.farHint.getText().toString())) {
                MapSelectPointFragment.callShowToastMessage(fragment, "当前GPS信号弱，请核对上车点位置");
                fragment.farHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateLocation(DDLocation location) {
        // Off the main thread with no handler, the update falls through to the inline branch and
        // runs on the calling thread.
        if (Looper.myLooper() != Looper.getMainLooper() && MapSelectPointFragment.getMainHandler(fragment) != null) {
            MapSelectPointFragment.getMainHandler(fragment).post(new MapSelectPointFragment$LocationCallback$LocationRunnable(
                    this,
                    location));
        } else {
            // Exceptions from the inline branch are swallowed; the posted runnable has no such
            // catch.
            try {
                processLocation(location);
                if (MapSelectPointFragment.isCardShowing(fragment)) {
                    MapSelectPointFragment.onLocationChanged(fragment, location);
                    MapSelectPointFragment.setCardShowing(fragment, false);
                }
            } catch (Exception ignored) {
            }
        }
    }

}
