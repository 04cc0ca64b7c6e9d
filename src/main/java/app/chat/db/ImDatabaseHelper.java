/*
 * Opens the local SQLite database through ORMLite and hands out cached DAOs for its entity tables.
 * The database version and the table list are shared with app.chat2.DatabaseHelper. On creation
 * every listed table is made if absent. On upgrade the same step adds new tables, and then each
 * table is checked for column changes and upgraded when needed. Each getter creates its DAO on
 * first use and keeps it in a public field, and close() clears several of those fields before
 * closing the database.
 */
package app.chat.db;

import app.chat2.RecentChatMsgManager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.MessageClassEntity;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.entity.OrderRecordFileEntity;
import com.belralor.booking.entity.OrderRecordTime;
import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.login.entity.AccessTokenEntity;
import com.belralor.booking.login.entity.UserTokenEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import com.belralor.booking.me.controller.UserManager;
import app.download.RedDotStore;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.xlog.AppLogger;
import app.log2.Logger2;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class ImDatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String TAG = "DatabaseHelper";

    public static final String DATABASE_NAME = "dida.db";
    public static final int DATABASE_VERSION = app.chat2.DatabaseHelper.DATABASE_VERSION; // one file with app.chat2.DatabaseHelper: its version and tables

    /**
     * Holds the same array object as app.chat2.DatabaseHelper, not a copy, so a change to either
     * is seen by both helpers.
     */
    public static final Class<?>[] ENTITY_CLASSES = app.chat2.DatabaseHelper.ENTITY_CLASSES;

    /**
     * Cached DAO fields stay null until their getter runs. Reading a field directly before that
     * gives null, so callers use the getters.
     */
    public Dao<ChatMessageEntity, Integer> chatMessageDao = null;
    public Dao<RecentMsg, String> recentMsgDao = null;
    public Dao<ContactEntity, String> contactDao = null;
    public Dao<NoticeMessage, String> noticeMessageDao = null;
    public Dao<DriverRouteEntity, Integer> driverRouteDao = null;
    public Dao<InviteOrderInfoEntity, Integer> inviteOrderInfoDao = null;
    public Dao<MessageClassEntity, String> messageClassDao = null;
    public Dao<OrderRecordTime, Integer> orderRecordTimeDao = null;
    public Dao<OrderRecordFileEntity, Integer> orderRecordFileDao = null;
    public Dao<ChatDraftEntity, String> chatDraftDao = null;
    public Dao<AccessTokenEntity, String> accessTokenDao = null;
    public Dao<UserTokenEntity, String> userTokenDao = null;

    public ImDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * createTableIfNotExists leaves existing tables alone, which lets onUpgrade call this again
     * safely. Because the override cannot throw SQLException, a failure is rethrown unchecked and
     * aborts opening the database.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> entityClass : ENTITY_CLASSES) {
                TableUtils.createTableIfNotExists(connectionSource, entityClass);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * onCreate runs first, outside the try, so tables added in a new version exist before the
     * column checks. A failure there still propagates, while errors in the per-table checks are
     * only reported.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger2.forTag(TAG).info("onUpgrade() --- start...");
        onCreate(database, connectionSource);

        // 逐表检查是否需要升级
        try{
            AppLogger.infoTagged("DatabaseHelper", "upgradeTable \uff1aonUpgrade \uff1aoldVersion =" + oldVersion + "newVersion = " + newVersion);
            // An exception on one table ends the loop, so later tables are not checked in this
            // run. The error goes out as a "ckd_im_create_trace" event with type "5", and the
            // success line is still logged.
            for (Class<?> entityClass : ENTITY_CLASSES) {
                boolean isUpdate = ColumnChecker.INSTANCE.needsUpgrade(database, entityClass);
                AppLogger.infoTagged("DatabaseHelper", "upgradeTable \uff1aonUpgrade \uff1aoldVersion =" + oldVersion + "newVersion = " + newVersion + "table = " + entityClass.getSimpleName() + "is update = " + isUpdate);
                if (isUpdate) {
                    // Runs only for tables whose columns ColumnChecker found out of date; tables
                    // already in step are left as they are.
                    TableUpgrader.upgradeTable(database, connectionSource, entityClass, 1);
                }
            }
        }catch (Exception e){
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "5");
            params.put("msg",e.toString());
            AdReporter.onEvent(DiDaApplicationLike.context,"ckd_im_create_trace", params);
        }
        Logger2.forTag(TAG).info("onUpgrade() --- success...");
    }


    /**
     * Each getter follows this pattern: the first call asks ORMLite for the DAO and stores it in
     * the field, and later calls return the stored instance until close() clears it.
     */
    public Dao<ChatMessageEntity, Integer> getChatMessageDao() throws SQLException {
        if (chatMessageDao == null) {
            chatMessageDao = getDao(ChatMessageEntity.class);
        }

        return chatMessageDao;
    }

    public Dao<RecentMsg, String> getRecentMsgDao() throws SQLException {
        if (recentMsgDao == null) {
            recentMsgDao = getDao(RecentMsg.class);
        }

        return recentMsgDao;
    }

    /**
     * ContactDao reaches the contact table through this getter.
     */
    public Dao<ContactEntity, String> getContactDao() throws SQLException {
        if (contactDao == null) {
            contactDao = getDao(ContactEntity.class);
        }

        return contactDao;
    }

    public Dao<NoticeMessage, String> getNoticeMessageDao() throws SQLException {
        if (noticeMessageDao == null) {
            noticeMessageDao = getDao(NoticeMessage.class);
        }

        return noticeMessageDao;
    }

    public Dao<DriverRouteEntity, Integer> getDriverRouteDao() throws SQLException {
        if (driverRouteDao == null) {
            driverRouteDao = getDao(DriverRouteEntity.class);
        }

        return driverRouteDao;
    }

    public Dao<InviteOrderInfoEntity, Integer> getInviteOrderInfoDao() throws SQLException {
        if (inviteOrderInfoDao == null) {
            inviteOrderInfoDao = getDao(InviteOrderInfoEntity.class);
        }

        return inviteOrderInfoDao;
    }

    public Dao<MessageClassEntity, String> getMessageClassDao() throws SQLException {
        if (messageClassDao == null) {
            messageClassDao = getDao(MessageClassEntity.class);
        }

        return messageClassDao;
    }

    public Dao<OrderRecordTime, Integer> getOrderRecordTimeDao() throws SQLException {
        if (orderRecordTimeDao == null) {
            orderRecordTimeDao = getDao(OrderRecordTime.class);
        }

        return orderRecordTimeDao;
    }

    public Dao<OrderRecordFileEntity, Integer> getOrderRecordFileDao() throws SQLException {
        if (orderRecordFileDao == null) {
            orderRecordFileDao = getDao(OrderRecordFileEntity.class);
        }

        return orderRecordFileDao;
    }

    public Dao<ChatDraftEntity, String> getChatDraftDao() throws SQLException {
        if (chatDraftDao == null) {
            chatDraftDao = getDao(ChatDraftEntity.class);
        }

        return chatDraftDao;
    }

    public Dao<AccessTokenEntity, String> getAccessTokenDao() throws SQLException {
        if (accessTokenDao == null) {
            accessTokenDao = getDao(AccessTokenEntity.class);
        }

        return accessTokenDao;
    }

    public Dao<UserTokenEntity, String> getUserTokenDao() throws SQLException {
        if (userTokenDao == null) {
            userTokenDao = getDao(UserTokenEntity.class);
        }

        return userTokenDao;
    }

    /**
     * Resets eight cached DAO fields so their getters fetch new DAOs if the helper is used again,
     * then lets ORMLite close the connection source.
     */
    @Override
    public void close() {
        this.chatMessageDao = null;
        contactDao = null;
        this.recentMsgDao = null;
        noticeMessageDao = null;
        driverRouteDao = null;
        inviteOrderInfoDao = null;
        messageClassDao = null;
        orderRecordTimeDao = null;
        super.close();
    }

    // 同步推送/通知的会话状态
    private void refreshMessageClasses() {
        List<RecentMsg> mrecentMsgs = RecentChatMsgManager.queryAll2();
        if (mrecentMsgs != null && mrecentMsgs.size() > 0) {
            RecentMsg recentMsg = mrecentMsgs.get(0);
            MessageClassEntity messageClass = new MessageClassEntity();
            messageClass.setCid(UserManager.getCid());
            messageClass.setLastMessage(recentMsg.getMsg());
            messageClass.setUpdateTime(recentMsg.getMsgTime());
            messageClass.setPushClass("1");
            messageClass.setPushClassName(MessageClassDao.getPushClassName("1"));
            messageClass.setIconUrl(MessageClassDao.getPushClassIcon("1"));
            messageClass.setUnreadCount(RecentChatMsgManager.getTotalUnreadCount());
            if (RecentChatMsgManager.getTotalUnreadCount() > 0) {
                messageClass.setUnread(true);
            } else {
                messageClass.setUnread(false);
            }
            MessageClassDao.replaceMessageClass(messageClass, false);
        }

        List<NoticeMessage> mnotices = NoticeMessageDao.getNotices(UserManager.getCid());
        if (mnotices != null && mnotices.size() > 0) {
            for (int i = 0; i < mnotices.size(); i++) {
                mnotices.get(i).setPushClass("3");
                mnotices.get(i).setPushInBox("1");
                mnotices.get(i).setLayoutTemplate("4");
                mnotices.get(i).setPushTime(DateUtils2.formatCompactFromMillis(mnotices.get(i).getPushTime()));
                NoticeMessageDao.saveNotice(mnotices.get(i));
            }
            NoticeMessage notice = mnotices.get(0);
            MessageClassEntity messageClass = new MessageClassEntity();
            messageClass.setCid(UserManager.getCid());
            messageClass.setUpdateTime(notice.getPushTime());
            messageClass.setPushClassName(MessageClassDao.getPushClassName("3"));
            messageClass.setPushClass("3");
            if (!TextHelper.isEmpty(notice.getTitle())) {
                messageClass.setLastMessage(notice.getTitle());
            } else {
                messageClass.setLastMessage(notice.getContent());
            }
            messageClass.setIconUrl(MessageClassDao.getPushClassIcon("3"));
            messageClass.setUnreadCount(0);

            if (RedDotStore.getRedDotCount("system_notice_unread_count") > 0) {
                messageClass.setUnread(true);
            } else {
                messageClass.setUnread(false);
            }
            MessageClassDao.replaceMessageClass(messageClass, false);
        }
    }

}
