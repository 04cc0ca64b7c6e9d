/*
 * Process-wide holder for the current ride's ids and the driver's last location, distance and
 * travel time, shared through getInstance so that request code such as PassengerRouteTracker can
 * read the ride and sctx ids without holding a reference.
 */
package didi.sctx.passenger;

import com.evterix.didamap.entity.LatLng;

public class PassengerSession {
    /**
     * Empty until set, so requests that read it before then send an empty value rather than null.
     */
    public String rideId = "";
    public String sctxId = "";
    public String orderId = "";
    public LatLng driverLocation;
    public int distance;
    public int travelTime;

    public static volatile PassengerSession instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures that only one instance is created when several threads make
     * the first call at once.
     */
    public static PassengerSession getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PassengerSession.class) {
            if (instance == null) {
                instance = new PassengerSession();
            }
        }
        return instance;
    }


    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }

    public void setSctxId(String sctxId) {
        this.sctxId = sctxId;
    }

    public String getSctxId() {
        return sctxId;
    }

    public LatLng getDriverLocation() {
        return driverLocation;
    }

    public void setTravelTime(int travelTime) {
        this.travelTime = travelTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setDriverLocation(LatLng driverLocation) {
        this.driverLocation = driverLocation;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public int getTravelTime() {
        return travelTime;
    }
}
