/*
 * Keeps one chat draft per receiver for the signed-in user in the local database through ORMLite.
 * Reads filter on both receiverCid and the current ownerCid from UserManager, and saves stamp that
 * owner on the entity. Each method gets a helper before its try block and releases it in finally.
 */
package app.chat.db;

import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import com.belralor.booking.me.controller.UserManager;

import java.sql.SQLException;
import java.util.List;

/**
 * 聊天消息草稿的本地存储
 */
public class ChatDraftDao {

    public static ImDatabaseHelper getHelper() {
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    public static ChatDraftEntity queryDraft(String receiverCid) {
        ImDatabaseHelper helper = getHelper();
        try {
            // Returns the first draft that matches both the receiver and the current owner, or
            // null if none match or the query throws.
            List<ChatDraftEntity> entities = helper.getChatDraftDao().queryBuilder().where().eq("receiverCid", receiverCid).and().eq("ownerCid", UserManager.getCid()).query();
            if (entities != null && entities.size() > 0) {
                return entities.get(0);
            }
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static void saveDraft(String receiverCid, String draft) {
        ImDatabaseHelper helper = getHelper();
        ChatDraftEntity entity = new ChatDraftEntity();
        entity.setDraft(draft);
        entity.setReceiverCid(receiverCid);
        entity.setOwnerCid(UserManager.getCid());
        try {
            // createOrUpdate chooses between insert and update from the entity's id field, so
            // which row a save replaces depends on how ChatDraftEntity defines its id.
            helper.getChatDraftDao().createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }

    }

    public static int deleteDraft(String receiverCid) {
        ImDatabaseHelper helper = getHelper();
        try {
            // Deletes by id using receiverCid and returns the number of rows removed; on
            // SQLException it falls through to return 0.
            return helper.getChatDraftDao().deleteById(receiverCid);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return 0;
    }
}
