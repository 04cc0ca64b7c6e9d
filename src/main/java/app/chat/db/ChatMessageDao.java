/*
 * Stores, reads and deletes the signed-in user's chat messages in one ORMLite table, and does no
 * caching. Each method borrows the shared database helper from getHelper and returns it through
 * OpenHelperManager.releaseHelper in a finally block. Every query is narrowed by ownerCid set to
 * the current user's cid, so messages of different accounts share the table without mixing. Writes
 * that the UI must see post a ChatMessageItem, ChatMessageRecord or ReadSyncEvent to
 * BusDispatcher. Failures go to a stack trace, a log line or an "ckd_im_msg_trace" analytics
 * event, and are not thrown.
 */
package app.chat.db;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.map.util.MapUrlUtils;
import app.push.BusDispatcher;
import app.chat.model.ChatMessageItem;
import app.chat.model.ChatMessageRecord;
import app.chat.model.ReadSyncEvent;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.xlog.AppLogger;
import app.log2.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 纯DAO层面,不处理缓存
 */
public class ChatMessageDao {
    /**
     * Also used as the Logger2 tag in syncReadState.
     */
    public static final String TABLE_NAME = "ChatMsgTable";
  /**
   * Passed to every PatchProxy.proxy call below; when that call reports isSupported, the method
   * returns the proxy's result and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Each call takes one reference on the ORMLite helper tied to the application context, so every
   * caller must later call OpenHelperManager.releaseHelper once. The methods here release in
   * finally, so an early return still gives the reference back.
   */
  public static ImDatabaseHelper getHelper() {  PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2615, new Class[0], ImDatabaseHelper.class); if (proxyResult.isSupported) {
           return (ImDatabaseHelper) proxyResult.result; } return OpenHelperManager.
                getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    /**
     * Deletes all but one type-15 message with this contact and package type; when one or none
     * exists, nothing changes and no event is posted.
     */
    public static void trimExcessMsgs(String cid, int pkgType) {  if (PatchProxy.proxy(new Object[]{cid, new Integer(pkgType)}, null, changeQuickRedirect, true, 2621, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
         return;
     } ImDatabaseHelper helper = getHelper();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            // Counting first gives the LIMIT for the query below.
            long totalCount = dao.queryBuilder().where()
                    .eq("receiverCid", cid).or()
                    .eq("senderCid", cid).and()
                    .eq("packageType", pkgType).and()
                    .eq("msg_type", 15).and()
                    .eq("ownerCid", UserManager.getCid())
                    .countOf();
            if (totalCount > 1) {
                // LIMIT count-1 with no orderBy selects rows in the database's own order, so which
                // single row survives depends on that order. Example: 4 matches gives LIMIT 3,
                // deletes three and keeps one.
                List<ChatMessageEntity> msgs = dao.queryBuilder()
                        .limit(totalCount - 1)
                        .where()
                        .eq("receiverCid", cid).or()
                        .eq("senderCid", cid).and()
                        .eq("packageType", pkgType).and()
                        .eq("msg_type", 15).and()
                        .eq("ownerCid", UserManager.getCid())
                        .query();
                dao.delete(msgs);
                // Posted only when rows were actually deleted, telling listeners to refresh this
                // conversation.
                BusDispatcher.postToBus(new ChatMessageItem(cid, pkgType));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Upserts a card message by cardMsgId: an existing card gets only its message text replaced; a
     * new card is saved through saveMsg. Returns 0 on the insert path and on errors, and the
     * updated row count from dao.update on the update path.
     */
    public static int saveCardMsg(ChatMessageEntity msg) {  PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 2617, new Class[]{ChatMessageEntity.class}, Integer.TYPE); if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue(); } int dbKey = 0;
        ImDatabaseHelper helper = getHelper();
        // The contact is the other party: the receiver if the current user sent the message,
        // otherwise the sender.
        String contactCid = UserManager.getCid().equals(msg.getSenderCid()) ? msg.getReceiverCid() : msg.getSenderCid();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            List<ChatMessageEntity> results =
                dao.queryBuilder().where().eq("cardMsgId", msg.getCardMsgId()).query();
            // 卡片已存在则更新内容，没有则新增
            if (results == null || results.size() <= 0) {
                // saveMsg takes and releases its own helper reference; the reference count keeps
                // this method's helper open. Its id or -1 is discarded, so this path returns 0.
                saveMsg(msg);
                return dbKey;
            }
            // Only the first match is updated if several rows share the cardMsgId.
            ChatMessageEntity oldMessage = results.get(0);
            if (oldMessage == null) return dbKey;
            oldMessage.setMessage(msg.getMessage());
            dbKey = dao.update(oldMessage);
            // Posted only after a successful update; the insert path posts its own ChatMessageItem
            // inside saveMsg.
            BusDispatcher.postToBus(new ChatMessageRecord(contactCid, msg));
        } catch (SQLException e) {
            // Reported with type "3" so this failure can be told apart from saveMsg ("1") and
            // getMsgs ("4").
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "3");
            map.put("msg", e.getMessage());
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return dbKey;
    }

