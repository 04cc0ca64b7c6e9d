/*
 * Mutable event that describes a taxi ride: an id, a type code, a driver balance, bidding status
 * and timeout, a new ride id and a price-change count. Callers pass either the type alone, or the
 * id, type and balance, to a constructor and fill in the rest through setters. Numeric fields that
 * are never set stay at 0, and newTaxiRideId stays null.
 */
package com.belralor.booking.notification.event;

public final class TaxiDetailEvent {
    private long id = 0;
    private int type;
    private String newTaxiRideId;

    public int getDriver_balance() {
        return driver_balance;
    }

    private int driver_balance;
    private int status = 0;
    private int timeout = 0;

    public TaxiDetailEvent(int type) {
        this.type = type;
    }

    public TaxiDetailEvent(long id, int type, int driver_balance) {
        this.type = type;
        this.id = id;
        this.driver_balance = driver_balance;
    }
    public void setDriver_balance(int driver_balance){
        this.driver_balance=driver_balance;
    }
    public long getId() {
        return this.id;
    }

    public String getNewTaxiRideId() {
        return newTaxiRideId;
    }

    public void setNewTaxiRideId(String newTaxiRideId) {
        this.newTaxiRideId = newTaxiRideId;
    }

    public int getStatus() {
        return status;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Sets status and timeout together but stores the timeout one higher than given: passing 30
     * makes getTimeout return 31. setTimeout stores its value unchanged.
     */
    public void setBidPoolParams(int status, int timeout) {
        this.status = status;
        this.timeout = timeout + 1;
    }

    public void setId(long id) {
        this.id = id;
    }

    private int priceChangeCount = 0;

    public int getPriceChangeCount() {
        return priceChangeCount;
    }

    public void setPriceChangeCount(int priceChangeCount) {
        this.priceChangeCount = priceChangeCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setType(int type) {
        this.type = type;
    }
}
