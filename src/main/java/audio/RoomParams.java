/*
 * Holds the identifiers and credentials needed to join a voice room. fromEntity copies room id,
 * private map key, signature and version from a call entity, and takes the user id from the
 * signed-in user.
 */
package audio;

import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.me.controller.UserManager;

public class RoomParams {
    public String userId;
    public String roomId;
    public String privateMapKey;
    public String userSig;

    public String rideId;
    public int version;

    public static RoomParams fromEntity(CallParamEntity entity) {
        RoomParams params = new RoomParams();
        params.userId = UserManager.getCid();
        params.roomId = entity.getRoomId();
        params.privateMapKey = entity.getPrivateMapKey();
        params.userSig = entity.getUserSig();
        params.version = entity.getVersion();
        return params;
    }
}