    public static void clearMsgs(String cid, int pkgType) {  if (PatchProxy.proxy(new Object[]{cid, new Integer(pkgType)}, null, changeQuickRedirect, true, 2622, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
         return;
     } ImDatabaseHelper helper = getHelper();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            long totalCount = dao.queryBuilder().where()
                    .eq("receiverCid", cid).or()
                    .eq("senderCid", cid).and()
                    .eq("packageType", pkgType).and()
                    .eq("msg_type", 17).and()
                    .eq("ownerCid", UserManager.getCid())
                    .countOf();
            if (totalCount > 0) {
                List<ChatMessageEntity> msgs = dao.queryBuilder()
                        .limit(totalCount)
                        .where()
                        .eq("receiverCid", cid).or()
                        .eq("senderCid", cid).and()
                        .eq("packageType", pkgType).and()
                        .eq("msg_type", 17).and()
                        .eq("ownerCid", UserManager.getCid())
                        .query();
                dao.delete(msgs);
                BusDispatcher.postToBus(new ChatMessageItem(cid, pkgType));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Inserts or updates one message for the current owner and returns its id, or -1 on a database
     * error. createOrUpdate inserts when the id is not yet stored and updates otherwise; ORMLite
     * writes a generated id back into the entity, which is what getId returns.
     */
    public static int saveMsg(ChatMessageEntity message) {  PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 2616, new Class[]{ChatMessageEntity.class}, Integer.TYPE); if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue(); } ImDatabaseHelper helper = getHelper();
        String contactCid = UserManager.getCid().equals(message.getSenderCid()) ? message.getReceiverCid() : message.getSenderCid();
        try {
            message.setOwnerCid(UserManager.getCid());
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            dao.createOrUpdate(message);
            // Listeners are notified only after the row is written; on failure no event is posted.
            BusDispatcher.postToBus(new ChatMessageItem(contactCid, message));
            return message.getId();
        } catch (SQLException e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "1");
            map.put("msg", e.getMessage());
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
            // Renders the full stack trace into a string so it can be written to AppLogger as a
            // single entry.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                e.printStackTrace(printWriter);
                printWriter.flush();
                AppLogger.d("IM ChatMsgTable", stringWriter.toString());
            } catch (Exception error) {
                AppLogger.d("IM ChatMsgTable", "获取数据库错误信息出错" + error.getMessage());
            } finally {
                printWriter.close();
            }
            // The finally block below still releases the helper after this return.
            return -1;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Returns the timestamp of the newest stored message with the contact, or null when the cid is
     * empty, no user is signed in, nothing matches or the query fails.
     */
    public static String getLastTimestamp(String contactCid, int pkgType) {  PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactCid, new Integer(pkgType)}, null, changeQuickRedirect, true, 2619, new Class[]{String.class, Integer.TYPE}, String.class); if (proxyResult.isSupported) {
            return (String) proxyResult.result; } if (TextHelper.isEmpty(contactCid)) return null;
        ImDatabaseHelper helper = getHelper();
        try {
            V3UserInfoEntity info = UserManager.getUserInfo();
            if (info == null) return null;
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            // Sorting by id descending makes queryForFirst return the most recently inserted row,
            // so the result follows insertion order, not the timestamp text.
            QueryBuilder<ChatMessageEntity, Integer> query = dao.queryBuilder().orderBy("id", false);
            ChatMessageEntity lastMsg =
                query.where()
                    .eq("senderCid", contactCid).or()
                    .eq("receiverCid", contactCid).and()
                    .eq("packageType", pkgType).and()
                    .eq("ownerCid", info.getCid())
                    .queryForFirst();
            return lastMsg == null ? null : lastMsg.getTimestamp();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    /**
     * Only fires the "hckd_all_chat_read" analytics event with the message's fields; it does not
     * touch the database.
     */
    public static void reportRead(ChatMessageEntity entity) {  if (PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 2627, new Class[]{ChatMessageEntity.class}, Void.TYPE).isSupported) {
         return;
     } Map<String, Object> params = new HashMap<>();
        params.put("sender_cid", entity.getSenderCid());
        params.put("receiver_cid", entity.getReceiverCid());
        params.put("ride_id", entity.getRideId());
        params.put("content", entity.getMessage());
        params.put("message_type", entity.getMsg_type());
        params.put("pkgType", entity.getPackageType());
        params.put("im_service_message_id", entity.getImServiceMessageId());
        AdReporter.onEvent(DiDaApplicationLike.context, "hckd_all_chat_read", params);
    }

