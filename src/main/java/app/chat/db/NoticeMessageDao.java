/*
 * Stores and reads notice messages in a local ORMLite database, filtering rows by a cid that is
 * usually the current user's. Each data method gets the shared ImDatabaseHelper, builds a query or
 * delete, and releases the helper in a finally block, which keeps acquire and release paired.
 * addNotice also rewrites the summary row for the notice's push class through MessageClassDao and
 * posts a NewNoticeEvent on the bus. getClassNotices returns the newest 100 notices of one push
 * class and prunes the older ones once more than 200 are stored. SQL failures are logged or
 * swallowed instead of thrown.
 */
package app.chat.db;

import com.tortelix.imservice.logic.entity.MessageClassEntity;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.belralor.booking.notification.event.NewNoticeEvent;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import com.belralor.booking.me.controller.UserManager;
import app.push.BusDispatcher;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.log2.Logger2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通知ORM映射操作类
 */
public class NoticeMessageDao {

    /**
     * OpenHelperManager counts each acquisition, so every call here must be matched by one
     * releaseHelper call, as the methods below do in finally.
     */
    public static ImDatabaseHelper getHelper() {
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    public static void deleteNotice(NoticeMessage notice) {
        if (notice == null) return;
        ImDatabaseHelper dbHelper = getHelper();
        try {
            Dao<NoticeMessage, String> dao = dbHelper.getNoticeMessageDao();
            DeleteBuilder<NoticeMessage, String> builder = dao.deleteBuilder();
            Where<NoticeMessage, String> where = builder.where();
            where.eq("id", notice.getId()).and().eq("cid", UserManager.getCid());
            builder.delete();
        } catch (SQLException e) {
            Logger2.error("deleteNotice error.");
        } finally {
            // Runs even after an SQLException, so the helper count stays balanced.
            OpenHelperManager.releaseHelper();
        }
    }

    public static void deleteNoticeByRideId(NoticeMessage notice) {
        // A null notice or an empty rideId returns before the helper is acquired, so no release is
        // needed on that path.
        if (notice == null || TextHelper.isEmpty(notice.getRideId())) return;
        ImDatabaseHelper dbHelper = getHelper();
        try {
            Dao<NoticeMessage, String> dao = dbHelper.getNoticeMessageDao();
            DeleteBuilder<NoticeMessage, String> builder = dao.deleteBuilder();
            Where<NoticeMessage, String> where = builder.where();
            where.eq("rideId", notice.getRideId()).and().eq("cid", UserManager.getCid());
            builder.delete();
        } catch (SQLException e) {
            Logger2.error("deleteNoticeByRideId error.");
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    
    /**
     * 查询指定会话的最后一条notice
     *
     * @param notice
     * @return
     */
    public static NoticeMessage findLatestNotice(NoticeMessage notice) {
        ImDatabaseHelper dbHelper = getHelper();
        try {
            Dao<NoticeMessage, String> noticeDao = dbHelper.getNoticeMessageDao();
            QueryBuilder<NoticeMessage, String> queryBuilder = noticeDao.queryBuilder();
            Where<NoticeMessage, String> where = queryBuilder.where();
            where.eq("cid", UserManager.getCid()).and().eq("pushClass", notice.getPushClass());
            // The query has no orderBy, so the returned "last" row is the last one in database
            // return order.
            List<NoticeMessage> noticeMessageList = queryBuilder.query();
            if (noticeMessageList != null && noticeMessageList.size() > 0) {
                return noticeMessageList.get(noticeMessageList.size() - 1);
            }
        } catch (SQLException e) {
            // A failure returns null, the same result as finding no match; the finally block still
            // releases the helper.
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

    public static void saveNotice(NoticeMessage notice) {
        try {
            Dao<NoticeMessage, String> noticeDao = getHelper().getNoticeMessageDao();
            QueryBuilder<NoticeMessage, String> queryBuilder = noticeDao.queryBuilder();
            Where<NoticeMessage, String> where = queryBuilder.where();
            // queryForFirst yields null when no row has this cid and id, which selects the insert
            // branch below.
            NoticeMessage currentNoticeMessage = where.eq("cid", UserManager.getCid()).and().eq("id", notice.getId()).queryForFirst();
            if (currentNoticeMessage != null) {
                notice.setId(currentNoticeMessage.getId());
                // An existing row is overwritten by id; otherwise a new row is created, giving
                // upsert behaviour keyed on cid and id.
                noticeDao.update(notice);
            } else {
                noticeDao.create(notice);
            }
        } catch (SQLException e) {
            Logger2.error("saveNotice error.");
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static void addNotice(NoticeMessage notice) {
        try {
            getHelper().getNoticeMessageDao().create(notice);

            MessageClassEntity messageClass = new MessageClassEntity();
            messageClass.setCid(UserManager.getCid());
            messageClass.setUpdateTime(notice.getPushTime());
            messageClass.setPushClass(notice.getPushClass());
            // The summary preview is the title, or the content when the title is empty.
            messageClass.setLastMessage(TextHelper.isEmpty(notice.getTitle()) ? notice.getContent() : notice.getTitle());
            messageClass.setUnread(true);
            messageClass.setUnreadCount(0);
            messageClass.setPushClassName(MessageClassDao.getPushClassName(notice.getPushClass()));
            messageClass.setIconUrl(MessageClassDao.getPushClassIcon(notice.getPushClass()));
            // The event is posted only after both writes succeed, because an SQLException jumps
            // straight to the catch.
            MessageClassDao.replaceMessageClass(messageClass, true);
            BusDispatcher.postToBus(new NewNoticeEvent());
        } catch (SQLException e) {
            Logger2.error("add error.");
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static List<NoticeMessage> getNotices(String cid) {
        List<NoticeMessage> messages = new ArrayList<>();
        try {
            Dao<NoticeMessage, String> noticeDao = getHelper().getNoticeMessageDao();
            QueryBuilder<NoticeMessage, String> queryBuilder = noticeDao.queryBuilder();
            // Rows are sorted by id descending; the method returns an empty list, never null, when
            // nothing matches or the query fails.
            List<NoticeMessage> noticeMessageList = queryBuilder.orderBy("id", false).where().eq("cid", cid).query();
            if (!CollectionUtils.isEmpty(noticeMessageList)) {
                messages.addAll(noticeMessageList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Logger2.error("getNoticeMessages error.");
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return messages;
    }

    /**
     * 获取某个会话的消息列表
     *
     * @param cid       用户id
     * @param pushClass 会话类型
     * @return 需要展示的消息列表，会话有 200 条消息，适量删除，保持 100 条消息
     */
    public static List<NoticeMessage> getClassNotices(String cid, String pushClass) {
        List<NoticeMessage> messages = new ArrayList<>();
        try {
            Dao<NoticeMessage, String> noticeDao = getHelper().getNoticeMessageDao();
            QueryBuilder<NoticeMessage, String> queryBuilder = noticeDao.queryBuilder();
            List<NoticeMessage> noticeMessageList = queryBuilder.orderBy("id", true).where().eq("cid", cid).and().eq("pushClass", pushClass).query();
            if (!CollectionUtils.isEmpty(noticeMessageList)) {
                // The query sorts by id ascending, so reversing puts the highest ids first before
                // the list is cut.
                Collections.reverse(noticeMessageList);
                // Example: with 250 rows, indexes 0 to 99 are returned and the other 150 go into
                // mList; with 150 rows, 50 are collected but kept.
                if (noticeMessageList.size() > 100) {
                    List<NoticeMessage> mList = new ArrayList<>();
                    for (int i = 0; i < noticeMessageList.size(); i++) {
                        if (i < 100) {
                            messages.add(noticeMessageList.get(i));
                        } else {
                            mList.add(noticeMessageList.get(i));
                        }
                    }
                    // Pruning starts only above 200 rows, so between 101 and 200 the older rows
                    // stay stored but are not returned.
                    if (noticeMessageList.size() > 200) {
                        // If this delete fails, the 100 rows already added are still returned
                        // after the error is logged.
                        noticeDao.delete(mList);
                    }
                } else {
                    messages.addAll(noticeMessageList);
                }

            }
        } catch (SQLException e) {
            Logger2.error("getClassNoticeMessages error.");
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return messages;
    }
}
