/*
 * Stores a chat draft for each receiver, owned by the logged-in user, through the DatabaseHelper
 * singleton. saveDraft upserts a draft tagged with UserManager's current cid as owner, getDraft
 * reads it back by receiver and owner, and deleteDraft removes it by id. SQL errors are printed
 * and swallowed, so callers see null, zero or nothing instead of an exception.
 */
package app.chat2;

import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.me.controller.UserManager;

import java.sql.SQLException;
import java.util.List;

public class ChatDraftStore {

    /**
     * 保存草稿
     */
    public static void saveDraft(String receiverCid, String draft) {
        DatabaseHelper helper = getHelper();
        ChatDraftEntity chatDraftEntity = new ChatDraftEntity();
        chatDraftEntity.setDraft(draft);
        chatDraftEntity.setReceiverCid(receiverCid);
        chatDraftEntity.setOwnerCid(UserManager.getCid());
        try {
            // createOrUpdate chooses between insert and update by the entity's id; a failure is
            // only printed, so the caller gets no signal that the draft was lost.
            helper.getChatDraftDao().createOrUpdate(chatDraftEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除草稿
     */
    public static int deleteDraft(String receiverCid) {
        DatabaseHelper helper = getHelper();
        int deleteNum = 0;
        try {
            // The receiver cid is passed as the primary key and the owner is not checked here;
            // returns 0 when no row matched or the delete failed.
            deleteNum = helper.getChatDraftDao().deleteById(receiverCid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deleteNum;
    }

    /**
     * 查询草稿
     */
    public static ChatDraftEntity getDraft(String receiverCid) {
        DatabaseHelper helper = getHelper();
        try {
            // Filters on both receiver and current owner, so a draft saved under another user's
            // cid is not returned; yields the first match, or null on no rows or error.
            List<ChatDraftEntity> draftList = helper.getChatDraftDao().queryBuilder().where().
                            eq("receiverCid", receiverCid).and().eq("ownerCid", UserManager.getCid()).query();
            if (draftList != null && draftList.size() > 0) {
                return draftList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 数据库帮助类
     *
     */
    public static DatabaseHelper getHelper() {
        return DatabaseHelper.getInstance();
    }
}
