package app.chat2;

import android.text.TextUtils;

import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The recent-conversation table (the message box list): one RecentMsg row per signed-in user,
 * other side and package type, holding the last message, its send/read state and how many
 * messages of that conversation are still unread. Every change posts RecentMsgChangedEvent so
 * the list refreshes.
 */
public class RecentChatMsgManager {

    public static final String TABLE_NAME = "RecentMsgTable";

    public static DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance();
    }

    /**
     * The other side of a row: the sender unless the signed-in user sent it.
     */
    public static String getPeerCid(RecentMsg msg) {
        String self = UserManager.getCid();
        return self != null && self.equals(msg.getSenderCid()) ? msg.getReceiverCid() : msg.getSenderCid();
    }

    /**
     * The row of the conversation with cid (as sender or receiver) in packageType, or null.
     */
    public static RecentMsg findConversation(Dao<RecentMsg, String> dao, String cid, int packageType) throws SQLException {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        QueryBuilder<RecentMsg, String> builder = dao.queryBuilder();
        Where<RecentMsg, String> where = builder.orderBy("id", false).where();
        where.and(where.eq("ownerCid", UserManager.getCid()), where.eq("packageType", packageType),
                where.or(where.eq("senderCid", cid), where.eq("receiverCid", cid)));
        return builder.queryForFirst();
    }

    /**
     * Stores msg as the last message of its conversation and adds unReadCount to the
     * conversation's unread messages (a new conversation starts with unReadCount).
     */
    public static void saveMsg(RecentMsg msg, int unReadCount) {
        if (msg == null) {
            return;
        }
        try {
            Dao<RecentMsg, String> dao = getDatabaseHelper().getRecentMsgDao();
            msg.setOwnerCid(UserManager.getCid());
            RecentMsg current = findConversation(dao, getPeerCid(msg), msg.getPackageType());
            if (current != null) {
                msg.setId(current.getId());
                msg.setUnreadCount(current.getUnreadCount() + unReadCount);
                dao.update(msg);
            } else {
                msg.setUnreadCount(unReadCount);
                dao.create(msg);
            }
            EventBusHelper.post(new RecentMsgChangedEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores msg; a received message counts as one more unread message.
     */
    public static void saveAndCountUnread(RecentMsg msg) {
        if (msg == null) {
            return;
        }
        saveMsg(msg, msg.isReceivedMsg() ? 1 : 0);
    }

    /**
     * Stores msg without changing the unread count.
     */
    public static void saveRecentMsg(RecentMsg msg) {
        saveMsg(msg, 0);
    }

    /**
     * Updates the send/read state (and sync key) of the conversation's last message, once the
     * send of msg succeeded or failed.
     */
    public static void updateMsgState2(RecentMsg msg) {
        if (msg == null) {
            return;
        }
        try {
            Dao<RecentMsg, String> dao = getDatabaseHelper().getRecentMsgDao();
            RecentMsg current = findConversation(dao, getPeerCid(msg), msg.getPackageType());
            if (current == null) {
                return;
            }
            // Only the row still showing this message changes; a newer last message stays.
            if (!TextUtils.isEmpty(msg.getImServiceMessageId())
                    && !TextUtils.isEmpty(current.getImServiceMessageId())
                    && !msg.getImServiceMessageId().equals(current.getImServiceMessageId())) {
                return;
            }
            current.setReadStatus(msg.getReadStatus());
            if (msg.getSyncKey() != 0) {
                current.setSyncKey(msg.getSyncKey());
            }
            if (!TextUtils.isEmpty(msg.getMsgTime())) {
                current.setMsgTime(msg.getMsgTime());
            }
            dao.update(current);
            EventBusHelper.post(new RecentMsgChangedEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the conversation of msg from the list.
     */
    public static void deleteMsg(RecentMsg msg) {
        if (msg == null) {
            return;
        }
        try {
            Dao<RecentMsg, String> dao = getDatabaseHelper().getRecentMsgDao();
            String peer = getPeerCid(msg);
            DeleteBuilder<RecentMsg, String> builder = dao.deleteBuilder();
            Where<RecentMsg, String> where = builder.where();
            where.and(where.eq("ownerCid", UserManager.getCid()), where.eq("packageType", msg.getPackageType()),
                    where.or(where.eq("senderCid", peer), where.eq("receiverCid", peer)));
            builder.delete();
            EventBusHelper.post(new RecentMsgChangedEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The other side (cid) has read the messages up to syncKey: the last message, if it is ours
     * and among them, turns from unread to read.
     */
    public static void markReadUpTo(String cid, int packageType, long syncKey) {
        try {
            Dao<RecentMsg, String> dao = getDatabaseHelper().getRecentMsgDao();
            RecentMsg current = findConversation(dao, cid, packageType);
            if (current == null || current.getReadStatus() != RecentMsg.STATUS_SUCCESS_UNREAD
                    || current.getSyncKey() > syncKey) {
                return;
            }
            current.setReadStatus(RecentMsg.STATUS_SUCCESS_READ);
            dao.update(current);
            EventBusHelper.post(new RecentMsgChangedEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void markMsgRead(String cid, int packageType, long syncKey) {
        markReadUpTo(cid, packageType, syncKey);
    }

    /**
     * Unread messages in the conversation with cid.
     */
    public static int getUnreadCount(String cid, int packageType) {
        try {
            RecentMsg current = findConversation(getDatabaseHelper().getRecentMsgDao(), cid, packageType);
            return current == null ? 0 : current.getUnreadCount();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Unread messages over all conversations of the signed-in user.
     */
    public static int getTotalUnreadCount() {
        int total = 0;
        for (RecentMsg msg : queryAll2()) {
            total += msg.getUnreadCount();
        }
        return total;
    }

    /**
     * All conversations of the signed-in user, the latest first.
     */
    public static List<RecentMsg> queryAll2() {
        try {
            QueryBuilder<RecentMsg, String> builder = getDatabaseHelper().getRecentMsgDao().queryBuilder();
            builder.orderBy("msgTime", false).where().eq("ownerCid", UserManager.getCid());
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The conversation with cid was read: its unread count goes back to 0. sessionId names a
     * session chat instead of a person (empty for a person); chatType is the kind of chat.
     */
    public static void clearUnread(String cid, int packageType, String sessionId, int chatType) {
        String peer = TextUtils.isEmpty(sessionId) ? cid : sessionId;
        try {
            Dao<RecentMsg, String> dao = getDatabaseHelper().getRecentMsgDao();
            RecentMsg current = findConversation(dao, peer, packageType);
            if (current == null || current.getUnreadCount() == 0) {
                return;
            }
            current.setUnreadCount(0);
            dao.update(current);
            EventBusHelper.post(new RecentMsgChangedEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearUnread(String cid, int packageType) {
        clearUnread(cid, packageType, "", 1);
    }

    /**
     * Text of the last message in the conversation with cid, or null when there is none.
     */
    public static String getLastMsgContent(String cid, int packageType) {
        try {
            RecentMsg current = findConversation(getDatabaseHelper().getRecentMsgDao(), cid, packageType);
            return current == null ? null : current.getMsg();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
