/*
 * Keeps a per-user chat list table in step with chats through an ORMLite DAO taken from the
 * DatabaseHelper singleton, which each method fetches anew. Rows are matched by ownerCid (the
 * value of UserManager.getCid()) and packageType, plus either sessionId or, when that is empty,
 * otherCid. Saves find the row by that key and then update it by copying its id, or create a new
 * one. Sync methods copy the newest RecentMsg fields onto an existing row and never create one.
 * Reads filter by owner and a configured day window, and every method that touches the database
 * catches SQLException instead of throwing it.
 */
package app.chat2;

import android.text.TextUtils;

import com.tortelix.imservice.logic.entity.DDHistoricalChatListEntity;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChatHistoryDbUtil {

    public static final String TABLE_NAME = "HistoricalChatListTable";

    public static final int STATE_IDEL = 0;
    public static final int STATE_ABLE = 1;
    public static final int STATE_READY = 1;
    public static final int STATE_PENDING = 2;
    public static final int STATE_DONE = 3;

    /**
     * 保存指定一条聊天记录
     */
    public static void saveChatRecord(DDHistoricalChatListEntity chatRecord) {
        // Counts the saved record as one more unread message when saveChatWithUnread treats it as
        // received.
        saveChatWithUnread(chatRecord, 1);
    }

    /**
     * Upserts one chat row for the current owner. The unread count is only changed when the record
     * is treated as received; for any other record, the unread count the caller set on chatRecord
     * is written as is. Because update writes the whole entity, every field on chatRecord replaces
     * the stored value.
     */
    public static void saveChatWithUnread(DDHistoricalChatListEntity chatRecord, int newUnreadCount) {
        // Stamping ownerCid before the lookup and write ties the row to the current user, so the
        // queries below and later reads filtered by ownerCid find it.
        chatRecord.setOwnerCid(UserManager.getCid());
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            Dao<DDHistoricalChatListEntity, String> dao = dbManager.getHistoricalChatListDao();
            QueryBuilder<DDHistoricalChatListEntity, String> builder = dao.queryBuilder();

            // isSend is false only when otherCid equals the current user's cid, and that is the
            // case the branch below handles as a received message.
            boolean isSend = !UserManager.getCid().equals(chatRecord.getOtherCid());
            String receiverCid = chatRecord.getSessionId();
            // The row is found by sessionId or, when that is empty, by otherCid among rows
            // whose sessionId is null or empty.
            Where<DDHistoricalChatListEntity, String> where = builder.where();
            DDHistoricalChatListEntity temp;
            if (TextUtils.isEmpty(receiverCid)) {
                // Besides the key the comment above names, both branches also require the current
                // owner and the record's packageType, so the same peer under another packageType
                // keeps its own row.
                temp = where.and(where.eq("otherCid", chatRecord.getOtherCid()),
                        where.or(where.isNull("sessionId"), where.eq("sessionId", "")),
                        where.eq("ownerCid", UserManager.getCid()),
                        where.eq("packageType", chatRecord.getPackageType()))
                        .queryForFirst();
            } else {
                temp = where.eq("sessionId", receiverCid)
                        .and().eq("ownerCid", UserManager.getCid())
                        .and().eq("packageType", chatRecord.getPackageType())
                        .queryForFirst();
            }
            if (!isSend) {
                // 消息是收到的
                if (null != temp) {
                    // Received messages add to the stored count: a stored 3 with newUnreadCount 1
                    // becomes 4. With no stored row, the count starts at newUnreadCount.
                    chatRecord.setUnreadCount(temp.getUnreadCount() + newUnreadCount);
                } else {
                    chatRecord.setUnreadCount(newUnreadCount);
                }
            }
            // Copying the found row's id onto chatRecord makes update replace that row rather than
            // add a second one. With no match, create inserts a fresh row.
            if (null != temp) {
                // 有数据则修改
                chatRecord.setId(temp.getId());
                dao.update(chatRecord);
            } else {
                // 无数据则创建
                dao.create(chatRecord);
            }
        } catch (SQLException e) {
            // Failures are reported as a tracking event of type "2" carrying the exception message
            // and are not rethrown, so the caller cannot tell the save failed.
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("type", "2");
            eventMap.put("msg", e.getMessage());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_msg_trace", eventMap);
        }
    }

    /**
     * 保存一页聊天记录
     */
    public static void saveChatList(List<DDHistoricalChatListEntity> chatListEntitys, int pageNum) {
        // Upserts a page of chat rows with the same key lookup as saveChatWithUnread, but leaves
        // each item's unread count as supplied. It records pageNum so getChatsByPage can read the
        // page back. A null or empty list returns at once.
        if (ListUtils.isEmpty(chatListEntitys)) {
            return;
        }

        DatabaseHelper dbManager = getDatabaseManager();
        try {
            Dao<DDHistoricalChatListEntity, String> dao = dbManager.getHistoricalChatListDao();

            // Items are written one at a time. A SQLException ends the loop silently, so items
            // before the failing one are already written and the rest are not saved.
            for (int i = 0; i < chatListEntitys.size(); i++) {
                final DDHistoricalChatListEntity item = chatListEntitys.get(i);
                // A null item is skipped without affecting the rest of the page.
                if (null == item) {
                    continue;
                } else {
                    item.setPageNum(pageNum);
                    item.setOwnerCid(UserManager.getCid());
                }
                item.setOwnerCid(UserManager.getCid());
                // isGroupChat is derived from groupInfo, 1 when present and 0 when null, replacing
                // any value the item carried.
                if (item.getGroupInfo() != null) {
                    item.setIsGroupChat(1);
                } else {
                    item.setIsGroupChat(0);
                }
                String sessionId = item.getSessionId();
                String chatCid = item.getOtherCid();
                QueryBuilder<DDHistoricalChatListEntity, String> builder;
                DDHistoricalChatListEntity temp = null;
                // This is the same lookup as saveChatWithUnread. With no sessionId, it matches by
                // otherCid among rows with a null or empty sessionId; otherwise it matches by
                // sessionId. Both cases stay within the current owner and packageType.
                if (TextUtils.isEmpty(sessionId)) {
                    builder = dao.queryBuilder();
                    Where<DDHistoricalChatListEntity, String> where = builder.where();
                    temp = where.and(where.eq("otherCid", chatCid),
                            where.or(where.isNull("sessionId"), where.eq("sessionId", "")),
                            where.eq("ownerCid", UserManager.getCid()),
                            where.eq("packageType", item.getPackageType()))
                            .queryForFirst();
                } else {
                    builder = dao.queryBuilder();
                    temp = builder.where()
                            .eq("sessionId", sessionId)
                            .and()
                            .eq("ownerCid", UserManager.getCid())
                            .and()
                            .eq("packageType", item.getPackageType())
                            .queryForFirst();
                }

                // An existing match keeps its row id and is overwritten with the item's fields,
                // including the new pageNum.
                if (null != temp) {
                    // 有数据则修改
                    item.setId(temp.getId());
                    dao.update(item);
                } else {
                    // 无数据则创建
                    dao.create(item);
                }
            }
        } catch (SQLException e) {
        }
    }

    /**
     * 清空所有聊天记录
     */
    public static void clearChatHistory() {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            // A delete builder with no where clause removes every row in the table, for all
            // owners, not just the current user.
            DeleteBuilder<DDHistoricalChatListEntity, String> builder = dbManager.getHistoricalChatListDao().deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条聊天记录
     */
    public static void deleteChatRecord(DDHistoricalChatListEntity crd) {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            DeleteBuilder<DDHistoricalChatListEntity, String> builder = dbManager.getHistoricalChatListDao().deleteBuilder();
            String sessionId = crd.getSessionId();
            String otherCid = crd.getOtherCid();
            // With an empty sessionId, the match uses otherCid, owner and packageType only,
            // without the null-or-empty sessionId condition that deleteChatRecords adds. Rows that
            // have a sessionId but share that otherCid are therefore removed too.
            if (TextUtils.isEmpty(sessionId)) {
                builder.where().eq("otherCid", otherCid).and().eq("ownerCid", UserManager.getCid())
                        .and().eq("packageType", crd.getPackageType());
            } else {
                builder.where().eq("sessionId", sessionId).and().eq("ownerCid", UserManager.getCid())
                        .and().eq("packageType", crd.getPackageType());
            }
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each listed record with the same key lookup the saves use, one delete per item. Null
     * items are skipped, and a SQLException stops the loop after the earlier deletions have
     * already run.
     */
    public static void deleteChatRecords(List<DDHistoricalChatListEntity> crds) {
        if (ListUtils.isEmpty(crds)) {
            return;
        }
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            Dao<DDHistoricalChatListEntity, String> chatListDao = dbManager.getHistoricalChatListDao();

            for (DDHistoricalChatListEntity item : crds) {
                if (null == item) {
                    continue;
                }

                String sessionId = item.getSessionId();
                String otherCid = item.getOtherCid();
                DeleteBuilder<DDHistoricalChatListEntity, String> builder = chatListDao.deleteBuilder();
                if (TextUtils.isEmpty(sessionId)) {
                    Where<DDHistoricalChatListEntity, String> where = builder.where();
                    where.and(where.eq("otherCid", otherCid),
                            where.or(where.isNull("sessionId"), where.eq("sessionId", "")),
                            where.eq("ownerCid", UserManager.getCid()), where.eq("packageType", item.getPackageType()));
                } else {
                    builder.where().eq("sessionId", sessionId).and().eq("ownerCid", UserManager.getCid())
                            .and().eq("packageType", item.getPackageType());
                }
                builder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method in this class gets the DatabaseHelper singleton through here on each call;
     * nothing is cached in this class.
     */
    public static DatabaseHelper getDatabaseManager() {
        return DatabaseHelper.getInstance();
    }

    /**
     * 获取配置天数内的聊天记录
     */
    public static List<DDHistoricalChatListEntity> getRecentChats() {
        DatabaseHelper dbManager = getDatabaseManager();
        List<DDHistoricalChatListEntity> chatList = null;
        try {
            Dao<DDHistoricalChatListEntity, String> dao = dbManager.getHistoricalChatListDao();
            QueryBuilder<DDHistoricalChatListEntity, String> builder = dao.queryBuilder();

            // The configured value is used as a number of days. Zero or below turns off the time
            // filter and returns all of the owner's rows.
            int limit = DynamicConfigManager.getInstance().getConfig().getMessage_ChatCountLimit();
            if (limit <= 0) {
                builder.where().eq("ownerCid", UserManager.getCid());
            } else {
                // limit*24*60*60 is evaluated in int (86,400 per day) before 1000L widens the
                // product to long, so values above 24,855 overflow. For example, 7 days gives a
                // cutoff 604,800,000 ms before now.
                long limitTime = System.currentTimeMillis() - limit * 24 * 60 * 60 * 1000L;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                // The cutoff is formatted as fixed-width yyyyMMddHHmmss in the device's default
                // time zone. gt then compares msgTime as text, and that order matches time order
                // only when msgTime is stored in the same format.
                String time = dateFormat.format(new Date(limitTime));
                builder.where().eq("ownerCid", UserManager.getCid()).and().gt("msgTime", time);
            }
            chatList = builder.query();
            // The user check runs after the query, so the query still runs when there is no user.
            // A SQLException leaves chatList null, so null means an error or no current user,
            // while no matching rows give an empty list.
            if (UserManager.getCurrentUser() == null) {
                return null;
            }
            if (chatList == null) {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatList;
    }

    /**
     * 按页获取配置天数内的聊天记录
     */
    public static List<DDHistoricalChatListEntity> getChatsByPage(int page) {
        DatabaseHelper dbManager = getDatabaseManager();
        List<DDHistoricalChatListEntity> chatList = null;
        try {
            Dao<DDHistoricalChatListEntity, String> dao = dbManager.getHistoricalChatListDao();
            QueryBuilder<DDHistoricalChatListEntity, String> builder = dao.queryBuilder();

            // This is the same query as getRecentChats with an extra pageNum filter that matches
            // the pageNum saveChatList stamps on each row. Null and empty results follow the same
            // rules.
            int limit = DynamicConfigManager.getInstance().getConfig().getMessage_ChatCountLimit();
            if (limit <= 0) {
                builder.where().eq("ownerCid", UserManager.getCid()).and().eq("pageNum", page);
            } else {
                long limitTime = System.currentTimeMillis() - limit * 24 * 60 * 60 * 1000L;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                String time = dateFormat.format(new Date(limitTime));
                builder.where().eq("ownerCid", UserManager.getCid()).and().eq("pageNum", page).and().gt("msgTime", time);
            }
            chatList = builder.query();
            if (UserManager.getCurrentUser() == null) {
                return null;
            }
            if (chatList == null) {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatList;
    }

    /**
     * 查找是否存在聊天记录
     */
    public static boolean hasChatSession(String receiverCid, int packageType) {
        // Only rows with a matching sessionId count, so rows saved without a sessionId are never
        // found here. An empty receiverCid returns false before the database is touched.
        if (StringUtils.isEmpty(receiverCid)) {
            return false;
        }
        boolean resutl = true;
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            V3UserInfoEntity userInfoEntity = UserManager.getCurrentUser();
            // This method takes the owner cid from the current user entity, so no user or an empty
            // cid returns false before any query.
            if (userInfoEntity == null || StringUtils.isEmpty(userInfoEntity.getCid())) {
                return false;
            }
            Dao<DDHistoricalChatListEntity, String> dao = dbManager.getHistoricalChatListDao();
            QueryBuilder<DDHistoricalChatListEntity, String> qb = dao.queryBuilder();
            qb.where().eq("sessionId", receiverCid)
                    .and().eq("ownerCid", userInfoEntity.getCid())
                    .and().eq("packageType", packageType);
            PreparedQuery<DDHistoricalChatListEntity> pq = qb.prepare();
            DDHistoricalChatListEntity current = dao.queryForFirst(pq);
            // resutl starts true and is cleared when no row is found or the query throws, so an
            // error reads the same as no session.
            if (null == current) {
                resutl = false;
            }
        } catch (SQLException e) {
            resutl = false;
            e.printStackTrace();
        }
        return resutl;
    }

    /**
     * 用最近消息更新已有会话（无sessionId）的未读数和最新聊天
     */
    public static void syncChatByOtherCid(String otherCid, int packageType) {
        // Nothing changes for an empty otherCid, when no RecentMsg matches, or when no chat-list
        // row exists; this method never creates a missing row.
        if (StringUtils.isEmpty(otherCid)) {
            return;
        }
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            Dao<RecentMsg, String> recentDao = dbManager.getRecentMsgDao();
            Dao<DDHistoricalChatListEntity, String> chatListDao = dbManager.getHistoricalChatListDao();

            QueryBuilder<RecentMsg, String> builder = recentDao.queryBuilder();
            // The RecentMsg is matched with otherCid as receiverCid or senderCid, along with the
            // owner and packageType. No order is set, so queryForFirst takes whichever match the
            // database returns first.
            RecentMsg temp = builder.where()
                    .eq("receiverCid", otherCid).or().eq("senderCid", otherCid)
                    .and().eq("ownerCid", UserManager.getCid())
                    .and().eq("packageType", packageType)
                    .queryForFirst();
            if (null == temp) {
                return;
            }
            // The target is the otherCid-keyed row whose sessionId is null or empty, the same
            // lookup the saves use for chats without a session.
            Where<DDHistoricalChatListEntity, String> where = chatListDao.queryBuilder().where();
            DDHistoricalChatListEntity last = where.and(where.eq("otherCid", otherCid),
                    where.or(where.isNull("sessionId"), where.eq("sessionId", "")),
                    where.eq("ownerCid", UserManager.getCid()),
                    where.eq("packageType", packageType))
                    .queryForFirst();
            if (null != last) {
                // The stored unread count is replaced by the RecentMsg's, not added to. The last
                // message text, read status, time, message types and sync key are copied along
                // with it.
                last.setUnreadCount(temp.getUnreadCount());
                last.setMsg(temp.getMsg());
                last.setReadStatus(temp.getReadStatus());
                last.setMsgTime(temp.getMsgTime());
                last.setChatMsgType(temp.getChatMsgType());
                last.setChatType(temp.getChatType());
                last.setSyncKey(temp.getSyncKey());
                chatListDao.update(last);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用最近消息更新已有会话的未读数和最新聊天
     */
    public static void syncChatBySessionId(String sessionId, int packageType) {
        // Mirrors syncChatByOtherCid, but uses sessionId both to find the RecentMsg as receiverCid
        // or senderCid and to find the chat row by its sessionId column.
        if (StringUtils.isEmpty(sessionId)) {
            return;
        }
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            Dao<RecentMsg, String> recentDao = dbManager.getRecentMsgDao();
            Dao<DDHistoricalChatListEntity, String> chatListDao = dbManager.getHistoricalChatListDao();

            QueryBuilder<RecentMsg, String> builder = recentDao.queryBuilder();
            RecentMsg temp = builder.where()
                    .eq("receiverCid", sessionId).or().eq("senderCid", sessionId)
                    .and().eq("ownerCid", UserManager.getCid())
                    .and().eq("packageType", packageType)
                    .queryForFirst();
            if (null == temp) {
                return;
            }
            DDHistoricalChatListEntity last = chatListDao.queryBuilder().where()
                    .eq("sessionId", sessionId)
                    .and()
                    .eq("ownerCid", UserManager.getCid())
                    .and()
                    .eq("packageType", packageType)
                    .queryForFirst();
            // Only an existing row is updated, and its unread count is overwritten by the
            // RecentMsg's.
            if (null != last) {
                last.setUnreadCount(temp.getUnreadCount());
                last.setMsg(temp.getMsg());
                last.setReadStatus(temp.getReadStatus());
                last.setMsgTime(temp.getMsgTime());
                last.setChatMsgType(temp.getChatMsgType());
                last.setChatType(temp.getChatType());
                last.setSyncKey(temp.getSyncKey());
                chatListDao.update(last);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
