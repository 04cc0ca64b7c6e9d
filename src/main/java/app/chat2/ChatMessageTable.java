/*
 * Keeps the signed-in user's chat history in the ChatMessageEntity ORMLite table, using the DAO
 * from the DatabaseHelper singleton. The save paths stamp ownerCid with the current user's cid,
 * and most queries filter on it. Saving skips duplicates by chatType and syncKey. Loading gives
 * each row a sender contact and a show-time flag, and other methods update, mark read, trim or
 * delete rows. Changes are posted as EventBusHelper events. SQL failures are mostly swallowed
 * after a printed trace or an AdTrackUtil "ckd_im_msg_trace" event whose type field names the
 * path: 1 for save, 3 for update, 4 for reads.
 */
package app.chat2;

import android.text.TextUtils;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ChatMsgReadStateChangeEvent;
import com.belralor.booking.notification.event.GroupInfoChangedEvent;
import com.belralor.booking.notification.event.MsgListChangedEvent;
import com.belralor.booking.notification.event.MsgListUpdateEvent;
import com.belralor.booking.util.AdTrackUtil;
import app.log2.Logger2;
import app.report.AppLogger;
import util.MapUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * All members are static and there is no instance state, so callers use the class directly and
 * each call fetches the helper again.
 */
public class ChatMessageTable {
    /**
     * Used here only as the Logger2 tag in markMessagesRead; the queries name their columns
     * directly and never use this constant.
     */
    public static final String TABLE_NAME = "ChatMsgTable";

    /**
     * Stores one message for the current user unless a matching row already exists, then posts
     * MsgListChangedEvent for the peer and returns the entity's id, or -1 after a SQLException.
     * What counts as a match depends on chatType: type 2 compares syncKey and sender, type 11
     * compares peer and syncKey, and other incoming messages compare peer, syncKey and timestamp.
     * Messages the current user sent are always written. When a duplicate is skipped, the event
     * still fires and the id returned is whatever the incoming entity already held.
     */
    public static int saveMessage(ChatMessageEntity msg){
        // Types 50 and 51 announce a group info change before any database work, so the event
        // fires even if the save later fails or is skipped.
        if(msg.getMsg_type() == 50 || msg.getMsg_type() == 51){
            EventBusHelper.post(new GroupInfoChangedEvent());
        }
        DatabaseHelper helper = getDatabaseHelper();
        boolean isSelf = UserManager.getCid().equals(msg.getSenderCid());
        // The peer's cid is the receiver for outgoing messages and the sender for incoming ones;
        // it scopes the duplicate checks and the posted event.
        String othersidId = isSelf?msg.getReceiverCid():msg.getSenderCid();
        try {
            // Stamped before any branch, so the row belongs to the signed-in user whichever path
            // writes it.
            msg.setOwnerCid(UserManager.getCid());
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            // A syncKey of 0 skips this check and falls through to the later branches.
            if(msg.getChatType() == 2
                    && msg.getSyncKey() != 0){
                // Descending id order only picks the newest of several matches; only whether a row
                // exists is used. This check is not limited by ownerCid.
                ChatMessageEntity tempMsg = dao.queryBuilder().orderBy("id", false).where().
                        eq("syncKey", msg.getSyncKey())
                        .and().eq("senderCid", msg.getSenderCid()).queryForFirst();
                if (tempMsg == null) {
                    dao.createOrUpdate(msg);
                }
            }else if(msg.getChatType() == 11 && msg.getSyncKey() != 0){
                // ORMLite joins clauses left to right, so this reads (senderCid = peer OR
                // receiverCid = peer) AND syncKey matches.
                ChatMessageEntity tempMsg = dao.queryBuilder().orderBy("id", false).where().
                        eq("senderCid", othersidId).or().eq("receiverCid", othersidId)
                        .and().eq("syncKey", msg.getSyncKey())
                        .queryForFirst();
                if (tempMsg == null) {
                    // For a new type 38 card, all earlier cards with this peer are set gray first.
                    // This one is then forced to 0, so only the newest card is not gray.
                    if (msg.getMsg_type() == 38) {
                        //将历史卡片消息置灰
                        markCardsGray(dao, othersidId);
                        //当前卡片消息是最新卡片消息,不置灰
                        msg.setIsCardGray(0);
                    }
                    dao.createOrUpdate(msg);
                }
            }else if(!isSelf){
                ChatMessageEntity tempMsg = dao.queryBuilder().orderBy("id", false).where().
                        eq("senderCid", othersidId)
                        .or().eq("receiverCid", othersidId)
                        .and().eq("syncKey", msg.getSyncKey())
                        .and().eq("timestamp", msg.getTimestamp())
                        .queryForFirst();
                if(tempMsg == null){
                    dao.createOrUpdate(msg);
                }
            }else{
                // Reached by self-sent messages that the chatType 2 and 11 branches did not take;
                // createOrUpdate updates the row when the entity's id already exists and inserts
                // it otherwise.
                dao.createOrUpdate(msg);
            }
            // Posted even when the write was skipped as a duplicate.
            EventBusHelper.post(new MsgListChangedEvent(othersidId, msg));
            return msg.getId();
        } catch (SQLException e) {
            // A type 1 report marks the save path. The full stack trace then goes to AppLogger,
            // and -1 tells callers nothing was stored.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "1");
            map.put("msg", e.getMessage());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            try {
                e.printStackTrace(pw);
                pw.flush();
                AppLogger.instance.info("IM ChatMsgTable",sw.toString());
            } catch (Exception e2) {
                AppLogger.instance.info("IM ChatMsgTable","获取数据库错误信息出错" + e2.getMessage());
            } finally {
                // Closed in finally, so the writer is released even when logging throws.
                pw.close();
            }

            return -1;
        }
    }

