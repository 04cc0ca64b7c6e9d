/*
 * Keeps one process-wide map of contact details keyed by cid plus a one-character suffix, so the
 * same cid can hold a carpool entry (suffix "0") and a taxi entry (suffix "1") side by side. The
 * get methods only read the map. The load methods return what is cached, or put an empty
 * placeholder and start a ThreadManager task that reads the local ContactDao row and then, when
 * that row is absent or force is set, calls the network through UserInfoFetchCallback or
 * DriverInfoFetchCallback. The task and those callbacks write the final entry into the same map
 * while holding the manager's lock, and post bus events so the UI can refresh.
 */
package app.chat.adapter;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.friend.entity.MessageBoxEntityEvent;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.chat.db.ContactDao;
import app.config3.DriverInfoRequests;
import app.log2.Logger2;

import java.util.HashMap;

/**
 * 会话用户信息的管理器
 */
public class ChatUserInfoManager {
    public static final String TAG = "ChatUserInfoManager";
    /**
     * Every method first hands its arguments to PatchProxy with this field; when the returned
     * result reports isSupported, that result is used and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ChatUserInfoManager instance;

    public static ChatUserInfoManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect,true,11571, new Class[0], ChatUserInfoManager.class);
        if (proxy.isSupported) {
            return (ChatUserInfoManager) proxy.result;
        }

        // Checked twice: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (ChatUserInfoManager.class) {
                if (instance == null) {
                    instance = new ChatUserInfoManager();
                }

            }
        }

        return instance;
    }

    // 0 --- 拼车联系人   1 --- 出租车联系人
    public static final String CHAT_KEY_SUFFIX = "0";
    /**
     * For cid "42" the carpool entry is stored under "420" and the taxi entry under "421".
     */
    public static final String CONTACT_KEY_SUFFIX = "1";

    //缓存两种联系人，一种出租车 一种拼车
    public static HashMap<String, ContactEntity> contactCache = new HashMap<>();

    /**
     * Returns the live map rather than a copy; the fetch callbacks write through it and lock on
     * the manager instance to match the synchronized methods here.
     */
    public static HashMap getContactCache(){
        return contactCache;
    }

