/*
 * Moves one session's car across the map by feeding time-sorted realtime locations into a
 * SmoothMoveMarker. The constructor places the marker at the earliest fix and queues the rest, and
 * addLocations later appends only the newest fix, timed by the gap since the previous one. lastLoc
 * carries that timestamp between calls, and pending marks a track that is waiting for data. Tracks
 * are identified by sessionId alone, and the remaining methods forward to the marker when one
 * exists.
 */
package app.taxi.map;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.tortelix.imservice.logic.entity.IRealtimeLoc;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;

import java.util.Collections;
import java.util.List;

public class CarTrack {
    public String sessionId;
    public SmoothMoveMarker track;
    public boolean pending;
    public IRealtimeLoc lastLoc;
    public boolean infoMarkShown = false;

    /**
     * data must be non-empty and is sorted in place; later fixes are each queued with a fixed
     * duration of 20000.
     */
    public CarTrack(Fragment fragment, DiDaMapView mapView, String sessionId, List<IRealtimeLoc> data, Bitmap bitmapDescriptor, InfoWindowAdapter adapter) {
        this.sessionId = sessionId;
        this.pending = false;
        Collections.sort(data);
        lastLoc = data.get(data.size() - 1);

        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                track = new SmoothMoveMarker(fragment, mapView, new LatLng(data.get(i).getLatLng().lat, data.get(i).getLatLng().lng), bitmapDescriptor, adapter);
            } else {
                track.addPoint(true, 20000, new LatLng(data.get(i).getLatLng().lat, data.get(i).getLatLng().lng));
            }
        }

        lastLoc = data.get(data.size() - 1);
    }

    /**
     * Removes the info bubble above the car; the car marker stays.
     */
    public void hideInfoWindow() {
        if (track != null) {
            track.clearDirectionMarker();
        }
    }

    public void setAdapter(InfoWindowAdapter adapter) {
        if (track != null) {
            track.refreshAdapter(adapter);
        }
    }

    /**
     * A null or empty batch changes nothing, not even pending. When a previous fix is held, only
     * the batch's newest point is queued, with the timestamp gap as its duration: last 1000 and
     * newest 4000 gives 3000. A newest point that is not later is dropped, yet lastLoc still takes
     * it.
     */
    public void addLocations(List<IRealtimeLoc> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        pending = false;
        Collections.sort(data);
        // Without a previous fix, every point is queued with zero duration.
        if (lastLoc == null) {
            for (IRealtimeLoc loc : data) {
                track.addPoint(true, 0, new LatLng(loc.getLatLng().lat, loc.getLatLng().lng));
            }
        } else {
            IRealtimeLoc loc = data.get(data.size() - 1);
            if (loc.getRealTimestamp() > lastLoc.getRealTimestamp()) {
                track.addPoint(true, loc.getRealTimestamp() - lastLoc.getRealTimestamp(), new LatLng(loc.getLatLng().lat, loc.getLatLng().lng));
            }
        }

        lastLoc = data.get(data.size() - 1);
    }

    public LatLng getPosition() {
        if (track != null) {
            return track.getMarkerPosition();
        } else {
            return null;
        }
    }

    public IMarker getMarker() {
        if (track != null) {
            return track.getMarker();
        } else {
            return null;
        }
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * equals and hashCode use only sessionId, so it must be non-null, and a set holds one track
     * per session.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarTrack carTrack = (CarTrack) o;
        return sessionId.equals(carTrack.sessionId);
    }

    public boolean isInfoMarkShown() {
        return infoMarkShown;
    }

    public void destroy() {
        if (track != null) {
            track.clearDirectionMarker();
            track.removeMarkers();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (track != null) {
            track.updateBitmapIcon(bitmap);
        }
    }

    @Override
    public int hashCode() {
        return sessionId.hashCode();
    }

    /**
     * pending stays true until addLocations receives a non-empty batch.
     */
    public void setPending() {
        this.pending = true;
    }

    public void setInfoMarkShown(boolean tempSetInfoMark) {
        infoMarkShown = tempSetInfoMark;
    }

    /**
     * Removes the markers but, unlike destroy, leaves the direction marker.
     */
    public void start() {
        if (track != null) {
            track.removeMarkers();
        }

    }
}
