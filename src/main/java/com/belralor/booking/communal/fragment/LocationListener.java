/*
 * Receives location updates and applies them to MapSelectPointFragment, reading and writing the
 * fragment's state through its static accessors. updateLocation handles the update directly on the
 * main thread; on other threads, when the fragment has a UI handler, it posts a LocationUpdateTask
 * to that handler instead. Both paths run handleLocation and then, if a camera move is pending,
 * save the location and clear the pending request flag. handleLocation shows a hint for an
 * imprecise fix and skips locations the fragment reports as cached. It calls applyLocation only
 * while the request count is below the fragment's maximum and the camera is not moving.
 */
package com.belralor.booking.communal.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.location.listener.LocationUpdateListener;

@Instrumented
public class LocationListener implements LocationUpdateListener {
    /**
     * Used by the Robust patch library: when PatchProxy.proxy reports isSupported, each method
     * here skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MapSelectPointFragment fragment;

    public LocationListener(MapSelectPointFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static bridge that lets LocationUpdateTask reach the private handleLocation.
     */
    public static void forwardLocation(LocationListener listener, DDLocation location) {
        listener.handleLocation(location);
    }

    @Override
    public void updateLocation(final DDLocation location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 2294, new Class[]{DDLocation.class}, Void.TYPE).isSupported) {
            return;
        }
        // Off the main thread the update is posted to the fragment's UI handler.
        if (Looper.myLooper() != Looper.getMainLooper() && MapSelectPointFragment.getUiHandler(this.fragment) != null) {
            Handler handler = MapSelectPointFragment.getUiHandler(this.fragment);
            LocationUpdateTask task = new LocationUpdateTask(this, location);
            if (!(handler instanceof Handler)) {
                handler.post(task);
            } else {
                AsynchronousInstrumentation.handlerPost(handler, task);
            }
        } else {
            // An exception thrown while handling is caught and dropped, so it does not leave
            // updateLocation.
            try {
                handleLocation(location);
                // The same save-and-clear step runs in LocationUpdateTask.run after a posted
                // update.
                if (MapSelectPointFragment.isPendingCameraMove(this.fragment)) {
                    MapSelectPointFragment.saveLocationDetail(this.fragment, location);
                    MapSelectPointFragment.setRequestPending(this.fragment, false);
                }
            } catch (Exception exception) {
                // ignored
            }
        }
    }

    private void handleLocation(@Nullable DDLocation location) {
        if (!PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 2295, new Class[]{DDLocation.class}, Void.TYPE).isSupported) {
            showGpsHint(location);

            // A cached location gets only the hint check above and nothing more.
            if (!MapSelectPointFragment.isLocationCached(this.fragment, location)) {
                // restoreLastPoint runs only when the mode flag is off, the location is non-null
                // and the location dialog is shown.
                if (!MapSelectPointFragment.isLocationModeFlag(this.fragment) && location != null && MapSelectPointFragment.isLocationDialogShown(this.fragment)) {
                    this.fragment.restoreLastPoint();
                }
                MapSelectPointFragment.setSearchResultShown(this.fragment, false);
                if (MapSelectPointFragment.getRequestCount(this.fragment) < MapSelectPointFragment.getMaxCount(this.fragment) && !MapSelectPointFragment.isCameraMoving(this.fragment)) {
                    applyLocation(location);
                }
            }
        }
    }

    private void applyLocation(@Nullable DDLocation location) {
        boolean radiusFarEnough;
        if (!PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 2297, new Class[]{DDLocation.class}, Void.TYPE).isSupported) {
            if (location != null) {
                // True only when the new radius exceeds the last one by more than the threshold,
                // e.g. last 30, new 80, threshold 40 gives 50 > 40.
                if (MapSelectPointFragment.getLastRadius(this.fragment) != location.locationRadius && location.locationRadius - MapSelectPointFragment.getLastRadius(this.fragment) > MapSelectPointFragment.getRadiusThreshold(this.fragment)) {
                    radiusFarEnough = true;
                } else {
                    radiusFarEnough = false;
                }
                // While bubbleEnabled is false the first update always applies, and that update
                // sets it to true; after that only a radius growth past the threshold applies.
                // Each applied update raises the request count that handleLocation checks against
                // the maximum.
                if (radiusFarEnough || !this.fragment.bubbleEnabled) {
                    MapSelectPointFragment.saveLocationDetail(this.fragment, location);
                    this.fragment.bubbleEnabled = true;
                    this.fragment.updateFromActivity();
                    LatLng tmp = location.getLatLng();
                    MapSelectPointFragment mapSelectPointFragment = this.fragment;
                    // The map argument is null when the fragment has no mapView.
                    mapSelectPointFragment.requestRecommendPointsBasic(tmp, location, mapSelectPointFragment.mapView != null ? this.fragment.mapView.getDdMap() : null);
                    MapSelectPointFragment.updateLocation2(this.fragment, location);
                    MapSelectPointFragment.setRequestCount(this.fragment, MapSelectPointFragment.getRequestCount(this.fragment) + 1);
                }
                // Scroll offset and zoom follow every non-null location, even when the branch
                // above was skipped.
                MapSelectPointFragment.setScrollOffset(this.fragment, location.locationType);
                MapSelectPointFragment.setZoomLevel(this.fragment, location.locationRadius);
            }
        }
    }

    private void showGpsHint(@Nullable DDLocation location) {
        // Runs only on the main thread, for a non-null location whose radius is outside (0, 100]:
        // a radius of 150 or 0 shows the hint, 50 does not.
        if (!PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 2296, new Class[]{DDLocation.class}, Void.TYPE).isSupported && location != null && Looper.myLooper() == Looper.getMainLooper() && !(location.locationRadius > 0.0f && location.locationRadius <= 100.0f)) {
            // Existing hint text is never replaced.
            if (this.fragment.farHint != null && TextUtils.isEmpty(this.fragment.farHint.getText().toString())) {
                this.fragment.farHint.setText("当前GPS信号弱，请核对上车点位置");
                this.fragment.farHint.setVisibility(View.VISIBLE);
            }
        }
    }
}
