/*
 * Holds the identifiers and credentials for joining an audio room. fromCallParam fills them from a
 * CallParamEntity plus the current user's cid, and leaves rideId unset for the caller to assign
 * before destroyRoom reads it.
 */
package app.call.audio;

import com.belralor.booking.friend.entity.CallParamEntity;

import com.belralor.booking.me.controller.UserManager;

public class RoomParams {
    public String userCid;
    public String roomId;
    public String privateMapKey;
    public String userSig;
    public String rideId;
    public int version;

    public static RoomParams fromCallParam(CallParamEntity param) {
        RoomParams result = new RoomParams();
        result.userCid = UserManager.getCid();
        result.roomId = param.getRoomId();
        result.privateMapKey = param.getPrivateMapKey();
        result.userSig = param.getUserSig();
        result.version = param.getVersion();
        return result;
    }
}
