package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of carpoolroute/autoInvite/popInfo: the ride to repeat with a regular fellow traveller
 * and that traveller; role (1 passenger, 2 driver) is set by the caller before it is shown.
 */
public class AutoPeerInvitationPopupModel extends BaseEntity {
    private AutoSameRideInviteEntity sameRide;
    private AutoSameRideUserEntity sameRideUser;
    private int role;

    public AutoSameRideInviteEntity getSameRide() {
        return sameRide;
    }

    public void setSameRide(AutoSameRideInviteEntity sameRide) {
        this.sameRide = sameRide;
    }

    public AutoSameRideUserEntity getSameRideUser() {
        return sameRideUser;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