    /**
     * Bulk variant of saveMsg: it posts no bus event and returns nothing. The empty check runs
     * before getHelper, so an empty or null list takes no helper reference.
     */
    public static void saveMsgs(List<ChatMessageEntity> messages) {  if (PatchProxy.proxy(new Object[]{messages}, null, changeQuickRedirect, true, 2618, new Class[]{List.class}, Void.TYPE).isSupported) {
         return;
     } if (CollectionUtils.isEmpty(messages)) return;

        ImDatabaseHelper helper = getHelper();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            // No transaction wraps the loop; a SQLException stops it, and messages written before
            // the failure stay saved.
            for (ChatMessageEntity msg : messages) {
                msg.setOwnerCid(UserManager.getCid());
                dao.createOrUpdate(msg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Loads a conversation and decorates each message for display. Returns null when no user is
     * signed in or when the query itself throws; otherwise the list is in database order, since no
     * orderBy is set.
     */
    public static List<ChatMessageEntity> getMsgs(String contactCid, int pkgType) {  PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactCid, new Integer(pkgType)}, null, changeQuickRedirect, true, 2620, new Class[]{String.class, Integer.TYPE}, List.class); if (proxyResult.isSupported) {
            return (List) proxyResult.result; } ImDatabaseHelper helper = getHelper();
        List<ChatMessageEntity> messages = null;
        try {
            V3UserInfoEntity info = UserManager.getUserInfo();
            if (info == null) return null;
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            QueryBuilder<ChatMessageEntity, Integer> builder = dao.queryBuilder();
            messages = builder.where()
                .eq("senderCid", contactCid).or()
                .eq("receiverCid", contactCid).and()
                .eq("packageType", pkgType).and()
                .eq("ownerCid", info.getCid()).query();

            // One ContactEntity carrying the current user's gender and logo is shared by all of
            // the user's own messages.
            ContactEntity senderEntity = new ContactEntity();
            senderEntity.setGender(info.getGender());
            senderEntity.setLogo_url(info.getLogoUrl());

            ChatMessageEntity lastMsg = null;
            for (int i = 0; i < messages.size(); i++) {
                ChatMessageEntity message = messages.get(i);
                if (info.getCid().equals(message.getSenderCid())) {
                    message.setSender(senderEntity);
                } else if (message.getPackageType() == 0) {
                    message.setSender(ContactDao.getContactByCid(message.getSenderCid()));
                }
                // 与上一条消息比较，决定是否显示时间
                if (lastMsg != null && MapUrlUtils.isSameBaseName(message.getTimestamp(), lastMsg.getTimestamp())) {
                    message.setNeedShowTime(false);
                } else {
                    message.setNeedShowTime(true);
                }
                lastMsg = message;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "4");
            map.put("msg", e.getMessage());
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return messages;
    }

    /**
     * Deletes every stored message with the conversation's contact under its package type for the
     * current owner, in one DELETE statement. No bus event is posted, so listeners must be
     * refreshed by the caller.
     */
    public static void deleteConversation(RecentMsg conversation) {  if (PatchProxy.proxy(new Object[]{conversation}, null, changeQuickRedirect, true, 2623, new Class[]{RecentMsg.class}, Void.TYPE).isSupported) {
         return;
     } ImDatabaseHelper helper = getHelper();
        try {
            boolean isSend = UserManager.getCid().equals(conversation.getSenderCid());
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            DeleteBuilder<ChatMessageEntity, Integer> deleteBuilder = dao.deleteBuilder();
            // The contact is picked the same way as in saveMsg: the receiver when the current user
            // sent the conversation's message.
            String contactCid = isSend ? conversation.getReceiverCid() : conversation.getSenderCid();
            deleteBuilder.where().eq(
                "receiverCid", contactCid).or().eq("senderCid", contactCid).and().eq(
                "packageType",
                conversation.getPackageType()).and().eq("ownerCid", UserManager.getCid());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Writes an already-stored message back by its id, re-stamping ownerCid first. fromIM true
     * skips the ChatMessageItem post; syncReadState uses that because it has already posted one
     * ReadSyncEvent for the batch.
     */
    public static void updateMsg(ChatMessageEntity message, boolean fromIM) {  if (PatchProxy.proxy(new Object[]{message, new Byte(fromIM ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2624, new Class[]{ChatMessageEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
         return;
     } ImDatabaseHelper helper = getHelper();
        try {
            message.setOwnerCid(UserManager.getCid());
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            dao.update(message);
            if (!fromIM) {
                String contactCid = UserManager.getCid()
                    .equals(message.getSenderCid()) ? message.getReceiverCid()
                    : message.getSenderCid();
                BusDispatcher.postToBus(new ChatMessageItem(contactCid, message));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Marks as read (sendState 1) every message sent to cid with a syncKey up to the given one and
     * sendState 4. Example: syncKey 120 updates messages with keys 100 and 120 but not 121.
     */
    public static void syncReadState(String cid, int pkgType, long syncKey) {  if (PatchProxy.proxy(new Object[]{cid, new Integer(pkgType), new Long(syncKey)}, null, changeQuickRedirect, true, 2625, new Class[]{String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
         return;
     } BusDispatcher.postToBus(new ReadSyncEvent(cid, pkgType, syncKey));
        ImDatabaseHelper helper = getHelper();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            List<ChatMessageEntity> messages = dao.queryBuilder()
                    .where()
                    .eq("receiverCid", cid).and()
                    .eq("packageType", pkgType).and()
                    .le("syncKey", syncKey).and()
                    .eq("sendState", 4).and()
                    .eq("ownerCid", UserManager.getCid())
                    .query();
            if (messages != null && messages.size() > 0) {
                Logger2.tag(TABLE_NAME).i("未读消息条数：" + messages.size());
                for (ChatMessageEntity msg : messages) {
                    msg.setSendState(1);
                    // Each updateMsg takes and releases its own helper reference while this method
                    // still holds one.
                    ChatMessageDao.updateMsg(msg, true);
                    // One read event is reported per updated message, after its update has been
                    // attempted.
                    reportRead(msg);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Tells whether a type-23 message contains "key":<key> as a whole number. Any exception, not
     * only SQLException, is swallowed and yields false.
     */
    public static boolean hasKeyedMsg(String contactCid, String myCid, int pkgType, long key) {  PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactCid, myCid, new Integer(pkgType), new Long(key)}, null, changeQuickRedirect, true, 2626, new Class[]{String.class, String.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE); if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue(); } ImDatabaseHelper helper = getHelper();
        boolean has = false;
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            QueryBuilder<ChatMessageEntity, Integer> builder = dao.queryBuilder();
            // The LIKE clause is only a coarse pre-filter done in SQL; it also matches longer
            // numbers that start with the key.
            builder.where()
                    .eq("receiverCid", contactCid).or()
                    .eq("senderCid", myCid).and()
                    .eq("packageType", pkgType).and()
                    .eq("msg_type", 23).and()
                    .eq("ownerCid", UserManager.getCid()).and()
                    .like("message", "%\"key\":" + key + "%");
            List<ChatMessageEntity> result = builder.query();
            if (result != null) {
                // The (?!\d) lookahead rejects those longer numbers. Example: for key 12, a
                // message with "key":123 passes the LIKE but fails here, while "key":12, matches.
                Pattern keyPattern = Pattern.compile("\"key\":" + key + "(?!\\d)");
                for (ChatMessageEntity m : result) {
                    if (m.getMessage() != null && keyPattern.matcher(m.getMessage()).find()) {
                        has = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return has;
    }
}
