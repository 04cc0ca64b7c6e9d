/*
 * Resolves display info for chat partners (groups, taxi drivers and one-to-one users) through one
 * static in-memory map, backed by ContactDao and the network. On a miss, each public getter puts
 * an empty placeholder under the key, starts a background load and returns at once. The load reads
 * the DAO first. It calls UserInfoApi when the row is missing or a refresh is asked for, then
 * fills the map, saves to the DAO and posts refresh events. Group loads also write the member list
 * to ChatGroupMembersStore. Map writes here hold the singleton's monitor, the same one the
 * synchronized getters take.
 */
package com.belralor.booking.friend;

import app.chat2.ChatGroupMembersStore;
import app.chat2.ContactDao;
import app.push.NumberParser;
import com.belralor.booking.utils.LiveDataBus;
import app.log2.Logger2;

import com.tortelix.imservice.logic.entity.ChatGroupMembersInfoEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.friend.entity.GroupInfoResp;
import com.belralor.booking.friend.entity.MessageBoxEntityEvent;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserInfoApi;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.AddFriendEvent;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.taxi.entity.GetTaxiDriverInfoResult;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class ChatUserInfoManager {
    public static final String TAG = "ChatUserInfoManager";

    /**
     * Set once by getInstance and shared by every caller.
     */
    public static ChatUserInfoManager instance;
    /**
     * Suffix for group and one-to-one contact keys, so id "42" is stored as "420".
     */
    public static final String CONTACT_KEY_SUFFIX = "0";

    /**
     * Suffix for taxi-driver keys, so "42" becomes "421" and sits beside the contact entry for the
     * same id instead of replacing it.
     */
    public static final String TAXI_KEY_SUFFIX = "1";


    /**
     * 聊天对象 用于记录IM通信的用户信息
     */
    public static HashMap<String, ContactEntity> contactCache = new HashMap<>();

    /**
     * 聊天对象 用于记录IM通信的用户信息
     */
    public static HashMap getContactCache() {
        // Returns the live static map itself. Callers see placeholder entries, whose ownerCid is
        // null, alongside loaded contacts.
        return contactCache;
    }

    /**
     * 获取群成员列表
     */
    public static List<ChatGroupMembersInfoEntity> getGroupMembers(String groupId) {
        // A null id returns null without querying the member store.
        if (groupId == null) {
            return null;
        }

        return ChatGroupMembersStore.getMembers(groupId);
    }

    public static ChatUserInfoManager getInstance()
    {
        // Double-checked creation: the outer test skips the lock once the singleton exists, and
        // the inner test stops two racing threads from both constructing it.
        if (instance == null)
        {
            synchronized (ChatUserInfoManager.class)
            {
                if (instance == null)
                {
                    instance = new ChatUserInfoManager();
                }
            }
        }

        return instance;
    }
    /**
     * IM群聊 - 网络 群聊基础信息
     */
    private void loadGroupContact(String groupId){
        // Runs on a ThreadManager worker started by getGroupContact. When the DAO has a row, that
        // row is used and no request is made.
        ContactEntity tempEntity = ContactDao.getContact(groupId);
        // 调试信息，未输出
        String debugInfo = "=======ChatUserInfoManager 1 顺风车 从数据库里取数据 tempEntity ："+GsonUtil.toJson(tempEntity);
        if (tempEntity != null) {

            // 存入内存缓存
            synchronized (this) { contactCache.put(groupId + CONTACT_KEY_SUFFIX, tempEntity); }
            // 通知刷新
            EventBusHelper.post(new ChatEntityEvent());
            EventBusHelper.post(new MessageBoxEntityEvent(tempEntity));

            // Group and one-to-one contacts are also published on the ContactGet LiveData channel;
            // the taxi path does not do this.
            LiveDataBus.get().channel("ContactGet").postValue(tempEntity);
        }

        // Only a missing DB row triggers the request. A failed or incomplete response leaves the
        // empty placeholder in the map, so getGroupContact keeps returning null for this id until
        // the map is cleared.
        if (tempEntity == null) {
            UserInfoApi.getGroupInfo(groupId, new NetClient.ResultCallback<GroupInfoResp>() {
                @Override
                public void onResponse(GroupInfoResp groupInfoResp) {
                    // A group without an avatar or a name counts as unusable, and nothing is
                    // cached or saved.
                    if (groupInfoResp == null ||  !groupInfoResp.isSuccess() || groupInfoResp.getGroupInfo() == null
                            || StringUtils.isEmpty(groupInfoResp.getGroupInfo().getGroupAvatar()) || StringUtils.isEmpty( groupInfoResp.getGroupInfo().getName())) {
                        return;
                    }
                    ContactEntity contactEntity = new ContactEntity();
                    contactEntity.setLogo_url(groupInfoResp.getGroupInfo().getGroupAvatar());
                    contactEntity.setNickname(groupInfoResp.getGroupInfo().getName());
                    contactEntity.setOwnerCid(UserManager.getCid());
                    contactEntity.setUser_cid(groupId);

                    // Missing settings default the do-not-disturb flag to 0.
                    contactEntity.setIsDisturb(groupInfoResp.getGroupInfo().getSettings() != null ? groupInfoResp.getGroupInfo().getSettings().getIsDisturb() : 0);
                    // 对其他成员的兼容
                    if(!ListUtils.isEmpty(groupInfoResp.getGroupInfo().getMembers())){
                        // Members go through JSON twice. The serialized string is kept on the
                        // contact, and parsing it back gives ChatGroupMembersInfoEntity objects
                        // for the member store.
                        String members = GsonUtil.toJsonString( groupInfoResp.getGroupInfo().getMembers());
                        // ****** 仍然保存members字段：兼容其他业务方 *******
                        contactEntity.setGroupMembers(members);
                        List<ChatGroupMembersInfoEntity> memberList = GsonUtil.fromJson(members, new TypeToken<List<ChatGroupMembersInfoEntity>>() {}.getType());
                        if(!ListUtils.isEmpty(memberList)){
                            // Each parsed member is stamped with the group id so that
                            // getGroupMembers(groupId) can find it in the store.
                            for (int i = 0; i < memberList.size(); i++) {
                                ChatGroupMembersInfoEntity member = memberList.get(i);
                                if (member != null) {
                                    member.setGroupId(groupId);
                                }
                            }
                        }
                        // ****** 保存到DB全量表 *******
                        ChatGroupMembersStore.saveOrUpdateMembers(memberList);
                    }

                    // Replaces the placeholder under groupId + "0". The lock is the outer
                    // instance, the same monitor the synchronized getters hold.
                    synchronized (ChatUserInfoManager.this) { contactCache.put(groupId + CONTACT_KEY_SUFFIX, contactEntity); }
                    // 通知刷新
                    EventBusHelper.post(new ChatEntityEvent());
                    EventBusHelper.post(new MessageBoxEntityEvent(contactEntity));
                    LiveDataBus.get().channel("ContactGet").postValue(contactEntity);
                    // Once this row is saved, later calls to loadGroupContact find it in the DAO
                    // and skip the network.
                    ContactDao.saveContact(contactEntity);

                }
            });
        }
    }

    /**
     * 出租车 - 联系人 网络加载
     * @param needUpdate 是否需要重新获取
     */
    private void loadTaxiDriverContact(String cid, boolean needUpdate){
        // Both the DB copy and the fetched entry are stored under the requested cid plus "1", even
        // though the fetched entity's user_cid comes from the response.
        ContactEntity tempEntity = ContactDao.getContact(cid);
        if (tempEntity != null) {
            // 存入内存缓存
            synchronized (this) { contactCache.put(cid + TAXI_KEY_SUFFIX, tempEntity); }
            // 通知刷新
            EventBusHelper.post(new ChatEntityEvent());
            EventBusHelper.post(new MessageBoxEntityEvent(tempEntity));
        }

        // With needUpdate, the DB copy is published first and is replaced by the network result if
        // one succeeds.
        if(needUpdate || tempEntity == null){
            UserInfoApi.getTaxiDriverInfo(null, cid, new NetClient.ResultCallback<GetTaxiDriverInfoResult>() {
                @Override
                public void onResponse(GetTaxiDriverInfoResult getTaxiDriverInfoResult) {
                    // A failed call or missing driver_info leaves the map as it was, which may
                    // still be the placeholder.
                    if (getTaxiDriverInfoResult == null ||  !getTaxiDriverInfoResult.isSuccess() || getTaxiDriverInfoResult.driver_info == null){
                        return;
                    }

                    ContactEntity contactEntity = new ContactEntity();
                    contactEntity.setGender(getTaxiDriverInfoResult.driver_info.getGender());
                    contactEntity.setLogo_url(getTaxiDriverInfoResult.driver_info.getAvatar_url());
                    contactEntity.setNickname(getTaxiDriverInfoResult.driver_info.getNick_name());
                    contactEntity.setUser_cid(getTaxiDriverInfoResult.driver_info.getCid());
                    contactEntity.setPhone(getTaxiDriverInfoResult.driver_info.getPhone_no());
                    contactEntity.setCar_no(getTaxiDriverInfoResult.driver_info.getCar_no());
                    contactEntity.setCompany_name(getTaxiDriverInfoResult.driver_info.getCompany_name());
                    contactEntity.setOwnerCid(UserManager.getCid());

                    synchronized (ChatUserInfoManager.this) { contactCache.put(cid + TAXI_KEY_SUFFIX, contactEntity); }
                    // 通知刷新
                    EventBusHelper.post(new ChatEntityEvent());
                    EventBusHelper.post(new MessageBoxEntityEvent(contactEntity));

                    ContactDao.saveContact(contactEntity);
                }
            });
        }
    }

    /**
     * 单聊(P2P) - 联系人 网络加载
     * @param needUpdate 是否需要重新获取
     */
    private void loadUserContact(String cid, boolean needUpdate, Integer localRole, ContactCallback callBack){

        ContactEntity tempEntity = ContactDao.getContact(cid);

        if (tempEntity != null) {

            // 存入内存缓存
            synchronized (this) { contactCache.put(cid + CONTACT_KEY_SUFFIX, tempEntity); }
            // 通知刷新
            EventBusHelper.post(new ChatEntityEvent());
            EventBusHelper.post(new MessageBoxEntityEvent(tempEntity));

            LiveDataBus.get().channel("ContactGet").postValue(tempEntity);
        }
        if(needUpdate || tempEntity == null) {
            // localRole is sent as a string, so getUserContact's 0 goes out as "0".
            UserInfoApi.getUserSimpleInfo(null, cid, String.valueOf(localRole), new NetClient.ResultCallback<GetUserSimpleInfo>() {
                @Override
                public void onResponse(GetUserSimpleInfo getUserSimpleInfo) {
                    if (getUserSimpleInfo == null || !getUserSimpleInfo.isSuccess() || getUserSimpleInfo.getUserinfo() == null){
                        return;
                    }

                    ContactEntity tempContact = new ContactEntity();
                    // 1 is passed to NumberParser as the fallback gender when the server value
                    // cannot be parsed.
                    tempContact.setGender(NumberParser.parseInt(getUserSimpleInfo.getUserinfo().getGender(), 1));
                    tempContact.setLogo_url(getUserSimpleInfo.getUserinfo().getLogourl());
                    tempContact.setNickname(getUserSimpleInfo.getUserinfo().getName());
                    tempContact.setUser_cid(getUserSimpleInfo.getUserinfo().getCid());
                    if(getUserSimpleInfo.getUserinfo().getStat_info() != null ){
                        tempContact.setPincheCount(getUserSimpleInfo.getUserinfo().getStat_info().getBookingCount());
                    }
                    tempContact.setOwnerCid(UserManager.getCid());
                    if(getUserSimpleInfo.getUserinfo().getDriverinfo() != null) {
                        tempContact.setVerifyState(getUserSimpleInfo.getUserinfo().getDriverinfo().getAllVerified());
                        tempContact.setAgeDesc(getUserSimpleInfo.getUserinfo().getDriverinfo().getAgeDesc());
                        tempContact.setCarType_name(getUserSimpleInfo.getUserinfo().getDriverinfo().getCartypename());
                    }

                    if(getUserSimpleInfo.getUserinfo().getStat_info() != null ){
                        tempContact.setNumber_rides(getUserSimpleInfo.getUserinfo().getStat_info().getNumberOfRides());
                    }

                    if(getUserSimpleInfo.getUserinfo().getRemark() != null ) {
                        tempContact.setRemark(getUserSimpleInfo.getUserinfo().getRemark());
                    }

                    synchronized (ChatUserInfoManager.this) { contactCache.put(cid + CONTACT_KEY_SUFFIX, tempContact); }

                    // 通知刷新
                    EventBusHelper.post(new ChatEntityEvent());
                    EventBusHelper.post(new MessageBoxEntityEvent(tempContact));

                    LiveDataBus.get().channel("ContactGet").postValue(tempContact);
                    // This friend check reads the DAO before saveContact below writes the same
                    // cid's row, so it must stay ahead of that save.
                    if(getUserSimpleInfo.getUserinfo().getFriend_state() == 1) {
                        ContactEntity dbContact = ContactDao.getContact(getUserSimpleInfo.getUserinfo().getCid());
                        if(dbContact == null) {
                            AddFriendEvent addFriendEvent = new AddFriendEvent(getUserSimpleInfo.getUserinfo().getCid(),getUserSimpleInfo.getUserinfo().getName());
                            EventBusHelper.post(addFriendEvent);
                        }
                    }

                    // 单聊 - 保存单聊联系人信息 存入DB
                    ContactDao.saveContact(tempContact);

                    //更新个人页相关信息
                    tempContact.setSameTradeNum(getUserSimpleInfo.getUserinfo().getSameTradeNum());
                    // These counts are set after the save call and before the callback, on the
                    // same object that sits in the map.
                    tempContact.setAssessmentNum(getUserSimpleInfo.getUserinfo().getAssessmentNum());
                    tempContact.setSendFlowerNum(getUserSimpleInfo.getUserinfo().getSendFlowerNum());
                    tempContact.setSendHighReviewNum(getUserSimpleInfo.getUserinfo().getSendHighReviewNum());
                    // Reached only after a successful response, on whatever thread NetClient
                    // delivers it. A DB hit alone never calls back.
                    if (null != callBack) {
                        callBack.onContactLoaded(tempContact);
                    }
                }
            });
        }
    }

    /**
     * 网络拉取群信息并更新 - 直接get全量信息
     */
    private void fetchAndUpdateGroup(String groupId, ContactEntity localContact, boolean isGroupDissolution) {
        // 本地没有,即便有，也要更新一下
        UserInfoApi.getGroupInfo(groupId, new NetClient.ResultCallback<GroupInfoResp>() {
            // For a dissolved group the request still runs, but the result is dropped once it is
            // validated.
            @Override
            public void onResponse(GroupInfoResp groupInfoResp) {
                // 不满足获取新的数据
                if (groupInfoResp == null ||  !groupInfoResp.isSuccess() || groupInfoResp.getGroupInfo() == null
                        || StringUtils.isEmpty(groupInfoResp.getGroupInfo().getGroupAvatar()) || StringUtils.isEmpty( groupInfoResp.getGroupInfo().getName())) {
                    return;
                }

                // 有本地数据，就基于本地的数据进行Update
                ContactEntity contactEntity = localContact != null ? localContact : new ContactEntity() ;
                // 解散的群不做任何更新
                if(isGroupDissolution) return;

                // When a local contact exists, only the avatar and members are refreshed. Name,
                // owner, id and do-not-disturb keep their local values.
                contactEntity.setLogo_url(groupInfoResp.getGroupInfo().getGroupAvatar());
                if(localContact == null) {
                    contactEntity.setNickname(groupInfoResp.getGroupInfo().getName());
                    contactEntity.setOwnerCid(UserManager.getCid());
                    contactEntity.setUser_cid(groupId);
                    contactEntity.setIsDisturb(groupInfoResp.getGroupInfo().getSettings() != null ? groupInfoResp.getGroupInfo().getSettings().getIsDisturb() : 0);
                }
                // 对其他成员的兼容
                if(!ListUtils.isEmpty(groupInfoResp.getGroupInfo().getMembers())){
                    String members = GsonUtil.toJsonString( groupInfoResp.getGroupInfo().getMembers());

                    // ****** 仍然保存members字段：兼容其他业务方 *******
                    contactEntity.setGroupMembers(members);
                    List<ChatGroupMembersInfoEntity> memberList = GsonUtil.fromJson(members, new TypeToken<List<ChatGroupMembersInfoEntity>>() {}.getType());
                    if(!ListUtils.isEmpty(memberList)){
                        for (int i = 0; i < memberList.size(); i++) {
                            ChatGroupMembersInfoEntity member = memberList.get(i);
                            if (member != null) {
                                member.setGroupId(groupId);
                            }
                        }
                    }
                    // ****** 保存到DB全量表 *******
                    ChatGroupMembersStore.saveOrUpdateMembers(memberList);
                }

                synchronized (ChatUserInfoManager.this) { contactCache.put(groupId + CONTACT_KEY_SUFFIX, contactEntity); }
                // 通知刷新
                EventBusHelper.post(new ChatEntityEvent());
                EventBusHelper.post(new MessageBoxEntityEvent(contactEntity));
                LiveDataBus.get().channel("ContactGet").postValue(contactEntity);
                // 群聊 - 保存联系人信息 存入DB
                ContactDao.saveContact(contactEntity);
                // In addition to what loadGroupContact does, the recent-message list is told to
                // refresh.
                EventBusHelper.post(new RecentMsgChangedEvent());

            }
        });
    }

    /**
     * 1. 加载聊天联系人 - 群聊基础信息
     *
     * 需要先读库（如果库里有，就不拉接口）
     */
    public synchronized ContactEntity getGroupContact(String groupId){

        if (groupId == null) {
            return null;
        }
        // An entry whose ownerCid is null is the placeholder of a load in flight, or of one that
        // failed, and reads as null.
        ContactEntity contactEntity = contactCache.get(groupId + CONTACT_KEY_SUFFIX);
        if (contactEntity != null) {
            return contactEntity.getOwnerCid() != null ? contactEntity : null;
        }else {
            Logger2.tag(TAG).log("群聊：内存中没有群聊基础信息 - 去网络获取！");
            // The placeholder is written before the task starts, so repeat calls during the load
            // hit the map and do not queue another load.
            contactCache.put(groupId + CONTACT_KEY_SUFFIX, new ContactEntity());
            ThreadManager.execute(() ->{
                loadGroupContact(groupId);
            });
            return null;
        }
    }

    /**
     * 加载聊天联系人  - 出租车
     */
    public ContactEntity getTaxiDriverContact(String cid){
        // Plain read with no forced refresh.
        return getTaxiDriverContactWithUpdate(cid, false);
    }

    public synchronized ContactEntity getTaxiDriverContactWithUpdate(String cid, boolean needUpdate){
        if (cid == null) {
            return null;
        }
        ContactEntity contact = contactCache.get(cid + TAXI_KEY_SUFFIX);
        if (contact != null) {
            if(contact.getOwnerCid() == null ){
                contact = null;
            }
            if(!needUpdate) {
                return contact;
            }
        }
        Logger2.tag(TAG).log("出租车联系人：内存中没有 - 去网络获取！cid = " + cid);
        // Here needUpdate also swaps a valid entry for a placeholder. The call then returns null,
        // and later reads get null until the reload lands.
        contactCache.put(cid + TAXI_KEY_SUFFIX, new ContactEntity());

        ThreadManager.execute(() ->{
            loadTaxiDriverContact(cid, needUpdate);

        });
        return null;
    }

    /**
     * 2. 拼车类型 - 单聊 网络加载 并且存在数据库
     */
    public ContactEntity getUserContact(String cid){
        // Plain read: no forced refresh, role 0 and no callback.
        return getUserContactWithUpdate(cid, false, 0, null);
    }

    /**
     * 联系人加载完成回调
     */
    public interface ContactCallback {
        /**
         * Called only from a successful network response, with the contact just built.
         */
        void onContactLoaded(ContactEntity tempContact);
    }
    /**
     * 2. 单聊 - 获取联系人
     * @param cid 需要获取的用户cid
     * @param localRole 当前角色，传给服务端
     * @param callback  异步网络拉取后，通知的回调
     * @return 内存中已有的联系人信息，没有则返回null
     */
    public synchronized ContactEntity getUserContactWithUpdate(String cid, boolean needUpdate, Integer localRole, ContactCallback callback){
        if (cid == null) {
            return null;
        }
        // With needUpdate false, a valid entry is returned, a placeholder returns null without a
        // new load, and a miss starts a load. With needUpdate true, a load always starts and any
        // valid entry is returned meanwhile.
        ContactEntity contact = contactCache.get(cid + CONTACT_KEY_SUFFIX);
        if (contact != null) {
            if(contact.getOwnerCid() == null) {
                contact = null;
            }
            if(!needUpdate) {
                return contact;
            }
        }
        Logger2.tag(TAG).log("拼车联系人：内存中没有聊天对象信息 - 去网络获取！");
        // The placeholder goes in only when no valid entry is cached, so a valid entry stays
        // readable during the reload.
        if (contact == null) {
            contactCache.put(cid + CONTACT_KEY_SUFFIX, new ContactEntity());
        }
        ThreadManager.execute(() ->{
            loadUserContact(cid, needUpdate, localRole, callback);
        });
        return contact;
    }

    public synchronized void clearContactCache(){
        // Clears both suffix namespaces at once, so the next getter call for any id reloads from
        // the DB or the network.
        if(contactCache != null){
            contactCache.clear();
        }
    }
    /**
     * 刷新群资料缓存并更新 DB
     * @param groupId 群ID
     * @param groupInfo 本地已有的群基础信息， null表示本地没有
     * @param isGroupDissolution 群是否解散（true=解散，不做任何更新）
     */
    public void refreshGroupContact(String groupId, ContactEntity groupInfo, boolean isGroupDissolution) {
        // For a non-null id this path neither reads nor seeds the map first; it always asks the
        // server and passes the caller's local contact along.
        if (groupId == null) {
            return;
        }
        ThreadManager.execute(() ->{
            fetchAndUpdateGroup(groupId, groupInfo, isGroupDissolution);
        });
    }
}
