/*
 * Keeps the signed-in user's contact list in a local SQLite table through ORMLite. Every write
 * stamps ownerCid with UserManager.getCid(), and most reads filter on it, so lookups see only that
 * user's rows. Each method gets the shared DatabaseHelper singleton and its cached contact DAO. A
 * SQLException is caught and its stack trace printed, so callers get a silent no-op or a null
 * result instead of an exception. syncFriends turns server friend records into contacts and passes
 * them to updateContacts, which upserts them and deletes stored rows missing from the new list;
 * deleteFriend also clears the chat history and friend-request entries for that contact.
 */
package app.chat2;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.friend.FriendRequestHistoryHelper;
import com.belralor.booking.friend.entity.ChatUserEntity;
import com.belralor.booking.friend.entity.FriendAddedRequestEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.util.CryptoUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 类功能描述：通讯录相关数据库操作
 */
public class ContactDao {

    public static void saveContact(ContactEntity contact) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            // Any ownerCid the caller set is overwritten with the current user's id, so the row
            // always belongs to whoever is signed in at save time.
            contact.setOwnerCid(UserManager.getCid());
            Dao<ContactEntity, String> dao = helper.getContactDao();
            // createOrUpdate updates the row whose id matches this entity and inserts a new row
            // otherwise.
            dao.createOrUpdate(contact);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新所有联系人, 不判断是否有新增与删除
     */
    public static void replaceAllContacts(final List<ContactEntity> contacts) {
        final DatabaseHelper helper = getDatabaseHelper();
        try {
            // Running inside one transaction means a failing insert rolls back the table clear as
            // well, so the old contacts stay in place instead of leaving a half-filled table.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // clearTable empties the whole table, including rows stored under other
                    // ownerCid values, not just the current user's rows.
                    TableUtils.clearTable(helper.getConnectionSource(), ContactEntity.class); // 清除全部数据
                    Dao<ContactEntity, String> dao = helper.getContactDao();
                    for (int i = 0; i < contacts.size(); i++) {
                        // An empty list commits an empty table, because the clear still runs.
                        contacts.get(i).setOwnerCid(UserManager.getCid());
                        dao.createOrUpdate(contacts.get(i));
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //同步好友
    public static void syncFriends(List<ChatUserEntity> friends) {
        // A null list returns with stored contacts untouched. An empty list instead reaches
        // updateContacts and deletes all of the user's contacts.
        if (null ==friends) {
            return;
        }
        List<ContactEntity> contactEntitys = new ArrayList<>();
        // The loop walks backward, so the built list is in reverse order: friends [A, B, C] become
        // contacts [C, B, A].
        for (int i = friends.size()-1; i >=0; i--) {
            ChatUserEntity c = friends.get(i);
            ContactEntity contact = new ContactEntity();
            contact.setPhone(c.phone);
            // Each friend must have a non-null user_info. A null one throws a NullPointerException
            // that no catch in this method handles.
            contact.setGender(c.user_info.getGender());
            contact.setLogo_url(c.getLogoUrl());
            contact.setNickname(c.getName());
            contact.setUser_cid(c.getCid());
            contact.setPincheCount(c.getBookingCount());
            contact.setOwnerCid(UserManager.getCid());
            contact.setVerifyState(c.getVerifyState());
            contactEntitys.add(contact);
        }

        updateContacts(contactEntitys);

    }

    /**
     * 更新所有联系人, 判断是否有新增与删除
     */
    public static void updateContacts(List<ContactEntity> contacts) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            // getAllContacts returns null on a database error, which is why the null check below
            // guards the loop.
            List<ContactEntity> oldContacts = getAllContacts();
            // The old ids are collected before any upsert, so the removal step compares against
            // the table as it was before this call.
            List<String> oldUserCids = new ArrayList<String>();
            if (oldContacts != null && oldContacts.size() > 0) {
                for (int i = 0; i < oldContacts.size(); i++) {
                    oldUserCids.add(oldContacts.get(i).getUser_cid());
                }
            }
            List<String> newUserCids = new ArrayList<String>();
            Dao<ContactEntity, String> dao = helper.getContactDao();

            // contacts must not be null. No transaction wraps these steps, so an exception midway
            // leaves the earlier upserts written and skips the removals.
            for (int i = 0; i < contacts.size(); i++) {
                // 更新或插入
                contacts.get(i).setOwnerCid(UserManager.getCid());
                dao.createOrUpdate(contacts.get(i));
                newUserCids.add(contacts.get(i).getUser_cid());
            }
            // 删除已去除
            for (int i = 0; i < oldUserCids.size(); i++) {
                if (!newUserCids.contains(oldUserCids.get(i))) {
                    // The old row's user_cid is passed as the primary key to delete.
                    dao.deleteById(oldUserCids.get(i));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除好友，同时杀除相关聊天数据
     */
    public static void deleteFriend(String user_cid) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ContactEntity, String> dao = helper.getContactDao();
            DeleteBuilder<ContactEntity, String> deleteBuilder = dao.deleteBuilder();
            // The delete matches both the current owner and the friend's id, so the same friend
            // stored under another owner is kept.
            Where<ContactEntity, String> where = deleteBuilder.where();
            where.eq("ownerCid", UserManager.getCid())
                    .and().eq("user_cid", user_cid);
            deleteBuilder.delete();

            // The friend is set as sender and the current user as receiver. This entity only
            // identifies the conversation for the two deletes that follow.
            RecentMsg recentMsg = new RecentMsg();
            recentMsg.setSenderCid(user_cid);
            recentMsg.setReceiverCid(UserManager.getCid());

            // 删除最近聊天室&聊天记录
            RecentChatMsgManager.deleteMsg(recentMsg);
            // These cleanups run only if the contact delete did not throw, since a SQLException
            // jumps straight to the catch.
            ChatMessageTable.deleteConversationMessages(recentMsg);
            //同时删除好友验证消息
            FriendAddedRequestEntity friendAddedRequestEntity = new FriendAddedRequestEntity();
            friendAddedRequestEntity.setFriendCid(user_cid);
            FriendRequestHistoryHelper.removeRequest(friendAddedRequestEntity);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the contact row and its friend-request entry the same way deleteFriend does, but
     * leaves the recent-chat entry and message history in place.
     */
    public static void removeContact(String user_cid) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ContactEntity, String> dao = helper.getContactDao();
            DeleteBuilder<ContactEntity, String> deleteBuilder = dao.deleteBuilder();
            Where<ContactEntity, String> where = deleteBuilder.where();
            where.eq("ownerCid", UserManager.getCid())
                    .and().eq("user_cid", user_cid);
            deleteBuilder.delete();

            //同时删除好友验证消息
            FriendAddedRequestEntity friendAddedRequestEntity = new FriendAddedRequestEntity();
            friendAddedRequestEntity.setFriendCid(user_cid);
            FriendRequestHistoryHelper.removeRequest(friendAddedRequestEntity);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库操作类
     */
    public static DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance();
    }

    /**
     * 是否有好友
     */
    public static boolean isFriend(String user_cid) {
        // Goes through getContact, so it counts only a contact stored under the current owner.
        ContactEntity contact = getContact(user_cid);
        if (contact == null) {
            return false;
        }
        return true;
    }

    /**
     * 是否存在该手机号的联系人
     */
    public static boolean hasContactByPhone(String phone) {
        // The phone is encrypted inside getContactByPhone, so callers pass the plain number.
        ContactEntity contact = getContactByPhone(phone);
        if (contact == null) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前用户的所有联系人
     */
    public static List<ContactEntity> getAllContacts() {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ContactEntity, String> dao = helper.getContactDao();
            QueryBuilder<ContactEntity, String> queryBuilder = dao.queryBuilder();
            Where<ContactEntity, String> where = queryBuilder.where();
            where.eq("ownerCid", UserManager.getCid());
            // An owner with no contacts yields an empty list. Null is returned only when the query
            // throws.
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取联系人数据库表对应的数据实体
     */
    public static ContactEntity getContact(String user_cid) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ContactEntity, String> dao = helper.getContactDao();
            QueryBuilder<ContactEntity, String> queryBuilder = dao.queryBuilder();
            Where<ContactEntity, String> where = queryBuilder.where();
            where.eq("ownerCid", UserManager.getCid())
                    .and().eq("user_cid", user_cid);
            // queryForFirst returns null when nothing matches. If several rows match, only the
            // first is returned.
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按手机号获取联系人（手机号加密后查询）
     */
    public static ContactEntity getContactByPhone(String phone) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            // The phone is encrypted with a fixed key before comparing. A row matches only if its
            // stored phone column holds the value encrypted the same way.
            String encodePhone = CryptoUtils.desEncrypt(phone, "YOUR_KEY");
            Dao<ContactEntity, String> dao = helper.getContactDao();
            QueryBuilder<ContactEntity, String> queryBuilder = dao.queryBuilder();
            Where<ContactEntity, String> where = queryBuilder.where();
            where.eq("ownerCid", UserManager.getCid())
                    .and().eq("phone", encodePhone);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getContact, this lookup filters only on user_cid, so it can return a row stored under
     * a different ownerCid.
     */
    public static ContactEntity getContactByCid(String user_cid) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ContactEntity, String> dao = helper.getContactDao();
            QueryBuilder<ContactEntity, String> queryBuilder = dao.queryBuilder();
            Where<ContactEntity, String> where = queryBuilder.where();
            where.eq("user_cid", user_cid);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除当前用户的所有联系人
     */
    public static void deleteAllContacts() {
        // Deletes one row at a time through removeContact, so each contact's friend-request entry
        // is removed as well, while chat history is kept.
        List<ContactEntity> list = ContactDao.getAllContacts();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ContactDao.removeContact(list.get(i).getUser_cid());
            }
        }
    }

    public static void setDisturb(String user_cid,int disturb) {
        DatabaseHelper helper = getDatabaseHelper();
        try {
            Dao<ContactEntity, String> dao = helper.getContactDao();
            QueryBuilder<ContactEntity, String> queryBuilder = dao.queryBuilder();
            Where<ContactEntity, String> where = queryBuilder.where();
            where.eq("ownerCid", UserManager.getCid())
                    .and().eq("user_cid", user_cid);
            // Nothing happens when the current owner has no such contact: no write and no event.
            ContactEntity readEntity = queryBuilder.queryForFirst();
            if (readEntity != null) {
                readEntity.setIsDisturb(disturb);
                new StringBuilder()
                        .append("============更新数据库中的免打扰表字段：")
                        .append(GsonUtil.toJson(readEntity));
                // update writes the whole entity back by its id, so the re-read row is saved with
                // only the disturb flag changed.
                dao.update(readEntity);
                // The event is posted after the write, so listeners that reload the recent-message
                // list see the new disturb value.
                RecentMsgChangedEvent event = new RecentMsgChangedEvent();
                EventBusHelper.post(event);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



}
