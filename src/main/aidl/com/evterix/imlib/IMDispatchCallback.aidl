package com.evterix.imlib;

import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMPushEntity;
import com.evterix.imlib.entity.IMRefreshEntity;

// Messages the IM service received, handed to the app.
interface IMDispatchCallback {
    void dispatchBidding(in List<IMBiddingEntity> list);
    void dispatchChat(int syncType, in List<IMChatEntity> list, String sid, int packageType);
    void dispatchLoc(int sendType, in List<IMLocEntity> list, String sid);
    void dispatchPush(in List<IMPushEntity> list);
    void dispatchReadeble(String sid, long syncKey, int packageType);
    void dispatchETA(in List<IMETAEntity> list);
    void dispatchRefershRoute(in List<IMRefreshEntity> list);
}
