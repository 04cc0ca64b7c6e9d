package com.evterix.imlib;

import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMRefreshEntity;

// Messages the app sends over the IM connection.
interface MessageWriter {
    void sendChat(in IMChatEntity entity, String sid, int packageType, boolean byUdp);
    void sendChatTypeTwo(in IMChatEntity entity, String sid, int packageType, boolean byUdp);
    void sendChatTypeEleven(in IMChatEntity entity, String sid, int packageType, boolean byUdp);
    void sendEta(in IMETAEntity entity, String sid, boolean byUdp);
    void sendLocList(in List<IMLocEntity> locs, String sid, boolean byUdp);
    void sendRefreshRoute(in IMRefreshEntity entity, String sid, boolean byUdp);
    void sendReadable(String sid, long maxSyncKey, int packageType, boolean byUdp, int rsendType);
    void sendWanderSyncKey(int syncType, String sid, int packageType, long syncKey);
    void deleteFriend(String cid);
}
