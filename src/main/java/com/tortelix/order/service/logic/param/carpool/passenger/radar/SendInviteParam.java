/*
 * Collects what is needed to send an invitation from a ride to a target business: the sender's
 * user id and ride id, the target's id and int type, a match percentage, two distances and two
 * route ids. Instances normally come from the static of factory, which copies each argument
 * through its setter in turn. With no explicit constructor, new SendInviteParam() also works; it
 * leaves every String null and the type at 0.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar;

/**
 * 发送邀请参数
 */
public class SendInviteParam {
    /**
     * Eight of the nine arguments are Strings. The order is user id, ride id, target id, then the
     * int type, then matchPercent, fromDistance, toDistance, usualRouteId, temporaryRouteId.
     * Swapping any two of the Strings compiles, so callers must keep this order.
     */
    public static SendInviteParam of(String user_cid, String ride_id, String target_business_id, int target_business_type,
                                     String matchPercent,String fromDistance,String toDistance,String usualRouteId,String temporaryRouteId) {
        SendInviteParam param = new SendInviteParam();
        param.setUserCid(user_cid);
        param.setRideId(ride_id);
        param.setTargetBusinessId(target_business_id);
        param.setTargetBusinessType(target_business_type);
        param.setMatchPercent(matchPercent);
        param.setFromDistance(fromDistance);
        param.setToDistance(toDistance);
        param.setUsualRouteId(usualRouteId);
        param.setTemporaryRouteId(temporaryRouteId);
        return param;
    }

    public String userCid;
    public String rideId;
    public String targetBusinessId;
    public int targetBusinessType;
    /**
     * Kept as text, as are the two distances. Nothing here parses or range-checks them, so
     * whatever format the caller supplies is passed on unchanged.
     */
    public String matchPercent;
    public String fromDistance;
    public String toDistance;
    /**
     * Both route ids are stored exactly as given; the factory requires neither one, so either may
     * be null.
     */
    public String usualRouteId;
    public String temporaryRouteId;

    public String getFromDistance() {
        return fromDistance;
    }

    public String getMatchPercent() {
        return matchPercent;
    }

    public String getRideId() {
        return rideId;
    }

    public String getTargetBusinessId() {
        return targetBusinessId;
    }

    public int getTargetBusinessType() {
        return targetBusinessType;
    }

    public String getTemporaryRouteId() {
        return temporaryRouteId;
    }

    public String getToDistance() {
        return toDistance;
    }

    public String getUserCid() {
        return userCid;
    }

    public String getUsualRouteId() {
        return usualRouteId;
    }

    public void setFromDistance(String fromDistance) {
        this.fromDistance = fromDistance;
    }

    public void setMatchPercent(String matchPercent) {
        this.matchPercent = matchPercent;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setTargetBusinessId(String targetBusinessId) {
        this.targetBusinessId = targetBusinessId;
    }

    public void setTargetBusinessType(int targetBusinessType) {
        this.targetBusinessType = targetBusinessType;
    }

    public void setTemporaryRouteId(String temporaryRouteId) {
        this.temporaryRouteId = temporaryRouteId;
    }

    public void setToDistance(String toDistance) {
        this.toDistance = toDistance;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUsualRouteId(String usualRouteId) {
        this.usualRouteId = usualRouteId;
    }
}
