/*
 * Holds process-wide ride state in one lazily created instance: the ride and sctx ids, a location,
 * a status tag and step and link indices. RouteUploader reads getRideOnly for its status strings
 * and both ids for tracking.
 */
package app.sctx.upload;

import com.evterix.didamap.entity.LatLng;

public class SctxState {

    /**
     * volatile lets the unlocked read in getInstance see only a fully constructed instance.
     */
    public static volatile SctxState instance;
    public LatLng location;
    /**
     * Starting empty keeps concatenations such as "1_" plus rideOnly free of "null" until a value
     * is set.
     */
    public String rideOnly = "";
    public String sctxId = "";
    public String statusTag = "";

    public int getStepIndex() {
        return stepIndex;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public int stepIndex;
    public int linkIndex;

    public static SctxState getInstance() {
        SctxState sctxState = instance;
        if (sctxState != null) {
            return sctxState;
        }

        // Only the first callers take the lock. The re-check stops two threads that both saw null
        // from creating two instances.
        synchronized (SctxState.class) {
            if (instance == null) {
                instance = new SctxState();
            }
            return instance;
        }
    }

    public LatLng getLocation() {
        return location;
    }

    public String getRideOnly() {
        return rideOnly;
    }

    public String getStatusTag() {
        return statusTag;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setRideOnly(String rideOnly) {
        this.rideOnly = rideOnly;
    }

    public void setStatusTag(String statusTag) {
        this.statusTag = statusTag;
    }
    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }
    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public String getSctxId() {
        return sctxId;
    }

    public void setSctxId(String sctxId) {
        this.sctxId = sctxId;
    }



}
