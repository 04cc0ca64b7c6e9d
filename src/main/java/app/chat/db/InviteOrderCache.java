/*
 * Saves, lists, counts and deletes invite order rows in the same local database, using the same
 * pattern: PatchProxy is asked first, then the helper is acquired and released in finally.
 * Listing, counting and the current-user delete filter on userCid from UserManager.getCid(), so
 * these calls only see rows saved for the signed-in user. The businessId, rideId and id-list
 * deletes have no userCid filter and remove matching rows of any user. A SQLException is logged
 * with its exception. Inserts and removals then do nothing more, the list returns null and the
 * count returns 0.
 */
package app.chat.db;

import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.log2.Logger2;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * @Description 邀请订单信息数据库存储
 */
public class InviteOrderCache {
    /**
     * Static redirect passed to every PatchProxy.proxy call below, each time together with a
     * different integer for the calling method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does not release the helper, so each call must be matched by one
     * OpenHelperManager.releaseHelper, as every method below does in finally.
     */
    public static ImDatabaseHelper getHelper() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2666, new Class[0], ImDatabaseHelper.class);
        if (proxy.isSupported) {
            return (ImDatabaseHelper) proxy.result;
        }
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    /**
     * create always inserts a new row. It never updates an existing one, so repeated calls with
     * equal content add separate rows.
     */
    public static void add(final InviteOrderInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 2667, new Class[]{InviteOrderInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            getHelper().getInviteOrderInfoDao().create(entity);
        } catch (SQLException e) {
            Logger2.error(e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Returns an empty list when no rows match, but null on a SQL failure, so callers must handle
     * both.
     */
    public static List<InviteOrderInfoEntity> listByBusinessId(String businessId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{businessId}, null, changeQuickRedirect, true, 2668, new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        try {
            QueryBuilder<InviteOrderInfoEntity, Integer> queryBuilder = getHelper().getInviteOrderInfoDao().queryBuilder();

            // and() joins the two eq clauses, so a row must belong to the current user's cid and
            // also carry the given businessId. Other users' rows with the same businessId are
            // excluded.
            Where<InviteOrderInfoEntity, Integer> where = queryBuilder.where();
            where.eq("userCid", UserManager.getCid());
            where.and().eq("businessId", businessId);
            return queryBuilder.query();
        } catch (SQLException e) {
            Logger2.error(e);
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Uses the same userCid-and-businessId filter as listByBusinessId, but counts in the database
     * instead of loading rows. A failure returns 0, which looks the same as having no rows.
     */
    public static long countByBusinessId(String businessId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{businessId}, null, changeQuickRedirect, true, 2669, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            QueryBuilder<InviteOrderInfoEntity, Integer> queryBuilder = getHelper().getInviteOrderInfoDao().queryBuilder();

            Where<InviteOrderInfoEntity, Integer> where = queryBuilder.where();
            where.eq("userCid", UserManager.getCid());
            where.and().eq("businessId", businessId);
            return queryBuilder.countOf();
        } catch (SQLException e) {
            Logger2.error(e);
            return 0L;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Unlike the list and count, no userCid condition is applied, so rows with this businessId are
     * deleted for every user.
     */
    public static void removeByBusinessId(String businessId) {
        if (PatchProxy.proxy(new Object[]{businessId}, null, changeQuickRedirect, true, 2670, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            DeleteBuilder<InviteOrderInfoEntity, Integer> deleteBuilder = getHelper().getInviteOrderInfoDao().deleteBuilder();
            deleteBuilder.where().eq("businessId", businessId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Logger2.error(e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    /**
     * Filters on rideId only, with no userCid condition, so matching rows of every user are
     * removed.
     */
    public static void removeByRideId(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, null, changeQuickRedirect, true, 2671, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            DeleteBuilder<InviteOrderInfoEntity, Integer> deleteBuilder = getHelper().getInviteOrderInfoDao().deleteBuilder();
            deleteBuilder.where().eq("rideId", rideId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Logger2.error(e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Deletes by primary key. Ids that have no row simply affect nothing, and the other ids are
     * still removed.
     */
    public static void removeByIds(final Collection<Integer> ids) {
        if (PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 2672, new Class[]{Collection.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            getHelper().getInviteOrderInfoDao().deleteIds(ids);
        } catch (SQLException e) {
            Logger2.error(e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Deletes all of the signed-in user's rows by userCid alone, whatever their businessId or
     * rideId. Rows of other users remain.
     */
    public static void removeCurrentUser() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            DeleteBuilder<InviteOrderInfoEntity, Integer> deleteBuilder = getHelper().getInviteOrderInfoDao().deleteBuilder();
            Where<InviteOrderInfoEntity, Integer> where = deleteBuilder.where();
            where.eq("userCid", UserManager.getCid());
            deleteBuilder.delete();
        } catch (SQLException e) {
            Logger2.error(e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
