/*
 * Opens the app's SQLite database through ORMLite, creates and upgrades tables for the entities in
 * ENTITY_CLASSES, and hands out lazily cached DAOs for them. ContactDao and other callers reach it
 * through a double-checked singleton built from the application context. When the version changes,
 * onUpgrade reruns onCreate to add any missing tables. It then asks ColumnChecker, table by table,
 * whether the columns differ and rebuilds those tables through TableUpgrader. updateMessageClasses
 * builds summary rows for the message-category list from the recent chats and the stored notices.
 */
package app.chat2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tortelix.imservice.logic.entity.ChatGroupMembersInfoEntity;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.DDHistoricalChatListEntity;
import com.tortelix.imservice.logic.entity.DDLiveChatListEntity;
import com.tortelix.imservice.logic.entity.MessageClassEntity;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.entity.OrderRecordFileEntity;
import com.belralor.booking.entity.OrderRecordTime;
import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.home.controller.RedDotManager;
import com.belralor.booking.login.entity.AccessTokenEntity;
import com.belralor.booking.login.entity.UserTokenEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.report.AppLogger;
import app.chat.db.MessageClassDao;
import app.chat.db.NoticeMessageDao;
import app.chat.db.TableUpgrader;
import app.log2.Logger2;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String TAG = "DatabaseHelper";

    // name of the database file
    public static final String DATABASE_NAME = "dida.db";
    // database version; increase it when the database objects change
    public static final int DATABASE_VERSION = 55;

    /**
     * volatile makes a thread that skips the lock in getInstance see a fully constructed helper,
     * not a partly initialised one.
     */
    public static volatile DatabaseHelper instance = null;

    /**
     * Each DAO field stays null until its getter first calls getDao, and the getter reuses the
     * cached value after that.
     */
    public Dao<UserTokenEntity, String> userTokenDao = null;

    public Dao<ChatMessageEntity, Integer> chatMessageDao = null;
    public Dao<RecentMsg, String> recentMsgDao = null;
    public Dao<DDLiveChatListEntity, String> liveChatListDao = null;
    public Dao<DDHistoricalChatListEntity, String> historicalChatListDao = null;

    public Dao<ContactEntity, String> contactDao = null;
    public Dao<NoticeMessage, String> noticeDao = null;

    public Dao<DriverRouteEntity, Integer> driverRouteDao = null;
    public Dao<InviteOrderInfoEntity, Integer> inviteOrderDao = null;

    public Dao<MessageClassEntity, String> messageClassDao = null;
    public Dao<OrderRecordTime, Integer> orderRecordTimeDao = null;
    public Dao<OrderRecordFileEntity, Integer> orderRecordFileDao = null;
    public Dao<ChatDraftEntity, String> chatDraftDao = null;
    public Dao<AccessTokenEntity, String> accessTokenDao = null;

    public Dao<ChatGroupMembersInfoEntity, Integer> groupMembersDao = null;

    public static DatabaseHelper getInstance() {

        // The first check avoids locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from creating two helpers.
        if (null == instance) {
            synchronized (DatabaseHelper.class) {
                if (null == instance) {
                    instance = new DatabaseHelper(DiDaApplicationLike.context);
                }
            }
        }
        return instance;
    }

    /**
     * A class listed here gets its table created in onCreate and its columns checked in onUpgrade.
     * An entity left out of this array gets neither.
     */
    public static final Class<?>[] ENTITY_CLASSES = new Class<?>[]{
            ChatMessageEntity.class,
            RecentMsg.class,
            ContactEntity.class,
            NoticeMessage.class,
            DriverRouteEntity.class,
            MessageClassEntity.class,
            InviteOrderInfoEntity.class,
            OrderRecordTime.class,
            OrderRecordFileEntity.class,
            ChatDraftEntity.class,
            AccessTokenEntity.class,
            UserTokenEntity.class,
            ChatGroupMembersInfoEntity.class,
            DDLiveChatListEntity.class,
            DDHistoricalChatListEntity.class};


    public DatabaseHelper(Context context) {
        // Passing DATABASE_VERSION means a higher value than the one stored on the device makes
        // SQLiteOpenHelper call onUpgrade the next time the database is opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            for (Class<?> e : ENTITY_CLASSES) {
                // createTableIfNotExists skips tables that already exist, which lets onUpgrade
                // call onCreate again without failing.
                TableUtils.createTableIfNotExists(connectionSource, e);
            }
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so a failure is rethrown unchecked and opening
            // the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger2.withTag(TAG).log("onUpgrade() --- start...");
        // Rerunning onCreate first creates the tables for entities added since oldVersion. Only
        // then are the columns of the existing tables compared.
        onCreate(sqLiteDatabase, connectionSource);
        try {


            AppLogger.INSTANCE.info(TAG, "upgradeTable ：onUpgrade ：oldVersion ="+oldVersion+"newVersion = "+newVersion);
            for (Class<?> e : ENTITY_CLASSES) {
                boolean isUpdate = ColumnChecker.INSTANCE.needsColumnUpgrade(sqLiteDatabase, e);
                AppLogger.INSTANCE.info(TAG, "upgradeTable ：onUpgrade ：oldVersion ="+oldVersion+"newVersion = "+newVersion+"table = "+e.getSimpleName()+"is update = "+isUpdate);
                if (isUpdate) {
                    // Only tables that ColumnChecker reports as changed are passed to
                    // TableUpgrader. The rest keep their data untouched.
                    TableUpgrader.upgradeTable(sqLiteDatabase, connectionSource, e, 1);
                }
            }
        } catch (Exception e) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("type", "5");
            paramsMap.put("msg",e.toString());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_create_trace", paramsMap);
        }
        Logger2.withTag(TAG).log("onUpgrade() --- success...");
    }

    @Override
    public void close() {
        // Several cached DAO fields are cleared before the ORMLite close, so their getters call
        // getDao again on the next use.
        chatMessageDao = null;
        contactDao = null;
        recentMsgDao = null;
        noticeDao = null;
        driverRouteDao = null;
        inviteOrderDao = null;
        messageClassDao = null;
        orderRecordTimeDao = null;
        liveChatListDao = null;
        super.close();
    }

    /**
     * The getters that follow all share this pattern: build the DAO through getDao on first use
     * and return the cached field afterwards.
     */
    public Dao<ChatMessageEntity, Integer> getChatMessageDao() throws SQLException {
        if (null == chatMessageDao) {
            chatMessageDao = getDao(ChatMessageEntity.class);
        }
        return chatMessageDao;
    }

    public Dao<RecentMsg, String> getRecentMsgDao() throws SQLException {
        if (null == recentMsgDao) {
            recentMsgDao = getDao(RecentMsg.class);
        }
        return recentMsgDao;
    }

    public Dao<DDLiveChatListEntity, String> getLiveChatListDao() throws SQLException {
        if (null == liveChatListDao) {
            liveChatListDao = getDao(DDLiveChatListEntity.class);
        }
        return liveChatListDao;
    }

    public Dao<DDHistoricalChatListEntity, String> getHistoricalChatListDao() throws SQLException {
        if (null == historicalChatListDao) {
            historicalChatListDao = getDao(DDHistoricalChatListEntity.class);
        }
        return historicalChatListDao;
    }


    /**
     * ContactDao reaches its table only through this getter, via getInstance.
     */
    public Dao<ContactEntity, String> getContactDao() throws SQLException {
        if (null == contactDao) {
            contactDao = getDao(ContactEntity.class);
        }
        return contactDao;
    }


    public Dao<NoticeMessage, String> getNoticeDao() throws SQLException {
        if (null == noticeDao) {
            noticeDao = getDao(NoticeMessage.class);
        }
        return noticeDao;
    }

    public Dao<DriverRouteEntity, Integer> getDriverRouteDao() throws SQLException {
        if (null == driverRouteDao) {
            driverRouteDao = getDao(DriverRouteEntity.class);
        }
        return driverRouteDao;
    }

    public Dao<InviteOrderInfoEntity, Integer> getInviteOrderDao() throws SQLException {
        if (null == inviteOrderDao) {
            inviteOrderDao = getDao(InviteOrderInfoEntity.class);
        }
        return inviteOrderDao;
    }

    public Dao<MessageClassEntity, String> getMessageClassDao() throws SQLException {
        if (null == messageClassDao) {
            messageClassDao = getDao(MessageClassEntity.class);
        }
        return messageClassDao;
    }

    public Dao<OrderRecordTime, Integer> getOrderRecordTimeDao() throws SQLException {
        if (null == orderRecordTimeDao) {
            orderRecordTimeDao = getDao(OrderRecordTime.class);
        }
        return orderRecordTimeDao;
    }

    public Dao<OrderRecordFileEntity, Integer> getOrderRecordFileDao() throws SQLException {
        if (null == orderRecordFileDao) {
            orderRecordFileDao = getDao(OrderRecordFileEntity.class);
        }
        return orderRecordFileDao;
    }

    public Dao<ChatDraftEntity, String> getChatDraftDao() throws SQLException {
        if (null == chatDraftDao) {
            chatDraftDao = getDao(ChatDraftEntity.class);
        }
        return chatDraftDao;
    }

    public Dao<AccessTokenEntity, String> getAccessTokenDao() throws SQLException {
        if (null == accessTokenDao) {
            accessTokenDao = getDao(AccessTokenEntity.class);
        }
        return accessTokenDao;
    }

    public Dao<UserTokenEntity, String> getUserTokenDao() throws SQLException {
        if (null == userTokenDao) {
            userTokenDao = getDao(UserTokenEntity.class);
        }
        return userTokenDao;
    }

    public Dao<ChatGroupMembersInfoEntity, Integer> getGroupMembersDao() throws SQLException {
        if (null == groupMembersDao) {
            groupMembersDao = getDao(ChatGroupMembersInfoEntity.class);
        }
        return groupMembersDao;
    }

    public final void updateMessageClasses() {
        List<RecentMsg> list = RecentChatMsgManager.queryAll2();
        // The chat category row is written only when there is at least one recent message. Its
        // last message and update time come from the first element of the returned list.
        if (list != null && list.size() > 0) {
            RecentMsg recentMsg = list.get(0);
            MessageClassEntity messageClass = new MessageClassEntity();
            messageClass.setCid(UserManager.getCid());
            messageClass.setLastMessage(recentMsg.getMsg());
            messageClass.setUpdateTime(recentMsg.getMsgTime());
            messageClass.setPushClass("1");
            messageClass.setPushClassName(MessageClassDao.getPushClassName("1"));
            messageClass.setIconUrl(MessageClassDao.getPushClassIcon("1"));
            messageClass.setUnreadCount(RecentChatMsgManager.getTotalUnreadCount());
            // The unread flag is true exactly when the total unread count is above zero, so a
            // count of 0 clears it.
            if (RecentChatMsgManager.getTotalUnreadCount() > 0) {
                messageClass.setUnread(true);
            } else {
                messageClass.setUnread(false);
            }
            MessageClassDao.replaceMessageClass(messageClass, false);
        }
        // 通知
        List<NoticeMessage> noticeList = NoticeMessageDao.getNotices(UserManager.getCid());
        if (noticeList != null && noticeList.size() > 0) {
            // Every stored notice is rewritten with fixed class, inbox and layout values. Its push
            // time is passed through formatMillisStringFull, and the notice is saved back before
            // the summary is built.
            for (int i = 0; i < noticeList.size(); i++) {
                noticeList.get(i).setPushClass("3");
                noticeList.get(i).setPushInBox("1");
                noticeList.get(i).setLayoutTemplate("4");
                noticeList.get(i).setPushTime(DateTimeUtils.formatMillisStringFull(noticeList.get(i).getPushTime()));
                NoticeMessageDao.saveNotice(noticeList.get(i));
            }

            // The summary is built from the first notice after the loop, so its update time is the
            // already reformatted push time.
            NoticeMessage notice = noticeList.get(0);
            MessageClassEntity messageClass = new MessageClassEntity();
            messageClass.setCid(UserManager.getCid());
            messageClass.setUpdateTime(notice.getPushTime());
            messageClass.setPushClassName(MessageClassDao.getPushClassName("3"));
            messageClass.setPushClass("3");
            // An empty title falls back to the notice content for the preview text.
            messageClass.setLastMessage(StringUtils.isEmpty(notice.getTitle()) ? notice.getContent() : notice.getTitle());
            messageClass.setIconUrl(MessageClassDao.getPushClassIcon("3"));
            // The notice category shows no unread count. Its unread flag comes from the red-dot
            // counter instead of the notices themselves.
            messageClass.setUnreadCount(0);
            if (RedDotManager.getRedDotCount("system_notice_unread_count") > 0) {
                messageClass.setUnread(true);
            } else {
                messageClass.setUnread(false);
            }
            MessageClassDao.replaceMessageClass(messageClass, false);
        }

    }
}
