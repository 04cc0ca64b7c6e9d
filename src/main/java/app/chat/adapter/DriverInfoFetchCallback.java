/*
 * Turns a taxi driver-info response into a ContactEntity, stores it in ChatUserInfoManager's
 * shared map under the cid plus the taxi suffix, tells listeners through two bus events and saves
 * it with ContactDao.
 */
package app.chat.adapter;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.friend.entity.MessageBoxEntityEvent;
import com.belralor.booking.taxi.entity.GetTaxiDriverInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.push.BusDispatcher;
import app.chat.db.ContactDao;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;

/**
 * 司机信息请求结果回调
 */
public class DriverInfoFetchCallback extends NetClient.ApiCallback<GetTaxiDriverInfoResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ChatUserInfoManager manager;
    /**
     * The cache key comes from this field, the cid the request was made for, not from the cid
     * inside the response.
     */
    public final String cid;

    public DriverInfoFetchCallback(ChatUserInfoManager manager, String cid) {
        this.manager = manager;
        this.cid = cid;
    }

    @Override
    public void onResponse(GetTaxiDriverInfoResult result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect,false,11582, new Class[]{GetTaxiDriverInfoResult.class}, Void.TYPE).isSupported){
            return;
        }
        // A null, failed or driver-less response changes nothing, so the placeholder put by
        // loadContact stays in place.
        if (result != null && result.isSuccess() && result.driver_info != null) {
            ContactEntity contactEntity = new ContactEntity();
            contactEntity.setGender(result.driver_info.getGender());
            contactEntity.setLogo_url(result.driver_info.getAvatar_url());
            contactEntity.setNickname(result.driver_info.getNick_name());
            contactEntity.setUser_cid(result.driver_info.getCid());
            contactEntity.setPhone(result.driver_info.getPhone_no());
            contactEntity.setCar_no(result.driver_info.getCar_no());
            contactEntity.setCompany_name(result.driver_info.getCompany_name());
            // Setting ownerCid to the logged-in user's cid marks the entry as complete;
            // loadContact treats entries without it as pending placeholders.
            contactEntity.setOwnerCid(UserManager.getCid());
            synchronized (manager) { ChatUserInfoManager.getContactCache().put(cid + ChatUserInfoManager.CONTACT_KEY_SUFFIX, contactEntity); }
            BusDispatcher.postToBus(new ChatEntityEvent());
            BusDispatcher.postToBus(new MessageBoxEntityEvent(contactEntity));
            ContactDao.saveContact(contactEntity);
        }
    }
}
