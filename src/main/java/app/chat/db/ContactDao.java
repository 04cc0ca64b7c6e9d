/*
 * Keeps the signed-in user's contact rows in the local ORMLite database, scoped to that user by
 * the ownerCid column. Each method gets the shared ImDatabaseHelper through OpenHelperManager and
 * releases it in a finally block, so acquires and releases stay paired even when one method calls
 * another, as syncContacts does with getAllContacts. Writes stamp ownerCid from
 * UserManager.getCid(), and reads filter on it. SQL errors are printed and swallowed; lookups then
 * return null. Deletes also drop the matching friend-request history entry, and deleteFriend also
 * clears the recent message and conversation with that friend.
 */
package app.chat.db;

import app.chat2.RecentChatMsgManager;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.friend.entity.ChatUserEntity;
import com.belralor.booking.friend.entity.FriendAddedRequestEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;

import app.chat.adapter.FriendRequestHistory;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.CryptoUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ContactDao {
    
    /**
     * Every caller must pair this with OpenHelperManager.releaseHelper(), as each method below
     * does in its finally block.
     */
    public static ImDatabaseHelper getDatabaseHelper() {
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    /**
     * Converts server chat users into ContactEntity rows and hands them to syncContacts. A null
     * list returns early, so nothing is deleted, while an empty list reaches syncContacts and
     * deletes every stored contact. The loop runs backwards, so the rows are built in reverse
     * input order.
     */
    public static void syncChatUsers(List<ChatUserEntity> entities) {
        if (entities == null) {
            return;
        }
        List<ContactEntity> list = new ArrayList<>();
        for (int i = entities.size() - 1; i >= 0; i--) {
            ChatUserEntity chatUserEntity = entities.get(i);
            ContactEntity contactEntity = new ContactEntity();
            contactEntity.setPhone(chatUserEntity.phone);
            contactEntity.setGender(chatUserEntity.user_info.getGender());
            contactEntity.setLogo_url(chatUserEntity.getLogoUrl());
            contactEntity.setNickname(chatUserEntity.getName());
            contactEntity.setUser_cid(chatUserEntity.getCid());
            contactEntity.setPincheCount(chatUserEntity.getBookingCount());
            contactEntity.setOwnerCid(UserManager.getCid());
            contactEntity.setVerifyState(chatUserEntity.getVerifyState());
            list.add(contactEntity);
        }
        syncContacts(list);
    }

    /**
     * Makes the stored contacts match the list: each entry is upserted, then each previously
     * stored cid absent from the list is deleted by id. Example: stored A, B, C and list B, D give
     * B updated, D created, A and C deleted. There is no transaction, so a failure partway keeps
     * the earlier writes. The list must be non-null.
     */
    public static void syncContacts(List<ContactEntity> list) {
        ImDatabaseHelper helper = getDatabaseHelper();
        try {
            List<ContactEntity> allFriends = getAllContacts();
            ArrayList oldUserCids = new ArrayList();
            // If getAllContacts failed and returned null, oldUserCids stays empty and the delete
            // pass removes nothing.
            if (allFriends != null && allFriends.size() > 0) {
                for (int i = 0; i < allFriends.size(); i++) {
                    oldUserCids.add(allFriends.get(i).getUser_cid());
                }
            }
            ArrayList newUserCids = new ArrayList();
            Dao<ContactEntity, String> dao = helper.getContactDao();
            for (int i = 0; i < list.size(); i++) {
                // ownerCid is overwritten on every entry so the rows pass the ownerCid filter used
                // by the readers.
                list.get(i).setOwnerCid(UserManager.getCid());
                dao.createOrUpdate(list.get(i));
                newUserCids.add(list.get(i).getUser_cid());
            }
            for (int i = 0; i < oldUserCids.size(); i++) {
                if (!newUserCids.contains(oldUserCids.get(i))) {
                    dao.deleteById((String) oldUserCids.get(i));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Unlike syncContacts, this empties the whole contact table, including rows of any other
     * ownerCid, before inserting the list. Both steps run in one transaction, so a failed insert
     * also undoes the clear.
     */
    public static void clearAndSaveContacts(final List<ContactEntity> list) {
        final ImDatabaseHelper helper = getDatabaseHelper();
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    TableUtils.clearTable(helper.getConnectionSource(), ContactEntity.class);
                    Dao<ContactEntity, String> dao = helper.getContactDao();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setOwnerCid(UserManager.getCid());
                        dao.createOrUpdate(list.get(i));
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Stamps the current owner on the caller's entity, changing it, before the insert-or-update.
     */
    public static void saveContact(ContactEntity contactEntity) {
        ImDatabaseHelper helper = getDatabaseHelper();
        try {
            contactEntity.setOwnerCid(UserManager.getCid());
            helper.getContactDao().createOrUpdate(contactEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Deletes one cid at a time through deleteContact, so each contact's friend-request history is
     * cleared too, and the helper is acquired and released once per contact.
     */
    public static void deleteAllContacts() {
        List<ContactEntity> allContacts = getAllContacts();
        if (allContacts == null) {
            return;
        }
        for (int i = allContacts.size() - 1; i >= 0; i--) {
            deleteContact(allContacts.get(i).getUser_cid());
        }
    }

    /**
     * The contact row is deleted first. A SQLException there skips the later clean-up of the
     * recent message, the conversation and the friend request.
     */
    public static void deleteFriend(String friendCid) {
        ImDatabaseHelper helper = getDatabaseHelper();
        try {
            DeleteBuilder<ContactEntity, String> deleteBuilder = helper.getContactDao().deleteBuilder();
            deleteBuilder.where().eq("ownerCid", UserManager.getCid()).and().eq("user_cid", friendCid);
            deleteBuilder.delete();
            // The RecentMsg pairs the friend as sender with the current user as receiver and
            // identifies what the recent-message and conversation deletes remove.
            RecentMsg recentMsg = new RecentMsg();
            recentMsg.setSenderCid(friendCid);
            recentMsg.setReceiverCid(UserManager.getCid());
            RecentChatMsgManager.deleteMsg(recentMsg);
            ChatMessageDao.deleteConversation(recentMsg);
            FriendAddedRequestEntity friendAddedRequestEntity = new FriendAddedRequestEntity();
            friendAddedRequestEntity.setFriendCid(friendCid);
            FriendRequestHistory.removeFriendRequest(friendAddedRequestEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Same row delete as deleteFriend, but only the friend-request history is cleared; chat
     * history stays.
     */
    public static void deleteContact(String friendCid) {
        ImDatabaseHelper helper = getDatabaseHelper();
        try {
            DeleteBuilder<ContactEntity, String> deleteBuilder = helper.getContactDao().deleteBuilder();
            deleteBuilder.where().eq("ownerCid", UserManager.getCid()).and().eq("user_cid", friendCid);
            deleteBuilder.delete();
            FriendAddedRequestEntity contactEntity = new FriendAddedRequestEntity();
            contactEntity.setFriendCid(friendCid);
            FriendRequestHistory.removeFriendRequest(contactEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Returns null on a SQL error but an empty list when the owner has no rows, and callers tell
     * these apart by checking for null.
     */
    public static List<ContactEntity> getAllContacts() {
        ImDatabaseHelper helper = getDatabaseHelper();
        try {
            return helper.getContactDao().queryBuilder().where().eq("ownerCid", UserManager.getCid()).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * queryForFirst gives null when no row matches, so null means either missing or a failed
     * query.
     */
    public static ContactEntity getContactByCid(String friendCid) {
        ImDatabaseHelper helper = getDatabaseHelper();
        try {
            return (ContactEntity) helper.getContactDao().queryBuilder().where().eq("ownerCid", UserManager.getCid()).and().eq("user_cid", friendCid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * A query error also reads as false here.
     */
    public static boolean hasContactWithCid(String friendCid) {
        return getContactByCid(friendCid) != null;
    }

    /**
     * The phone column is compared with the DES-encrypted hex form of the input, so a row matches
     * only if it holds that same encrypted value. Any exception, from encryption or the query, is
     * printed and gives null.
     */
    public static ContactEntity getContactByPhone(String phone) {
        ImDatabaseHelper helper = getDatabaseHelper();
        try {
            String desEncryptHex = CryptoUtils.desEncryptHex(phone, "YOUR_DES_KEY");
            return (ContactEntity) helper.getContactDao().queryBuilder().where().eq("ownerCid", UserManager.getCid()).and().eq("phone", desEncryptHex).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static boolean hasContactWithPhone(String phone) {
        return getContactByPhone(phone) != null;
    }
}
