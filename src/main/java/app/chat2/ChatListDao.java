package app.chat2;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.DDLiveChatListEntity;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.controller.UserManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 进行中会话列表（DDLiveChatListEntity）的数据库操作：用最近消息刷新已有会话。
 * The historical list has the same operations in ChatHistoryDbUtil.
 */
public class ChatListDao {

    /**
     * The stored contact of a chat peer.
     */
    public static ContactEntity getContact(String peerCid) {
        return ContactDao.getContact(peerCid);
    }

    /**
     * Whether a live chat row exists for this session.
     */
    public static boolean existsForSession(String sessionId, int packageType) {
        if (StringUtils.isEmpty(sessionId)) {
            return false;
        }
        try {
            Dao<DDLiveChatListEntity, String> dao = DatabaseHelper.getInstance().getLiveChatListDao();
            return dao.queryBuilder().where()
                    .eq("sessionId", sessionId)
                    .and().eq("ownerCid", UserManager.getCid())
                    .and().eq("packageType", packageType)
                    .queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Whether a live one-to-one chat row (no session id) exists with the other party of this
     * message, whichever of the two cids is not the current user.
     */
    public static boolean existsForPeer(String senderCid, String receiverCid, int packageType) {
        String otherCid = UserManager.getCid().equals(senderCid) ? receiverCid : senderCid;
        if (StringUtils.isEmpty(otherCid)) {
            return false;
        }
        try {
            Dao<DDLiveChatListEntity, String> dao = DatabaseHelper.getInstance().getLiveChatListDao();
            return dao.queryBuilder().where()
                    .eq("otherCid", otherCid)
                    .and().eq("ownerCid", UserManager.getCid())
                    .and().eq("packageType", packageType)
                    .queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 用最近消息更新已有会话的未读数和最新聊天；没有该会话时不新建。
     */
    public static void syncSessionFromRecentMsg(String sessionId, int packageType) {
        if (StringUtils.isEmpty(sessionId)) {
            return;
        }
        try {
            Dao<DDLiveChatListEntity, String> dao = DatabaseHelper.getInstance().getLiveChatListDao();
            DDLiveChatListEntity row = dao.queryBuilder().where()
                    .eq("sessionId", sessionId)
                    .and().eq("ownerCid", UserManager.getCid())
                    .and().eq("packageType", packageType)
                    .queryForFirst();
            syncRow(dao, row, sessionId, packageType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用最近消息更新已有会话（无sessionId）的未读数和最新聊天；没有该会话时不新建。
     */
    public static void syncPeerFromRecentMsg(String peerCid, int packageType) {
        if (StringUtils.isEmpty(peerCid)) {
            return;
        }
        try {
            Dao<DDLiveChatListEntity, String> dao = DatabaseHelper.getInstance().getLiveChatListDao();
            DDLiveChatListEntity row = dao.queryBuilder().where()
                    .eq("otherCid", peerCid)
                    .and().eq("ownerCid", UserManager.getCid())
                    .and().eq("packageType", packageType)
                    .queryForFirst();
            syncRow(dao, row, peerCid, packageType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void syncRow(Dao<DDLiveChatListEntity, String> dao, DDLiveChatListEntity row, String peer,
                                int packageType) throws SQLException {
        if (row == null) {
            return;
        }
        Dao<RecentMsg, String> recentDao = DatabaseHelper.getInstance().getRecentMsgDao();
        RecentMsg recent = recentDao.queryBuilder().where()
                .eq("receiverCid", peer).or().eq("senderCid", peer)
                .and().eq("ownerCid", UserManager.getCid())
                .and().eq("packageType", packageType)
                .queryForFirst();
        if (recent == null) {
            return;
        }
        row.setUnreadCount(recent.getUnreadCount());
        row.setMsg(recent.getMsg());
        row.setReadStatus(recent.getReadStatus());
        row.setMsgTime(recent.getMsgTime());
        row.setChatMsgType(recent.getChatMsgType());
        row.setChatType(recent.getChatType());
        row.setSyncKey(recent.getSyncKey());
        dao.update(row);
    }
}
