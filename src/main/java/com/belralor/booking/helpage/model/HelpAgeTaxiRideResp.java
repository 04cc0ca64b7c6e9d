/*
 * Wraps a single taxi ride record in a response type that extends BaseEntity. The outer status and
 * system-closed accessors pass through to the nested record and fall back to defaults when it is
 * absent. The nested record is a serializable holder of ride times, prices, pickup and drop-off
 * points, driver details and integer state codes, read and written only through plain getters and
 * setters.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.taxi.entity.TaxiDriverInfoEntity;

import java.io.Serializable;

public final class HelpAgeTaxiRideResp extends BaseEntity {

    private static final long serialVersionUID = 8373362816103940789L;
    /**
     * The only ride in this response and possibly null, so every outer accessor except
     * getTaxi_ride checks it before use.
     */
    private HelpAgeTaxiRideEntity taxi_ride;

    /**
     * Returns 0 when no ride is present, so a missing ride and a ride whose status is 0 look the
     * same to callers.
     */
    public int getStatus() {
        return taxi_ride != null ? taxi_ride.getStatus() : 0;
    }

    public HelpAgeTaxiRideEntity getTaxi_ride() {
        return taxi_ride;
    }

    /**
     * True only when a ride exists and its system_closed code is exactly 1; any other value counts
     * as not closed.
     */
    public boolean isSystemClosed() {
        return taxi_ride != null && taxi_ride.getSystem_closed() == 1;
    }

    /**
     * Does nothing when no ride is present; the status is stored nowhere else, so the value is
     * dropped.
     */
    public void setStatus(int status) {
        if (taxi_ride != null) taxi_ride.setStatus(status);
    }

    public static final class HelpAgeTaxiRideEntity implements Serializable {

        private static final long serialVersionUID = 3853107836937581899L;
        /**
         * Times are kept as text; nothing in this class parses or validates them.
         */
        private String auto_cancel_time;
        private String create_time;
        private TaxiDriverInfoEntity driver_info;
        private int extra_fee;
        private MapPointEntity from_poi;
        private int pkg_state;
        /**
         * Prices are stored as text while extra_fee is an int; this class does no numeric
         * conversion or format check on them.
         */
        private String price;
        private String single_price;
        private int status;
        /**
         * Integer flag that isSystemClosed reads, where only the value 1 means closed.
         */
        private int system_closed;
        private long taxi_ride_id;
        private MapPointEntity to_poi;
        private String tolls_price;


        public String getAuto_cancel_time() {
            return auto_cancel_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public TaxiDriverInfoEntity getDriver_info() {
            return driver_info;
        }

        public int getExtra_fee() {
            return extra_fee;
        }

        public MapPointEntity getFrom_poi() {
            return from_poi;
        }

        public int getPkg_state() {
            return pkg_state;
        }

        public String getPrice() {
            return price;
        }

        public String getSingle_price() {
            return single_price;
        }

        public int getStatus() {
            return status;
        }

        public int getSystem_closed() {
            return system_closed;
        }

        public long getTaxi_ride_id() {
            return taxi_ride_id;
        }

        public MapPointEntity getTo_poi() {
            return to_poi;
        }

        public String getTolls_price() {
            return tolls_price;
        }

        public void setAuto_cancel_time(String auto_cancel_time) {
            this.auto_cancel_time = auto_cancel_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDriver_info(TaxiDriverInfoEntity driver_info) {
            this.driver_info = driver_info;
        }

        public void setExtra_fee(int extra_fee) {
            this.extra_fee = extra_fee;
        }

        public void setFrom_poi(MapPointEntity from_poi) {
            this.from_poi = from_poi;
        }

        public void setPkg_state(int pkg_state) {
            this.pkg_state = pkg_state;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSingle_price(String single_price) {
            this.single_price = single_price;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSystem_closed(int system_closed) {
            this.system_closed = system_closed;
        }

        public void setTaxi_ride_id(long taxi_ride_id) {
            this.taxi_ride_id = taxi_ride_id;
        }

        public void setTo_poi(MapPointEntity to_poi) {
            this.to_poi = to_poi;
        }

        public void setTolls_price(String tolls_price) {
            this.tolls_price = tolls_price;
        }
    }
}
