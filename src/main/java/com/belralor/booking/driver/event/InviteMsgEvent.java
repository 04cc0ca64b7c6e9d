package com.belralor.booking.driver.event;

/**
 * A ride invitation arrived by push for the given business (ride) id.
 */
public class InviteMsgEvent {
    private String businessId;

    public InviteMsgEvent(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }
}