    /**
     * Only reads the map: returns null when nothing is cached, and may return the empty
     * placeholder that loadChatUser puts while a fetch is pending.
     */
    public synchronized ContactEntity getChatUser(String targetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetId}, this, changeQuickRedirect,false,11572, new Class[]{String.class}, ContactEntity.class);
        if (proxy.isSupported) {
            return (ContactEntity) proxy.result;
        }
        return contactCache.get(targetId + CHAT_KEY_SUFFIX);
    }

    public synchronized ContactEntity getContact(String targetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetId}, this, changeQuickRedirect,false,11573, new Class[]{String.class}, ContactEntity.class);
        if (proxy.isSupported) {
            return (ContactEntity) proxy.result;
        }
        return contactCache.get(targetId + CONTACT_KEY_SUFFIX);
    }

    public ContactEntity getChatUserOrFetch(String cid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect,false,11575, new Class[]{String.class}, ContactEntity.class);
        if (proxy.isSupported) {
            return (ContactEntity) proxy.result;
        }

        // A non-forced load returns a cached complete entry at once; otherwise a fetch starts and
        // the data arrives later through the cache and events.
        return loadChatUser(cid, false);
    }

    public synchronized ContactEntity loadChatUser(String cid, boolean force) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cid, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,11574, new Class[]{String.class,boolean.class}, ContactEntity.class);
        if (proxy.isSupported) {
            return (ContactEntity) proxy.result;
        }

        if (cid == null) {
            return null;
        }
        // An entry whose ownerCid is null counts as missing, so with force false a pending
        // placeholder yields null without starting a second fetch.
        ContactEntity cache = contactCache.get(cid + CHAT_KEY_SUFFIX);
        if (cache != null) {
            // 没有 ownerCid 的是正在加载中的占位对象
            if (cache.getOwnerCid() == null) {
                cache = null;
            }
            if (!force) {
                return cache;
            }
        }

        // 查询拼车联系人
        Logger2.tag(TAG).i("拼车联系人：内存中没有聊天对象信息 - 去网络获取！");
        // The placeholder is put only when nothing complete is cached, so a forced reload keeps
        // the old entry visible until the new one replaces it.
        if (cache == null) {
            contactCache.put(cid + CHAT_KEY_SUFFIX, new ContactEntity());
        }
        // Runs off the calling thread, so the database and network work does not hold this
        // object's lock, and the method returns before the task finishes.
        ThreadManager.execute(() -> {
            if(PatchProxy.proxy(new Object[]{cid, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,11580, new Class[]{String.class,boolean.class}, Void.TYPE).isSupported){
                return;
            }
            ContactEntity contactEntity = ContactDao.getContactByCid(cid);
            if (contactEntity != null) {
                // Locks the manager because the map is a plain HashMap that the synchronized
                // methods also touch.
                synchronized (this) { contactCache.put(cid + CHAT_KEY_SUFFIX, contactEntity); }
                //通知更新UI
                BusDispatcher.postToBus(new ChatEntityEvent());
                BusDispatcher.postToBus(new MessageBoxEntityEvent(contactEntity));
                // Carpool results are also pushed to the "ContactGet" LiveData channel; the taxi
                // path posts only the two bus events.
                LiveDataBus.getInstance().getLiveData("ContactGet").postValue(contactEntity);
            }
            // The local row is enough unless force is set; with no row or a forced refresh the
            // server is asked, and UserInfoFetchCallback overwrites the entry.
            if (force || contactEntity == null) {
                DriverInfoRequests.requestUserSimpleInfo( null, cid, new UserInfoFetchCallback(this, cid));
            }
        });
        // Returns the previous complete entry on a forced reload, or null while the data is still
        // being fetched.
        return cache;
    }

    public ContactEntity getContactOrFetch(String cid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect,false,11577, new Class[]{String.class}, ContactEntity.class);
        if (proxy.isSupported) {
            return (ContactEntity) proxy.result;
        }

        return loadContact(cid, false);
    }

    public synchronized ContactEntity loadContact(String cid, boolean force) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cid, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,11576, new Class[]{String.class,boolean.class}, ContactEntity.class);
        if (proxy.isSupported) {
            return (ContactEntity) proxy.result;
        }

        if (cid == null) {
            return null;
        }
        ContactEntity cache = contactCache.get(cid + CONTACT_KEY_SUFFIX);
        if (cache != null) {
            // 没有 ownerCid 的是正在加载中的占位对象
            if (cache.getOwnerCid() == null) {
                cache = null;
            }
            if (!force) {
                return cache;
            }
        }
        // 出租车：
        Logger2.tag(TAG).i("出租车联系人：内存中没有 - 去网络获取！cid = " + cid);
        // Here the placeholder is written even when force is set, so getContact sees an empty
        // entry until the DAO or network result lands.
        contactCache.put(cid + CONTACT_KEY_SUFFIX, new ContactEntity());
        ThreadManager.execute(() -> {
            if(PatchProxy.proxy(new Object[]{cid, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,11579, new Class[]{String.class,boolean.class}, Void.TYPE).isSupported){
                return;
            }
            ContactEntity contactEntity = ContactDao.getContactByCid(cid);
            if (contactEntity != null) {
                synchronized (this) { contactCache.put(cid + CONTACT_KEY_SUFFIX, contactEntity); }
                //通知更新UI
                BusDispatcher.postToBus(new ChatEntityEvent());
                BusDispatcher.postToBus(new MessageBoxEntityEvent(contactEntity));
            }
            if (force || contactEntity == null) {
                // Taxi contacts are fetched with requestDriverInfo, and DriverInfoFetchCallback
                // stores the result under the "1" suffix.
                DriverInfoRequests.requestDriverInfo( null, cid, new DriverInfoFetchCallback(this, cid));
            }
        });
        // The taxi path hands callers null every time; they get the data only from the cache and
        // events once the fetch is done.
        return null;
    }

    public synchronized void clearCache() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false,11578, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Clears both kinds of entry at once; a fetch still in flight can put its entry back
        // afterwards.
        if (contactCache != null) {
            contactCache.clear();
        }
    }
}
