/*
 * Carries one location update onto the thread that runs it and repeats the inline branch of
 * updateLocation there. It processes the location first, then passes it on if the card flag is
 * set, and clears that flag so this happens only once.
 */
package com.belralor.booking.communal.fragment;

import com.evterix.didamap.location.entity.DDLocation;

public class MapSelectPointFragment$LocationCallback$LocationRunnable implements Runnable {

    public final MapSelectPointFragment$LocationCallback callback;
    public final DDLocation location;

    public MapSelectPointFragment$LocationCallback$LocationRunnable(final MapSelectPointFragment$LocationCallback callback, final DDLocation location) {
        this.callback = callback;
        this.location = location;
    }

    @Override
    public void run() {
        callback.processLocation(location);

        if (MapSelectPointFragment.isCardShowing(callback.fragment)) {
            MapSelectPointFragment.onLocationChanged(callback.fragment, location);
            MapSelectPointFragment.setCardShowing(callback.fragment, false);
        }
    }
}
