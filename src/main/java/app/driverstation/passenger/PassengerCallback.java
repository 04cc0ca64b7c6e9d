/*
 * Contract for a passenger list keyed by oid: count, add with details, remove, clear, refresh, set
 * a status code and fetch the current ride.
 */
package app.driverstation.passenger;

import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.belralor.booking.driverstation.entity.DPassengerAddInfo;

public interface PassengerCallback {
    int getCount();
    void addPassenger(String oid,DPassengerAddInfo passengerAddInfo);
    void removePassenger(String oid);
    void clearPassengers();
    void refreshList();
    void setStatus(int i);
    StationPassengerRide getPassengerRide();
}
