/*
 * Caches group-chat member rows in the local database through the DatabaseHelper singleton: plain
 * saves, upserts matched on the groupId and cid pair, bulk deletion by group, and lookup by group.
 * The async entry points run on ThreadManager. They optionally upsert the given members, then
 * fetch the group's list from ChatUserInfoManager and pass it to a MembersCallback only when that
 * list is non-empty. SQL errors are caught and printed or logged, so no method reports failure to
 * its caller.
 */
package app.chat2;

import android.text.TextUtils;

import com.tortelix.imservice.logic.entity.ChatGroupMembersInfoEntity;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import app.log2.Logger2;

import java.sql.SQLException;
import java.util.List;

/**
 * 群聊群联系人数据缓存处理
 */
public class ChatGroupMembersStore {

    /**
     * 保存成员
     */
    public static void saveMember(ChatGroupMembersInfoEntity chatGroupMembersInfoEntity) {
        if (chatGroupMembersInfoEntity == null) {
            return;
        }
        DatabaseHelper helper = getHelper();
        try {
            helper.getGroupMembersDao().createOrUpdate(chatGroupMembersInfoEntity);
        } catch (SQLException e) {
            Logger2.logException(e);
        }
    }

    /**
     * 批量保存群成员
     */
    public static void saveMembers(List<ChatGroupMembersInfoEntity> chatGroupMembersInfoEntityList) {
        if (ListUtils.isEmpty(chatGroupMembersInfoEntityList)) {
            return;
        }

        DatabaseHelper helper = getHelper();
        try {
            Dao<ChatGroupMembersInfoEntity, Integer> dao = helper.getGroupMembersDao();
            // Each item is written on its own; an exception on one row leaves the loop, so earlier
            // rows stay saved and later ones are skipped.
            for (ChatGroupMembersInfoEntity item : chatGroupMembersInfoEntityList) {
                dao.createOrUpdate(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除群成员
     */
    public static void deleteMembersByGroup(String groupId) {
        // The early return on a null or empty groupId means the delete never runs with an empty
        // filter value; otherwise every row with that groupId is removed.
        if (TextUtils.isEmpty(groupId)){
            return;
        }
        DatabaseHelper helper = getHelper();
        try {
            DeleteBuilder<ChatGroupMembersInfoEntity, Integer> builder = helper.getGroupMembersDao().deleteBuilder();
            builder.where().eq("groupId", groupId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步保存群成员信息
     */
    public static void saveMembersAsync(String groupId, List<ChatGroupMembersInfoEntity> member, MembersCallback chatGroupContactInfoCallBack) {
        // Runs saveAndNotify on a ThreadManager thread, so the callback fires off the caller's
        // thread; note groupId comes first here but second in saveAndNotify.
        ThreadManager.execute(() -> saveAndNotify(member, groupId, chatGroupContactInfoCallBack));
    }

    public static void onMemberUpdated(ChatGroupMembersInfoEntity member) {
    }

    /**
     * 保存群成员
     */
    public static void saveOrUpdateMember(ChatGroupMembersInfoEntity item) {
        if (item == null) {
            return;
        }
        DatabaseHelper helper = getHelper();
        try {
            Dao<ChatGroupMembersInfoEntity, Integer> dao = helper.getGroupMembersDao();
            // Finds the newest existing row, by highest id, for this group and cid pair; copying
            // its id onto item makes update overwrite that row instead of adding a duplicate.
            // Example: rows with id 3 and 7 share the pair, so item takes id 7 and row 3 is left
            // as it is.
            ChatGroupMembersInfoEntity need = dao.queryBuilder().orderBy("id", false).where()
                    .eq("groupId", item.getGroupId()).and().eq("cid", item.getCid())
                    .queryForFirst();
            if (need == null) {
                dao.createOrUpdate(item);
            } else {
                item.setId(need.getId());
                dao.update(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void saveOrUpdateMembers(List<ChatGroupMembersInfoEntity> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
         DatabaseHelper helper = getHelper();
         try {
             Dao<ChatGroupMembersInfoEntity, Integer> dao = helper.getGroupMembersDao();
             QueryBuilder<ChatGroupMembersInfoEntity, Integer> builder = dao.queryBuilder();
             // Same per-item lookup as saveOrUpdateMember; an exception on any item ends the whole
             // loop, leaving earlier items written and later ones untouched.
             for (ChatGroupMembersInfoEntity item : list) {
                 ChatGroupMembersInfoEntity need = builder.orderBy("id", false).where()
                         .eq("groupId", item.getGroupId()).and().eq("cid", item.getCid())
                         .queryForFirst();
                 if (need == null) {
                     dao.createOrUpdate(item);
                 } else {
                     // 沿用已有记录的id进行更新
                     item.setId(need.getId());
                     dao.update(item);
                 }
             }
         } catch (SQLException e) {
              e.printStackTrace();
         }
    }

    /**
     * 根据群Id获取群成员列表
     */
    public static List<ChatGroupMembersInfoEntity> getMembers(String groupId) {
        DatabaseHelper helper = getHelper();
        try {
            // Returns null on a query error but a possibly empty list when the group has no rows,
            // so callers must handle both.
            return helper.getGroupMembersDao().queryBuilder().where()
                    .eq("groupId", groupId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取某个群成员最新群成员信息
     */
    public static void loadMembersAsync(String groupId, MembersCallback chatGroupContactInfoCallBack) {
        ThreadManager.execute(() -> fetchAndNotify(groupId, chatGroupContactInfoCallBack));
    }

    /**
     * 获取群成员
     */
    public static void fetchAndNotify(String groupId, MembersCallback chatGroupContactInfoCallBack) {
        // Runs on the calling thread and reads through ChatUserInfoManager, not this store; a null
        // or empty result skips the callback entirely.
        List<ChatGroupMembersInfoEntity> member = ChatUserInfoManager.getGroupMembers(groupId);
        if (!ListUtils.isEmpty(member) && chatGroupContactInfoCallBack != null) {
            chatGroupContactInfoCallBack.onMembersLoaded(member);
        }
    }

    /**
     * 保存群成员，再回调最新的群成员列表
     */
    public static void saveAndNotify(List item, String groupId, MembersCallback chatGroupContactInfoCallBack) {
        // The save finishes before the fetch on the same thread; an empty input skips saving but
        // still fetches and may still notify.
        if (!ListUtils.isEmpty(item)) {
            saveOrUpdateMembers(item);
        }
        // Return updated list
        List<ChatGroupMembersInfoEntity> latest = ChatUserInfoManager.getGroupMembers(groupId);
        if (!ListUtils.isEmpty(latest) && chatGroupContactInfoCallBack != null) {
            chatGroupContactInfoCallBack.onMembersLoaded(latest);
        }
    }

    /**
     * 数据库帮助类
     */
    public static DatabaseHelper getHelper() {
        return DatabaseHelper.getInstance();
    }

    /**
     * Invoked only with a non-empty list, on whichever thread ran the fetch, which is a background
     * thread for both async entry points.
     */
    public interface MembersCallback {
        void onMembersLoaded(List<ChatGroupMembersInfoEntity> members);
    }
}
