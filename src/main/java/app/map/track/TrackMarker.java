/*
 * Keeps one animated map marker for a tracked item, identified by markerKey and driven by
 * timestamped realtime locations. The constructor sorts the first batch, places the marker at the
 * earliest point and queues each later point as a move. updateLocations then queues moves from
 * later batches, using lastLoc, the newest location seen, to time them. The dirty and visible
 * flags are only stored for callers, though updateLocations clears dirty. Equality and hashing
 * depend on markerKey alone.
 */
package app.map.track;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.tortelix.imservice.logic.entity.IRealtimeLoc;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;

import java.util.Collections;
import java.util.List;

public class TrackMarker {

    public String markerKey;

    public TaxiMarkerMover marker;

    public IRealtimeLoc lastLoc;

    public boolean dirty = false;

    public boolean visible = false;

    /**
     * The list must be non-empty, or reading the last element throws. Collections.sort reorders
     * the caller's list in place by the natural order of IRealtimeLoc.
     */
    public TrackMarker(Fragment fragment, DiDaMapView didaMap, String markerKey, List<IRealtimeLoc> markers, Bitmap bitmap, MatrixView listener) {
        this.markerKey = markerKey;
        dirty = false;
        Collections.sort(markers);
        lastLoc = markers.get(markers.size()-1);
        // the first location creates the marker, the later ones are queued as moves
        for (int i = 0; i<markers.size();i++){
            if(i==0){
                marker = new TaxiMarkerMover(fragment,didaMap,new LatLng(markers.get(i).getLatLng().lat,markers.get(i).getLatLng().lng), bitmap,listener);
            }else {
                // Every later point is queued with the same fixed 20000L value, whatever the gap
                // between their timestamps.
                marker.addPoint(true,20000L, new LatLng(markers.get(i).getLatLng().lat,markers.get(i).getLatLng().lng));
            }
        }
        lastLoc = markers.get(markers.size()-1);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public IMarker getMarker(){
        if(marker!=null){
            return marker.trackMarker;
        }
        return null;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only the map track is removed; the fields keep their values.
     */
    public void recycle() {
        if (marker != null) {
            marker.removeTrack();
        }
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void refresh() {
        if (marker != null) {
            marker.reset();
        }
    }

    @Override
    public int hashCode() {
        // markerKey must be non-null; hashing it matches equals, which also compares only
        // markerKey.
        return markerKey.hashCode();
    }

    public void setListener(MatrixView listener) {
        if (marker != null) {
            marker.setListener(listener);
        }
    }

    public LatLng getPosition() {
        if(marker!=null){
            return marker.getPosition();
        }

        return null;
    }

    public void setIcon(Bitmap bitmap){
        if(marker!=null){
            marker.setIcon(bitmap);
        }
    }


    public void updateLocations(List<IRealtimeLoc> markers) {
        // A null or empty batch changes nothing, and dirty stays as it was.
        if(markers == null || markers.isEmpty()){
            return;
        }
        dirty = false;
        Collections.sort(markers);

        // With no previous location, every point in the batch is queued with 0L.
        if(lastLoc==null){
           for(IRealtimeLoc loc:markers){
               marker.addPoint(true,0L,new LatLng(loc.getLatLng().lat,loc.getLatLng().lng));
           }
        }else {
            // only move to the newest location, timed by the gap since the last one
            IRealtimeLoc loc = markers.get(markers.size()-1);
            // For example, with lastLoc at 1000 and the newest at 4000, the move is queued with
            // 3000. A newest location at or before lastLoc queues nothing, and older points in the
            // batch are always skipped.
            if(loc.getRealTimestamp()>lastLoc.getRealTimestamp()){
                marker.addPoint(true,loc.getRealTimestamp()-lastLoc.getRealTimestamp(), new LatLng(loc.getLatLng().lat,loc.getLatLng().lng));
            }
        }


        // Replaced only when the newest location is later, so lastLoc never steps back.
        if(lastLoc==null || markers.get(markers.size()-1).getRealTimestamp()>lastLoc.getRealTimestamp()){
            lastLoc = markers.get(markers.size()-1);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance is never equal to a TrackMarker.
        if (o == null || TrackMarker.class != o.getClass()) {
            return false;
        }

        TrackMarker that = (TrackMarker) o;
        return this.markerKey.equals(that.markerKey);
    }

}