    /**
     * Bulk save that stamps each message with the current owner and calls createOrUpdate on it,
     * with no duplicate check and no event. A SQLException stops the loop and is only printed;
     * messages before the failing one stay written.
     */
    public static void saveMessages(List<ChatMessageEntity> msgs){
        if (ListUtils.isEmpty(msgs)){
            return;
        }

        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            for (ChatMessageEntity msg:msgs){
                msg.setOwnerCid(UserManager.getCid());
                dao.createOrUpdate(msg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the whole conversation with recentMsg's peer in its package type, limited to the
     * current user's rows: (receiverCid OR senderCid = peer) AND packageType AND ownerCid. No
     * event is posted.
     */
    public static void deleteConversationMessages(RecentMsg recentMsg){
        DatabaseHelper helper = getDatabaseHelper();
        try {
            boolean isSelf = UserManager.getCid().equals(recentMsg.getSenderCid());
            DeleteBuilder<ChatMessageEntity, Integer> deleteBuilder = helper.getChatMessageDao().deleteBuilder();
            String otherId = isSelf?recentMsg.getReceiverCid():recentMsg.getSenderCid();
            deleteBuilder.where().eq("receiverCid", otherId)
                    .or().eq("senderCid", otherId)
                    .and().eq("packageType", recentMsg.getPackageType())
                    .and().eq("ownerCid", UserManager.getCid());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method fetches the DatabaseHelper singleton through here rather than keeping a
     * reference.
     */
    public static DatabaseHelper getDatabaseHelper(){
        return DatabaseHelper.getInstance();
    }

    /**
     * 将历史卡片消息置灰
     */
    public static void markCardsGray(Dao<ChatMessageEntity, Integer> dao, String othersidId) throws SQLException {
        // Cards with this peer across all package types. The result is null when there is no user,
        // the peer id is empty or the query failed, and then nothing is grayed.
        List<ChatMessageEntity> allCards = queryMessagesByType(dao, 38, othersidId);
        if (ListUtils.isEmpty(allCards)) {
            return;
        }

        for (ChatMessageEntity card : allCards) {
            // Only cards not already gray are written, so five cards of which four are already
            // gray cost a single update.
            if (card.getIsCardGray() != 1) {
                card.setIsCardGray(1);
                dao.update(card);
            }
        }
    }

    /**
     * Marks the current user's own messages to senderCid as read up to syncKey. Rows with
     * receiverCid = senderCid, this package type, syncKey <= syncKey and sendState 4 get sendState
     * 1. The read-state event is posted before any query, so listeners get it even when nothing
     * matches or the query fails.
     */
    public static void markMessagesRead(final String senderCid, final int pkgType, final long syncKey) {

        EventBusHelper.post(new ChatMsgReadStateChangeEvent(senderCid,pkgType,syncKey));

        DatabaseHelper helper = getDatabaseHelper();
        try {
            QueryBuilder<ChatMessageEntity, Integer> builder = helper.getChatMessageDao().queryBuilder();
            builder.where().eq("receiverCid", senderCid)
                    .and().eq("packageType", pkgType)
                    .and().le("syncKey", syncKey)
                    .and().eq("sendState", 4)
                    .and().eq("ownerCid", UserManager.getCid());
            List<ChatMessageEntity> messageEntities = builder.query();
            // With no matching rows there is nothing to update or track, and nothing is logged.
            if (messageEntities == null || messageEntities.size() <= 0) {
                return;
            }

            Logger2.tag(TABLE_NAME).log("未读消息条数：" + messageEntities.size());

            Iterator<ChatMessageEntity> iterator = messageEntities.iterator();
            while (iterator.hasNext()) {
                ChatMessageEntity unreadMsg = iterator.next();
                // With true, updateMessageAndNotify also copies sendState onto a card row found by
                // cardMsgId and posts no list-change event, leaving notification to the read-state
                // event above.
                unreadMsg.setSendState(1);
                updateMessageAndNotify(unreadMsg, true);

                //发送已读消息埋点事件
                trackReadMessage(unreadMsg);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports one read message under "hckd_all_chat_read" with its cids, ride id, text, message
     * type, package type and IM service id.
     */
    public static void trackReadMessage(ChatMessageEntity unreadMsg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sender_cid", unreadMsg.getSenderCid());
        map.put("receiver_cid", unreadMsg.getReceiverCid());
        map.put("ride_id", unreadMsg.getRideId());
        map.put("content",  unreadMsg.getMessage());
        map.put("message_type", unreadMsg.getMsg_type());
        map.put("pkgType", unreadMsg.getPackageType());
        map.put("im_service_message_id", unreadMsg.getImServiceMessageId());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "hckd_all_chat_read", map);
    }


    //查询是否已存在包含该syncKey的消息
    public static boolean hasMessageWithSyncKey(String receiverCid, String senderCid, int pkgType, long syncKey){
        // Any exception leaves this false, including a failed query, so callers cannot tell an
        // error from no match.
        boolean result = false;
        DatabaseHelper helper = getDatabaseHelper();
        try {
            QueryBuilder<ChatMessageEntity, Integer> builder = helper.getChatMessageDao().queryBuilder();
            // Left-to-right grouping: (receiverCid OR senderCid) AND the remaining filters. The
            // query is a substring search on the message JSON, for syncKey 12 the pattern is
            // %"key":12%, and each hit is then checked so the key is not followed by a digit.
            builder.where().eq("receiverCid", receiverCid)
                    .or().eq("senderCid", senderCid)
                    .and().eq("packageType", pkgType)
                    .and().eq("msg_type", 23)
                    .and().eq("ownerCid", UserManager.getCid())
                    .and().like("message", "%\"key\":" + syncKey + "%");
            List<ChatMessageEntity> messageEntities = builder.query();
            if (messageEntities != null && messageEntities.size() > 0) {
                // The lookahead (?!\d) rejects longer keys with the same prefix. For syncKey 12, a
                // message holding "key":123 passes the LIKE filter but fails here, while "key":12,
                // or "key":12} matches.
                Pattern keyPattern = Pattern.compile("\"key\":" + syncKey + "(?!\\d)");
                for (ChatMessageEntity m : messageEntities) {
                    if (m.getMessage() != null && keyPattern.matcher(m.getMessage()).find()) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Returns every message with the peer in this package type for the current user, each prepared
     * for display, or null when nobody is signed in. The filter reads (senderCid OR receiverCid =
     * otherId) AND packageType AND ownerCid. The query sets no order, so rows come back in the
     * database's order and the time flags follow that order.
     */
    public static List<ChatMessageEntity> loadMessages(String otherId, int pkgType) {
        DatabaseHelper helper = getDatabaseHelper();
        ChatMessageEntity lastMessage = null;
        V3UserInfoEntity currentUser = null;
        List<ChatMessageEntity> historyMessages = null;
        try {
            currentUser = UserManager.getCurrentUser();
            if (currentUser == null) {
                return null;
            }

            QueryBuilder<ChatMessageEntity, Integer> builder = helper.getChatMessageDao().queryBuilder();
            builder.where().eq("senderCid", otherId)
                    .or().eq("receiverCid", otherId)
                    .and().eq("packageType", pkgType)
                    .and().eq("ownerCid", currentUser.getCid());
            historyMessages = builder.query();
            // One contact object is shared by all of the user's own messages, and it holds only
            // gender and logo.
            ContactEntity selfContact = new ContactEntity();
            selfContact.setGender(currentUser.getGender());
            selfContact.setLogo_url(currentUser.getLogoUrl());
            for(int i = 0; i < historyMessages.size();i ++){
                ChatMessageEntity chatMessageEntity = historyMessages.get(i);
                if (currentUser.getCid().equals(chatMessageEntity.getSenderCid())) {
                    chatMessageEntity.setSender(selfContact);
                } else {
                    // Incoming messages get a sender contact only in package type 0; in other
                    // package types the sender is left untouched.
                    if (chatMessageEntity.getPackageType() == 0) {
                        if(chatMessageEntity.getChatType() == 11){//chatType为11时从orderSenderCid获取发送人信息
                            chatMessageEntity.setSender(ContactDao.getContact(chatMessageEntity.getOrderSenderCid()));
                        }else{
                            chatMessageEntity.setSender(ContactDao.getContact(chatMessageEntity.getSenderCid()));
                        }
                    }
                }

                // The first message always shows its time. A later one hides it when
                // MapUtils.isSameMinute places it in the same minute as the message before it, so
                // minutes 10:01, 10:01 and 10:02 give true, false, true.
                if (lastMessage != null  && MapUtils.isSameMinute(chatMessageEntity.getTimestamp(),lastMessage.getTimestamp())) {
                    chatMessageEntity.setNeedShowTime(false);
                } else {
                    chatMessageEntity.setNeedShowTime(true);
                }
                lastMessage = chatMessageEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "4");
            map.put("msg", e.getMessage());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
        }
        return historyMessages;
    }

    /**
     * Leaves one type 15 message in the conversation. When count rows match, count - 1 are loaded
     * and deleted, so 3 matches lose 2. The second query has no ordering, so which row survives
     * depends on the order the database returns.
     */
    public static void trimTypeFifteenMessages(String otherId, int pkgType) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            QueryBuilder<ChatMessageEntity, Integer> builder = dao.queryBuilder();
            long count = builder.where().eq("receiverCid", otherId)
                    .or().eq("senderCid", otherId)
                    .and().eq("packageType", pkgType)
                    .and().eq("msg_type", 15)
                    .and().eq("ownerCid", UserManager.getCid())
                    .countOf();
            if (count > 1) {
                List<ChatMessageEntity> recentMessageEntities =
                        dao.queryBuilder().limit(count - 1).where().eq("receiverCid", otherId)
                                .or().eq("senderCid", otherId)
                                .and().eq("packageType", pkgType)
                                .and().eq("msg_type", 15)
                                .and().eq("ownerCid", UserManager.getCid())
                                .query();
                dao.delete(recentMessageEntities);

                // Posted only when something was deleted; zero or one match changes nothing.
                EventBusHelper.post(new MsgListChangedEvent(otherId, pkgType));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the same result as loadMessages for session id sid. Only SQLException is caught here,
     * so other runtime errors reach the caller.
     */
    public static List<ChatMessageEntity> loadSessionMessages(String sid, int pkgType) {
        DatabaseHelper helper = getDatabaseHelper();
        ChatMessageEntity lastMessage = null;
        V3UserInfoEntity currentUser = null;
        List<ChatMessageEntity> historyMessages = null;
        try {
            currentUser = UserManager.getCurrentUser();
            if (currentUser == null) {
                return null;
            }

            QueryBuilder<ChatMessageEntity, Integer> builder = helper.getChatMessageDao().queryBuilder();
            builder.where().eq("receiverCid", sid)
                    .or().eq("senderCid", sid)
                    .and().eq("packageType", pkgType)
                    .and().eq("ownerCid", currentUser.getCid());
            historyMessages = builder.query();
            ContactEntity selfContact = new ContactEntity();
            selfContact.setGender(currentUser.getGender());
            selfContact.setLogo_url(currentUser.getLogoUrl());
            for(int i = 0; i < historyMessages.size();i ++){
                ChatMessageEntity chatMessageEntity = historyMessages.get(i);
                if (currentUser.getCid().equals(chatMessageEntity.getSenderCid())) {
                    chatMessageEntity.setSender(selfContact);
                } else {
                    if (chatMessageEntity.getPackageType() == 0) {
                        if(chatMessageEntity.getChatType() == 11){//chatType为11时从orderSenderCid获取发送人信息
                            chatMessageEntity.setSender(ContactDao.getContact(chatMessageEntity.getOrderSenderCid()));
                        }else{
                            chatMessageEntity.setSender(ContactDao.getContact(chatMessageEntity.getSenderCid()));
                        }
                    }
                }

                if (lastMessage != null  && MapUtils.isSameMinute(chatMessageEntity.getTimestamp(),lastMessage.getTimestamp())) {
                    chatMessageEntity.setNeedShowTime(false);
                } else {
                    chatMessageEntity.setNeedShowTime(true);
                }
                lastMessage = chatMessageEntity;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "4");
            map.put("msg", e.getMessage());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
        }
        return historyMessages;
    }

    public static ChatMessageEntity getMessageById(int msgId) {
        DatabaseHelper helper = getDatabaseHelper();
        ChatMessageEntity entity = null;
        V3UserInfoEntity user = null;
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            user = UserManager.getCurrentUser();
            if (user == null) {
                // Without a signed-in user the row is fetched by id alone, with no owner filter
                // and no sender contact set below.
                entity = dao.queryForId(msgId);
            } else {
                // With a user, a row owned by someone else is treated as missing and null is
                // returned.
                entity = dao.queryBuilder().where().eq("id", msgId).and().eq("ownerCid", user.getCid()).queryForFirst();
            }
            if(entity == null)
                return null;
            if(user != null) {
                ContactEntity selfContact = new ContactEntity();
                selfContact.setGender(user.getGender());
                selfContact.setLogo_url(user.getLogoUrl());
                if (user.getCid().equals(entity.getSenderCid())) {
                    entity.setSender(selfContact);
                } else {
                    if (entity.getPackageType() ==  0) {
                        if(entity.getChatType() == 11){
                            entity.setSender(ContactDao.getContact(entity.getOrderSenderCid()));
                        }else{
                            entity.setSender(ContactDao.getContact(entity.getSenderCid()));
                        }

                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "4");
            map.put("msg", e.getMessage());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
        }
        return entity;
    }

    /**
     * Returns messages of one type with the peer for the current user, across all package types
     * and in no set order. It returns null rather than an empty list when there is no user, the
     * peer id is empty, or a SQLException occurred (reported with type 4).
     */
    public static List<ChatMessageEntity> queryMessagesByType(Dao<ChatMessageEntity, Integer> dao, int msgType, String othersidId) {
        V3UserInfoEntity currentUser = UserManager.getCurrentUser();
        if (currentUser == null || TextUtils.isEmpty(othersidId)) {
            return null;
        }

        try {
            return dao.queryBuilder().where().eq("receiverCid", othersidId)
                    .or().eq("senderCid", othersidId)
                    .and().eq("msg_type", msgType)
                    .and().eq("ownerCid", currentUser.getCid())
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "4");
            map.put("msg", e.getMessage());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
            return null;
        }
    }

    /**
     * Returns the timestamp of the conversation's row with the highest id. It is null for an empty
     * session id, no user, no rows or a SQLException.
     */
    public static String getLastTimestamp(String recentSessionId, int pkgType) {
        if (StringUtils.isEmpty(recentSessionId)) {
            return null;
        }

        DatabaseHelper helper = getDatabaseHelper();
        try {
            V3UserInfoEntity currentUser = UserManager.getCurrentUser();
            if (currentUser == null) {
                return null;
            }

            QueryBuilder<ChatMessageEntity, Integer> builder = helper.getChatMessageDao().queryBuilder();
            builder.orderBy("id", false).where().eq("senderCid", recentSessionId)
                .or().eq("receiverCid", recentSessionId)
                .and().eq("packageType", pkgType)
                .and().eq("ownerCid", currentUser.getCid());
            ChatMessageEntity entity = builder.queryForFirst();

            return entity != null ? entity.getTimestamp() : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the largest syncKey stored for the conversation, found by sorting syncKey descending
     * and taking the first row. It is 0 when there are no rows, no user, or the query fails.
     */
    public static long getLastSyncKey(String sid, int pkgType) {
        long syncKey = 0;
        DatabaseHelper helper = getDatabaseHelper();
        try {
            V3UserInfoEntity currentUser = UserManager.getCurrentUser();
            if (currentUser == null) {
                return 0;
            }

            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            QueryBuilder<ChatMessageEntity, Integer> builder = dao.queryBuilder();
            builder.where().eq("receiverCid", sid)
                    .or().eq("senderCid", sid)
                    .and().eq("packageType", pkgType)
                    .and().eq("ownerCid", currentUser.getCid());
            // Setting the order after the where clause works, because the builder keeps both until
            // prepare() builds the statement.
            builder.orderBy("syncKey", false);
            ChatMessageEntity entity = dao.queryForFirst(builder.prepare());
            return entity != null ? entity.getSyncKey() : syncKey;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes every type 17 message with the peer in this package type; the limit equals the
     * count, so all matches are loaded. A SQLException is ignored without a trace, and then no
     * event is posted.
     */
    public static void deleteTypeSeventeenMessages(String othersideId, int pkgType) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            QueryBuilder<ChatMessageEntity, Integer> builder = dao.queryBuilder();
            long count = builder.where().eq("receiverCid", othersideId)
                    .or().eq("senderCid", othersideId)
                    .and().eq("packageType", pkgType)
                    .and().eq("msg_type", 17)
                    .and().eq("ownerCid", UserManager.getCid())
                    .countOf();
            if (count > 0) {
                List<ChatMessageEntity> recentMessageEntities =
                        dao.queryBuilder().limit(count).where().eq("receiverCid", othersideId)
                                .or().eq("senderCid", othersideId)
                                .and().eq("packageType", pkgType)
                                .and().eq("msg_type", 17)
                                .and().eq("ownerCid", UserManager.getCid())
                                .query();
                dao.delete(recentMessageEntities);

                EventBusHelper.post(new MsgListChangedEvent(othersideId, pkgType));
            }
        } catch (SQLException e) {

        }
    }

    /**
     * Rewrites a message and returns the row count from the card path only. The plain update by id
     * does not record its count, so that path returns 0, as does a failure (reported with type 3).
     * Unlike the save paths, ownerCid is not stamped here.
     */
    public static int updateMessage(ChatMessageEntity entity) {
        DatabaseHelper helper = getDatabaseHelper();
        boolean isSelf = UserManager.getCid().equals(entity.getSenderCid());
        String othersidId = isSelf?entity.getReceiverCid():entity.getSenderCid();
        int result = 0;
        try {
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            if (entity.getCardMsgId() == null) {
                dao.update(entity);
            } else {
                // This cardMsgId lookup is not limited to the current owner. Only the first match
                // is updated, and only its message text changes.
                List<ChatMessageEntity> messageEntities = dao.queryBuilder().where().eq("cardMsgId", entity.getCardMsgId()).query();
                if (messageEntities != null && messageEntities.size() > 0) {
                    ChatMessageEntity messageEntity = messageEntities.get(0);
                    if (messageEntity != null) {
                        messageEntity.setMessage(entity.getMessage());
                        result = dao.update(messageEntity);

                        EventBusHelper.post(new MsgListUpdateEvent(othersidId, entity));
                    }
                } else {
                    // When a cardMsgId matches no row, the entity is saved as new under
                    // saveMessage's duplicate rules and event, and 0 is returned.
                    saveMessage(entity);
                }
            }
        } catch (SQLException e) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "3");
            map.put("msg", e.getMessage());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", map);
        }
        return result;
    }

    /**
     * Updates a message in place. With a cardMsgId, the first row sharing it takes the entity's
     * text and, when updateReadState is true, its sendState. A card id that matches nothing leaves
     * the database untouched, unlike updateMessage, which then inserts.
     */
    public static void updateMessageAndNotify(ChatMessageEntity entity, boolean updateReadState) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            entity.setOwnerCid(UserManager.getCid());
            Dao<ChatMessageEntity, Integer> dao = helper.getChatMessageDao();
            if (entity.getCardMsgId() == null) {
                dao.update(entity);
            } else {
                List<ChatMessageEntity> messageEntities = dao.queryBuilder().where().eq("cardMsgId", entity.getCardMsgId()).query();
                if (messageEntities != null && messageEntities.size() > 0) {
                    ChatMessageEntity messageEntity = messageEntities.get(0);
                    if (messageEntity != null) {
                        messageEntity.setMessage(entity.getMessage());
                        if (updateReadState) {
                            messageEntity.setSendState(entity.getSendState());
                        }
                        dao.update(messageEntity);
                    }

                }
            }
            // Read-state updates post nothing. Any other update announces a list change for the
            // peer, even when no card row was found.
            if(!updateReadState) {
                String otherSideId = UserManager.getCid().equals(entity.getSenderCid())?entity.getReceiverCid():entity.getSenderCid();
                EventBusHelper.post(new MsgListChangedEvent(otherSideId,entity));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
