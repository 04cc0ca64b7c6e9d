/*
 * Runnable that carries one location to the fragment's UI handler, where run repeats the
 * main-thread path of LocationListener.updateLocation. It passes the location to handleLocation
 * and, when a camera move is pending, saves the location and clears the pending request flag.
 */
package com.belralor.booking.communal.fragment;

import com.evterix.didamap.location.entity.DDLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationUpdateTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LocationListener listener;
    public final DDLocation location;

    public LocationUpdateTask(LocationListener listener, DDLocation location) {
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2298, new Class[0], Void.TYPE).isSupported) {
            LocationListener.forwardLocation(this.listener, this.location);
            if (MapSelectPointFragment.isPendingCameraMove(this.listener.fragment)) {
                MapSelectPointFragment.saveLocationDetail(this.listener.fragment, this.location);
                MapSelectPointFragment.setRequestPending(this.listener.fragment, false);
            }
        }
    }
}
