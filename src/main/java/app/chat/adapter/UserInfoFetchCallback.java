/*
 * Turns a user-info response into a carpool ContactEntity and stores it in ChatUserInfoManager's
 * shared map under the cid plus the carpool suffix. It notifies listeners through two bus events
 * and the "ContactGet" LiveData channel, then saves the entry with ContactDao. Before saving, it
 * posts a FriendStateChangedEvent when the server reports friend_state 1 for a cid with no saved
 * row yet.
 */
package app.chat.adapter;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.friend.entity.MessageBoxEntityEvent;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.push.BusDispatcher;
import app.chat.model.FriendStateChangedEvent;
import app.chat.db.ContactDao;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import app.notify.NumberParser;

/**
 * 用户信息请求结果回调
 */
public class UserInfoFetchCallback extends NetClient.ApiCallback<GetUserSimpleInfo>{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ChatUserInfoManager manager;
    public final String cid;

    public UserInfoFetchCallback(ChatUserInfoManager manager, String cid) {
        this.manager = manager;
        this.cid = cid;
    }

    @Override
    public void onResponse(GetUserSimpleInfo getUserSimpleInfo) {
        if(PatchProxy.proxy(new Object[]{getUserSimpleInfo}, this, changeQuickRedirect,false,11581, new Class[]{GetUserSimpleInfo.class}, Void.TYPE).isSupported){
            return;
        }
        // A null, failed or empty response leaves the placeholder from loadChatUser in the cache.
        if (getUserSimpleInfo == null || !getUserSimpleInfo.isSuccess() || getUserSimpleInfo.getUserinfo() == null) {
            return;
        }
        ContactEntity contactInfo = new ContactEntity();
        // The gender value goes through NumberParser.parseIntOrDefault with 1 as the fallback.
        contactInfo.setGender(NumberParser.parseIntOrDefault(getUserSimpleInfo.getUserinfo().getGender(), 1));
        contactInfo.setLogo_url(getUserSimpleInfo.getUserinfo().getLogourl());
        contactInfo.setNickname(getUserSimpleInfo.getUserinfo().getName());
        contactInfo.setUser_cid(getUserSimpleInfo.getUserinfo().getCid());
        if (getUserSimpleInfo.getUserinfo().getStat_info() != null) {
            contactInfo.setPincheCount(getUserSimpleInfo.getUserinfo().getStat_info().getBookingCount());
        }
        // ownerCid marks the entry as complete for loadChatUser.
        contactInfo.setOwnerCid(UserManager.getCid());
        if (getUserSimpleInfo.getUserinfo().getDriverinfo() != null) {
            contactInfo.setVerifyState(getUserSimpleInfo.getUserinfo().getDriverinfo().getAllVerified());
        }
        synchronized (manager) { ChatUserInfoManager.getContactCache().put(cid + ChatUserInfoManager.CHAT_KEY_SUFFIX, contactInfo); }
        BusDispatcher.postToBus(new ChatEntityEvent());
        BusDispatcher.postToBus(new MessageBoxEntityEvent(contactInfo));
        LiveDataBus.getInstance().getLiveData("ContactGet").postValue(contactInfo);
        // The DAO lookup runs before saveContact below, so it finds no row only for a contact that
        // was not saved earlier; moving the save above it would stop this event.
        if (
                getUserSimpleInfo.getUserinfo().getFriend_state() == 1
                        &&
                        ContactDao.getContactByCid(getUserSimpleInfo.getUserinfo().getCid()) == null
        ) {

            BusDispatcher.postToBus(new FriendStateChangedEvent(getUserSimpleInfo.getUserinfo().getCid(), getUserSimpleInfo.getUserinfo().getName()));
        }
        ContactDao.saveContact(contactInfo);
    }
}
