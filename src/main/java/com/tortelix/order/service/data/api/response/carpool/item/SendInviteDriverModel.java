/*
 * Bundles the response from sending an invite to a driver with the list position and the id
 * strings that identify which item the invite came from. setBusinessUserParam fills most of that
 * context in one call, and the individual setters can change single fields afterwards.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SendInviteDriverResp;

public class SendInviteDriverModel extends BaseEntity {

    /**
     * Filled only through setSendInviteDriverResp or direct assignment; setBusinessUserParam
     * leaves it untouched.
     */
    public SendInviteDriverResp sendInviteDriverResp;

    /**
     * Stored with no range check, so a negative or out-of-range position is kept as given.
     */
    public int position;

    public String reDriverInfoGetCid;

    public String reGetId;

    public String reGetCidForDriver;

    public String swIeDriverInfoGetCid;

    public long seIeItemId;

    /**
     * Has no getter or setter of its own; it is set by setBusinessUserParam or by direct field
     * access.
     */
    public String reCandidateLineId;

    /**
     * Separate from reCandidateLineId. setBusinessUserParam does not touch it, so only
     * setReGetCandidateLineId or direct assignment changes it.
     */
    public String reGetCandidateLineId;

    /**
     * Overwrites seven fields in one call, in parameter order. Each value is assigned as given, so
     * passing null for a string clears that field.
     */
    public void setBusinessUserParam(int position,
                                     String reDriverInfoGetCid,
                                     String reGetId,
                                     String reGetCidForDriver,
                                     String swIeDriverInfoGetCid,
                                     long seIeItemId,
                                     String reCandidateLineId) {
        this.position = position;
        this.reDriverInfoGetCid = reDriverInfoGetCid;
        this.reGetId = reGetId;
        this.reGetCidForDriver = reGetCidForDriver;
        this.swIeDriverInfoGetCid = swIeDriverInfoGetCid;
        this.seIeItemId = seIeItemId;
        this.reCandidateLineId = reCandidateLineId;
    }

    public SendInviteDriverResp getSendInviteDriverResp() {
        return sendInviteDriverResp;
    }

    public void setSendInviteDriverResp(SendInviteDriverResp sendInviteDriverResp) {
        this.sendInviteDriverResp = sendInviteDriverResp;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReDriverInfoGetCid() {
        return reDriverInfoGetCid;
    }

    public void setReDriverInfoGetCid(String reDriverInfoGetCid) {
        this.reDriverInfoGetCid = reDriverInfoGetCid;
    }

    public String getReGetId() {
        return reGetId;
    }

    public void setReGetId(String reGetId) {
        this.reGetId = reGetId;
    }

    public String getReGetCidForDriver() {
        return reGetCidForDriver;
    }

    public void setReGetCidForDriver(String reGetCidForDriver) {
        this.reGetCidForDriver = reGetCidForDriver;
    }

    public String getSwIeDriverInfoGetCid() {
        return swIeDriverInfoGetCid;
    }

    public void setSwIeDriverInfoGetCid(String swIeDriverInfoGetCid) {
        this.swIeDriverInfoGetCid = swIeDriverInfoGetCid;
    }

    public long getSeIeItemId() {
        return seIeItemId;
    }

    public void setSeIeItemId(long seIeItemId) {
        this.seIeItemId = seIeItemId;
    }

    public String getReGetCandidateLineId() {
        return reGetCandidateLineId;
    }

    public void setReGetCandidateLineId(String reGetCandidateLineId) {
        this.reGetCandidateLineId = reGetCandidateLineId;
    }
}
