/*
 * Holds a serializable record of two int bounds on a highway charge plus an int passenger status.
 * Each value is read and written through plain accessors, and no check ties the maximum to the
 * minimum.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import java.io.Serializable;

public class PassengerHighwayEntity implements Serializable{

    private int highwayMoneyMaxFen;
    private int highwayMoneyMinFen;
    private int passenger_status;

    public int getHighwayMoneyMaxFen() {
        return highwayMoneyMaxFen;
    }

    public int getHighwayMoneyMinFen() {
        return highwayMoneyMinFen;
    }

    public int getPassenger_status() {
        return passenger_status;
    }

    public void setHighwayMoneyMaxFen(int highwayMoneyMaxFen) {
        this.highwayMoneyMaxFen = highwayMoneyMaxFen;
    }

    public void setHighwayMoneyMinFen(int highwayMoneyMinFen) {
        this.highwayMoneyMinFen = highwayMoneyMinFen;
    }

    public void setPassenger_status(int passenger_status) {
        this.passenger_status = passenger_status;
    }
}
